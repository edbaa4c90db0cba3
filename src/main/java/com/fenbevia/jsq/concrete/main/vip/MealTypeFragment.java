/*
 * Shows a dialog of meal choices for one date and opens the matching screen when one is tapped.
 * newInstance puts the date into the fragment arguments, onAttach reads it back into the date
 * field, and onClick passes that date on. The daily package option opens the meal plan screen, and
 * each single meal opens the pick list with its MealType.
 */
package com.fenbevia.jsq.concrete.main.vip;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.jsq.detect.PrePickListActivity;
import com.fenbevia.jsq.concrete.main.vip.plan.MyMealPlanActivity;
import com.fenbevia.jsq.fragment.BaseDialogFragment;

import org.threeten.bp.LocalDate;

public class MealTypeFragment extends BaseDialogFragment implements View.OnClickListener{

    private LocalDate date;

    /**
     * The date goes under the key "date", which onAttach reads back. The key must stay the same in
     * both places.
     */
    public static MealTypeFragment newInstance(LocalDate date) {
        MealTypeFragment fragment = new MealTypeFragment();
        Bundle bundle = new Bundle(1);
        bundle.putSerializable("date",date);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs before onCreateView, so date is set before any button can be clicked. The cast
        // throws a ClassCastException if something other than a LocalDate was stored under "date".
        date = getArguments() == null ? LocalDate.now():(LocalDate)getArguments().getSerializable("date");
        // getSerializable returns null when the arguments lack a "date" entry or newInstance got
        // null; both cases fall back to LocalDate.now(), so onClick never passes a null date.
        if(date == null){
            date = LocalDate.now();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.meal_type_layout, null);
        view.findViewById(R.id.daily_package).setOnClickListener(this);
        view.findViewById(R.id.snack).setOnClickListener(this);
        view.findViewById(R.id.supper).setOnClickListener(this);
        view.findViewById(R.id.breakfast).setOnClickListener(this);
        view.findViewById(R.id.lunch).setOnClickListener(this);
        view.findViewById(R.id.common_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // The supper button maps to MealType.DINNER. The close button and any other id reach
        // default and start no activity.
        switch (view.getId()){
            case R.id.daily_package:
                startActivity(MyMealPlanActivity.newPlanIntent(view.getContext(),date));
                break;
            case R.id.breakfast:
                startActivity(PrePickListActivity.newPickIntent(view.getContext(),date,MealType.BREAKFAST));
                break;
            case R.id.lunch:
                startActivity(PrePickListActivity.newPickIntent(view.getContext(),date,MealType.LUNCH));
                break;
            case R.id.supper:
                startActivity(PrePickListActivity.newPickIntent(view.getContext(),date,MealType.DINNER));
                break;
            case R.id.snack:
                startActivity(PrePickListActivity.newPickIntent(view.getContext(),date,MealType.SNACK));
                break;
            default:
                break;
        }
        // Sits after the switch, so every click dismisses the dialog. This includes the close
        // button and the cases where an activity was just started.
        dismiss();
    }
}
