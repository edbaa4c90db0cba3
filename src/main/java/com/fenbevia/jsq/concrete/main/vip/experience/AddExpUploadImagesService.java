/*
 * Uploads the images picked for a new experience post one at a time and then publishes the post,
 * running as a foreground service with a progress notification. A start or bind copies the post
 * fields from the intent extras, and the first start hands off to a background thread that
 * re-encodes the unselected images from the shared CommonUtil.images list into cache files. That
 * thread sends the first upload, and each upload success sends the next one until all are done,
 * then a single publish request carries the collected image URLs. Publish success clears the saved
 * draft and the shared image list, broadcasts locally and either notifies a listener or stops the
 * service; any failure stops it.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.bean.FileTask;
import com.fenbevia.jsq.concrete.base.bean.AddExp;
import com.fenbevia.jsq.concrete.base.bean.AddExpParams;
import com.fenbevia.jsq.concrete.base.bean.CommonUtil;
import com.fenbevia.jsq.concrete.base.bean.ImageBean;
import com.fenbevia.jsq.concrete.base.bean.SelectImage2;
import com.fenbevia.jsq.concrete.base.request.AddExpReq;
import com.fenbevia.jsq.concrete.base.request.UploadImgReq2;
import com.fenbevia.jsq.concrete.main.MainActivity;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.Graphic;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

// 上传图片到服务器
public class AddExpUploadImagesService extends Service implements OnParseObserver2<Object>, OnFailSessionObserver2 {
    /**
     * Aspect ratio string copied into every uploaded ImageBean; it stays "1:1" unless an intent
     * supplies a non-empty "sizes" extra.
     */
    private String sizes = "1:1";//图片比例
    private Intent serviceIntent;
    private String content;// 描述
    private String title;// 标题
    private ArrayList<String> ids = new ArrayList<>();// 商品id
    private ArrayList<String> realPaths = new ArrayList<>();// 图片的真实路径的集合
    private ArrayList<String> cropPaths = new ArrayList<>();// 图片裁剪后的路径的集合
    private String hotTopicId;
    private String hotTopicName;
    private List<ImageBean> imgsBeans = new ArrayList<>();// 上传的图片的集合
    /**
     * Both the count of finished uploads and the index in realPaths of the next upload, so it must
     * be reset to 0 before a run.
     */
    private int current = 0;// 上传图片的索引
    private NotificationManager notificationManager;
    private String planName;// 计划名称
    private String systemPlanId;// 系统计划id
    private UploadProgressListener uploadProgressListener;
    /**
     * Set to false by the processing thread when an output file is missing, which aborts the run
     * before any upload.
     */
    public boolean isCreateFile = true;// 是否生成裁剪图片
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Binding also copies the intent extras into the fields but starts no upload; only
        // onStartCommand does that.
        initData(intent);
        return new MyBinder(this);
    }

    // 裁剪图片
    private void createFile() {
        // Reset first so a failure flag left from an earlier run cannot abort this one.
        isCreateFile = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                cropPaths.clear();
                // Pass one re-encodes only images whose isSelected() is false; selected images are
                // uploaded later from their own URL untouched.
                for (SelectImage2 selectImage : CommonUtil.images) {
                    if (selectImage.isSelected()) {
                        continue;
                    }
                    String path = selectImage.getURL();
                    // The name joins a minute-precision timestamp with System.nanoTime(), so two
                    // images handled in the same minute still get different files.
                    String cropPath = AppUtil.getSdDetectCachePath().concat("pic_detect_".concat(String.format(Locale.CHINA, "%tY_%<tm_%<td_%<tH_%<tM", System.currentTimeMillis())).concat("_").concat(String.valueOf(System.nanoTime()))).concat(".jpg");
                    //处理旋转后的图片
                    if (AddExpActivity.getBitmapDegree(path) != 0) {
                        // Rotated images are decoded compressed, turned upright, saved, decoded
                        // again from that file and then compressed over the same path.
                        Bitmap bitmap = AddExpActivity.rotateBitmap(AddExpActivity.getCompressBm(path), AddExpActivity.getBitmapDegree(path));
                        AddExpActivity.saveBmpToPath(bitmap, cropPath);
                        Bitmap getCompressBm = AddExpActivity.getCompressBm(cropPath);
                        Graphic.compressAndSave(getCompressBm, cropPath, 200);
                    } else {
                        Graphic.compressAndSave(selectImage.getBitmap(), cropPath, 200);
                    }
                    File file = new File(cropPath);
                    // A missing output file is treated as the image failing to process; the loop
                    // stops at the first one.
                    if (!file.exists()) {
                        isCreateFile = false;
                        break;
                    } else {
                        cropPaths.add(cropPath);
                    }
                }
                if (!isCreateFile) {
                    // Toast needs the main looper, and the service stops instead of uploading a
                    // partial set.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AddExpUploadImagesService.this, "内存不足，无法处理图片", Toast.LENGTH_SHORT).show();
                            stopSelf();
                        }
                    });
                } else {
                    int cropIndex = 0;
                    imgsBeans.clear();
                    realPaths.clear();
                    // Pass two rebuilds the upload order in the list's original order, taking crop
                    // paths in the same sequence pass one produced them; e.g. images [selected A,
                    // unselected B, unselected C] give [A's URL, crop of B, crop of C].
                    for (SelectImage2 selectImage : CommonUtil.images) {
                        if (selectImage.isSelected()) {
                            realPaths.add(selectImage.getURL());
                        } else {
                            // 未选中的图片使用处理后的路径
                            if (cropIndex < cropPaths.size()) {
                                realPaths.add(cropPaths.get(cropIndex));
                                cropIndex++;
                            }
                        }
                    }
                    // Only the first upload is sent here; onParseSuccess chains the rest. With an
                    // empty list nothing is sent.
                    if (realPaths.size() > 0) {
                        new UploadImgReq2(realPaths.get(0), AddExpUploadImagesService.this, AddExpUploadImagesService.this, null).startRequest();
                    }
                }
            }
        }).start();

    }

    /**
     * 创建服务通知
     */
    private Notification createForegroundNotification(int index) {
        // Created lazily because this can run before any other code has fetched the manager.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        String channelId = "notification_channel_id_02";
        // Channels exist only from Android O; on earlier versions the builder ignores the channel
        // id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 第三个参数表示通知的重要程度
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "UploadImagesNotification", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription("Channel description");
            notificationChannel.enableLights(false);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        // An index of -1 means the publish finished and shows a full bar; any other value shows
        // that many uploads done out of CommonUtil.images.size().
        if (index == -1) {
            builder.setContentTitle("上传完成");
            builder.setContentText("");
            builder.setProgress(1, 1, false);
        } else {
            builder.setContentTitle("正在上传");
            builder.setContentText("第" + index + "个文件");
            builder.setProgress(CommonUtil.images.size(), index, false);
        }
        // Vibration, sound and lights are turned off so each progress update stays silent.
        builder.setVibrate(null);
        builder.setVibrate(new long[]{0});//禁止震动
        builder.setSound(null);
        builder.setLights(0, 0, 0);
        builder.setWhen(System.currentTimeMillis());
        Intent mainIntent = new Intent(this, MainActivity.class);
        // Tapping the notification opens MainActivity; FLAG_UPDATE_CURRENT reuses the
        // PendingIntent with request code 1 and updates its extras.
        PendingIntent mainPendingIntent = PendingIntent.getActivity(this, 1, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(mainPendingIntent);
        return builder.build();
    }

    private void initData(Intent intent) {
        serviceIntent = intent;
        // Each extra replaces its field only when non-empty, otherwise the current value is kept,
        // so sizes falls back to "1:1" and the others to whatever an earlier start or bind left.
        sizes = TextUtils.isEmpty(intent.getStringExtra("sizes")) ? sizes : intent.getStringExtra("sizes");
        content = TextUtils.isEmpty(intent.getStringExtra("content")) ? content : intent.getStringExtra("content");
        title = TextUtils.isEmpty(intent.getStringExtra("title")) ? title : intent.getStringExtra("title");
        hotTopicId = TextUtils.isEmpty(intent.getStringExtra("hotTopicId")) ? hotTopicId : intent.getStringExtra("hotTopicId");
        hotTopicName = TextUtils.isEmpty(intent.getStringExtra("hotTopicName")) ? hotTopicName : intent.getStringExtra("hotTopicName");
        // The product id list is replaced only by a non-null, non-empty extra; an empty list keeps
        // the earlier ids.
        ids = intent.getStringArrayListExtra("productId") != null && intent.getStringArrayListExtra("productId").size() != 0 ? intent.getStringArrayListExtra("productId") : ids;
        planName = TextUtils.isEmpty(intent.getStringExtra("plan_name")) ? planName : intent.getStringExtra("plan_name");
        systemPlanId = TextUtils.isEmpty(intent.getStringExtra("system_plan_id")) ? systemPlanId : intent.getStringExtra("system_plan_id");
    }

    // 初始化发布过程中的内容信息
    private void setDefaultSP() {
        // Wipes every key in the "tag_exp" preferences, then writes tag_exp_flag as false; commit
        // writes synchronously, so the values are stored before the method returns.
        SharedPreferences tmp_exp = getApplicationContext().getSharedPreferences("tag_exp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = tmp_exp.edit();
        editor.clear();
        editor.commit();
        editor.putBoolean("tag_exp_flag", false).commit();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Drops the references held by the service; the listener is cleared so a client is not
        // called after destruction.
        if (notificationManager != null) {
            notificationManager = null;
        }
        if (uploadProgressListener != null) {
            uploadProgressListener = null;
        }
        if (serviceIntent != null) {
            serviceIntent = null;
        }
    }

    // 接口回调
    @Override
    public void onParseSuccess(Object bean, int requestCode, MultiLoader<?> loader) {
        switch (requestCode) {
            // Request code 7 is handled as an image upload result whose bean is a FileTask
            // carrying the stored URL.
            case 7:
                // 上传成功之后更新进度条
                FileTask fileTask = (FileTask) bean;
                ImageBean img = new ImageBean(sizes, fileTask.getUrl());
                imgsBeans.add(img);
                current++;
                if (notificationManager == null) {
                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                }
                // Id 111 matches the startForeground call, so this replaces the foreground
                // notification with the new count.
                notificationManager.notify(111, createForegroundNotification(current));

                // With three paths, successes raise current to 1 and 2 and send realPaths[1] and
                // realPaths[2]; the third makes it 3 and triggers the publish.
                if (current < realPaths.size()) {
                    // 还有未上传的图片则继续上传
                    new UploadImgReq2(realPaths.get(current), AddExpUploadImagesService.this, AddExpUploadImagesService.this, null).startRequest();
                } else if (current >= realPaths.size()) {
                    // 全部上传成功之后，发布数据到指定接口
                    AddExpParams params = new AddExpParams(content, title, TextUtils.isEmpty(hotTopicId) ? "" : hotTopicId,
                            TextUtils.isEmpty(hotTopicName) ? planName : hotTopicName, systemPlanId, ids);
                    new AddExpReq(params, imgsBeans, "", this, null, AddExpUploadImagesService.this).startRequest();
                }
                break;
            // The publish succeeded, so the draft and the shared image list can be discarded.
            case AddExpReq.ID:
                AddExp addExp = (AddExp) bean;
                // The saved in-progress content is cleared only after the publish succeeds.
                setDefaultSP();
                // Clearing the static list lets the next post start with no images.
                CommonUtil.images.clear();
                if (notificationManager == null) {
                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                }
                notificationManager.notify(111, createForegroundNotification(-1));
                Toast.makeText(AddExpUploadImagesService.this, "发布成功", Toast.LENGTH_SHORT).show();
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("tag_discovery"));// 通知刷新数据
                // The share broadcast reads only the first image the server returned for the post.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("tag_show_share_add_exp_fragment")// 分享新增加的心得
                        .putExtra("title", title)
                        .putExtra("content", content)
                        .putExtra("experienceId", addExp.getExperienceId())
                        .putExtra("image_list", addExp.getImageBeans().get(0).getUrl())
                        .putExtra("sizes", addExp.getImageBeans().get(0).getSize())
                        .putExtra("video_id", addExp.getVideoId()));
                // A bound client that set a listener takes over stopping; without one the service
                // stops itself.
                if (uploadProgressListener != null) {
                    uploadProgressListener.onUploadImagesComplete();
                } else {
                    stopSelf();
                }
                break;
        }
    }

    @Override
    public void onFailSession(String message, int code, int requestCode, MultiLoader<?> loader) {
        // Any failure, upload or publish, ends the run with no retry; the images already uploaded
        // are not sent.
        Toast.makeText(this, "上传失败，请稍后重试", Toast.LENGTH_SHORT).show();
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the first start since creation runs the upload; any later start is refused without
        // stopping the service, so a second post cannot overwrite the fields of one in progress.
        if (startId == 1) {
            // Fields are filled before createFile starts its thread, and current is reset so the
            // upload chain begins at realPaths[0].
            initData(intent);
            current = 0;
            createFile();
            // Called right after the thread is started; the notification starts at zero uploads
            // done.
            startForeground(111, createForegroundNotification(0));
        } else {
            Toast.makeText(this, "抱歉目前不支持同时添加多个心得", Toast.LENGTH_SHORT).show();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Holds the service weakly so a client keeping the binder does not keep a destroyed service
     * alive; getService then returns null.
     */
    static class MyBinder extends Binder {
        WeakReference serviceRef;

        MyBinder(AddExpUploadImagesService uploadImagesService) {
            serviceRef = new WeakReference(uploadImagesService);
        }

        public AddExpUploadImagesService getService() {
            return (AddExpUploadImagesService) serviceRef.get();
        }
    }

    /**
     * Set by a bound client; onUploadImagesComplete fires after a successful publish, in place of
     * stopSelf.
     */
    public interface UploadProgressListener {
        void onUploadImagesProgress(int percent);

        void onUploadImagesComplete();
    }

    /**
     * Pass null to go back to the service stopping itself after publishing.
     */
    public void setUploadProgressListener(UploadProgressListener uploadProgressListener) {
        this.uploadProgressListener = uploadProgressListener;
    }
}
