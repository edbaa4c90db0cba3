/*
 * Builds a compact plan summary card. getView binds the avatar, weight and name views, sets the
 * RatioRelativeLayout ratio to 750f/1000 (0.75) and requests the plan for the "id" argument.
 * onParseSuccess fills the card from the returned PlanData. When both before and after photos
 * exist it shows them in place of the start and target weight blocks; otherwise it shows those two
 * blocks.
 */
package com.fenbevia.jsq.concrete.main.dietary.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.PlanData;
import com.fenbevia.jsq.concrete.base.request.GetPlanDataReq;
import com.fenbevia.jsq.fragment.LoadingFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.widget.RatioRelativeLayout;

import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Extends LoadingFragment, which calls the getView(inflater, parent, state) hook, and receives the
 * plan result through OnParseObserver2.
 */
public class PlanData2ShareFragmentV2 extends LoadingFragment implements OnParseObserver2<Object> {


    private ImageView ivIcon;
    private TextView tvNumber;
    private TextView tvName;

    private LocalDate dateStrToLocalDate(String date){
        return LocalDate.parse(date, DateTimeFormatter.ofPattern("yyyy-MM-dd"));
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The only argument is the plan key under "id", which getView passes to GetPlanDataReq.
     */
    public static PlanData2ShareFragmentV2 newFragment(String shareUrl) {
        PlanData2ShareFragmentV2 fragment = new PlanData2ShareFragmentV2();
        Bundle bundle = new Bundle();
        bundle.putString("id", shareUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.plan_data_2_share_fragment_layout_v2, null, false);
        ivIcon = (ImageView)view.findViewById(R.id.iv_icon);
        tvNumber =  (TextView) view.findViewById(R.id.tv_weight);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        ((RatioRelativeLayout) view.findViewById(R.id.common_ratio)).setRatio(750f / 1000);

        //请求计划数据
        if (getArguments() != null){
            // The request runs only when arguments exist; its result arrives in onParseSuccess.
            GetPlanDataReq getMyPlanDataReq = new GetPlanDataReq(getArguments().getString("id"), this);
            getMyPlanDataReq.startRequest();
        }
        return view;
    }

    @Override
    public void onParseSuccess(Object obj, int flag, MultiLoader<?> loader) {
        // Only GetPlanDataReq responses are handled; the avatar falls back to ico_male and the
        // lost weight is shown with one decimal place.
        if(flag == GetPlanDataReq.ID){
            PlanData planData = (PlanData) obj;
            ImageUtil.getInstance().loadImage(planData.getIcon(), R.drawable.ico_male,ivIcon);
            tvNumber.setText(String.format(Locale.CHINA,"%.1f",planData.getLoseWeight().floatValue()));
            tvName.setText(planData.getName());
            // Views other than the three bound fields are looked up from the root view, so they
            // are only filled while it exists.
            if (getView() != null){

                // Appending the weight objects uses their own string form, for example plan name
                // "X", 65.5 and 60 give "X完成，65.5kg-60kg，".
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(planData.getPlanName())
                        .append("完成，")
                        .append(planData.getCurrentWeight())
                        .append("kg")
                        .append("-")
                        .append(planData.getWeight())
                        .append("kg，");
                ((TextView)getView().findViewById(R.id.tv_weight_range)).setText(stringBuilder);

                // With both photo URLs present the photos replace the start and total weight
                // blocks, so only one of the two layouts is visible.
                if (!TextUtils.isEmpty(planData.getStartImg()) && !TextUtils.isEmpty(planData.getEndImg())) {
                    getView().findViewById(R.id.ll_image).setVisibility(View.VISIBLE);
                    ImageUtil.getInstance().loadImage(planData.getStartImg(), (ImageView) getView().findViewById(R.id.image_before));
                    ImageUtil.getInstance().loadImage(planData.getEndImg(), (ImageView) getView().findViewById(R.id.image_after));

                    getView().findViewById(R.id.ll_start_weight).setVisibility(View.GONE);
                    getView().findViewById(R.id.ll_total_weight).setVisibility(View.GONE);
                }else {
                    // Without both photos the weights are shown via doubleValue, so a current
                    // weight of 65 reads "65.0".
                    getView().findViewById(R.id.ll_start_weight).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.ll_total_weight).setVisibility(View.VISIBLE);
                    ((TextView) getView().findViewById(R.id.tv_start_weight)).setText(String.valueOf(planData.getCurrentWeight().doubleValue()));
                    ((TextView) getView().findViewById(R.id.tv_total_weight)).setText(String.valueOf(planData.getWeight().doubleValue()));

                }
            }
        }
    }

    protected int daysBetween(LocalDate smdate, LocalDate bdate) {
        long between_days = bdate.toEpochDay() - smdate.toEpochDay();
        return (int) between_days + 1;
    }
}
