/*
 * Shows a frameless dialog where the user picks one Unit from a non-looping LoopView wheel. The
 * list and an optional current unit travel in the fragment arguments. onCreateView turns the list
 * into labels, stores the list itself as a tag on the wheel, and places the wheel on the current
 * unit. When done is tapped, onClick reads the tag back, maps the wheel index to a Unit and passes
 * it to the listener resolved in onAttach.
 */
package com.fenbevia.jsq.concrete.main.common.detail.vip;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.weigan.loopview.LoopView;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.Unit;
import com.fenbevia.jsq.fragment.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class FoodUnitFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG_INI_TYPE = "init_type";

    /**
     * Resolved in onAttach by checking, in order, the host context, the target fragment and the
     * parent fragment. It stays null if none of them implements the interface.
     */
    private OnSelectUnitListener onSelectUnitListener;
    private LoopView loopView;

    public static FoodUnitFragment newUnitInstance(List<Unit> initType) {
        return newUnitInstance(initType, null);
    }

    public static FoodUnitFragment newUnitInstance(List<Unit> initType, Unit select) {
        FoodUnitFragment fragment = new FoodUnitFragment();
        Bundle args = new Bundle(2);
        // The list is copied into a new ArrayList because putParcelableArrayList accepts only that
        // type. A null initType throws here.
        args.putParcelableArrayList(TAG_INI_TYPE, new ArrayList<>(initType));
        // select may be null, in which case the wheel starts at the first unit.
        args.putParcelable("current", select);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setDialogStyle() {
        setStyle(STYLE_NO_FRAME, R.style.no_dim_dialog_style);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnSelectUnitListener) {
            onSelectUnitListener = (OnSelectUnitListener) context;
        } else if (getTargetFragment() instanceof OnSelectUnitListener) {
            onSelectUnitListener = ((OnSelectUnitListener) getTargetFragment());
        } else if (getParentFragment() instanceof OnSelectUnitListener) {
            onSelectUnitListener = ((OnSelectUnitListener) getParentFragment());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_done) {
            List<Unit> typeList;
            // Reading the list back from the tag keeps wheel indexes aligned with exactly the list
            // that onCreateView displayed.
            if (loopView.getTag(R.id.common_data) instanceof List) {
                typeList = (List<Unit>) loopView.getTag(R.id.common_data);
            } else {
                typeList = new ArrayList<>(0);
            }
            Unit select = null;
            // An index outside the list, including any index on an empty list, leaves select null.
            if (loopView.getSelectedItem() >= 0 && loopView.getSelectedItem() < typeList.size()) {
                select = typeList.get(loopView.getSelectedItem());
            }
            // The dialog closes only after a unit has been delivered. With no listener or no valid
            // selection, tapping done leaves it open.
            if (onSelectUnitListener != null && select != null) {
                onSelectUnitListener.onSelectUnit(select);
                dismiss();
            }
        } else {
            // Any other wired view, here the blank area, just closes the dialog.
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the same layout as PercentFragment and WeightFragment.
        View view = inflater.inflate(R.layout.percent_layout, null);
        view.findViewById(R.id.common_done).setOnClickListener(this);
        view.findViewById(R.id.common_blank).setOnClickListener(this);
        List<Unit> typeList;
        if (getArguments() == null) {
            typeList = new ArrayList<>(0);
        } else {
            typeList = getArguments().getParcelableArrayList(TAG_INI_TYPE);
        }
        if (typeList == null) {
            typeList = new ArrayList<>(0);
        }
        loopView = view.findViewById(R.id.common_loop_view);
        List<String> labels = new ArrayList<>(typeList.size());
        for (Unit unit : typeList) {
            // Null names become empty labels so that label index i still matches typeList.get(i).
            labels.add(unit.getName() == null ? "" : unit.getName());
        }
        loopView.setNotLoop();
        loopView.setItems(labels);
        loopView.setItemsVisibleCount(2);
        loopView.setTextSize(20);
        loopView.setTag(R.id.common_data, typeList);
        // indexOf depends on Unit.equals. A current unit that is absent or null gives -1, which is
        // clamped to 0, so the wheel opens on the first unit.
        int position = typeList.indexOf(getArguments() == null ? new Unit() : (Unit) getArguments().getParcelable("current"));
        if (position < 0) {
            position = 0;
        }
        loopView.setInitPosition(position);
        loopView.setCurrentPosition(position);
        return view;
    }

    public interface OnSelectUnitListener {
        void onSelectUnit(Unit unit);
    }
}
