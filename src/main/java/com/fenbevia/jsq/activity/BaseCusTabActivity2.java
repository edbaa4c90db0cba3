/*
 * Builds a tabbed screen whose titles can show item counts, with the selected tab's count
 * highlighted in red. initView gathers pages from prepareData and createFragments, attaches them
 * to the pager, and gives each tab a custom TextView title kept in titleViews by position; onCount
 * and onPageSelected later rewrite those titles. onCreate depends on initView having assigned
 * pager during super.onCreate, and then applies an optional starting "position" extra.
 */
package com.fenbevia.jsq.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.FragmentPagesAdapter;
import com.fenbevia.jsq.bean.FragmentPage;
import com.fenbevia.jsq.fragment.TabLoadingFragment;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.AppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseCusTabActivity2 extends LoadingActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, OnParseObserver2<Object> {

    private List<FragmentPage> fragments;
    private ViewPager pager;
    /**
     * Holds one title per tab in tab order; onCount and onPageSelected index it by page position,
     * which lines up only if every tab was found in initView.
     */
    private List<TextView> titleViews;

    /**
     * Sets the base selected color, then paints only the first run of digits red. For "Orders(12)"
     * the span covers "12", offsets 7 to 9. With no digits the text is left as it is; with digits
     * it is replaced by the trimmed, spanned copy.
     */
    private void updateSelectTitle(TextView title) {
        title.setTextColor(ContextCompat.getColor(BaseCusTabActivity2.this, R.color.common_text_color));
        String textPattern = title.getText().toString().trim();
        Matcher matcher = Pattern.compile("\\d+").matcher(textPattern);
        if (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            SpannableString spannableString = new SpannableString(textPattern);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BaseCusTabActivity2.this, R.color.red2)),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            title.setText(spannableString);
        }
    }

    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        prepareData();
        TabLayout layout = findViewById(R.id.common_tab_layout);
        pager = findViewById(R.id.common_view_pager_id);
        pager.addOnPageChangeListener(this);
        fragments = createFragments();
        // The offscreen limit equals the page count, so no page fragment is destroyed when the
        // user swipes away from it.
        pager.setOffscreenPageLimit(fragments.size());
        layout.setupWithViewPager(pager);
        titleViews = new ArrayList<>(fragments.size());
        pager.setAdapter(new FragmentPagesAdapter(getSupportFragmentManager(), fragments));
        int count = fragments.size();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = layout.getTabAt(i);
            if (tab != null) {
                FrameLayout frameLayout = new FrameLayout(this);
                TextView title = new TextView(this);
                frameLayout.addView(title);
                title.setGravity(Gravity.CENTER);
                title.setMaxLines(1);
                title.setEllipsize(TextUtils.TruncateAt.END);
                title.setId(android.R.id.text1);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                // Tab 0 starts in the selected color because the pager starts on page 0; the red
                // digit highlight is added only later, by updateSelectTitle.
                title.setTextColor(ContextCompat.getColor(title.getContext(), i == 0 ? R.color.common_text_color : R.color.gray_color));
                title.setText(tab.getText());
                // The hook runs after the title text is set but before the frame becomes the tab's
                // custom view.
                customizeTitleView(i, title, frameLayout);
                tab.setCustomView(frameLayout);
                titleViews.add(title);
            }
        }
    }

    /**
     * Replaces the title with the page name and a count capped for display: a total of 5 gives
     * "Name(5)" and 150 gives "Name(99+)". The current page gets its highlight reapplied, because
     * the new text carries no span.
     */
    public void onCount(int index, int total) {
        TextView title = titleViews.get(index);
        title.setText(String.format(Locale.CHINA, "%1$s(%2$s)", fragments.get(index).getName(), total > 99 ? "99+" : String.valueOf(total)));
        if (index == pager.getCurrentItem()) {
            updateSelectTitle(title);
        }
    }

    @Override
    public void onParseSuccess(Object result, int actionId, MultiLoader<?> loader) {

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        final int position = getIntent().getIntExtra("position", 0);
        // Only pages 1 to count minus 1 are applied: with three pages, 2 is selected, while 0, 3
        // or a negative value leave page 0. Posting moves the switch to a later pass of the main
        // thread's queue.
        if (position > 0 && position < pager.getAdapter().getCount()) {
            pager.post(new Runnable() {
                @Override
                public void run() {
                    pager.setCurrentItem(position);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < titleViews.size(); i++) {
            TextView title = titleViews.get(i);
            if (position == i) {
                updateSelectTitle(title);
            } else {
                // Resetting the text from its plain string drops the red span left over from an
                // earlier selection.
                title.setText(title.getText().toString());
                title.setTextColor(ContextCompat.getColor(BaseCusTabActivity2.this, R.color.gray_color));
            }
        }
        // Pages wrapped in a TabLoadingFragment are found by a tag built from the pager id and the
        // position, and are told to show their content once selected.
        Fragment tabFragment = getSupportFragmentManager().findFragmentByTag(AppUtil.getFragmentTag(pager.getId(), position));
        if (tabFragment instanceof TabLoadingFragment) {
            ((TabLoadingFragment) tabFragment).showContentFragment();
        }
    }

    protected void customizeTitleView(int index, TextView textView, FrameLayout parent) {

    }

    /***
     * 重写该方法可对activity进行设置
     */
    protected abstract void prepareData();

    protected abstract List<FragmentPage> createFragments();
}
