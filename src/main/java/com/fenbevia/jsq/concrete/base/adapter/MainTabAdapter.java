/*
 * Supplies a fixed list of views as ViewPager pages and turns taps on four buttons into page
 * indices for a ClickListener. Pages are added to and removed from the container by position, and
 * instantiateItem returns the view itself, which isViewFromObject compares by identity. The list
 * needs at least four views, the first four holding pic_btn1 to pic_btn4, since every
 * instantiation reads them.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.listener.ClickListener;

import java.util.List;

/**
 * After notifyDataSetChanged, getItemPosition returns POSITION_NONE for the next
 * mChildCount calls so that the ViewPager recreates every page.
 */
public class MainTabAdapter extends PagerAdapter implements View.OnClickListener {
    private int mChildCount = 0;
    private List<View> mViewList;
    private ClickListener mClickListener;

    public MainTabAdapter(List<View> mViewList, ClickListener mClickListener) {
        this.mViewList = mViewList;
        this.mClickListener = mClickListener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view at that position, matching the view added by instantiateItem.
        container.removeView(mViewList.get(position));
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        // Once the countdown is spent, the base PagerAdapter answer keeps existing pages in place.
        return super.getItemPosition(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(mViewList.get(position));
        // Every call re-registers all four buttons, so fewer than four views or a missing button
        // throws here whichever page is being created.
        Button pic_btn1 = mViewList.get(0).findViewById(R.id.pic_btn1);
        Button pic_btn2 = mViewList.get(1).findViewById(R.id.pic_btn2);
        Button pic_btn3 = mViewList.get(2).findViewById(R.id.pic_btn3);
        Button pic_btn4 = mViewList.get(3).findViewById(R.id.pic_btn4);
        pic_btn1.setOnClickListener(this);
        pic_btn2.setOnClickListener(this);
        pic_btn3.setOnClickListener(this);
        pic_btn4.setOnClickListener(this);
        return mViewList.get(position);
    }

    @Override
    public void notifyDataSetChanged() {
        // The count is set before calling super so the getItemPosition calls it triggers see it;
        // with 4 views, the next 4 calls return POSITION_NONE.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Button ids map to page indices 0 to 3; any other clicked id is ignored.
        switch (v.getId()) {
            case R.id.pic_btn1:
                mClickListener.onClick(0);
                break;
            case R.id.pic_btn2:
                mClickListener.onClick(1);
                break;
            case R.id.pic_btn3:
                mClickListener.onClick(2);
                break;
            case R.id.pic_btn4:
                mClickListener.onClick(3);
                break;
        }
    }
}
