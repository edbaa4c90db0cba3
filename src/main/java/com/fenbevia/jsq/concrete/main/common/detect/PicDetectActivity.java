/*
 * Base screen that sends a detection request for a cropped image and its original, shows the
 * original, and loops a square progress bar until an outcome arrives. newDetectIntent carries both
 * paths. initView checks them, builds the views, starts the progress thread and then the
 * DetectReq. The thread posts counts to ProgressHandler, which turns each count into a percentage
 * and restarts the sweep when it reaches the end. The volatile stop flag is shared by the main
 * thread and the progress thread. A result, a failure or destruction sets it, which ends the loop
 * and allows back navigation. Subclasses decide how to present empty and non-empty results.
 */
package com.fenbevia.jsq.concrete.main.common.detect;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.concrete.base.bean.DetectItem;
import com.fenbevia.jsq.concrete.base.bean.DetectResult;
import com.fenbevia.jsq.concrete.base.request.DetectReq;
import com.fenbevia.jsq.concrete.main.common.search.SearchFoodFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.widget.squareprogressbar.SquareProgressView;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public abstract class PicDetectActivity extends LoadingActivity implements OnParseObserver2<Object>,
        SearchFoodFragment.OnClickSearchItemListener {
    /**
     * Counts per sweep. Each step sleeps at least 3 ms, so one sweep of 10001 steps lasts at least
     * about 30 seconds.
     */
    public static final int MAX_LEN = 10000;
    /**
     * Decimal places the count is shifted by, so a count of 10000 would map to 100.
     */
    public static final int SCALE = 2;

    /**
     * The returned intent has no target component, so the caller must set one. "path" holds the
     * cropped image and "path2" the original.
     */
    public static Intent newDetectIntent(String cropPath, String path) {
        Intent intent = new Intent();
        intent.putExtra("path", cropPath);
        intent.putExtra("path2", path);
        return intent;
    }

    private String cropPath;
    private String originPath;

    private ProgressHandler handler;
    private ImageView imageView;
    private TextView headTv;
    private TextView nameTv;
    private TextView statusTv;
    private SquareProgressView progressView;

    /**
     * Each call starts a new thread. The thread checks stop before every step and ends once it
     * posts MAX_LEN. The handler then calls restart, so the bar keeps cycling until stop is set.
     */
    private void restart() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i <= MAX_LEN; i++) {
                    try {
                        if (stop) return;
                        Thread.sleep(3);
                        handler.sendEmptyMessage(i);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        cropPath = getIntent().getStringExtra("path");
        originPath = getIntent().getStringExtra("path2");
        // Both paths are required. Without them, stop is set so that back can leave the screen,
        // and the layout, progress thread and request are never set up.
        if (TextUtils.isEmpty(cropPath) || TextUtils.isEmpty(originPath)) {
            stop = true;
            showShortToast("图片路径不能为空");
            return;
        }
        setContentView(R.layout.pic_detect_layout2);
        imageView = findViewById(R.id.common_image_view);
        headTv = findViewById(R.id.common_head);
        nameTv = findViewById(R.id.name);
        statusTv = findViewById(R.id.common_status);
        progressView = findViewById(R.id.common_progress_bar_id);
        progressView.setColor(ContextCompat.getColor(this, R.color.orange_ffc032));
        progressView.setWidthInDp(getResources().getDimensionPixelSize(R.dimen._2dp));
        progressView.setRoundedCorners(true, getResources().getDimensionPixelSize(R.dimen._2dp));
        progressView.setClearOnHundred(true);

        // The handler must exist before restart, because the progress thread posts through it
        // right away.
        handler = new ProgressHandler(PicDetectActivity.this);
        restart();
        // The original image, not the crop, is shown, loaded as a local file URI.
        String url = "file://" + originPath;
        ImageUtil.getInstance().loadImage(url, R.drawable.place_holder, imageView);
        DetectReq harClassifyReq = new DetectReq(originPath, cropPath, this, this);
        harClassifyReq.startRequest();
        stop = false;
    }

    /**
     * Volatile because the main thread writes it and the progress thread reads it on every step.
     */
    private volatile boolean stop;

    @Override
    public void onBackPressed() {
        // Back presses are ignored while detection is still running, that is, while stop is false.
        if (stop) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        stop = true;
        super.onDestroy();
    }

    @Override
    public void onClickSearchItem(DetectItem item, List<DetectItem> items, SearchFoodFragment fragment) {
        // onParseSuccess stores the result as a tag on nameTv. Until then the tag is null and
        // search picks are ignored.
        DetectResult result = (DetectResult) nameTv.getTag(R.id.common_data);
        if (result == null) return;
        showDetectResult(result, cropPath, originPath, item, items);
    }

    @Override
    public void onFailSession(String tips, int type, int errorNo, MultiLoader<?> loader) {
        // Only errorNo 7 is handled here: it ends the progress loop and shows the given tips, or a
        // default message when tips is null. Any other failure goes to the base class.
        if (errorNo != 7) {
            super.onFailSession(tips, type, errorNo, loader);
            return;
        }
        stop = true;
        statusTv.setText(tips == null ? "检测失败，请检查网络" : tips);
    }

    @Override
    public void onParseSuccess(Object data, int type, MultiLoader<?> loader) {
        // A result that arrives while the activity is finishing only stops the progress loop.
        if (isFinishing()) {
            stop = true;
            return;
        }
        if (type == 7) {
            stop = true;
            DetectResult result = (DetectResult) data;
            // A null result list is treated as empty.
            List<DetectItem> items = result.getResults() == null ? new ArrayList<DetectItem>(0) : result.getResults();
            statusTv.setText(items.isEmpty() ? R.string.detect_hint11 : R.string.detect_hint10);
            nameTv.setTag(R.id.common_data, result);
            if (items.isEmpty()) {
                onEmptyDetectResult(result, cropPath, originPath);
                return;
            }
            // The first item is shown as the detected name and passed on as the selected item.
            DetectItem item = items.get(0);
            nameTv.setText((item.getName() == null ? "" : item.getName()));
            headTv.setVisibility(View.VISIBLE);
            headTv.setText(result.isYateDish() ? R.string.detect_hint7 : R.string.detect_hint8);
            showDetectResult(result, cropPath, originPath, item, items);
        }
    }

    protected abstract void onEmptyDetectResult(DetectResult result, String cropPath, String originPath);

    protected abstract void showDetectResult(DetectResult detectResult, String cropPath, String originPath, DetectItem item, List<DetectItem> items);


    /**
     * Keeps only a weak reference, so pending messages do not keep a destroyed activity alive. It
     * is created in initView and handles messages on that thread's looper.
     */
    private static class ProgressHandler extends Handler {

        private WeakReference<PicDetectActivity> activityWeakReference;

        ProgressHandler(PicDetectActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityWeakReference.get() == null) return;
            if (activityWeakReference.get().isFinishing()) {
                return;
            }
            // At MAX_LEN a new sweep starts. Otherwise, for example, 2534 becomes 2534.00 and then
            // 25.3400, and 25.34 is passed to setProgress.
            if (msg.what >= PicDetectActivity.MAX_LEN) {
                activityWeakReference.get().restart();
            } else {
                BigDecimal v = new BigDecimal(msg.what).setScale(PicDetectActivity.SCALE, BigDecimal.ROUND_HALF_UP);
                v = v.movePointLeft(PicDetectActivity.SCALE);
                activityWeakReference.get().progressView.setProgress(v.doubleValue());
            }
        }
    }
}
