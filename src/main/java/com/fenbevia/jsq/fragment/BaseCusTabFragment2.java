/*
 * Abstract fragment that pairs a ViewPager with a TabLayout, using the page list a subclass
 * returns from createFragments. onViewCreated replaces each tab with a FrameLayout that holds a
 * single-line TextView and keeps those views in titleViews, in page order. When a page is
 * selected, its title gets the selected colour and its first number is drawn in red, while every
 * other title is reset to plain grey text. onCount rewrites a title with a count capped at "99+".
 * Both onCount and onPageSelected rely on the fragments, titleViews and pager fields, which only
 * exist after onViewCreated.
 */
package com.fenbevia.jsq.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.FragmentPagesAdapter;
import com.fenbevia.jsq.bean.FragmentPage;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.AppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseCusTabFragment2 extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener, OnParseObserver2<Object> {

    /**
     * The page list from createFragments. Its index matches the pager position, and onCount takes
     * tab names from it.
     */
    private List<FragmentPage> fragments;
    /**
     * Filled in tab order in onViewCreated; onCount and onPageSelected index it by page position.
     */
    private List<TextView> titleViews;
    private ViewPager pager;

    /**
     * 创建TabFragment的分页
     *
     * @return 分页列表
     */
    protected abstract List<FragmentPage> createFragments();

    /**
     * 允许子类额外定制化Title
     */
    protected void customizeTitle(int position, TextView titleView, FrameLayout frameLayout) {

    }

    /**
     * 选中后修改样式
     *
     * @param textView 标题
     */
    private void updateSelectTitle(TextView textView) {
        // Sets the selected text colour first, so titles without digits still change colour even
        // though they get no span.
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color));
        String title = textView.getText().toString().trim();
        // Only the first run of digits is coloured. For example, "Orders(12)" gives start 7 and
        // end 9, so only "12" turns red.
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(title);
        if (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // The span is built on the trimmed text, so any leading or trailing spaces are dropped
            // from the title once a number is found.
            SpannableString spannableString = new SpannableString(title);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.red2));
            spannableString.setSpan(colorSpan, start, end, 0x21);
            textView.setText(spannableString);
        }
    }

    public ViewPager getPager() {
        return pager;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Builds the text from the page name instead of the current title, so repeated calls replace
     * the count instead of nesting it. For example, a count of 120 gives "Name(99+)", where only
     * "99" is later coloured because "+" is not a digit, and a count of 5 gives "Name(5)".
     */
    public void onCount(int position, int count) {
        TextView textView = titleViews.get(position);
        textView.setText(String.format(Locale.CHINA, "%1$s(%2$s)", fragments.get(position).getName(), count > 99 ? "99+" : String.valueOf(count)));
        // Only the current page is restyled; setText with a plain String leaves other titles in
        // whatever colour they already had.
        if (position == pager.getCurrentItem()) {
            updateSelectTitle(textView);
        }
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
            TextView textView = titleViews.get(i);
            if (position == i) {
                updateSelectTitle(textView);
            } else {
                // Setting the text back as a plain String drops the red number span that
                // updateSelectTitle may have added.
                textView.setText(textView.getText().toString());
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_color));
            }
        }
        // The page fragment is found by a tag built from the pager id and the position. Pages that
        // are not a TabLoadingFragment, or a missing fragment (null), are skipped by the
        // instanceof check.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(AppUtil.getFragmentTag(pager.getId(), position));
        if (fragment instanceof TabLoadingFragment) {
            ((TabLoadingFragment) fragment).showContentFragment();
        }
    }

    @Override
    public void onParseSuccess(Object o, int requestCode, MultiLoader<?> multi) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TabLayout tabLayout = view.findViewById(R.id.common_tab_layout);
        pager = view.findViewById(R.id.common_view_pager_id);
        pager.addOnPageChangeListener(this);
        fragments = createFragments();
        // A limit equal to the page count keeps every page attached, so their child fragments stay
        // findable by tag when a page is selected.
        pager.setOffscreenPageLimit(fragments.size());
        // Linked before the adapter is set, so the TabLayout builds its tabs from the adapter on
        // the next call, and the loop below can fetch them with getTabAt.
        tabLayout.setupWithViewPager(pager);
        titleViews = new ArrayList<>(fragments.size());
        pager.setAdapter(new FragmentPagesAdapter(getChildFragmentManager(), fragments));
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // A missing tab gets no title view, so no entry is added to titleViews for that index.
            if (tab != null) {
                FrameLayout frameLayout = new FrameLayout(getContext());
                TextView titleView = new TextView(getContext());
                frameLayout.addView(titleView);
                titleView.setGravity(0x11);
                titleView.setMaxLines(1);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setId(android.R.id.text1);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
                // The first tab starts in the selected colour because the pager opens at item 0;
                // the red number span is only added once updateSelectTitle runs.
                titleView.setTextColor(ContextCompat.getColor(getContext(), i == 0 ? R.color.common_text_color : R.color.gray_color));
                titleView.setText(tab.getText());
                // The subclass hook runs before the frame becomes the tab's custom view, so any
                // extra views it adds to the frame are shown in the tab.
                customizeTitle(i, titleView, frameLayout);
                tab.setCustomView(frameLayout);
                titleViews.add(titleView);
            }
        }
    }
}
