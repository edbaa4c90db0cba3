/*
 * Shows a fixed product-details page. initView sets the layout and points the back button at this
 * activity's click handler. It then fills a vertical RecyclerView with six label/value rows
 * through DishIntroAdapter. A back-button press goes through onClick to onBackClick, which records
 * a tracking event before the base class handles the back action.
 */
package com.fenbevia.jsq.concrete.mine;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseToolbarActivity;
import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.concrete.base.adapter.DishIntroAdapter;
import com.fenbevia.jsq.concrete.base.bean.DishIntro;

import java.util.ArrayList;
import java.util.List;

@PageCodeProvider(getPageCode = "activate_to_vip")
public class BuyDishIntroActivity extends BaseToolbarActivity implements View.OnClickListener {


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout must be set before the findViewById calls below, because they search this
        // activity's content view.
        setContentView(R.layout.buy_dish_introduce_layout);
        findViewById(R.id.common_back).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The initial capacity of 6 matches the six rows added below; adding more rows just grows
        // the list.
        List<DishIntro> data = new ArrayList<>(6);
        data.add(new DishIntro("品牌", "云禾 YHB"));
        data.add(new DishIntro("品名", "智能餐具"));
        data.add(new DishIntro("材料", "高温白玉瓷"));
        data.add(new DishIntro("烧成温度", "1380"));
        data.add(new DishIntro("产品版本", "「云禾」云禾1.1版本"));
        data.add(new DishIntro("产品功能", "「云禾」智能餐具通过「云禾」APP， 轻松拍一拍，记录一日三餐\n" +
                "「云禾」目前已可识别5万种以上食物。 （随版本升级将识别更多种类）计算出食物总 热量和各营养成分含量（脂肪、碳水化合物、 蛋白质等。）\n" +
                "「云禾」根据用户的性别、年龄、身高、体 重，通过人工智能提供有效的健康饮食建议。"));
        recyclerView.setAdapter(new DishIntroAdapter(data));
    }

    @Override
    public void onClick(View v) {
        // This listener is registered only on the back button here, so any other id falls through
        // the switch and does nothing.
        switch (v.getId()) {
            case R.id.common_back:
                onBackClick(v);
                break;
        }
    }

    @Override
    protected void onBackClick(View view) {
        // Records the cancel event first, then delegates to the base class for the actual back
        // handling.
        trackOperation("get_activate_vip_card_cancel");
        super.onBackClick(view);
    }
}
