/*
 * Base adapter for an ExpandableListView whose groups each carry their own child list through
 * ExpandableBean.getChildList. Group and child rows follow the same holder pattern: a fresh view
 * comes from createGroupView or createChildView, is paired with a holder stored as its tag, and is
 * reused when recycled before the matching bind method receives the element. Ids are plain
 * positions and are declared unstable. A data change also reports the group count to a single
 * optional listener.
 */
package com.fenbevia.jsq.adapter.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Toast;

import com.fenbevia.jsq.bean.ExpandableBean;
import com.fenbevia.jsq.listener.OnDataCountListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCusExpandableAdapter<C, G extends ExpandableBean<C>, CH, GH> extends BaseExpandableListAdapter {
    
    private Context context;
    private List<G> dataList;

    public BaseCusExpandableAdapter(Context context) {
        this(context, null);
    }

    public BaseCusExpandableAdapter(Context context, List<G> dataList) {
        this.context = context;
        // A caller's list is used as is; null gives an empty list, so getGroupCount returns 0.
        this.dataList = dataList == null ? new ArrayList<G>(0) : dataList;
    }

    protected abstract View createChildView(Context context);

    protected abstract CH createChildHolder(View view);
    
    protected abstract void bindChildView(CH holder, int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent, C childObj);
    
    protected void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
    
    protected abstract View createGroupView(Context context);

    protected abstract GH createGroupHolder(View view);

    protected abstract void bindGroupView(GH holder, int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent, G group);

    @Override
    public int getGroupCount() {
        return dataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is read from the group on every call, so changes to a group's child list
        // show on the next layout.
        return dataList.get(groupPosition).getChildList().size();
    }

    @Override
    public G getGroup(int groupPosition) {
        return dataList.get(groupPosition);
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        return dataList.get(groupPosition).getChildList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, e.g. child 0 of group 0 and of group 3 both return 0,
        // which is why hasStableIds returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CH holder;
        View view = convertView;
        if (view == null) {
            view = createChildView(context);
            holder = createChildHolder(view);
            view.setTag(holder);
        } else {
            // The cast relies on every child view created above carrying its holder as tag.
            holder = (CH) view.getTag();
        }
        bindChildView(holder, groupPosition, childPosition, isLastChild, view, parent, getChild(groupPosition, childPosition));
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GH holder;
        View view = convertView;
        if (view == null) {
            view = createGroupView(context);
            holder = createGroupHolder(view);
            view.setTag(holder);
        } else {
            holder = (GH) view.getTag();
        }
        bindGroupView(holder, groupPosition, isExpanded, view, parent, getGroup(groupPosition));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, so child click callbacks fire.
        return true;
    }

    public List<G> getDataList() {
        return this.dataList;
    }

    public void replace(List<G> dataList) {
        List<G> list = getDataList();
        // getDataList returns the held list, so this clears and refills it in place; passing that
        // same list leaves it empty.
        list.clear();
        list.addAll(dataList);
        notifyDataSetChanged();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Only one count listener is kept; setting another replaces it, and null removes it.
     */
    private OnDataCountListener listener;

    public void setOnCountListener(OnDataCountListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (listener != null) {
            // Reports the group count only, e.g. 3 groups with 10 children in total give
            // onCount(3).
            listener.onCount(getGroupCount());
        }
    }
}
