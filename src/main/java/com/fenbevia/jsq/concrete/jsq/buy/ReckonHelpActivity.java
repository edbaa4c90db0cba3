/*
 * Shows a two-pane food weight reference: food categories loaded by FoodCatReq on the left and, on
 * the right, the weights of the clicked category. initView wires both lists and registers this
 * activity as the load listener before calling refresh. When nothing is selected yet, onLoadFinish
 * selects the first category. Clicking a category scrolls the right list to the top and replaces
 * its contents with that category's food weights.
 */
package com.fenbevia.jsq.concrete.jsq.buy;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.adapter.FoodCatAdapter;
import com.fenbevia.jsq.concrete.base.adapter.FoodReckonAdapter;
import com.fenbevia.jsq.concrete.base.bean.FoodCat;
import com.fenbevia.jsq.concrete.base.config.VipCfg;
import com.fenbevia.jsq.concrete.base.request.FoodCatReq;
import com.fenbevia.jsq.request.LocalRequest;
import com.fenbevia.jsq.util.UrlUtil;

import java.util.List;

@InitTitle(getTitle = R.string.buy_hint11)
public class ReckonHelpActivity extends LoadingActivity implements View.OnClickListener,
        BaseRecycleAdapter.OnRecycleItemClickListener<FoodCat>, LocalRequest.OnSimpleLoadListener<List<FoodCat>> {

    private FoodCatAdapter foodCatAdapter;
    private RecyclerView rightRv;
    private FoodReckonAdapter foodReckonAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.reckon_help_layout);
        RecyclerView leftRecyclerView = (RecyclerView) findViewById(R.id.common_left);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        leftRecyclerView.setLayoutManager(manager);
        foodCatAdapter = new FoodCatAdapter(this, new FoodCatReq());
        // The listener is added before the refresh at the end of initView, so the first load
        // result reaches onLoadFinish.
        foodCatAdapter.getRequest().addOnSimpleLoadListener(this);
        foodCatAdapter.setOnRecycleItemClickListener(this);
        leftRecyclerView.setAdapter(foodCatAdapter);
        rightRv = (RecyclerView) findViewById(R.id.common_right);
        manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rightRv.setLayoutManager(manager);
        // The header's common_forward button opens an explanatory web page through onClick.
        View headerView = getLayoutInflater().inflate(R.layout.food_weight_reckon_header_layout, null);
        headerView.findViewById(R.id.common_forward).setOnClickListener(this);
        // The header is attached only when the stored VIP value is zero or below, or exactly 4;
        // for any other value the adapter gets null and the right list has no header.
        foodReckonAdapter = new FoodReckonAdapter(((new VipCfg(this, getAppManager().getUid()).getVip() <= 0) || (new VipCfg(this, getAppManager().getUid()).getVip()==4)? headerView : null));
        rightRv.setAdapter(foodReckonAdapter);
        foodCatAdapter.refresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_forward:
                trackPageOperation("assess_weight", "click_question");
                startActivity(BaseWebActivity.getWebIntent(this, UrlUtil.getCanonicalUrl("/identify-heat-intro-2/identify-heat-intro-2.html")));
                break;
        }
    }

    /**
     * The data argument is not read; the adapter's own count decides whether there is anything to
     * select.
     */
    @Override
    public void onLoadFinish(List<FoodCat> data) {
        // A category that is already selected is kept, so a later load does not jump back to the
        // first one.
        if (!TextUtils.isEmpty(foodCatAdapter.getSelectedId())) {
            return;
        }
        int dataCount = foodCatAdapter.getDataCount();
        if(dataCount <= 0){
            return ;
        }
        foodCatAdapter.select(0);
    }

    @Override
    public void onRecycleItemClick(FoodCat item) {
        // The right list is scrolled to the top as its items are replaced, so a new category
        // starts at its first weight.
        rightRv.smoothScrollToPosition(0);
        foodReckonAdapter.replace(item.getFoodWeights());
    }
}
