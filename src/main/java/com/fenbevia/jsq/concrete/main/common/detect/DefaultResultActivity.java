/*
 * Shows the outcome of a photo detection: the cropped image, one tappable chip per default item in
 * the DetectResult, and a search dialog as an alternative. Choosing a chip or a search hit stores
 * the item in the DetectParam and starts a DetectedFoodDetailReq2. Its parsed reply reaches
 * onParseSuccess, which picks a detail screen from the food's flags, opens it, finishes this
 * activity and broadcasts "finish_pci_capture". All inputs arrive as Intent extras built by
 * newResultIntent.
 */
package com.fenbevia.jsq.concrete.main.common.detect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayout;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.bean.DetectItem;
import com.fenbevia.jsq.concrete.base.bean.DetectParam;
import com.fenbevia.jsq.concrete.base.bean.DetectResult;
import com.fenbevia.jsq.concrete.base.bean.DetectedFoodDetail;
import com.fenbevia.jsq.concrete.base.bean.JSQPicDetectParam;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.base.request.DetectedFoodDetailReq;
import com.fenbevia.jsq.concrete.base.request.DetectedFoodDetailReq2;
import com.fenbevia.jsq.concrete.jsq.detail.PostDishFoodDetailActivity;
import com.fenbevia.jsq.concrete.main.common.detail.vip.quant.QuantFoodDetailActivity;
import com.fenbevia.jsq.concrete.main.common.search.SearchFoodFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.Graphic;
import com.fenbevia.jsq.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;

@InitTitle
public class DefaultResultActivity extends LoadingActivity implements View.OnClickListener, OnParseObserver2<Object>, SearchFoodFragment.OnClickSearchItemListener {

    /**
     * Read from the Intent in initView; param is changed by each item choice before a request is
     * sent.
     */
    private DetectResult result;
    private DetectParam param;
    private String cropPath;
    private String originPath;

    private static final String DETECT_PARAM = "detect_param";
    private static final String PATH_CROP = "crop_path";
    private static final String PATH_ORIGIN = "origin_path";

    /**
     * The date and meal type are not read in initView; onParseSuccess fetches them from the Intent
     * again and passes them to the detail screen.
     */
    public static Intent newResultIntent(Context context, DetectParam param, DetectResult result, String cropPath, String originPath, LocalDate date, MealType type) {
        Intent intent = new Intent(context, DefaultResultActivity.class);
        intent.putExtra("result", result);
        intent.putExtra(PATH_CROP, cropPath);
        intent.putExtra(PATH_ORIGIN, originPath);
        intent.putExtra(DETECT_PARAM, param);
        intent.putExtra("date", date);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        cropPath = getIntent().getStringExtra(PATH_CROP);
        originPath = getIntent().getStringExtra(PATH_ORIGIN);
        result = (DetectResult) getIntent().getSerializableExtra("result");
        param = (DetectParam) getIntent().getSerializableExtra(DETECT_PARAM);
        // A missing path, result or param shows a toast and returns before setContentView, so no
        // chips or search listener are set up.
        if (TextUtils.isEmpty(cropPath) || (TextUtils.isEmpty(originPath))) {
            showShortToast("图片路径不能为空");
            return;
        }

        if (result == null || param == null) {
            showShortToast("无检测结果");
            return;
        }

        setContentView(R.layout.default_result_layout);
        ImageView imageView = (ImageView) findViewById(R.id.common_image_view);
        ViewUtil.setWidthHeightWithRatio(imageView, Graphic.getScreenWH(this, 0), 5, 4);
        // The crop path is a plain file path, so the file scheme is added before loading;
        // place_holder shows until the image loads.
        ImageUtil.getInstance().loadImage("file://" + cropPath, R.drawable.place_holder, imageView);

        findViewById(R.id.common_search).setOnClickListener(this);

        TextView hintTv = (TextView) findViewById(R.id.common_hint);
        FlexboxLayout flexboxLayout = (FlexboxLayout) findViewById(R.id.common_flex_box);
        flexboxLayout.setFlexDirection(FlexDirection.ROW);

        if (result == null || result.getDefaultItems() == null || result.getDefaultItems().isEmpty()) {
            hintTv.setText("暂无识别结果");
        } else {
            for (DetectItem item : result.getDefaultItems()) {
                View itemView = getLayoutInflater().inflate(R.layout.detect_item_layout, null);
                TextView detectItem = (TextView) itemView.findViewById(R.id.common_text_view);
                detectItem.setText(item.getName());
                detectItem.setOnClickListener(this);
                // The tag carries the item to onClick, which reads it back under the same key.
                detectItem.setTag(R.id.common_data, item);
                flexboxLayout.addView(itemView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_search:
                new SearchFoodFragment().show(getSupportFragmentManager(), null);
                break;

            case R.id.common_text_view:
                DetectItem item = (DetectItem) v.getTag(R.id.common_data);
                // A chip without its item tag is ignored.
                if (item == null) {
                    return;
                }
                // The same param object is reused, so the last chosen item replaces any earlier
                // one.
                param.setItem(item);
                new DetectedFoodDetailReq2(param, this, this, this).startRequest();
                break;

        }
    }

    @Override
    public void onClickSearchItem(DetectItem item, List<DetectItem> others, SearchFoodFragment fragment) {
        param.setItem(item);
        // The alternates are copied into a new list, so later changes to the search fragment's
        // list do not reach param.
        param.setAlternateItems(new ArrayList<DetectItem>(others));
        new DetectedFoodDetailReq2(param, this, this, this).startRequest();
    }

    @Override
    public void onParseSuccess(Object result, int reqId, MultiLoader<?> loader) {
        // request id of DetectedFoodDetailReq2
        if (reqId == DetectedFoodDetailReq.ID) {
            DetectedFoodDetail food = (DetectedFoodDetail) result;
            // Wraps the field param; this local shadows the field for the rest of the block.
            JSQPicDetectParam param = new JSQPicDetectParam(this.param);
            LocalDate date = (LocalDate) getIntent().getSerializableExtra("date");
            MealType type = (MealType) getIntent().getSerializableExtra("type");
            Intent intent;
            // A dish that reports isYateDish and is quantitative opens QuantFoodDetailActivity
            // with true. One that is not quantitative opens PostDishFoodDetailActivity. Any other
            // food opens QuantFoodDetailActivity with false.
            if (food.isYateDish()) {
                if (food.isQuantitative()) {
                    intent = QuantFoodDetailActivity.newDetailIntent(DefaultResultActivity.this, param, type, date, true);
                } else {
                    intent = PostDishFoodDetailActivity.newDetailIntent(DefaultResultActivity.this, param, type, date);
                }
            } else {
                intent = QuantFoodDetailActivity.newDetailIntent(DefaultResultActivity.this, param, type, date, false);
            }
            // CLEAR_TOP drops activities above an existing instance of the target, and finish
            // removes this screen, so back does not return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            // Sent through the application-wide local broadcast manager after finishing, so any
            // receiver registered for this action is told as well.
            LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("finish_pci_capture"));
        }
    }


}
