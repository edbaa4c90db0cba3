/*
 * Shows a plan summary with weight lost, date range, a week-plan title and a QR code, and sends
 * each share button to SharePlanPreviewActivity. initView needs the "id" extra and finishes
 * without one; otherwise it starts SharePlanDataReq, whose result onParseSuccess stores as a tag
 * on numberTv. onClick reads that tag and ignores taps until the data has arrived, then passes the
 * data, a button-specific code, the plan name and the system plan id to the preview.
 */
package com.fenbevia.jsq.concrete.main.dietary.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.bean.SharePlanData;
import com.fenbevia.jsq.concrete.base.request.SharePlanDataReq;
import com.fenbevia.jsq.db.ClientDbHelper;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.QrCodeTool;
import com.fenbevia.jsq.util.UrlUtil;

import java.text.DecimalFormat;
import java.util.Locale;

@InitTitle(getBackIcon = R.drawable.ico_close_nav)
public class SharePlanActivity extends LoadingActivity implements View.OnClickListener, OnParseObserver2<Object> {

    private TextView titleTv;
    private TextView numberTv;
    private TextView rangeTv;
    /**
     * Prints at most two decimals and drops trailing zeros: 3.5 gives "3.5", 2.0 gives "2", 1.256
     * gives "1.26".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.##");

    /**
     * initView requires "id", "name" becomes the preview title, and "system_plan_id" is forwarded
     * to the preview unchanged.
     */
    public static Intent newShareIntent(Context context, String planName, String planId, String systemPlanId) {
        Intent intent = new Intent(context, SharePlanActivity.class);
        intent.putExtra("name", planName);
        intent.putExtra("id", planId);
        intent.putExtra("system_plan_id", systemPlanId);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        String id = getIntent().getStringExtra("id");
        // Without an id the activity finishes before setContentView, so no view or request is set
        // up.
        if (TextUtils.isEmpty(id)) {
            showShortToastById(R.string.require_id);
            finish();
            return;
        }
        setContentView(R.layout.share_plan_layout);
        findViewById(R.id.tv_exp).setOnClickListener(this);
        findViewById(R.id.tv_wechat).setOnClickListener(this);
        findViewById(R.id.tv_wechat_friend).setOnClickListener(this);
        findViewById(R.id.tv_weibo).setOnClickListener(this);
        findViewById(R.id.tv_download).setOnClickListener(this);

        ((ImageView) findViewById(R.id.common_qr_code)).setImageBitmap(
                QrCodeTool.createQRCode(UrlUtil.getCanonicalUrl(ClientDbHelper.getInstance().getValue("shareQrCodeUrl")), 120, 120, null));

        titleTv = (TextView) findViewById(R.id.common_title_id);
        numberTv = (TextView) findViewById(R.id.common_number);
        rangeTv = (TextView) findViewById(R.id.common_range);
        SharePlanDataReq req = new SharePlanDataReq(id, this, this, this);
        req.startRequest();
    }

    @Override
    public void onClick(View v) {
        // The tag is set only in onParseSuccess, so it also serves as the data-loaded flag: taps
        // before the request completes do nothing.
        SharePlanData tag = (SharePlanData) numberTv.getTag(R.id.common_data);
        String systemPlanId = getIntent().getStringExtra("system_plan_id");
        String navTitle = getIntent().getStringExtra("name");
        if (tag == null) {
            return;
        }
        // Each button sends a distinct code to the preview: exp 100, WeChat 101, WeChat friends
        // 102, Weibo 103, download 104.
        switch (v.getId()) {
            case R.id.tv_wechat:
                startActivity(SharePlanPreviewActivity.newPreviewIntent(this, navTitle, tag, 101, systemPlanId));
                break;
            case R.id.tv_wechat_friend:
                startActivity(SharePlanPreviewActivity.newPreviewIntent(this, navTitle, tag, 102, systemPlanId));
                break;
            case R.id.tv_weibo:
                startActivity(SharePlanPreviewActivity.newPreviewIntent(this, navTitle, tag, 103, systemPlanId));
                break;
            case R.id.tv_exp:
                startActivity(SharePlanPreviewActivity.newPreviewIntent(this, navTitle, tag, 100, systemPlanId));
                break;
            case R.id.tv_download:
                startActivity(SharePlanPreviewActivity.newPreviewIntent(this, navTitle, tag, 104, systemPlanId));
                break;
        }
    }

    @Override
    public void onParseSuccess(Object data, int reqCode, MultiLoader<?> multiLoader) {
        if (reqCode == SharePlanDataReq.ID) {
            SharePlanData data1 = (SharePlanData) data;
            // Storing the data before filling the texts is what makes onClick start responding.
            numberTv.setTag(R.id.common_data, data1);
            numberTv.setText(decimalFormat.format(data1.getLoseWeight().doubleValue()));
            // Month and day of both the start and end dates are zero-padded to two digits, joined
            // by dots, and the two dates are separated by a hyphen.
            rangeTv.setText(String.format(Locale.CHINA, "%02d.%02d-%02d.%02d", data1.getStartDate().getMonthValue(), data1.getStartDate().getDayOfMonth(),
                    data1.getEndData().getMonthValue(), data1.getEndData().getDayOfMonth()));
            // Week-plan values 0 to 4 select a title string; any other value leaves the title text
            // unchanged.
            switch (data1.getWeekPlan()) {
                case 0:
                    titleTv.setText(getAppManager().getString(R.string.plan_hint49));
                    break;
                case 1:
                    titleTv.setText(getAppManager().getString(R.string.plan_hint52));
                    break;
                case 2:
                    titleTv.setText(getAppManager().getString(R.string.plan_hint53));
                    break;
                case 3:
                    titleTv.setText(getAppManager().getString(R.string.plan_hint78));
                    break;
                case 4:
                    titleTv.setText(getAppManager().getString(R.string.plan_hint79));
                    break;
            }
        }
    }


}
