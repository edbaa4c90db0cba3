/*
 * Shows a cumulative check-in share card for a diet plan. newFragment stores the plan name,
 * description and a weight in arguments. getView combines them with the user's name, avatar,
 * gender and current weight read from UserInfoCfg, and sends no network request.
 */
package com.fenbevia.jsq.concrete.main.dietary.share;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.fragment.LoadingFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.widget.RatioRelativeLayout;

import java.util.Locale;

//饮食计划 个人  累计打卡页面
public class PlanWeight2ShareFragment extends LoadingFragment {

    public static PlanWeight2ShareFragment newFragment(String planName, String planDesc,double totalWeight){
        PlanWeight2ShareFragment frag=new PlanWeight2ShareFragment();
        Bundle bundle=new Bundle();
        bundle.putString("name",planName);
        bundle.putString("content",planDesc);
        bundle.putDouble("weight",totalWeight);
        frag.setArguments(bundle);
        return frag;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.plan_weight_2_share_fragment_layout,null);
        UserInfoCfg userInfoCfg=new UserInfoCfg(inflater.getContext(), getApp().getUid());
        // A gender of "F" picks the female placeholder avatar and any other value the male one;
        // below, the card's ratio layout is set to 1.3333334f, that is 4/3.
        ImageUtil.getInstance().loadImage(userInfoCfg.getAvatar(),userInfoCfg.getGender().equals("F")? R.drawable.head_female_icon:R.drawable.head_male_icon,(ImageView) view.findViewById(R.id.iv_icon));
        ((TextView)view.findViewById(R.id.tv_name)).setText(userInfoCfg.getName());
        ((RatioRelativeLayout)view.findViewById(R.id.common_ratio)).setRatio(1.3333334f);
        // The start figure is the profile's current weight and the total is that weight minus the
        // argument weight, each to one decimal: 70.0 and 65.5 give 4.5.
        if(getArguments()!=null){
            ((TextView)view.findViewById(R.id.tv_plan_name)).setText(getArguments().getString("name"));
            ((TextView)view.findViewById(R.id.tv_plan_desc)).setText(getArguments().getString("content"));
            ((TextView)view.findViewById(R.id.tv_start_weight)).setText(String.format(Locale.CHINA,"%.1f",Double.valueOf(userInfoCfg.getCurrentWeight())));
            ((TextView)view.findViewById(R.id.tv_today_weight)).setText(String.format(Locale.CHINA,"%.1f",getArguments().getDouble("weight")));
            ((TextView)view.findViewById(R.id.tv_total_weight)).setText(String.format(Locale.CHINA,"%.1f",Double.valueOf(userInfoCfg.getCurrentWeight())-getArguments().getDouble("weight")));
        }
        return view;
    }
}
