/*
 * Takes a BasicInfoBean and a CompositionPercent from the launching intent. It asks
 * CustomCalorieRefReq for a reference built from the bean's calorie and that split, then shows the
 * returned calorie advice and three composition rows. Once the reference has arrived and been
 * stored in the bean, the record button sends the bean through BasicInfoReq. A successful save
 * opens VipMainActivity as a fresh task. Both requests report to onParseSuccess, which tells them
 * apart by request id.
 */
package com.fenbevia.jsq.concrete.mine.calorie;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.adapter.CompositionAdapter;
import com.fenbevia.jsq.concrete.base.bean.BasicInfoBean;
import com.fenbevia.jsq.concrete.base.bean.Composition;
import com.fenbevia.jsq.concrete.base.bean.CompositionPercent;
import com.fenbevia.jsq.concrete.base.bean.CustomCalorieRef;
import com.fenbevia.jsq.concrete.base.request.BasicInfoReq;
import com.fenbevia.jsq.concrete.base.request.CustomCalorieRefReq;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.ArrayList;
import java.util.List;

@InitTitle(getTitle = R.string.mine_tab_hint69)
@Deprecated
public class FinishSettingCalorieActivity extends LoadingActivity implements View.OnClickListener, OnParseObserver2<Object> {
    private TextView calorieTv;
    private TextView unitTv;

    private BasicInfoBean basicInfoBean;

    private CompositionAdapter adapter;

    /**
     * Set only when CustomCalorieRefReq succeeds. Until then the record button does nothing, so
     * the bean is never sent without its reference.
     */
    private boolean referenceLoaded;

    public static Intent newSettingIntent(Context context, CompositionPercent compositionPercent, BasicInfoBean basicInfoBean) {
        Intent intent = new Intent(context, FinishSettingCalorieActivity.class);
        intent.putExtra("basic_info", basicInfoBean);
        intent.putExtra("percent", compositionPercent);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        basicInfoBean = (BasicInfoBean)getIntent().getSerializableExtra("basic_info");
        CompositionPercent compositionPercent = (CompositionPercent) getIntent().getSerializableExtra("percent");
        // If either extra is missing, the screen closes before setContentView, so the code below
        // can rely on both being present.
        if (basicInfoBean == null || compositionPercent == null){
            finish();
            return;
        }
        setContentView(R.layout.finish_setting_calorie_level_layout);
        findViewById(R.id.common_cancel_id).setOnClickListener(this);
        findViewById(R.id.common_record).setOnClickListener(this);
        calorieTv = (TextView) findViewById(R.id.common_calories);
        unitTv = (TextView) findViewById(R.id.common_unit);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter = new CompositionAdapter());
        // The request starts only after the text views and adapter exist, because its success
        // callback writes to calorieTv, unitTv and adapter. The calorie sent comes from the bean,
        // the split from the intent.
        new CustomCalorieRefReq(basicInfoBean.getCalorie(), compositionPercent, this, this, this).startRequest();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.common_cancel_id:
                trackPageOperation("recommend_calorie_custom", "click_reset");
                // Goes back to the previous screen, where the split can be entered again.
                onBackPressed();
                break;
            case R.id.common_record:
                trackPageOperation("recommend_calorie_custom", "click_start");
                if (referenceLoaded) {
                    new BasicInfoReq(basicInfoBean, this, this, this).startRequest();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onParseSuccess(Object object, int requestID, MultiLoader<?> loader) {
        switch (requestID){
            // basic info saved
            case BasicInfoReq.ID:
                final Intent intent = new Intent(this, VipMainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the current task, so
                // pressing back in VipMainActivity does not return into this flow.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            // custom calorie reference loaded
            case CustomCalorieRefReq.ID:
                final CustomCalorieRef customCalorieRef = (CustomCalorieRef) object;
                // The reference is stored in the bean before the flag is set, so any BasicInfoReq
                // started after the flag turns true carries it.
                basicInfoBean.setReference(customCalorieRef);
                referenceLoaded = true;
                calorieTv.setText(String.valueOf(customCalorieRef.getCaloriesAdvice()));
                unitTv.setText(customCalorieRef.getUnit() == null ? "" : customCalorieRef.getUnit());
                // One row each for protein, fat and carbohydrate, in that order, with the
                // suggested percentage and amount. replace swaps the adapter's whole content.
                List<Composition> list = new ArrayList<>(3);
                list.add(new Composition("蛋白质",customCalorieRef.getProteinAdvicePct(), customCalorieRef.getProteinAdvice()));
                list.add(new Composition("脂肪",customCalorieRef.getFatAdvicePct(), customCalorieRef.getFatAdvice()));
                list.add(new Composition("碳水化合物",customCalorieRef.getCarbAdvicePct(), customCalorieRef.getCarbAdvice()));
                adapter.replace(list);
                break;
            default:
                break;
        }
    }
}
