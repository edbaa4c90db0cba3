/*
 * Shows a tab with a header image and three recipe cards, and opens a web page for whichever one
 * is tapped. getView inflates the layout, keeps references to the four views and registers the
 * fragment itself as the click listener for all of them. onClick then tells the views apart by id
 * and hands a canonical URL built from a fixed site path to BaseWebActivity's web intent.
 */
package com.fenbevia.jsq.concrete.main.vip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.concrete.main.vip.food.MyFoodLayout;
import com.fenbevia.jsq.fragment.BaseFragment;
import com.fenbevia.jsq.util.UrlUtil;

public class FoodFragment extends BaseFragment implements View.OnClickListener {

    private ImageView           ivMakeMyFoodList;
    private MyFoodLayout        myFoodLayout1;
    private MyFoodLayout        myFoodLayout2;
    private MyFoodLayout        myFoodLayout3;

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.main_tab_food, null);
        ivMakeMyFoodList = view.findViewById(R.id.make_my_food_list);
        myFoodLayout1 = view.findViewById(R.id.food_1);
        myFoodLayout2 = view.findViewById(R.id.food_2);
        myFoodLayout3 = view.findViewById(R.id.food_3);

        ivMakeMyFoodList.setOnClickListener(this);
        myFoodLayout1.setOnClickListener(this);
        myFoodLayout2.setOnClickListener(this);
        myFoodLayout3.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Each case maps one view id to one fixed path. The three recipe cards differ only in the
        // number inside the path, so a new card needs its own id lookup and listener in getView
        // plus a case here. An id with no case is ignored.
        switch (v.getId()) {
            case R.id.make_my_food_list:
                startActivity(BaseWebActivity.getWebIntent(getActivity(),
                        UrlUtil.getCanonicalUrl("/app-activity-page/wechat-vip-group.html?to=vip")));
                break;
            case R.id.food_1:
                startActivity(BaseWebActivity.getWebIntent(v.getContext(),
                        UrlUtil.getCanonicalUrl("/cookbook/1/intro.html")));
                break;
            case R.id.food_2:
                startActivity(BaseWebActivity.getWebIntent(v.getContext(),
                        UrlUtil.getCanonicalUrl("/cookbook/2/intro.html")));
                break;
            case R.id.food_3:
                startActivity(BaseWebActivity.getWebIntent(v.getContext(),
                        UrlUtil.getCanonicalUrl("/cookbook/3/intro.html")));
                break;
        }
    }
}
