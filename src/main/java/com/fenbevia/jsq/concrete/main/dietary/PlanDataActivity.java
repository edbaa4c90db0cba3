/*
 * Shows one diet plan's progress and lets the user attach a "before" and an "after" photo to it.
 * initView fires GetPlanDataReq, and onParseSuccess fills the header texts, the two photo slots
 * and a MPAndroidChart line chart of daily weights from the returned PlanData. Tapping a photo
 * slot marks it selected. An empty slot then goes through camera or gallery, crop (1010) and
 * upload, and the request that receives the FileTask sends its URL with a slot flag via
 * PlanRAndFImageReq, after which the plan data is fetched again. The selected state of
 * image_before and cameraTmpFile carry this flow across the external camera, gallery and crop
 * activities.
 */
package com.fenbevia.jsq.concrete.main.dietary;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.RequestOptions;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.ShareActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.annotation.PermissionAnnotation;
import com.fenbevia.jsq.bean.FileTask;
import com.fenbevia.jsq.concrete.base.bean.DayAndWeight;
import com.fenbevia.jsq.concrete.base.bean.PlanData;
import com.fenbevia.jsq.concrete.base.request.GetPlanDataReq;
import com.fenbevia.jsq.concrete.base.request.PlanRAndFImageReq;
import com.fenbevia.jsq.concrete.base.request.UploadImgReq2;
import com.fenbevia.jsq.concrete.main.dietary.share.PlanData2ShareFragment;
import com.fenbevia.jsq.concrete.main.dietary.share.ShareFragment2ImageFragment;
import com.fenbevia.jsq.exception.PermissionMissingException;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.FastBlurTransformation;
import com.fenbevia.jsq.widget.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * The title bar's right icon opens the share dialog and is hidden while the plan status is 0.
 */
@InitTitle(getRightIcon = R.drawable.ico_share_black)
public class PlanDataActivity extends ShareActivity implements OnParseObserver2<Object>, View.OnClickListener, PlanUploadImageFragment.OnBtnClickListener, PlanPreviewImageViewFragment.PlanPreviewImageOnClickListener {
    private TextView tvDate, tvDate2, tvNumber, tvName, tvTime, tvStartWeight, tvTodayWeight, tvTotalWeight;
    private RoundedImageView imageView;
    private LineChart lineChart;

    /**
     * Plan status from the latest GetPlanDataReq result: 0 shows the not-started texts and hides
     * sharing, 3 blocks uploads and swaps the hint text.
     */
    private int status;
    /**
     * cameraTmpFile is first the camera output path, then the crop output path that is uploaded;
     * planId comes from the "id" extra and keys every request.
     */
    private String cameraTmpFile, planId;

    /**
     * str转LocalDate
     * 字符串必须是yyyy-MM-dd这种格式。不然会崩溃
     */
    private LocalDate dateStrToLocalDate(String str) {
        DateTimeFormatter strFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        return LocalDate.parse(str, strFormatter);
    }

    private void init(){
        tvDate = findViewById(R.id.tv_date);
        tvDate2 = findViewById(R.id.tv_date2);
        tvNumber = findViewById(R.id.common_number);
        tvName = findViewById(R.id.tv_name);
        tvTime = findViewById(R.id.tv_time);
        tvStartWeight = findViewById(R.id.tv_start_weight);
        tvTodayWeight = findViewById(R.id.tv_today_weight);
        tvTotalWeight = findViewById(R.id.tv_total_weight);
        imageView = findViewById(R.id.user_icon);
        lineChart =findViewById(R.id.line_chart_view);

        TextView tvTitle = findViewById(R.id.tv_title);
        // The page title comes from the "name" extra written by newIntent.
        tvTitle.setText(getIntent().getStringExtra("name"));

        //添加监听器
        findViewById(R.id.image_before).setOnClickListener(this);
        // Both photo slots share one handler; onClick tells them apart by view id.
        findViewById(R.id.image_after).setOnClickListener(this);
    }

    /**
     * The plan id is stored under "system_plan_id" and read only when sharing, while the plan name
     * id goes under "id" and is the one sent with data and image requests.
     */
    public static Intent newIntent(Context context, String planId, String planNameId, String planName) {
        Intent it = new Intent(context, PlanDataActivity.class);
        it.putExtra("system_plan_id", planId);
        it.putExtra("id", planNameId);
        it.putExtra("name", planName);
        return it;
    }

    /**
     * 显示折线图
     * @param lineChart 折线图控件
     * @param targetWeigh 目标体重
     * @param weightList 每天体重列表
     */
    private void showLineChat(LineChart lineChart, float targetWeigh, List<DayAndWeight> weightList, String startTime, String endTime){

        // With fewer than two daily records the chart is left untouched, so it keeps whatever data
        // it already had.
        if (weightList.size() > 1){
            ArrayList<Entry> entries = new ArrayList<>();

            ArrayList<Entry> entries2 = new ArrayList<>();

            //计算两天之间有几天
            LocalDate startDate = dateStrToLocalDate(startTime);
            LocalDate endDate = dateStrToLocalDate(endTime);
            // Inclusive day count of the plan, so the placeholder series below gets day + 1
            // points.
            int day = daysBetween(startDate, endDate);
            // Seeded from the first record; the loop compares every record, zeros included, but
            // this value only feeds the Y-axis maximum.
            float maxWeight = weightList.get(0).getWeight().floatValue();
            // --- 填充数据 ---
            //当前点数据 去除其中的0数据
            for (int i = 0; i < weightList.size(); i++){
               // Zero weights are left out of the drawn line, so a missing day shows as a gap
               // between neighbouring points rather than a drop to 0.
               if (weightList.get(i).getWeight().floatValue() != 0.0F) {
                   // Record i is plotted at x = i - 1, and records 0 and 1 share x = 0. For
                   // weights [60, 59, 58] the line is (0, 59), (1, 58). The first value stays at x
                   // = 0 only if record 1 is zero.
                   if (i == 0) {
                       entries.add(new Entry(0, weightList.get(i).getWeight().floatValue()));
                   } else if (i == 1) {
                       //第一和第二一样，删掉Entry第一个
                       if (!entries.isEmpty()) {
                           entries.remove(0);
                       }
                       //替换
                       entries.add(new Entry(0, weightList.get(i).getWeight().floatValue()));
                   }else {
                       entries.add(new Entry(i - 1, weightList.get(i).getWeight().floatValue()));
                   }
               }

                //获取最大值
                if (weightList.get(i).getWeight().floatValue() >= maxWeight) {
                    maxWeight = weightList.get(i).getWeight().floatValue();
                }
            }
            //预留点数据
            for (int i = 0; i < day + 1; i++){
                entries2.add(new Entry(i, 0));
            }
            //填充数据（实线）
            LineDataSet dataSet = new LineDataSet(entries, null);//这里的第二个参数是LineData的名字，用来标记的
            dataSet.setDrawFilled(true);//设置包括的范围区域填充颜色。
            dataSet.setColor(ContextCompat.getColor(this, R.color.blue_73C2DB));// 设置颜色
            dataSet.setLineWidth(1f); // 设置曲线宽度
            dataSet.setDrawValues(true);//是否显示每个折现点上的值
            //设置折线点
            dataSet.setDrawCircles(true);
            dataSet.setCircleRadius(3f);
            dataSet.setCircleColor(ContextCompat.getColor(this, R.color.blue_73C2DB));

            //预留点数据
            LineDataSet dataSet2 = new LineDataSet(entries2,null);//这里的第二个参数是LineData的名字，用来标记的
            dataSet2.setDrawFilled(false);
            dataSet2.setColor(ContextCompat.getColor(this, R.color.alivc_common_white));
            dataSet2.setLineWidth(1f); // 设置曲线宽度
            dataSet2.setDrawValues(false);//是否显示每个折现点上的值
            dataSet2.setDrawCircles(false);
            dataSet.setCircleRadius(3f);

            LineData data = new LineData();
            data.addDataSet(dataSet);
            data.addDataSet(dataSet2);
            data.setValueTextColor(ContextCompat.getColor(this,R.color.blue_73C2DB));
            data.setValueTextSize(10f);
            // Every shown point value is the entry's Y rounded to one decimal, e.g. 59.25 shows as
            // "59.3" (HALF_UP in java.util.Formatter).
            data.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return String.format(Locale.CHINA, "%.1f", entry.getY());
                }
            });
            lineChart.setData(data); //为Chart设置数据

            lineChart.setTouchEnabled(true);//设置点击事件
            lineChart.setDragEnabled(true);//设置拖动
            lineChart.setScaleEnabled(false);//设置缩放
            lineChart.setVisibleXRangeMaximum(7);

            //x轴样式（下面）
            XAxis xAxis_down = lineChart.getXAxis();
            lineChart.getLegend().setEnabled(false);
            xAxis_down.setGranularity(1f);
            xAxis_down.setDrawGridLines(true);
            xAxis_down.setDrawAxisLine(false);
            xAxis_down.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis_down.setTextColor( ContextCompat.getColor(this, R.color.gray_color));

            // This replaces the earlier limit of 7, so the whole plan range fits in the viewport
            // at once.
            lineChart.setVisibleXRangeMaximum(entries2.size());
            xAxis_down.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // X = 0 and the last placeholder index get fixed start and end labels; every
                    // other x shows the day of month of the start date plus x days, e.g. start on
                    // the 28th of a 30-day month and x = 3 gives "01".
                    if (value == 0){
                        return "起始";
                    } else if (value == entries2.size() - 1){
                        return "最终";
                    }
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd");
                    return dateStrToLocalDate(startTime).plusDays((int) value).format(formatter);
                }
            });

            //左侧Y轴（右侧已经被去掉）
            YAxis yAxis_left = lineChart.getAxisLeft();
            yAxis_left.setDrawAxisLine(false);
            yAxis_left.setDrawGridLines(false);
            yAxis_left.setDrawLabels(false);
            // The axis starts at zero so that the filled area under the line begins at the chart
            // bottom.
            yAxis_left.setAxisMinimum(0f);// 直接设置Y轴最小值
            float maxy = targetWeigh * 2;
            yAxis_left.setAxisMaximum(maxWeight/1000 >= maxy ? 1000: maxy);              //动态获取最大值
            //右侧Y轴
            YAxis yAxis_right = lineChart.getAxisRight();
            // Only the left axis stays, and its line, grid and labels are all switched off above.
            yAxis_right.setEnabled(false);//设置不显示

            lineChart.setDescription(null);//设置右下角标签
            lineChart.animateY(1000);//在Y轴的动画 单位是毫秒
        }

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.plan_data_layout);
        init();
        planId = getIntent().getStringExtra("id");
        //网络请求
        new GetPlanDataReq(planId, this).startRequest();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraTmpFile", cameraTmpFile);
        outState.putBoolean("image_before", findViewById(R.id.image_before).isSelected());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraTmpFile = savedInstanceState.getString("cameraTmpFile");
        findViewById(R.id.image_before).setSelected(savedInstanceState.getBoolean("image_before"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, gallery or crop leaves state unchanged; image_before's selection
        // still marks the target slot.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 100://拍照回调
                // Request 100: the camera wrote to the path set in takePhoto; a missing or empty
                // file means no photo was taken.
                if (TextUtils.isEmpty(cameraTmpFile)) {
                    return;
                }
                File file = new File(cameraTmpFile);
                if (!file.exists() || file.length() < 1) {
                    return;
                }
                // A fresh timestamped path becomes the crop output, so the source file is not
                // overwritten; the crop result returns with request code 1010.
                cameraTmpFile = AppUtil.getSdImgCache().concat("avatar").concat(String.valueOf(System.nanoTime()));
                AppUtil.fetchCropImage(this, file, new File(cameraTmpFile), 1010);
                break;
            case 101://相册回调
                // Request 101: the gallery returns a content Uri, resolved to a file path before
                // cropping.
                Uri uri = data == null ? null : data.getData();
                if (uri == null) {
                    return;
                }
                String path = AppUtil.getImagePath(this, uri);
                File pickedImg = new File(path);
                if (!pickedImg.exists() || pickedImg.length() < 1) {
                    return;
                }
                cameraTmpFile = AppUtil.getSdImgCache().concat("avatar").concat(String.valueOf(System.nanoTime()));
                AppUtil.fetchCropImage(this, pickedImg, new File(cameraTmpFile), 1010);
                break;
            case 1010://裁剪后的回调
                // Request 1010: cameraTmpFile now names the cropped image; null is passed on as an
                // empty path.
                String uploadPath = cameraTmpFile == null ? "" : cameraTmpFile;
                //上传图片到服务器
                new UploadImgReq2(uploadPath, this, this, null).startRequest();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_before:
            case R.id.image_after:
                // Only one slot stays selected, and that selection later decides whether an upload
                // is stored as the before (0) or the after (1) image.
                findViewById(R.id.image_before).setSelected(false);
                findViewById(R.id.image_after).setSelected(false);
                v.setSelected(true);
                // The tag holds the image URL put there by onParseSuccess, so null or empty means
                // the slot has no photo yet and an upload is offered instead of a preview.
                if (TextUtils.isEmpty((String) v.getTag(R.id.common_data))) {
                    if (status == 3){
                        showShortToast("计划已完成不可上传图片");
                    }else{
                        PlanReadyAndFinishUploadImageFragment.newFragment(v.getId() == R.id.image_before).show(getSupportFragmentManager(), null);
                    }
                } else {
                    PlanPreviewImageViewFragment fg = PlanPreviewImageViewFragment.newFragment((String) v.getTag(R.id.common_data), status);
                    fg.setListener(this);
                    fg.show(getSupportFragmentManager(), null);
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onFailSession(String message, int requestId, int code, MultiLoader<?> loader) {
        // A failure on request code 7, the request whose success delivers the FileTask, clears the
        // slot selection so a stale slot is not reused.
        if (code == 7){
            findViewById(R.id.image_before).setSelected(false);
            findViewById(R.id.image_after).setSelected(false);
        }
        super.onFailSession(message, requestId, code, loader);
    }

    @Override
    public void onParseSuccess(Object data, int requestCode, MultiLoader<?> loader) {
         switch (requestCode){
             case 7:
                 //上传图片
                 FileTask task = (FileTask) data;
                 // The uploaded file's URL is attached to the plan as the before image (0) if
                 // image_before is selected, else as the after image (1).
                 new PlanRAndFImageReq(planId, task.getUrl(), findViewById(R.id.image_before).isSelected() ? 0 : 1, this, this).startRequest();
                 // Selection is cleared right after the flag has been read, so it cannot affect
                 // the next upload.
                 findViewById(R.id.image_before).setSelected(false);
                 findViewById(R.id.image_after).setSelected(false);
                 break;
             case PlanRAndFImageReq.ID://向接口发图片----
                 showShortToast("添加图片成功");
                 // Refetching redraws both slots and updates their tags with the new URLs.
                 new GetPlanDataReq(planId, this).startRequest();
                 break;
             case GetPlanDataReq.ID://获取计划数据
                 PlanData planData = (PlanData) data;
                 //用户图标结果显示
                 ImageUtil.getInstance().loadImage(planData.getIcon(), R.drawable.ico_male, imageView);
                 //减去重数结果显示
                 tvNumber.setText(String.format(Locale.CHINA, "%.1f", planData.getLoseWeight().floatValue()));
                 //开始体重结果显示
                 tvStartWeight.setText(String.format(Locale.CHINA, "%.1f", planData.getCurrentWeight().floatValue()));
                 //今日体重结果显示
                 tvTodayWeight.setText(String.format(Locale.CHINA, "%.1f", planData.getWeight().floatValue()));
                 //目标体重结果显示
                 tvTotalWeight.setText(String.format(Locale.CHINA, "%.1f", planData.getLoseWeight().floatValue() / 2.0F));
                 status = planData.getStatus().intValue();
                 //如果未开始显示
                 if (status == 0) {
                     tvDate.setText("未开始");
                     // The share icon is shown only for plans that have started.
                     setRightIconVisible(false);
                     tvDate2.setText("未开始");
                 } else {
                     tvDate.setText(planData.getText());
                     setRightIconVisible(true);
                     tvDate2.setText(planData.getText());
                 }
                 //显示处理时间显示
                 tvDate.post(new Runnable() {
                     @Override
                     public void run() {
                         tvDate.setVisibility(tvDate.getLineCount() > 1 ? View.GONE : View.VISIBLE);
                         tvDate2.setVisibility(tvDate.getLineCount() > 1 ? View.VISIBLE : View.GONE);
                     }
                 });
                 //名字结果显示
                 tvName.setText(planData.getName());
                 //时间结果显示
                 StringBuffer time = new StringBuffer();
                 time.append(planData.getStartDate()).append("至")
                         .append(planData.getEndDate());
                 tvTime.setText(time);
                 //完成后缀提示内容设置
                 if (status == 3){
                     TextView tv =findViewById(R.id.tv_today_);
                     tv.setText(getResources().getString(R.string.plan_hint55));
                 }
                 // URLs are stored on the views so onClick can choose between upload and preview.
                 findViewById(R.id.image_before).setTag(R.id.common_data, planData.getStartImg());
                 findViewById(R.id.image_after).setTag(R.id.common_data, planData.getEndImg());
                 ImageUtil.getInstance().loadImage(planData.getStartImg(), R.drawable.pic_jfq_nor2, (ImageView) findViewById(R.id.image_before));
                 ImageUtil.getInstance().loadImage(planData.getEndImg(), R.drawable.pic_jfq_nor2, (ImageView) findViewById(R.id.image_after));
                 //刷新折线图
                 showLineChat(lineChart, planData.getWeight().floatValue(),planData.getDayAndWeights(),planData.getStartDate(),planData.getEndDate());

                 //顶部模糊背景
                 RequestOptions requestOptions = RequestOptions.bitmapTransform(new FastBlurTransformation(20, 4, getResources().getColor(R.color.colorBlack50)));
                 ImageUtil.getInstance().loadImage(planData.getImg(), (ImageView) findViewById(R.id.image), requestOptions);
        }
    }

    @Override
    public void onPreviewImageRightTvClick() {
        // Reached from the preview dialog; it opens the upload dialog for whichever slot onClick
        // left selected.
        PlanReadyAndFinishUploadImageFragment.newFragment(findViewById(R.id.image_before).isSelected()).show(getSupportFragmentManager(), null);
    }

    @Override
    public void onUploadImageClick(int clickId) {
        // btn_id_1 starts the camera and btn_id_2 the gallery; a permission exception is shown as
        // a toast and the flow stops there.
        switch (clickId) {
            case R.id.btn_id_1:
                try {
                    takePhoto();
                } catch (PermissionMissingException e) {
                    showShortToast(e.getLocalizedMessage());
                    e.printStackTrace();
                }
                break;
            case R.id.btn_id_2:
                try {
                    pickPhoto();
                } catch (PermissionMissingException e) {
                    showShortToast(e.getLocalizedMessage());
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 从相册选取
     */
    @PermissionAnnotation(requestCode = 101)
    public void pickPhoto() throws PermissionMissingException {
        // If the check throws, the gallery is not started and the exception reaches
        // onUploadImageClick.
        checkAndRequestPermission(101, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 101);
    }

    /**
     * 照相选取
     */
    @PermissionAnnotation(requestCode = 100)
    public void takePhoto() throws PermissionMissingException {
        checkAndRequestPermission(100, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A unique, timestamped path in the app's image cache; onActivityResult reads it back (or
        // the value restored from saved state) once the camera returns.
        cameraTmpFile = AppUtil.getSdImgCache().concat(String.valueOf(System.nanoTime())).concat("_plan_upload.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file is handed to the camera as a Uri built by AppUtil for its EXTRA_OUTPUT, so the
        // photo is written straight to cameraTmpFile.
        Uri uri = AppUtil.getAndroidN_Uri(intent, new File(cameraTmpFile));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onRightIconClick(View anchor) {
        //显示弹窗
        ShareFragment2ImageFragment fragment = ShareFragment2ImageFragment.initFragment(getIntent().getStringExtra("system_plan_id"));
        fragment.setFragment(PlanData2ShareFragment.newFragment(planId));
        fragment.show(getSupportFragmentManager(), null);
    }

    /**
     * 获取两个日期相差的天数
     */
    protected int daysBetween(LocalDate smdate, LocalDate bdate) {
        // Adds one so both ends count: the same start and end date gives 1, and an end six days
        // after the start gives 7.
        long epochDay = bdate.toEpochDay();
        long epochDay1 = smdate.toEpochDay();
        return (int) (epochDay - epochDay1) + 1;
    }
}
