/*
 * Dialog that searches foods as the user types and passes a tapped result to a listener. Each
 * non-empty text change refreshes SearchFoodAdapter with that text, using the request built by
 * createSearchRequest. onAttach looks for the listener in the host context, then the parent
 * fragment, then the target fragment, and the first match wins. With no match, a tap is only
 * tracked. A task shows the keyboard 500 ms after each resume, and the search button, relabelled
 * as cancel, hides the keyboard and closes the dialog.
 */
package com.fenbevia.jsq.concrete.main.common.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseFragmentActivity;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.concrete.base.adapter.SearchFoodAdapter;
import com.fenbevia.jsq.concrete.base.bean.DetectItem;
import com.fenbevia.jsq.concrete.base.request.SearchFoodReq;
import com.fenbevia.jsq.fragment.BaseDialogFragment;
import com.fenbevia.jsq.fragment.SingleChoiceFragment;
import com.fenbevia.jsq.task.ShowSoftInputTask;

import java.util.List;

@PageCodeProvider(getPageCode = "other_food_search")
public class SearchFoodFragment extends BaseDialogFragment implements TextWatcher, View.OnClickListener, BaseRecycleAdapter.OnRecycleItemClickListener<DetectItem> {

    /**
     * Receives the tapped item, the adapter's whole current list and this dialog.
     */
    public interface OnClickSearchItemListener{
        void onClickSearchItem(DetectItem data, List<DetectItem> dataList, SearchFoodFragment fragment);
    }

    private EditText editText;
    private View deleteView;
    private TextView searchTv;
    private SearchFoodAdapter adapter;
    private ShowSoftInputTask showSoftInputTask;

    private SearchFoodFragment.OnClickSearchItemListener onClickSearchItemListener;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so layout attributes on its root element are
        // not applied.
        View view = inflater.inflate(R.layout.search_food_layout, null);
        view.findViewById(R.id.common_delete).setOnClickListener(this);
        view.findViewById(R.id.common_more).setOnClickListener(this);
        searchTv = view.findViewById(R.id.common_search);
        searchTv.setOnClickListener(this);
        // The search button is relabelled as cancel, and its click closes the dialog instead of
        // searching.
        searchTv.setText(R.string.common_cancel);
        deleteView = view.findViewById(R.id.common_delete);
        // common_delete already received this same listener above; this call sets it again.
        deleteView.setOnClickListener(this);
        editText = view.findViewById(R.id.common_edit_text_view);
        editText.addTextChangedListener(this);


        RecyclerView recyclerView = view.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new SearchFoodAdapter(getContext(), createSearchRequest());
        adapter.setOnRecycleItemClickListener(this);
        recyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * Overridable; the default builds SearchFoodReq with the argument "1".
     */
    protected SearchFoodReq createSearchRequest() {
        return new SearchFoodReq("1");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clearing the text here also runs afterTextChanged, which hides the delete button while
        // the box is empty.
        editText.setText("");
        showSoftInputTask = new ShowSoftInputTask(editText);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same task is posted again after a 500 ms delay on every resume.
        editText.postDelayed(showSoftInputTask, 500);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        deleteView.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        // Emptying the box leaves the previous results in the list, because only non-empty text
        // starts a refresh.
        if (s.length() > 0){
            adapter.startRefresh(s.toString());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If nothing matches, the field keeps its current value, which is null on the first
        // attach.
        if (context instanceof SearchFoodFragment.OnClickSearchItemListener){
            onClickSearchItemListener = (SearchFoodFragment.OnClickSearchItemListener) context;
        }else if (getParentFragment() instanceof SearchFoodFragment.OnClickSearchItemListener){
            onClickSearchItemListener = (SearchFoodFragment.OnClickSearchItemListener) getParentFragment();
        }else if (getTargetFragment() instanceof SearchFoodFragment.OnClickSearchItemListener){
            onClickSearchItemListener = (SearchFoodFragment.OnClickSearchItemListener) getTargetFragment();
        }
    }

    @Override
    public void onClick(View v) {
        // All whitespace is removed, including inner spaces, so "  " counts as empty and "green
        // tea" appears in the hint as "greentea".
        String str = editText.getText() == null ? "" : editText.getText().toString().trim().replaceAll("\\s", "");
        switch (v.getId()){
            case R.id.common_delete:
                editText.setText("");
                break;
            case R.id.common_more:
                trackOperation("click_not_want_define");
                // The tracking event is sent even when the text is empty and no dialog appears.
                if(TextUtils.isEmpty(str)){
                    return;
                }
                SingleChoiceFragment.newInstance(getString(R.string.detect_hint2, str), getString(R.string.text_msg_got_id)).show(getFragmentManager(),null);
                break;
            case R.id.common_search:
                if (getActivity() instanceof BaseFragmentActivity){
                    ((BaseFragmentActivity) getActivity()).hideSoftInput(editText);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onRecycleItemClick(DetectItem data) {
        trackOperation("goto_recognition_food_detail");
        if (onClickSearchItemListener != null){
            onClickSearchItemListener.onClickSearchItem(data, adapter.getDataList(), this);
        }
    }
}
