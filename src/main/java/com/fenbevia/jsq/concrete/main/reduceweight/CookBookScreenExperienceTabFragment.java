/*
 * Dialog that lets the user filter recipes by meal types, a single calorie band and
 * classifications shown in a horizontal grid, then reports the picks through
 * CookBookScreenListener on confirm. Meal and calorie picks live in resultTypes and are mirrored
 * by each item's selected state and text colour; classifications are held by the
 * CookBookScreenAdapter. The built view is kept through a WeakReference, so reopening reuses it
 * with its highlights intact. If it has been collected, onCreateView rebuilds it, re-highlights
 * items found in resultTypes and copies the old adapter's classifications into the new one.
 */
package com.fenbevia.jsq.concrete.main.reduceweight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.adapter.CookBookScreenAdapter;
import com.fenbevia.jsq.concrete.base.bean.CookBookType;
import com.fenbevia.jsq.concrete.base.request.CookBookClassifyReq;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class CookBookScreenExperienceTabFragment extends BaseQueueDialogFragment implements View.OnClickListener {

    private CookBookScreenListener cookBookScreenListener;
    /**
     * Meal-type and calorie items the user has picked. Any number of meal types may be held, but a
     * tap on a calorie band removes every other band, so taps leave at most one.
     */
    private ArrayList<CookBookType> resultTypes = new ArrayList<>();
    private CookBookScreenAdapter cookBookScreenAdapter;
    /**
     * Holds the root view without keeping it alive. onCreateView detaches a surviving view from
     * its old parent before returning it, because a view cannot be added to a second parent.
     */
    protected WeakReference<View> cachedView;

    /**
     * The same option instances are tagged onto the item views and stored in resultTypes, so a
     * rebuilt view can find them with contains.
     */
    private final ArrayList<CookBookType> typeList = new ArrayList<>(Arrays.asList(
            new CookBookType(CookBookType.typeList.get(0), "早餐"),
            new CookBookType(CookBookType.typeList.get(1), "午餐"),
            new CookBookType(CookBookType.typeList.get(2), "晚餐"),
            new CookBookType(CookBookType.typeList.get(3), "加餐")
    ));

    private final ArrayList<CookBookType> calorieList = new ArrayList<>(Arrays.asList(
            new CookBookType(CookBookType.calorieRangeList.get(0), CookBookType.calorieRangeList.get(0)),
            new CookBookType(CookBookType.calorieRangeList.get(1), CookBookType.calorieRangeList.get(1)),
            new CookBookType(CookBookType.calorieRangeList.get(2), CookBookType.calorieRangeList.get(2)),
            new CookBookType(CookBookType.calorieRangeList.get(3), CookBookType.calorieRangeList.get(3))
    ));

    /**
     * Second row of calorie bands; the last item shows a fixed label instead of its id.
     */
    private final ArrayList<CookBookType> calorieList2 = new ArrayList<>(Arrays.asList(
            new CookBookType(CookBookType.calorieRangeList.get(4), CookBookType.calorieRangeList.get(4)),
            new CookBookType(CookBookType.calorieRangeList.get(5), CookBookType.calorieRangeList.get(5)),
            new CookBookType(CookBookType.calorieRangeList.get(6), CookBookType.calorieRangeList.get(6)),
            new CookBookType(CookBookType.calorieRangeList.get(7), "800+")
    ));

    /**
     * Inflates one title item per option, tags it with that option and routes its clicks to
     * onClick. An item already in resultTypes starts highlighted, which restores the selection
     * when the view is rebuilt.
     */
    private void initItem(ArrayList<CookBookType> list, LayoutInflater inflater, LinearLayout container) {
        for (CookBookType item : list) {
            View view = inflater.inflate(R.layout.cook_book_screen_item_layout, null);
            ((TextView) view.findViewById(R.id.tv_title)).setText(item.getName());
            view.findViewById(R.id.tv_title).setOnClickListener(this);
            view.findViewById(R.id.tv_title).setTag(R.id.common_data, item);
            if (resultTypes.contains(item)) {
                initTvTitle((TextView) view.findViewById(R.id.tv_title), true);
            }
            container.addView(view);
        }
    }

    /**
     * Selection is shown by both the selected state and the text colour, and both are always set
     * together here.
     */
    public static void initTvTitle(TextView tvTitle, boolean select) {
        tvTitle.setSelected(select);
        if (select) {
            tvTitle.setTextColor(tvTitle.getContext().getResources().getColor(R.color.color_FAAD00));
        } else {
            tvTitle.setTextColor(tvTitle.getContext().getResources().getColor(R.color.common_text_color));
        }
    }

    /**
     * Clears the highlight on every item in the row but leaves resultTypes alone; callers update
     * the list themselves.
     */
    private void reSetItem(LinearLayout container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) != null) {
                initTvTitle((TextView) container.getChildAt(i).findViewById(R.id.tv_title), false);
            }
        }
    }

    /**
     * Delegates to the adapter, so it works only after onCreateView has created the adapter.
     */
    public ArrayList<String> getResultClassifications() {
        return cookBookScreenAdapter.getResultClassifications();
    }

    public ArrayList<CookBookType> getResultTypes() {
        return resultTypes;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // No break: after reporting, control falls into the close case and the dialog is
            // dismissed.
            case R.id.tv_confirm:
                if (cookBookScreenListener != null) {
                    cookBookScreenListener.onConfirm(getResultTypes(), getResultClassifications());
                }
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_reset:
                resultTypes.clear();
                if (getView() != null) {
                    reSetItem((LinearLayout) getView().findViewById(R.id.ll_type));
                    reSetItem((LinearLayout) getView().findViewById(R.id.ll_calorie));
                    reSetItem((LinearLayout) getView().findViewById(R.id.ll_calorie2));
                }
                // A new empty list plus a redraw also clears the highlights on the classification
                // grid.
                cookBookScreenAdapter.setResultClassifications(new ArrayList<>());
                cookBookScreenAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_title:
                CookBookType type = (CookBookType) view.getTag(R.id.common_data);
                TextView tvTitle = (TextView) view;
                if (!resultTypes.contains(type)) {
                    resultTypes.add(type);
                    // Example: resultTypes is [breakfast, band 0]. Tapping band 5 adds it,
                    // unhighlights both calorie rows, then the loop drops band 0, leaving
                    // [breakfast, band 5]; initTvTitle below re-highlights only the tapped item.
                    if (CookBookType.calorieRangeList.contains(type.getId())) { // 只可选其中一个
                        if (getView() != null) {
                            reSetItem((LinearLayout) getView().findViewById(R.id.ll_calorie));
                            reSetItem((LinearLayout) getView().findViewById(R.id.ll_calorie2));
                        }
                        Iterator<CookBookType> it = resultTypes.iterator();
                        while (it.hasNext()) {
                            CookBookType cookBookType = it.next();
                            // The identity check keeps the item just added while removing every
                            // other calorie band.
                            if (CookBookType.calorieRangeList.contains(cookBookType.getId()) && cookBookType != type) {
                                it.remove();
                            }
                        }
                    }
                    initTvTitle(tvTitle, true);
                } else {
                    // Tapping a selected item deselects it; for a calorie band this leaves no band
                    // selected.
                    resultTypes.remove(type);
                    initTvTitle(tvTitle, false);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (cachedView != null && cachedView.get() != null) {
            ViewGroup vg = (ViewGroup) cachedView.get().getParent();
            if (vg != null) {
                vg.removeView(cachedView.get());
            }
        } else {
            View view = inflater.inflate(R.layout.cook_book_screen_experience_tab_fragment_layout, null);
            view.findViewById(R.id.tv_confirm).setOnClickListener(this);
            view.findViewById(R.id.tv_reset).setOnClickListener(this);
            view.findViewById(R.id.iv_close).setOnClickListener(this);

            initItem(typeList, inflater, view.findViewById(R.id.ll_type));
            initItem(calorieList, inflater, view.findViewById(R.id.ll_calorie));
            initItem(calorieList2, inflater, view.findViewById(R.id.ll_calorie2));

            RecyclerView recycle = view.findViewById(R.id.recycle);
            recycle.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
            // Read before the field is replaced, so classifications chosen before the view was
            // collected carry over to the new adapter.
            ArrayList<String> oldClassifications = cookBookScreenAdapter != null ? cookBookScreenAdapter.getResultClassifications() : null;
            recycle.setAdapter(cookBookScreenAdapter = new CookBookScreenAdapter(inflater.getContext(), new CookBookClassifyReq()));
            if (oldClassifications != null) {
                cookBookScreenAdapter.setResultClassifications(oldClassifications);
            }
            recycle.addOnScrollListener(new CookBookActivity.CookBookRecyclerListener(cookBookScreenAdapter));
            cookBookScreenAdapter.startRefresh();

            // The root also gets this listener, so a tap on it is taken by the root and does not
            // reach views behind it.
            view.setOnClickListener(this);
            cachedView = new WeakReference<>(view);
        }
        return cachedView.get();
    }

    public void setCookBookScreenListener(CookBookScreenListener cookBookScreenListener) {
        this.cookBookScreenListener = cookBookScreenListener;
    }

    public interface CookBookScreenListener {
        void onConfirm(ArrayList<CookBookType> resultTypes, ArrayList<String> resultClassifications);
    }
}
