/*
 * Base RecyclerView adapter that owns a mutable data list and a list of count listeners. add,
 * addAll, remove, clear and replace edit the list and send the matching RecyclerView notification.
 * By default they then call every count listener with the new size, and the boolean overloads let
 * callers skip that call. Binding forwards to an abstract three-argument onBindViewHolder with the
 * item at the position.
 */
package com.fenbevia.jsq.adapter.recycle;

import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.listener.OnDataCountListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseRecycleAdapter<T, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {
    private List<T> dataList;
    private List<OnDataCountListener> listeners;
    protected OnRecycleItemClickListener<T> itemClickListener;

    public BaseRecycleAdapter() {
        this(null);
    }

    public BaseRecycleAdapter(List<T> dataList) {
        // A passed list is kept by reference, so edits here also change the caller's list; null
        // starts an empty ArrayList.
        this.dataList = dataList == null ? new ArrayList<T>(0) : dataList;
        listeners = new LinkedList<>();
    }


    protected void showToast(String text) {
        Toast.makeText(AppManager.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    protected void showToastRes(int resId) {
        Toast.makeText(AppManager.getInstance(), AppManager.getInstance().getString(resId), Toast.LENGTH_SHORT).show();
    }


    public void add(T t) {
        add(t, true);
    }

    public void addAll(List<T> dataList) {
        addAll(dataList, true);
    }

    public void addOnCountListener(OnDataCountListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void clear() {
        clear(true);
    }

    public List<T> getDataList() {
        return dataList;
    }

    public T getItem(int position) {
        // Positions at or past the end give null instead of an item.
        if (position >= getItemCount()) {
            return null;
        }
        return dataList.get(position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public void onBindViewHolder(H viewHolder, int position) {
        onBindViewHolder(viewHolder, position, getItem(position));
    }

    public abstract void onBindViewHolder(H viewHolder, int position, T t);


    public void remove(T t) {
        remove(t, true);
    }

    public void removeOnCountListener(OnDataCountListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public void replace(List<T> dataList) {
        replace(dataList, true);
    }

    public void setOnRecycleItemClickListener(OnRecycleItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public void add(T t, boolean notifyCountListener) {
        // Goes through addAll, so a subclass with a footer reports the insert before its footer.
        addAll(Collections.singletonList(t), notifyCountListener);
    }

    public void addAll(List<T> dataList, boolean notifyCountListener) {
        int curCount = getItemCount();
        this.dataList.addAll(dataList);
        // The insert starts at the old end: with 3 items, adding 2 notifies positions 3 and 4.
        notifyItemRangeInserted(curCount, dataList.size());
        if (notifyCountListener) {
            notifyCountListeners();
        }
    }

    public void clear(boolean notifyCountListener) {
        int curCount = dataList.size();
        this.dataList.clear();
        // The size is read before clearing, so the removal notice covers all the old items.
        notifyItemRangeRemoved(0, curCount);
        if (notifyCountListener) {
            notifyCountListeners();
        }
    }

    public void remove(T t, boolean notifyCountListener) {
        int position = dataList.indexOf(t);
        dataList.remove(position);
        // When the list becomes empty, a full refresh is sent instead of a single-item removal.
        if (dataList.size() > 0) {
            notifyItemRemoved(position);
        } else {
            notifyDataSetChanged();
        }

        if (notifyCountListener) {
            notifyCountListeners();
        }
    }

    public void replace(List<T> dataList, boolean notifyCountListener) {
        // The clear is announced first. addAll then sends an insert notice for the new items and
        // runs the count listeners once.
        this.dataList.clear();
        notifyDataSetChanged();
        addAll(dataList, notifyCountListener);
    }


    /**
     * Reports the data list size, not getItemCount, so header or footer rows added by subclasses
     * are not counted.
     */
    protected void notifyCountListeners() {
        for (OnDataCountListener listener : listeners) {
            if (listener != null) {
                listener.onCount(dataList.size());
            }
        }
    }


    /**
     * 数据点击事件接口
     */
    public interface OnRecycleItemClickListener<T> {
        /**
         * 数据项点击事件
         * @param item 点击的数据项
         */
        void onRecycleItemClick(T item);
    }
}
