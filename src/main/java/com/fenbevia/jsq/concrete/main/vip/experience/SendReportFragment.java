/*
 * Shows a dialog listing report reasons and passes the chosen reason to the hosting activity. When
 * the view is built, an empty list is given to SimpleRecyclerAdapter and GetReportListReq is
 * started. Its result arrives in onParseSuccess, which refills that same list and refreshes the
 * adapter. Tapping a row sends its text to OnCommitListener.onSelectType and closes the dialog.
 * Tapping the blank area or the close icon just closes it.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.request.GetReportListReq;
import com.fenbevia.jsq.fragment.BaseDialogFragment;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.ArrayList;
import java.util.List;

public class SendReportFragment extends BaseDialogFragment implements View.OnClickListener, OnParseObserver2<Object>, SimpleRecyclerAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private List<String> data;
    private SimpleRecyclerAdapter adapter;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.send_report_layout,null);
        view.findViewById(R.id.common_blank).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        // The adapter keeps this exact list, so updates must change it in place instead of
        // assigning a new list.
        data = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recycle_view);
        adapter = new SimpleRecyclerAdapter(getActivity(),data);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(adapter);
        // The request starts only after the adapter is in place, so its callback always has a list
        // to fill.
        new GetReportListReq(this).startRequest();
        return view;
    }
    @Override
    protected void setDialogStyle() {
        setStyle(STYLE_NO_FRAME, R.style.no_dim_dialog_style);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }


    //设置回调监听
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnCommitListener) {
            onCommitListener = (OnCommitListener) context;
        }
    }

    private OnCommitListener onCommitListener;

    public interface OnCommitListener {
        void onSelectType(String content);
    }

    @Override
    public void onParseSuccess(Object o, int requestCode, MultiLoader<?> parseLoader) {
        // Only the report list request is handled; results for any other code are ignored.
        switch (requestCode){
            case GetReportListReq.ID:
                // The request is expected to deliver a List of strings; any other type fails this
                // cast.
                List<String> temp = (List<String>) o;
                data.clear();
                data.addAll(temp);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void click(int position) {
        // The dialog closes after a tap even when no listener is attached.
        if (onCommitListener != null){
            onCommitListener.onSelectType(data.get(position));
        }
        dismiss();
    }
}
