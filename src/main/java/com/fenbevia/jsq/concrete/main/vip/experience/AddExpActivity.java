package com.fenbevia.jsq.concrete.main.vip.experience;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.bean.Video;
import com.fenbevia.jsq.concrete.base.bean.CommonUtil;
import com.fenbevia.jsq.concrete.base.bean.HotTopicItem;
import com.fenbevia.jsq.concrete.base.bean.Plan;
import com.fenbevia.jsq.concrete.base.bean.Product;
import com.fenbevia.jsq.concrete.base.bean.SelectImage2;
import com.fenbevia.jsq.concrete.main.vip.product.RelationProductActivity;
import com.fenbevia.jsq.util.Graphic;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Writes a new experience: a title, a text, images or one video, and optionally a topic, a plan
 * and products. Publishing hands everything to AddExpUploadImagesService or
 * AddExpUploadVideoService. Leaving without publishing keeps a draft in the "tag_exp"
 * preferences and sets "tag_exp_flag", so the next start opens this screen again.
 */
public class AddExpActivity extends LoadingActivity implements View.OnClickListener {
    private static final int REQUEST_PHOTO = 1, REQUEST_TOPIC = 2, REQUEST_PLAN = 3, REQUEST_PRODUCT = 4;
    private static final int MAX_SIDE = 1280, THUMB_SIDE = 200;

    private EditText etTitle;
    private EditText etContent;
    private LinearLayout llImages;
    private TextView tvTopic;
    private TextView tvPlan;
    private TextView tvProduct;

    private ArrayList<String> imageList = new ArrayList<>();
    /**
     * True when the images are already compressed (handed over by newIntent), so the upload uses
     * them as they are.
     */
    private boolean compressed;
    private Video video;
    private String topicId;
    private String topicName;
    private String planId;
    private String planName;
    private ArrayList<Product> products = new ArrayList<>();

    public static Intent newIntent(Context context, String title, String systemPlanId, String planName, ArrayList<String> urls) {
        return new Intent(context, AddExpActivity.class)
                .putExtra("title", title)
                .putExtra("system_plan_id", systemPlanId)
                .putExtra("plan_name", planName)
                .putStringArrayListExtra("image_list", urls)
                .putExtra("compressed", true);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.add_exp_activity_layout);
        etTitle = (EditText) findViewById(R.id.et_title);
        etContent = (EditText) findViewById(R.id.et_content);
        llImages = (LinearLayout) findViewById(R.id.ll_images);
        tvTopic = (TextView) findViewById(R.id.tv_topic);
        tvPlan = (TextView) findViewById(R.id.tv_plan);
        tvProduct = (TextView) findViewById(R.id.tv_product);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_publish).setOnClickListener(this);
        findViewById(R.id.iv_add).setOnClickListener(this);
        tvTopic.setOnClickListener(this);
        tvPlan.setOnClickListener(this);
        tvProduct.setOnClickListener(this);

        SharedPreferences sp = getSharedPreferences("tag_exp", Context.MODE_PRIVATE);
        if (sp.getBoolean("tag_exp_flag", false)) {
            restoreDraft(sp);
        }
        // A topic screen leaves its topic in CommonUtil before the picker opens.
        if (CommonUtil.fromtype == 0 && !TextUtils.isEmpty(CommonUtil.topicId)) {
            topicId = CommonUtil.topicId;
            topicName = CommonUtil.topicName;
        }
        readIntent(getIntent());
        showData();
    }

    private void readIntent(Intent intent) {
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            etTitle.setText(intent.getStringExtra("title"));
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("system_plan_id"))) {
            planId = intent.getStringExtra("system_plan_id");
            planName = intent.getStringExtra("plan_name");
        }
        Video v = (Video) intent.getSerializableExtra("video");
        if (v != null && !TextUtils.isEmpty(v.getData())) {
            video = v;
            imageList.clear();
        } else if (intent.getStringArrayListExtra("image_list") != null) {
            imageList = intent.getStringArrayListExtra("image_list");
            compressed = intent.getBooleanExtra("compressed", false);
            video = null;
        }
    }

    private void showData() {
        tvTopic.setText(TextUtils.isEmpty(topicName) ? getString(R.string.community_add_topic) : "#" + topicName);
        tvPlan.setText(TextUtils.isEmpty(planName) ? getString(R.string.community_add_plan) : planName);
        tvProduct.setText(products.isEmpty() ? getString(R.string.community_add_product)
                : getString(R.string.community_product_count, products.size()));
        llImages.removeAllViews();
        int side = (int) (80 * getResources().getDisplayMetrics().density);
        ArrayList<String> paths = new ArrayList<>(imageList);
        if (video != null) {
            paths.clear();
        }
        for (String path : paths) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(decode(path, THUMB_SIDE));
            llImages.addView(imageView, new LinearLayout.LayoutParams(side, side));
        }
        if (video != null) {
            TextView tvVideo = new TextView(this);
            tvVideo.setText(video.getDisplayName());
            llImages.addView(tvVideo);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            leave();
        } else if (id == R.id.tv_publish) {
            publish();
        } else if (id == R.id.iv_add) {
            pickMedia();
        } else if (id == R.id.tv_topic) {
            startActivityForResult(new Intent(this, FindTopicActivity.class).putExtra("name", 1), REQUEST_TOPIC);
        } else if (id == R.id.tv_plan) {
            startActivityForResult(new Intent(this, FindPlanActivity.class), REQUEST_PLAN);
        } else if (id == R.id.tv_product) {
            startActivityForResult(new Intent(this, RelationProductActivity.class).putParcelableArrayListExtra("data", products), REQUEST_PRODUCT);
        }
    }

    /**
     * The picker hands its choice back when it gets a text or the chosen images; otherwise it
     * starts a new AddExpActivity itself, which reads the draft saved here.
     */
    private void pickMedia() {
        Intent intent = GridPhotoActivity.getPhotoIntent(this, 9);
        String content = etContent.getText().toString().trim();
        if (video != null) {
            intent.putExtra("video", video);
        }
        if (TextUtils.isEmpty(content) && (video != null || imageList.isEmpty())) {
            saveDraft();
            startActivity(intent);
            finish();
            return;
        }
        if (video == null) {
            intent.putStringArrayListExtra(GridPhotoActivity.TAG2, imageList);
        }
        intent.putExtra("content", content);
        startActivityForResult(intent, REQUEST_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PHOTO:
                compressed = false;
                readIntent(data);
                break;
            case REQUEST_TOPIC:
                HotTopicItem topic = (HotTopicItem) data.getSerializableExtra("topic");
                if (topic != null) {
                    topicId = topic.getId();
                    topicName = topic.getName();
                }
                break;
            case REQUEST_PLAN:
                Plan plan = (Plan) data.getSerializableExtra("data");
                if (plan != null) {
                    planId = plan.getId();
                    planName = plan.getName();
                }
                break;
            case REQUEST_PRODUCT:
                ArrayList<Product> list = data.getParcelableArrayListExtra("data");
                products = list == null ? new ArrayList<Product>() : list;
                break;
        }
        showData();
    }

    private void publish() {
        String title = etTitle.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            showShortToast(getString(R.string.community_need_title));
            return;
        }
        if (imageList.isEmpty() && video == null) {
            showShortToast("请至少选择一张图片");
            return;
        }
        ArrayList<String> ids = new ArrayList<>();
        for (Product product : products) {
            ids.add(product.getId());
        }
        Intent intent;
        if (video != null) {
            intent = new Intent(this, AddExpUploadVideoService.class).setAction(RecommendFragment.TAG_UPLOAD_VIDEO);
            Bitmap frame = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(video.getData());
                frame = retriever.getFrameAtTime();
            } catch (RuntimeException e) {
                frame = null;
            } finally {
                try {
                    retriever.release();
                } catch (IOException | RuntimeException ignored) {
                }
            }
            File dir = new File(Environment.getExternalStorageDirectory() + "/first_frame");
            String framePath = new File(dir, "first_frame_" + System.currentTimeMillis() + ".jpg").getPath();
            if (frame == null || !(dir.isDirectory() || dir.mkdirs()) || !saveBmpToPath(frame, framePath)) {
                showShortToast(getString(R.string.community_video_unreadable));
                return;
            }
            intent.putExtra("videoDisplayName", video.getDisplayName())
                    .putExtra("videoName", video.getName())
                    .putExtra("videoData", video.getData())
                    .putExtra("videoFirstFramePath", framePath)
                    .putExtra("sizes", frame.getWidth() + ":" + frame.getHeight());
        } else {
            intent = new Intent(this, AddExpUploadImagesService.class);
            CommonUtil.images.clear();
            // A compressed image is used as it is; the service compresses any other one from the
            // bitmap read here.
            for (String path : imageList) {
                CommonUtil.images.add(new SelectImage2(compressed ? null : getCompressBm(path), compressed, path));
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageList.get(0), options);
            boolean turned = getBitmapDegree(imageList.get(0)) % 180 != 0;
            if (options.outWidth > 0 && options.outHeight > 0) {
                intent.putExtra("sizes", turned ? options.outHeight + ":" + options.outWidth : options.outWidth + ":" + options.outHeight);
            }
        }
        intent.putExtra("title", title)
                .putExtra("content", content)
                .putExtra("hotTopicId", topicId)
                .putExtra("hotTopicName", topicName)
                .putStringArrayListExtra("productId", ids)
                .putExtra("plan_name", planName)
                .putExtra("system_plan_id", planId);
        startService(intent);
        getSharedPreferences("tag_exp", Context.MODE_PRIVATE).edit().clear().commit();
        finish();
    }

    @Override
    public void onBackPressed() {
        leave();
    }

    private void leave() {
        saveDraft();
        finish();
    }

    private void saveDraft() {
        String title = etTitle.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        boolean empty = TextUtils.isEmpty(title) && TextUtils.isEmpty(content) && imageList.isEmpty() && video == null;
        SharedPreferences.Editor editor = getSharedPreferences("tag_exp", Context.MODE_PRIVATE).edit();
        editor.clear();
        if (!empty) {
            editor.putString("title", title)
                    .putString("content", content)
                    .putString("image_list", TextUtils.join("\n", imageList))
                    .putBoolean("compressed", compressed)
                    .putString("topic_id", topicId)
                    .putString("topic_name", topicName)
                    .putString("plan_id", planId)
                    .putString("plan_name", planName);
            if (video != null) {
                editor.putString("video_data", video.getData())
                        .putString("video_display_name", video.getDisplayName())
                        .putString("video_name", video.getName())
                        .putLong("video_duration", video.getDuration());
            }
        }
        editor.putBoolean("tag_exp_flag", !empty).commit();
    }

    private void restoreDraft(SharedPreferences sp) {
        etTitle.setText(sp.getString("title", ""));
        etContent.setText(sp.getString("content", ""));
        String images = sp.getString("image_list", "");
        imageList = TextUtils.isEmpty(images) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(images.split("\n")));
        compressed = sp.getBoolean("compressed", false);
        topicId = sp.getString("topic_id", null);
        topicName = sp.getString("topic_name", null);
        planId = sp.getString("plan_id", null);
        planName = sp.getString("plan_name", null);
        if (!TextUtils.isEmpty(sp.getString("video_data", null))) {
            video = new Video(null, sp.getString("video_data", null), 0, sp.getString("video_display_name", null), null,
                    sp.getString("video_name", null), null, null, null, null, sp.getLong("video_duration", 0));
        }
    }

    /**
     * The rotation recorded in the image's EXIF data, in degrees.
     */
    public static int getBitmapDegree(String path) {
        return Graphic.getBitmapDegrees(path);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        return Graphic.rotateBitmap(bitmap, degree);
    }

    /**
     * Reads the image scaled down so that its longer side is at most 1280 pixels.
     */
    public static Bitmap getCompressBm(String path) {
        return decode(path, MAX_SIDE);
    }

    /**
     * Writes the bitmap as a JPEG to path; false when that fails.
     */
    public static boolean saveBmpToPath(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    private static Bitmap decode(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
