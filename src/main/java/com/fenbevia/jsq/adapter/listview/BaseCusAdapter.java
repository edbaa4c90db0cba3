/*
 * Base ListView adapter holding a mutable data list and a list of count listeners. getView follows
 * the holder pattern: a new row comes from getRawView, gets its holder from obtainHolder and
 * stores it as the view tag. Recycled rows reuse that tag, and either way the abstract getView
 * binds the item. Every mutation ends with notifyDataSetChanged, which also reports the new count
 * to each listener.
 */
package com.fenbevia.jsq.adapter.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.fenbevia.jsq.listener.OnDataCountListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseCusAdapter<T, H> extends BaseAdapter {
	
	private Context context;
	private List<OnDataCountListener> listeners;
	private List<T> dataList;
	
	public BaseCusAdapter(Context context) {
		this(context, null);
	}

	public BaseCusAdapter(Context context, List<T> list) {
		this.context = context;
		// A caller's list is used directly, not copied; null gives an empty list with room for 15.
		this.dataList = list == null ? new ArrayList<T>(15) : list;
		this.listeners = new LinkedList<OnDataCountListener>();
	}
	
	protected abstract View getRawView(Context context);
	
	protected abstract H getHolder(View view);

	protected abstract void getView(H holder, int position, View view, ViewGroup parent, T bean);
	
	protected void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Position-taking hook; by default it ignores the position, as getRawView(Context, int) does.
	 */
	protected  H obtainHolder(View view, int pos) {
		return getHolder(view);
	}
	
	public List<T> getDataList() {
		return this.dataList;
	}
	
	public void add(T data) {
		dataList.add(data);
		notifyDataSetChanged();
	}
	
	public void addAll(List<T> dataList) {
		this.dataList.addAll(dataList);
		notifyDataSetChanged();
	}
	
	public void remove(T object) {
		dataList.remove(object);
		notifyDataSetChanged();
	}
	
	/**
	 * 方法概述：替换数据集合,注意，会清空原列表<br>
	 * 
	 * @param dataList
	 */
	public void replace(List<T> dataList) {
		// The held list is cleared first, so passing getDataList() itself leaves it empty.
		this.dataList.clear();
		this.dataList.addAll(dataList);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public T getItem(int position) {
		return dataList.get(position);
	}
	
	protected void showToastById(int resId) {
		Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT).show();
	}
	
	public Context getContext() {
		return context;
	}
	
	/**
	 * 方法概述：添加计数监听<br>
	 *
	 * @param listener
	 */
	public void addOnCountListener(OnDataCountListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}
	
	public void removeOnCountListener(OnDataCountListener listener) {
		if (listener != null) {
			listeners.remove(listener);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public View getRawView(Context context, int position) {
		return getRawView(context);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		H holder = null;
		View view = convertView;
		if (view == null) {
			view = getRawView(context, position);
			holder = obtainHolder(view, position);
            view.setTag(holder);
		} else {
			// The cast relies on every row created above having been tagged with its holder.
			holder = (H) view.getTag();
		}
		getView(holder, position, view, parent, getItem(position));
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Each listener gets getCount() after the base notification, e.g. add on a list of 4 gives
		// onCount(5).
		for (OnDataCountListener listener : listeners) {
			if (listener != null) {
				listener.onCount(getCount());
			}
		}
	}
}
