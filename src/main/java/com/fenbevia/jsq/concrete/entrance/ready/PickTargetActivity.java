/*
 * Lets the user pick one of three plans (fat loss, weight maintenance, muscle gain) with toggle
 * buttons that act as a single choice, which also style the next button. Next reads the BasicBean
 * from the intent and opens the next setup step for the chosen plan, passing the "login" extra on
 * when it is present. Without a "login" extra, the title row is hidden and the toolbar title is
 * replaced.
 */
package com.fenbevia.jsq.concrete.entrance.ready;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseToolbarActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.bean.BasicBean;
import com.fenbevia.jsq.concrete.base.bean.BasicInfoBean;
import com.fenbevia.jsq.concrete.base.bean.InfoBean;
import com.fenbevia.jsq.concrete.mine.vip.ExpertWeightActivityV2;
import com.fenbevia.jsq.concrete.mine.vip.SportLevelActivity;

/**
 * 目标计划选择页面
 */
@InitTitle(getTitle = R.string.tips241)
public class PickTargetActivity extends BaseToolbarActivity implements View.OnClickListener {

    /**
     * The bean is stored under "bundle", the key onClick reads when next is pressed.
     */
    public static Intent getIntent(Context context, BasicBean bean) {
        Intent intent = new Intent(context, PickTargetActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle", bean);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.pick_plan_layout);
        findViewById(R.id.btn_id_0).setOnClickListener(this);
        findViewById(R.id.btn_id_1).setOnClickListener(this);
        findViewById(R.id.btn_id_2).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
        // 不是从登录流程进入时，隐藏标题
        if (TextUtils.isEmpty(getIntent().getStringExtra("login"))) {
            findViewById(R.id.ll_title).setVisibility(View.GONE);
        }

    }

    /**
     * Blue background with white text marks that a plan is picked; grey with dark text marks that
     * none is.
     */
    private void setBtnNext(boolean isSelected) {
        //设置底部按钮的选中样式
        TextView btn_next = (TextView) findViewById(R.id.next);
        if (isSelected) {
            btn_next.setBackgroundResource(R.drawable.bg_corner_blue16);
            btn_next.setTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            btn_next.setBackgroundResource(R.drawable.bg_rectangle_gray_corner2);
            btn_next.setTextColor(getResources().getColor(R.color.black_3A3D4E));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next: {
                // With no bean, or with no plan button selected, next does nothing.
                BasicBean bean = (BasicBean) getIntent().getSerializableExtra("bundle");
                if (bean == null) {
                    return;
                }
                if (findViewById(R.id.btn_id_0).isSelected()) {//减脂期计划
                    //判断是否从登录流程跳过来
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("login"))) {
                        // Fat loss and muscle gain first go to the expected-weight screen with
                        // target 1 or 3.
                        startActivity(ExpertWeightActivityV2.getIntent(this, new InfoBean(1, bean)).putExtra("login","login"));
                    } else {
                        startActivity(ExpertWeightActivityV2.getIntent(this, new InfoBean(1, bean)));
                    }
                } else if (findViewById(R.id.btn_id_1).isSelected()) {//维持体重计划
                    // Maintenance skips the expected-weight step: the current weight becomes the
                    // expected weight, the weekly target is set to 0, and the sport level screen
                    // opens next.
                    BasicInfoBean infoBean = new BasicInfoBean(bean.getCurrentWeight(), new InfoBean(2, bean));
                    infoBean.setWeeklyTarget(0);
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("login"))) {
                        startActivity(SportLevelActivity.getIntent(this, infoBean).putExtra("login","login"));
                    } else {
                        startActivity(SportLevelActivity.getIntent(this, infoBean));
                    }
                } else if (findViewById(R.id.btn_id_2).isSelected()) {//增肌训练计划
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("login"))) {
                        startActivity(ExpertWeightActivityV2.getIntent(this, new InfoBean(3, bean)).putExtra("login","login"));
                    } else {
                        startActivity(ExpertWeightActivityV2.getIntent(this, new InfoBean(3, bean)));
                    }
                }
            }
            break;
            case R.id.btn_id_0:
            case R.id.btn_id_1:
            case R.id.btn_id_2: {
                // Tapping the selected button clears it and greys out next. Tapping another button
                // clears all three before selecting it, so at most one plan is selected at a time.
                if (v.isSelected()) {
                    v.setSelected(false);
                    setBtnNext(false);
                } else {
                    findViewById(R.id.btn_id_0).setSelected(false);
                    findViewById(R.id.btn_id_1).setSelected(false);
                    findViewById(R.id.btn_id_2).setSelected(false);
                    v.setSelected(true);
                    setBtnNext(true);
                }
            }
            break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same "login" check as initView: outside the login flow the toolbar shows
        // basic_message instead of the annotation title.
        if (TextUtils.isEmpty(getIntent().getStringExtra("login"))) {
            setTitleText(getResources().getString(R.string.basic_message));
        }
    }
}
