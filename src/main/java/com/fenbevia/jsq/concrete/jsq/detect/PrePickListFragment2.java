/*
 * Pick list used inside MealTabActivity2. It hides the blank area and the camera entry, and
 * instead of opening a detail screen itself it hands every tapped item, from the list or from
 * search, to its host activity along with the current date and meal type.
 */
package com.fenbevia.jsq.concrete.jsq.detect;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.DetectItem;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.main.common.search.SearchFoodFragment;

import java.util.List;

import org.threeten.bp.LocalDate;

public class PrePickListFragment2 extends PrePickListFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the host context is checked. If it does not implement OnClickFooItemListener, taps
        // are silently ignored.
        if (context instanceof OnClickFooItemListener) {
            onClickFooItemListener = (OnClickFooItemListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The null check covers a base implementation that returns no view; otherwise both views
        // are assumed present in the inherited layout.
        if (view != null) {
            view.findViewById(R.id.common_blank).setVisibility(View.GONE);
            view.findViewById(R.id.camera_layout).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onClickSearchItem(DetectItem item, List<DetectItem> items, SearchFoodFragment sourceFragment) {
        // This override replaces the parent's direct detail launch, so the host decides which
        // screen opens and with what request code.
        if (onClickFooItemListener != null) {
            onClickFooItemListener.onClickFoodItem(item, getDate(), getMealType());
        }
    }

    private PrePickListFragment2.OnClickFooItemListener onClickFooItemListener;

    public interface OnClickFooItemListener {

        void onClickFoodItem(DetectItem item, LocalDate date, MealType type);
    }
}
