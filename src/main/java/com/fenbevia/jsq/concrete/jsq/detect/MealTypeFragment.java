/*
 * Dialog that shows the four meal types on a non-looping wheel, starts on the type given to
 * newUnitInstance, and reports the chosen type when the done view is clicked. The listener is
 * taken in onAttach from the host context first, then the target fragment, then the parent
 * fragment. The wheel's labels are built from the same ordered MealType list that is stored as the
 * wheel's tag, so the wheel's selected index maps straight into that list. With no listener found,
 * done does nothing and the dialog stays open.
 */
package com.fenbevia.jsq.concrete.jsq.detect;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.weigan.loopview.LoopView;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.fragment.BaseDialogFragment;
import com.fenbevia.jsq.util.JSQUtil;

import java.util.ArrayList;
import java.util.List;

public class MealTypeFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * currentType may be null; onCreateView then finds no index for it and starts the wheel on
     * BREAKFAST.
     */
    public static MealTypeFragment newUnitInstance(MealType currentType) {
        MealTypeFragment fragment = new MealTypeFragment();
        Bundle bundle = new Bundle(1);
        bundle.putSerializable("current", currentType);
        fragment.setArguments(bundle);
        return fragment;
    }

    private LoopView loopView;

    @Override
    protected void setDialogStyle() {
        setStyle(STYLE_NO_FRAME, R.style.no_dim_dialog_style);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the first source that implements the interface is used, so a host activity wins
        // over a target or parent fragment that also implements it.
        if (context instanceof OnSelectMealTypeListener) {
            onSelectMealTypeListener = (OnSelectMealTypeListener) context;
        } else if (getTargetFragment() instanceof OnSelectMealTypeListener) {
            onSelectMealTypeListener = (OnSelectMealTypeListener) getTargetFragment();
        } else if (getParentFragment() instanceof OnSelectMealTypeListener) {
            onSelectMealTypeListener = (OnSelectMealTypeListener) getParentFragment();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_done) {
            List<MealType> types;
            // The list comes back from the tag set in onCreateView. If the tag is not a List, an
            // empty list makes every index out of range, so no type is chosen.
            if (loopView.getTag(R.id.common_data) instanceof List) {
                types = (List<MealType>) loopView.getTag(R.id.common_data);
            } else {
                types = new ArrayList<>(0);
            }
            MealType type;
            // The bounds check keeps a stray wheel index from throwing; out of range means no
            // selection.
            if (loopView.getSelectedItem() >= 0 && loopView.getSelectedItem() < types.size()) {
                type = types.get(loopView.getSelectedItem());
            } else {
                type = null;
            }
            // The dialog closes only after a type has been delivered, so with no listener the done
            // click has no effect.
            if (onSelectMealTypeListener != null && type != null) {
                onSelectMealTypeListener.onSelect(type);
                dismiss();
            }
        } else {
            // Any other view with this listener, here common_blank, closes the dialog without
            // selecting.
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.percent_layout, null);
        view.findViewById(R.id.common_done).setOnClickListener(this);
        view.findViewById(R.id.common_blank).setOnClickListener(this);
        // This order fixes the wheel indices: 0 BREAKFAST, 1 LUNCH, 2 DINNER, 3 SNACK.
        List<MealType> types = new ArrayList<>(4);
        types.add(MealType.BREAKFAST);
        types.add(MealType.LUNCH);
        types.add(MealType.DINNER);
        types.add(MealType.SNACK);
        loopView = view.findViewById(R.id.common_loop_view);
        List<String> strings = new ArrayList<>(types.size());
        for (MealType type : types) {
            strings.add(JSQUtil.getMealName(type));
        }
        loopView.setNotLoop();
        loopView.setItems(strings);
        loopView.setItemsVisibleCount(2);
        loopView.setTextSize(20);
        loopView.setTag(R.id.common_data, types);
        // For example, current LUNCH gives index 1 and the wheel starts on lunch. Null arguments
        // use BREAKFAST. A null or unlisted "current" gives -1, which is clamped to 0.
        MealType type = getArguments() == null ? MealType.BREAKFAST : (MealType) getArguments().getSerializable("current");
        int index = types.indexOf(type);
        if (index < 0) index = 0;
        int initPos = index;
        loopView.setInitPosition(initPos);
        loopView.setCurrentPosition(initPos);
        return view;
    }

    private OnSelectMealTypeListener onSelectMealTypeListener;

    public interface OnSelectMealTypeListener {
        void onSelect(MealType type);
    }
}
