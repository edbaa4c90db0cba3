/*
 * Analysis tab that swaps a day or week child fragment into common_frame_layout through
 * BaseTagFragment's tag mechanism. It opens a month view as a separate activity and forwards its
 * back button to a listener set by the host. It starts on the day view once its view exists.
 */
package com.fenbevia.jsq.concrete.analyze;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.analyze.daily.DayViewFragment2;
import com.fenbevia.jsq.concrete.analyze.monthly.MonthViewActivity;
import com.fenbevia.jsq.concrete.analyze.weekly.WeekViewFragment;
import com.fenbevia.jsq.fragment.BaseTagFragment;

public class AnalyzeTabFragment extends BaseTagFragment implements View.OnClickListener{
    private TextView changeTv;

    private BackClickListener mBackClickListener;

    @Override
    protected Fragment createFragment(String tag) {
        Fragment fragment;
        // A null tag is replaced with "" because switching on a null String throws
        // NullPointerException.
        tag = (tag == null ? "" : tag);
        switch (tag) {
            case "week":
                fragment = new WeekViewFragment();
                break;
            case "day":
                fragment = new DayViewFragment2();
                break;
            default:
                fragment = new Fragment();
                break;
        }
        return fragment;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.analyze_tab_layout, null);
        changeTv = view.findViewById(R.id.common_change);
        changeTv.setOnClickListener(this);
        view.findViewById(R.id.triangle_right).setOnClickListener(this);
        view.findViewById(R.id.common_month).setOnClickListener(this);
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        return view;
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_change:
                // The change label shows the day view, and the right triangle shows the week view.
                showTagFragment(R.id.common_frame_layout, "day");
                break;
            case R.id.triangle_right:
                showTagFragment(R.id.common_frame_layout, "week");
                break;

            case R.id.common_month: {
                // The month view is an activity rather than a tagged child, so it opens over this
                // screen.
                startActivity(new Intent(v.getContext(), MonthViewActivity.class));
            }
            break;

            case R.id.iv_back:{
                // Back does nothing until setBackClickLister has been called.
                if(mBackClickListener != null){
                    mBackClickListener.back();
                }
            }
            break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
            // Day is the default child and is shown each time the view is created.
            showTagFragment(R.id.common_frame_layout, "day");
    }

    public void setBackClickLister(BackClickListener backClickListener){
        mBackClickListener = backClickListener;
    }

    public interface BackClickListener{
        void back();
    }
}
