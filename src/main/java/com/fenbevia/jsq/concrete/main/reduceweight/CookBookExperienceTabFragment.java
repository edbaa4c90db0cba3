/*
 * Shows a two-column staggered grid of recipes with a search box and a filter sheet, paged through
 * CookBookAdapter and its request. Typing in the search box restarts the list with the text as the
 * keyword. Confirming the filter sheet restarts it with the current text plus the chosen meal
 * types and eat-learning values. CookBookRecyclerListener loads the next page when scrolling stops
 * with the last item in view, and the first load happens only on the first onResume.
 */
package com.fenbevia.jsq.concrete.main.reduceweight;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.PageAdapter;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.adapter.CookBookAdapter;
import com.fenbevia.jsq.concrete.base.bean.CookBookType;
import com.fenbevia.jsq.concrete.base.request.CookBookReq;
import com.fenbevia.jsq.fragment.LoadingFragment;
import com.fenbevia.jsq.widget.GridPaddingDecoration2;

import java.util.ArrayList;

public class CookBookExperienceTabFragment extends LoadingFragment implements View.OnClickListener,
        TextWatcher, CookBookScreenExperienceTabFragment.CookBookScreenListener {

    private static final String TAG_SCREEN = "screen";
    private CookBookScreenExperienceTabFragment cookBookScreenFragment;
    /**
     * True until the first onResume has started the initial load.
     */
    private boolean isOnce = true;
    private CookBookAdapter cookBookAdapter;

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cook_book_experience_tab_fragment_layout, null);
        initSearchViews((LinearLayout) view.findViewById(R.id.ll_search),
                (EditText) view.findViewById(R.id.common_edit_text_view),
                (TextView) view.findViewById(R.id.common_delete));
        view.findViewById(R.id.tv_screen).setOnClickListener(this);
        RecyclerView recycleView = (RecyclerView) view.findViewById(R.id.recycle);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(
                2, StaggeredGridLayoutManager.VERTICAL);
        recycleView.setLayoutManager(staggeredGridLayoutManager);
        // The adapter gets the swipe layout and the request from createRequest, which subclasses
        // can override.
        cookBookAdapter = new CookBookAdapter((SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout), createRequest());

        recycleView.addOnScrollListener(new CookBookRecyclerListener(cookBookAdapter));

        recycleView.addItemDecoration(new GridPaddingDecoration2(2, AppManager.getInstance().getPadding(5)));
        recycleView.setAdapter(cookBookAdapter);
        return view;
    }

    /**
     * Paging trigger for a staggered grid: onScrolled records the furthest visible position, and
     * onScrollStateChanged asks for the next page when scrolling settles at the end.
     */
    public static class CookBookRecyclerListener extends RecyclerView.OnScrollListener {

        private PageAdapter adapter;
        int lastVisiblePosition;
        int[] lastVisiblePositions;

        CookBookRecyclerListener(PageAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            final StaggeredGridLayoutManager srlm = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            srlm.invalidateSpanAssignments(); //防止第一行到顶部有空白区域
            final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            int visibleCount = manager.getChildCount();
            int totalItemCount = manager.getItemCount();

            // The next page is requested when items are laid out, the list is idle and the
            // furthest visible item is the last one; e.g. with 20 items and last positions {18,
            // 19}, 19 >= 19 triggers a load.
            if (visibleCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= totalItemCount - 1) {
                adapter.getRequest().loadNextPage();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            final StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            //因为StaggeredGridLayoutManager的特殊性可能导致最后显示的item存在多个,所以这里取到的是一个数组
            //得到这个数组后再取到数组中position值最大的那个就是最后显示的position值了
            if (lastVisiblePositions == null) {
                // Allocated once with one slot per span (two here), then refilled on every scroll.
                lastVisiblePositions = new int[layoutManager.getSpanCount()];
            }
            layoutManager.findLastVisibleItemPositions(lastVisiblePositions);
            lastVisiblePosition = findMax(lastVisiblePositions);
        }

        //找到数组中最大的一个值
        private int findMax(int[] lastVisiblePositions) {
            // Relies on at least one span, so the array is never empty here.
            int max = lastVisiblePositions[0];
            for (int value : lastVisiblePositions) {
                if (value > max) {
                    max = value;
                }
            }
            return max;
        }
    }

    /**
     * The search box, text field and delete button all route clicks to onClick, and text edits go
     * to afterTextChanged.
     */
    protected void initSearchViews(LinearLayout searchLayout, EditText searchEditText, TextView delete) {
        searchLayout.setVisibility(View.VISIBLE);
        searchLayout.setOnClickListener(this);
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnClickListener(this);
        delete.setOnClickListener(this);
    }

    protected CookBookReq createRequest() {
        return new CookBookReq();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The delete button shows only while there is text; every edit restarts the list, with an
        // empty keyword once the field is cleared.
        getView().findViewById(R.id.common_delete)
                .setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        if (s.length() > 0) {
            cookBookAdapter.startRefresh(s.toString());
        } else {
            cookBookAdapter.startRefresh("");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_edit_text_view:
                // The field is made focusable on tap before focus is requested and the keyboard is
                // shown.
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                showSoftInput(v);
                break;
            // Clearing the text fires afterTextChanged, which reloads the list with an empty
            // keyword.
            case R.id.common_delete:
                ((EditText) getView().findViewById(R.id.common_edit_text_view)).setText("");
                break;
            case R.id.tv_screen:
                showScreen();
                break;
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void showSoftInput(View v) {
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, in which case no keyboard is shown.
        if (imm != null) {
            imm.showSoftInput(v, 0);
        }
    }

    private void showScreen() {
        // The filter sheet is created once and reused, so its listener is set only once.
        if (cookBookScreenFragment == null) {
            cookBookScreenFragment = new CookBookScreenExperienceTabFragment();
            cookBookScreenFragment.setCookBookScreenListener(this);
        }

        cookBookScreenFragment.show(getChildFragmentManager(), TAG_SCREEN);
    }

    @Override
    public void onConfirm(ArrayList<CookBookType> mealTypes, ArrayList<String> eatLearning) {
        // The keyword is trimmed here, unlike the text passed in afterTextChanged.
        String s = ((EditText) getView().findViewById(R.id.common_edit_text_view))
                .getText().toString().trim();
        cookBookAdapter.startRefresh(s, mealTypes, eatLearning);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes keep the current list instead of reloading it.
        if (isOnce) {
            cookBookAdapter.startRefresh();
            isOnce = false;
        }
    }
}
