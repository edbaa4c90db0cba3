/*
 * Shows a list of face names as clickable cells, each a bare TextView whose bottom compound
 * drawable is the drawable resource named by the string. The constructor copies the given strings
 * into the base class's list. getHolder makes this adapter each cell's click handler, getView
 * stores the position in the cell's tag, and onClick reads it back to pass the index and name to
 * the optional listener.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.listview.BaseCusAdapter;

import java.util.List;

public class FaceAdapter extends BaseCusAdapter<String, FaceAdapter.Holder> implements View.OnClickListener {

	public interface OnFaceItemClickListener {
		void onClick(int idx, String face);
	}

	private OnFaceItemClickListener listener;

	public FaceAdapter(Context context, List<String> data) {
		this(context, data, null);	
	}

	public FaceAdapter(Context context, List<String> data, OnFaceItemClickListener listener) {
		super(context, null);
		this.listener = listener;
		getDataList().addAll(data);	
	}

	@Override
	public View getRawView(Context context) {
		return new TextView(context);
	}

	@Override
	public Holder getHolder(View v) {
		Holder holder = new Holder();
		holder.faceText = (TextView) v;
		// Text size is 0 sp; getView sets no text, so the drawable is all the cell shows.
		holder.faceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 0);
		holder.faceText.setOnClickListener(this);
		return holder;
	}

	@Override
	public void onClick(View v) {
		int idx = (Integer) v.getTag(R.id.common_id);
		if (listener != null) {
			listener.onClick(idx, getItem(idx));
		}
	}

	@Override
	public void getView(Holder holder, int position, View convertView, ViewGroup parent, String item) {
		holder.faceText.setTag(R.id.common_id, position);
		// getIdentifier returns 0 when no drawable has that name, and 0 leaves the cell with no
		// bottom drawable.
		int i = getContext().getResources().getIdentifier(item, "drawable", getContext().getPackageName());
		holder.faceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, i);
	}

	public class Holder {
		TextView faceText;
		
	}
}
