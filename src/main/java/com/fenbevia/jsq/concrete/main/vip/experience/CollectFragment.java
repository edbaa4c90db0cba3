/*
 * Dialog listing the user's favourites folders so that a set of item ids can be filed into one of
 * them. The folders are loaded by GetCollectListReq each time the view is created. The ids and a
 * mode come from newInstance arguments: type 1 adds the ids to the tapped folder with CollectReq,
 * and any other type moves them with RemoveCollectReq. If the host activity implements
 * OnCommitListener, it is told about a new-folder request (flag 1) or a successful add (flag 0). A
 * move instead ends with the local broadcasts "collect_update" and "my_collect_update".
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.CollectionBean;
import com.fenbevia.jsq.concrete.base.request.CollectReq;
import com.fenbevia.jsq.concrete.base.request.GetCollectListReq;
import com.fenbevia.jsq.concrete.base.request.RemoveCollectReq;
import com.fenbevia.jsq.fragment.BaseDialogFragment;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.ArrayList;
import java.util.List;

public class CollectFragment extends BaseDialogFragment implements OnParseObserver2<Object>, View.OnClickListener, SimpleRecyclerAdapter2.OnItemClickListener {
    private RecyclerView recyclerView;
    /**
     * Backing list shared with SimpleRecyclerAdapter2. Each load refills it in place, so the
     * adapter keeps the same reference.
     */
    private List<CollectionBean> data;
    private SimpleRecyclerAdapter2 adapter;
    private OnCommitListener onCommitListener;
    /**
     * Item ids to file, taken from the "current" argument.
     */
    private ArrayList<String> id;
    private TextView tvAdd;
    /**
     * 1 adds the ids to a folder; any other value moves them.
     */
    private int type;

    public static CollectFragment newInstance(ArrayList<String> list,int type) {
        CollectFragment collectFragment = new CollectFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("current", list);
        bundle.putInt("type",type);
        collectFragment.setArguments(bundle);
        return collectFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set only when the host implements OnCommitListener. Otherwise the callbacks below are
        // skipped.
        if (context instanceof OnCommitListener) {
            onCommitListener = (OnCommitListener) context;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                // Flag 1 asks the host to open the create-folder dialog. This dialog dismisses
                // itself either way.
                if (null != onCommitListener){
                    onCommitListener.onAddCollect(1);
                }
                dismiss();
                break;
            default:
                // Any other click, such as the blank area, just dismisses.
                dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.collect_layout, null);
        view.findViewById(R.id.common_blank).setOnClickListener(this);
        // Arguments are expected from newInstance, which sets both keys read here.
        id = getArguments().getStringArrayList("current");
        type = getArguments().getInt("type");
        data = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        tvAdd = (TextView) view.findViewById(R.id.tv_add);
        tvAdd.setOnClickListener(this);
        adapter = new SimpleRecyclerAdapter2(getActivity(), data);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // The folder list is requested on every view creation, and results arrive in
        // onParseSuccess.
        new GetCollectListReq(this).startRequest();
        return view;
    }

    @Override
    protected void setDialogStyle() {
        setStyle(STYLE_NO_FRAME, R.style.no_dim_dialog_style);
    }

    @Override
    public void onParseSuccess(Object obj, int tag, MultiLoader<?> loader) {
        switch (tag) {
            case GetCollectListReq.ID: // GetCollectListReq
                List<CollectionBean> list = (List<CollectionBean>) obj;
                data.clear();
                data.addAll(list);
                adapter.notifyDataSetChanged();
                break;
            case CollectReq.ID: // CollectReq
                showToastMessage("收藏成功");
                if (null != onCommitListener){
                    onCommitListener.onAddCollect(0);
                }
                dismiss();
                break;
            case RemoveCollectReq.ID: // RemoveCollectReq
                showToastMessage("转移成功");
                // "collect_update" equals CollectActivity.TAG_UPDATE, so the folder screen leaves
                // manage mode and reloads.
                LocalBroadcastManager.getInstance(getApp()).sendBroadcast(new Intent("collect_update"));
                LocalBroadcastManager.getInstance(getApp()).sendBroadcast(new Intent("my_collect_update"));
                dismiss();
                break;
        }
    }

    @Override
    public void click(int position) {
        // position indexes data as last loaded. The chosen folder's id is the target for both
        // requests.
        if (type == 1){
            new CollectReq(id, data.get(position).getId(),1, this).startRequest();
        }else {
            new RemoveCollectReq(id,data.get(position).getId(),this).startRequest();
        }

    }

    /**
     * Implemented by CollectActivity. Flag 1 means the add-folder button was pressed, and 0 means
     * the items were added.
     */
    public interface OnCommitListener {
        void onAddCollect(int flag);
    }

}
