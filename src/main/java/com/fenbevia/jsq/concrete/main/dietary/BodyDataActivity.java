/*
 * Opening step of plan setup: it shows the user's birthday, height and weight and leads either to
 * CarbohydrateSourceActivity or to target editing. onCreate first copies plan settings from the
 * intent into the "system_plan_id" preferences, before super.onCreate. initView sizes the progress
 * bar from the stored id, clears the "edit_and_start_plan" flag and starts PlanBodyDataReq, whose
 * result fills the text views in onParseSuccess. The archives link sets that flag again before
 * opening ModTargetDetailActivityV2. Every onResume starts a VipReq on a new thread.
 */
package com.fenbevia.jsq.concrete.main.dietary;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.bean.BasicBean;
import com.fenbevia.jsq.concrete.base.bean.BasicInfoBean;
import com.fenbevia.jsq.concrete.base.bean.InfoBean;
import com.fenbevia.jsq.concrete.base.bean.PlanBodyData;
import com.fenbevia.jsq.concrete.base.request.PlanBodyDataReq;
import com.fenbevia.jsq.concrete.base.request.VipReq;
import com.fenbevia.jsq.concrete.entrance.ready.ModTargetDetailActivityV2;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.math.BigDecimal;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

@InitTitle
public class BodyDataActivity extends LoadingActivity implements View.OnClickListener, OnParseObserver2<Object> {
    /**
     * The bar starts at step 1 of total, so one step of four or of two is shown as done.
     */
    private void initProgressBar(int total) {
        ProgressBar progressBar = (ProgressBar)findViewById(R.id.bar_percent_layout);
        progressBar.setMax(total);
        progressBar.setProgress(1);
    }

    /**
     * Enabled shows a blue background with white text, and disabled shows a gray background with
     * dark text.
     */
    private void setBtnNext(boolean enable) {
        TextView btnNext = (TextView)findViewById(R.id.common_next);
        if(enable) {
            btnNext.setBackgroundResource(R.drawable.bg_corner_blue16);
            btnNext.setTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            btnNext.setBackgroundResource(R.drawable.bg_rectangle_gray_corner2);
            btnNext.setTextColor(getResources().getColor(R.color.black_3A3D4E));
        }
    }

    /**
     * Expects four-digit year, month and day joined by hyphens; any other form throws
     * DateTimeParseException.
     */
    protected LocalDate dateStrToLocalDate(String dateStr) {
        return LocalDate.parse(dateStr, DateTimeFormatter.ofPattern("yyyy-MM-dd"));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.body_data_layout);

        findViewById(R.id.common_next).setOnClickListener(this);
        findViewById(R.id.tv_archives).setOnClickListener(this);

        SharedPreferences sharedPreferences = getSharedPreferences("system_plan_id", MODE_PRIVATE);
        // Id 0 gives a four-step flow; any other value, including a missing one (-1), gives two
        // steps.
        if(sharedPreferences.getInt("id", -1) == 0) {
            initProgressBar(4);
        }
        else
            initProgressBar(2);

        setBtnNext(true);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The edit flag is reset each time this screen is built and is only set again by the
        // archives click.
        editor.putString("edit_and_start_plan", "");
        editor.apply();
        new PlanBodyDataReq(this, this).startRequest();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_next:
                onNext();
                break;
            case R.id.tv_archives:
                UserInfoCfg userInfoCfg = new UserInfoCfg(getAppManager(), getAppManager().getUid());
                // Without a stored current weight the target editor is not opened.
                if(userInfoCfg.getCurrentWeight() == null)
                    return;
                Intent intent = new Intent(this, ModTargetDetailActivityV2.class);
                BigDecimal validateWeight = new BigDecimal(userInfoCfg.getCurrentWeight());
                // The height string is parsed as a BigDecimal and truncated, so "170.6" becomes
                // 170. A non-numeric or missing height, or expected weight below, throws here.
                int height = new BigDecimal(userInfoCfg.getHeight()).intValue();

                BasicBean basicBean = new BasicBean(userInfoCfg.getBirthday(), validateWeight , height, userInfoCfg.getGender());
                InfoBean infoBean = new InfoBean(userInfoCfg.getPlanType(), basicBean);
                BigDecimal expectWeight = new BigDecimal(userInfoCfg.getExpectWeight());
                BasicInfoBean basicInfoBean = new BasicInfoBean(expectWeight, infoBean);
                intent.putExtra("bundle", basicInfoBean);
                // The "edit" extra tells the target editor it was opened for editing.
                intent.putExtra("edit", "edit");
                SharedPreferences sharedPreferences = getSharedPreferences("system_plan_id", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Marks that plan start is going through target editing; the flag stays set until
                // initView clears it.
                editor.putString("edit_and_start_plan", "edit_and_start_plan");
                editor.apply();
                startActivity(intent);

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Preferences are written before super.onCreate runs, so code reading them during creation
        // sees the new plan settings.
        saveData();
        super.onCreate(savedInstanceState);
    }

    protected void onNext() {
        startActivity(new Intent(this, CarbohydrateSourceActivity.class));
    }

    @Override
    public void onParseSuccess(Object result, int requestCode, MultiLoader<?> multiLoader) {
        // Only the PlanBodyDataReq result is handled; any other request code is ignored.
        if(requestCode == PlanBodyDataReq.ID) {
            PlanBodyData planBodyData = (PlanBodyData)result;
            TextView textView = findViewById(R.id.birthday);
            textView.setText(planBodyData.getBirthday());
            textView = findViewById(R.id.height);
            // Values get unit suffixes, so a height of 170 shows as "170cm" and a weight of 60 as
            // "60kg".
            textView.setText(String.format(Locale.CHINA, "%scm", planBodyData.getHeight()));
            textView =findViewById(R.id.weight);
            textView.setText(String.format(Locale.CHINA, "%skg", planBodyData.getCurrentWeight()));
        }
    }

    @Override
    protected void onResume() {
        // A new thread is started on every resume, so VipReq runs off the UI thread each time the
        // screen returns.
        Thread thread = new Thread(new VipReq());
        thread.start();
        super.onResume();
    }

    public void saveData() {
        Intent intent = getIntent();
        String sysPlanId = intent.getStringExtra("system_plan_id");
        // Settings are copied only when the intent carries a non-empty plan id; otherwise earlier
        // stored values are kept.
        if(!TextUtils.isEmpty(sysPlanId)) {
            SharedPreferences sharedPreferences = getSharedPreferences("system_plan_id", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The default here is 0, unlike the -1 used when reading. So an intent with a plan id
            // but no "id" extra stores 0, which selects the four-step bar and the
            // PlanPreviewActivityV2 path.
            editor.putInt("id", intent.getIntExtra("id", 0));
            editor.putString("system_plan_id", sysPlanId);
            editor.putInt("ifTime", intent.getIntExtra("ifTime", 0));
            editor.putBoolean("isNeedVip", intent.getBooleanExtra("isNeedVip", true));
            editor.putString("start", intent.getStringExtra("start"));
            editor.putString("end", intent.getStringExtra("end"));
            editor.putInt("max", intent.getIntExtra("max", 7));
            editor.putString("title", intent.getStringExtra("title"));
            editor.putString("bigLowWeight", intent.getStringExtra("bigLowWeight"));
            editor.putString("mediumLowWeight", intent.getStringExtra("mediumLowWeight"));
            editor.putString("smallWeight", intent.getStringExtra("smallWeight"));
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so reads in initView already see these values.
            editor.apply();
        }
    }
}
