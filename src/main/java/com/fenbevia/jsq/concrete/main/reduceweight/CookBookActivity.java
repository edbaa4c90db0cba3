/*
 * Shows cook book entries in a two-column staggered grid fed by a CookBookAdapter, with a search
 * box and a filter panel. Typed text restarts the adapter's refresh with the keyword. When the
 * filter panel confirms, the refresh restarts with the trimmed keyword plus the chosen types and
 * flavours, and a count badge is drawn on the app bar. A nested scroll listener tracks the
 * furthest visible item across both columns and asks the adapter's request for the next page once
 * scrolling stops at the end. Subclasses change the search bar and the request through two hooks
 * that initView calls.
 */
package com.fenbevia.jsq.concrete.main.reduceweight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.adapter.recycle.PageAdapter;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.adapter.CookBookAdapter;
import com.fenbevia.jsq.concrete.base.bean.CookBookType;
import com.fenbevia.jsq.concrete.base.request.CookBookReq;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.widget.GridPaddingDecoration2;

import java.util.ArrayList;

@InitTitle(
        getTitle = R.string.reduce_weight_2,
        getRightText = R.string.reduce_weight_13
)
public class CookBookActivity extends LoadingActivity implements View.OnClickListener, TextWatcher, CookBookScreenFragment.CookBookScreenListener {


    private CookBookAdapter cookBookAdapter;
    /**
     * Created on the first right-text click. Later clicks only switch its container between
     * VISIBLE and INVISIBLE.
     */
    private CookBookScreenFragment cookBookScreenFragment;
    /**
     * Count badge, built on the first confirm that has any filter and reused afterwards.
     */
    private TextView redPoint;

    /**
     * Hook called from initView. This activity is both the click listener and the text watcher for
     * the search views, and subclasses may override this to hide them.
     */
    protected void setupSearchViews(LinearLayout layout, EditText editText, TextView clear) {
        layout.setVisibility(View.VISIBLE);
        layout.setOnClickListener(this);
        editText.addTextChangedListener(this);
        editText.setOnClickListener(this);
        clear.setOnClickListener(this);
    }

    @Override
    protected void onRightTextClick(View v) {
        View view = findViewById(R.id.fl_screen);
        // The first click adds the fragment and shows the container. After that the same instance
        // is kept and only the visibility flips.
        if (cookBookScreenFragment == null) {
            cookBookScreenFragment = new CookBookScreenFragment();
            cookBookScreenFragment.setCookBookScreenListener(this);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_screen, cookBookScreenFragment)
                    .commit();
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(view.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        }

    }

    /**
     * Called once in initView, before the adapter exists. The returned request is the one the
     * adapter and the scroll listener page through.
     */
    protected CookBookReq createRequest() {
        return new CookBookReq();
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.cook_book_activity_layout);
        setupSearchViews((LinearLayout) findViewById(R.id.ll_search), (EditText) findViewById(R.id.common_edit_text_view), (TextView) findViewById(R.id.common_delete));
        RecyclerView recyclerView = findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The adapter takes the swipe layout and the hook's request. It must exist before the
        // scroll listener is built, because the listener pages through it.
        cookBookAdapter = new CookBookAdapter((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout), createRequest());
        recyclerView.addOnScrollListener(new CookBookRecyclerListener(cookBookAdapter));
        recyclerView.addItemDecoration(new GridPaddingDecoration2(2, AppManager.getInstance().getPadding(5)));
        recyclerView.setAdapter(cookBookAdapter);
        // Loads the first page as soon as the views are wired.
        cookBookAdapter.startRefresh();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_edit_text_view:
                // Focusability is set here, just before showSoftInput requests focus and opens the
                // keyboard.
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                showSoftInput(v);
                break;
            case R.id.common_delete:
                EditText editText = findViewById(R.id.common_edit_text_view);
                // Clearing the text fires afterTextChanged, which hides this button and refreshes
                // with an empty keyword.
                editText.setText("");
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear button shows only while there is text. Both branches pass the keyword alone,
        // untrimmed, with no filter lists.
        findViewById(R.id.common_delete).setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        if (s.length() > 0) {
            cookBookAdapter.startRefresh(s.toString());
        } else {
            cookBookAdapter.startRefresh("");
        }
    }


    /**
     * Static, so it holds the adapter only. onScrolled updates lastVisiblePosition, and
     * onScrollStateChanged reads it.
     */
    public static class CookBookRecyclerListener extends RecyclerView.OnScrollListener {
        private PageAdapter adapter;
        int lastVisiblePosition;
        int[] spanLastPositions;

        CookBookRecyclerListener(PageAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * Needs a non-empty array. For column ends {7, 9} it returns 9.
         */
        private int findMax(int[] lastPositions) {
            int max = lastPositions[0];
            for (int value : lastPositions) {
                if (value > max) {
                    max = value;
                }
            }
            return max;
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            // Clears the cached span assignments so the staggered columns can be laid out again.
            layoutManager.invalidateSpanAssignments();
            // 判断屏幕是否已经没有更多
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            int visibleItemCount = manager.getChildCount();//获取显示的item数量
            int totalItemCount = manager.getItemCount();//获取总的item的数量
            // Fires only when the list has children and scrolling has just gone idle. For example,
            // with 20 items and lastVisiblePosition 19, the check 19 >= 19 loads the next page.
            if (visibleItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= totalItemCount - 1) {
                adapter.getRequest().loadNextPage();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            // Allocated once, sized to the span count (2 here), and refilled on every scroll.
            if (spanLastPositions == null) {
                spanLastPositions = new int[layoutManager.getSpanCount()];
            }
            layoutManager.findLastVisibleItemPositions(spanLastPositions);
            lastVisiblePosition = findMax(spanLastPositions);
        }
    }

    @Override
    public void showSoftInput(View view) {
        view.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The service lookup can return null, so the keyboard is only requested when it is
        // present.
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(view, 0);
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onConfirm(ArrayList<CookBookType> types, ArrayList<String> flavours) {
        // Always hides the panel, unlike the toggle in onRightTextClick.
        findViewById(R.id.fl_screen).setVisibility(View.INVISIBLE);
        // The keyword is trimmed here but not in afterTextChanged.
        String keyword = ((EditText) findViewById(R.id.common_edit_text_view)).getText().toString().trim();
        cookBookAdapter.startRefresh(keyword, types, flavours);
        if (types.size() > 0 || flavours.size() > 0) {
            // Badge text is the total number of selections. For example, 2 types and 1 flavour
            // give "3".
            String size = String.valueOf(types.size() + flavours.size());
            if (redPoint == null) {
                redPoint = new TextView(this);
                redPoint.setText(size);
                redPoint.setBackground(getResources().getDrawable(R.drawable.oval_red));
                redPoint.setTextColor(getResources().getColor(R.color.colorWhite));
                redPoint.setTextSize(8);
                redPoint.setTypeface(Typeface.DEFAULT_BOLD);
                redPoint.setGravity(Gravity.CENTER);
                // A 15dp square aligned to the app bar's end. The margins of 8 and 35 are raw
                // pixels, not converted from dp.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        DensityUtil.dip2px(this, 15), DensityUtil.dip2px(this, 15));
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
                params.rightMargin = 8;
                params.topMargin = 35;
                redPoint.setLayoutParams(params);
                ((RelativeLayout) findViewById(R.id.appbar)).addView(redPoint);
            } else {
                redPoint.setVisibility(View.VISIBLE);
                redPoint.setText(size);
            }

        } else {
            // With no filters the badge is hidden but kept for reuse.
            if (redPoint != null) {
                redPoint.setVisibility(View.INVISIBLE);
            }
        }
    }

}
