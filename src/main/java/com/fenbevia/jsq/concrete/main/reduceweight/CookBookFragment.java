/*
 * Shows a searchable two-column recipe list. getView builds the layout, wires the search bar to
 * this fragment and creates the CookBookAdapter, which loads pages and drives the
 * SwipeRefreshLayout. Each edit of the search text reruns the adapter's refresh with the current
 * query. The clear button empties the field, so the same watcher path reloads the list with no
 * query. Subclasses can change what is loaded by overriding createRequest.
 */
package com.fenbevia.jsq.concrete.main.reduceweight;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.adapter.CookBookAdapter;
import com.fenbevia.jsq.concrete.base.request.CookBookReq;
import com.fenbevia.jsq.fragment.LoadingFragment;
import com.fenbevia.jsq.widget.GridPaddingDecoration2;

public class CookBookFragment extends LoadingFragment implements View.OnClickListener, TextWatcher {
    /**
     * Created in getView; afterTextChanged and getCookBookAdapter dereference it, so neither may
     * run before the view is built.
     */
    private CookBookAdapter cookBookAdapter;

    /**
     * Shows the search row and routes its clicks, the field's clicks and text changes, and the
     * clear button's clicks to this fragment's onClick and TextWatcher methods.
     */
    protected void bindSearchListeners(LinearLayout layout, EditText editText, TextView cancel) {
        layout.setVisibility(View.VISIBLE);
        layout.setOnClickListener(this);
        editText.addTextChangedListener(this);
        editText.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // INVISIBLE rather than GONE keeps the icon's space in the row, so the field does not
        // shift when the text goes from empty to non-empty.
        getView().findViewById(R.id.common_delete).setVisibility(editable.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        if (editable.length() > 0) {
            cookBookAdapter.startRefresh(editable.toString());
        } else {
            cookBookAdapter.startRefresh("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    public CookBookAdapter getCookBookAdapter() {
        return cookBookAdapter;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cook_book_fragment_layout, null);

        // Search listeners are bound before the adapter exists; this is fine only because text
        // changes come from the user after the view is returned.
        bindSearchListeners(view.findViewById(R.id.ll_search), view.findViewById(R.id.common_edit_text_view), view.findViewById(R.id.common_delete));
        RecyclerView recycle = view.findViewById(R.id.recycle);
        recycle.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The adapter gets the swipe layout and the request from createRequest, then is shared
        // with the scroll listener and set on the list; startRefresh() below loads the first page
        // with no query.
        cookBookAdapter = new CookBookAdapter((SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout), createRequest());

        recycle.addOnScrollListener(new CookBookActivity.CookBookRecyclerListener(cookBookAdapter));
        recycle.addItemDecoration(new GridPaddingDecoration2(2, AppManager.getInstance().getPadding(5)));
        recycle.setAdapter(cookBookAdapter);
        cookBookAdapter.startRefresh();

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_edit_text_view:
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                showSoftInput(view);
                break;
            case R.id.common_delete:
                EditText editText = getView().findViewById(R.id.common_edit_text_view);
                // Setting empty text fires afterTextChanged, which hides this button and refreshes
                // with "".
                editText.setText("");
                break;
        }
    }

    /**
     * Called once per getView; override it to supply a different request.
     */
    protected CookBookReq createRequest() {
        return new CookBookReq();
    }
}
