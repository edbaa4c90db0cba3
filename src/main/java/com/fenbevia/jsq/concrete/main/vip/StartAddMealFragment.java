/*
 * Offers a dialog of ways to add a record for one date. The user can pick food for a fixed meal or
 * for the meal matching the current hour, add photos for an experience, or ask other screens
 * through local broadcasts to show weight or girth entry. The date comes from the arguments set by
 * newTypeFragment and is resolved in onAttach, before any click can use it. Every handled button
 * closes the dialog after starting its action, and finishing a probation VIP fetch opens the meal
 * plan for the same date.
 */
package com.fenbevia.jsq.concrete.main.vip;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.annotation.PermissionAnnotation;
import com.fenbevia.jsq.bean.ImageFolder;
import com.fenbevia.jsq.concrete.base.bean.CommonUtil;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.jsq.detect.PrePickListActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.AddExpActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.GridPhotoActivity;
import com.fenbevia.jsq.concrete.main.vip.plan.MyMealPlanActivity;
import com.fenbevia.jsq.concrete.main.vip.probation.ProbationVipFragment;
import com.fenbevia.jsq.exception.PermissionMissingException;
import com.fenbevia.jsq.fragment.BaseDialogFragment;
import com.fenbevia.jsq.util.JSQUtil;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;

public class StartAddMealFragment extends BaseDialogFragment implements View.OnClickListener,
        ProbationVipFragment.OnFinishFetchProbationVipListener {

    /**
     * Never null after onAttach: a missing argument bundle and a missing date entry both fall back
     * to today.
     */
    private LocalDate date;

    public static StartAddMealFragment newTypeFragment(LocalDate date) {
        StartAddMealFragment fragment = new StartAddMealFragment();
        Bundle bundle = new Bundle(1);
        bundle.putSerializable("date", date);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both checks are needed: getArguments() may be null, and an argument bundle without the
        // date entry yields null.
        date = getArguments() == null ? LocalDate.now() : (LocalDate) getArguments().getSerializable("date");
        if (date == null) {
            date = LocalDate.now();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_camera_id:
                // Weight entry is left to whatever receiver handles this broadcast action; the
                // dialog itself only closes.
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("show_fragment_updata_weight"));
                dismiss();
                break;

            case R.id.common_close:
                dismiss();
                break;

            case R.id.common_search:
                // JSQUtil.getMealType picks the meal type from the current hour of the day, while
                // the date stays the one this dialog was opened for.
                startActivity(PrePickListActivity.newPickIntent(v.getContext(), date, JSQUtil.getMealType(LocalDateTime.now().getHour())));
                dismiss();
                break;

            case R.id.daily_package:
                try {
                    pickPhoto();
                } catch (PermissionMissingException e) {
                    e.printStackTrace();
                }
                dismiss();
                break;

            case R.id.tv_breakfast:
                startActivity(PrePickListActivity.newPickIntent(v.getContext(), date, MealType.BREAKFAST));
                dismiss();
                break;

            case R.id.tv_lunch:
                startActivity(PrePickListActivity.newPickIntent(v.getContext(), date, MealType.LUNCH));
                dismiss();
                break;

            case R.id.tv_dinner:
                startActivity(PrePickListActivity.newPickIntent(v.getContext(), date, MealType.DINNER));
                dismiss();
                break;

            case R.id.tv_snack:
                startActivity(PrePickListActivity.newPickIntent(v.getContext(), date, MealType.SNACK));
                dismiss();
                break;

            case R.id.girth:
                LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("showAddGirthFragment"));

                dismiss();
                break;
            default:
                break;
        }
    }

    private List<ImageFolder> list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.meal_type_layout, null);
        view.findViewById(R.id.daily_package).setOnClickListener(this);
        view.findViewById(R.id.common_search).setOnClickListener(this);
        view.findViewById(R.id.common_camera_id).setOnClickListener(this);
        view.findViewById(R.id.common_close).setOnClickListener(this);
        view.findViewById(R.id.tv_breakfast).setOnClickListener(this);
        view.findViewById(R.id.tv_lunch).setOnClickListener(this);
        view.findViewById(R.id.tv_dinner).setOnClickListener(this);
        view.findViewById(R.id.tv_snack).setOnClickListener(this);
        view.findViewById(R.id.girth).setOnClickListener(this);
        list = new ArrayList<>();
        return view;
    }

    @Override
    public void onFinishFetchProbationVip() {
        // Implements ProbationVipFragment's callback by opening the meal plan for the dialog's
        // date.
        startActivity(MyMealPlanActivity.newPlanIntent(getContext(), date));
    }

    @PermissionAnnotation(requestCode = 101)
    public void pickPhoto() throws PermissionMissingException {

        // The check runs first, so if it throws PermissionMissingException no activity is started.
        checkAndRequestPermission(101, "android.permission.WRITE_EXTERNAL_STORAGE");
        SharedPreferences preferences = getActivity().getSharedPreferences("tag_exp", Context.MODE_PRIVATE);
        // The shared static is set before either activity starts.
        CommonUtil.fromtype = 1;
        // A true tag_exp_flag in the tag_exp preferences goes straight to AddExpActivity; false or
        // absent opens the photo grid with the argument 9.
        if (preferences.getBoolean("tag_exp_flag", false)) {
            startActivity(new Intent(getActivity(), AddExpActivity.class));
        } else {
            startActivity(GridPhotoActivity.getPhotoIntent(getActivity(), 9));
        }
    }


}
