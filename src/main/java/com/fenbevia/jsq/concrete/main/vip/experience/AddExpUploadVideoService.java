/*
 * A foreground service that uploads one video to Alibaba Cloud VOD, then uploads its first-frame
 * cover image, then publishes an experience post that links the video id and the cover.
 * onStartCommand, or onBind, copies the intent extras into fields through initData and then asks
 * the server for upload credentials. Every network result comes back to onParseSuccess, which
 * follows a fixed chain: credentials start the VOD upload; VodUploadCallback.onUploadSucceed sends
 * the cover request; the cover result sends AddExpReq; the publish result broadcasts and finishes.
 * When the token expires, isOnUploadTokenExpired makes the next credentials response resume the
 * current upload instead of starting a new one. Upload progress updates notification 110 and the
 * optional listener.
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
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.bean.FileTask;
import com.fenbevia.jsq.concrete.base.bean.AddExp;
import com.fenbevia.jsq.concrete.base.bean.AddExpParams;
import com.fenbevia.jsq.concrete.base.bean.CommonUtil;
import com.fenbevia.jsq.concrete.base.bean.ImageBean;
import com.fenbevia.jsq.concrete.base.bean.UploadVideoInfo;
import com.fenbevia.jsq.concrete.base.request.AddExpReq;
import com.fenbevia.jsq.concrete.base.request.GetUploadVideoInfoReq;
import com.fenbevia.jsq.concrete.base.request.UploadImgReq2;
import com.fenbevia.jsq.concrete.main.MainActivity;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.LogUtil;
import com.fenbevia.jsq.util.PictureUtils;
import com.fenbevia.jsq.util.VODUploadUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AddExpUploadVideoService extends Service implements OnParseObserver2<Object> {

    private String videoData;
    private String videoFirstFramePath; //视频第一帧图片
    private String hotTopicId;
    private String hotTopicName;
    private String displayName;//视频名字
    private String content; //文案 用于发布经验
    private String title;
    private String fileName;

    /**
     * Ratio sent as the cover image's size in ImageBean; it stays "1:1" unless a non-empty "sizes"
     * extra arrives.
     */
    private String sizes="1:1";

    /**
     * Video id from the credentials response; AddExpReq later sends it, so publishing depends on
     * the credentials having arrived first.
     */
    private String VID;

    /**
     * Holds the start id of the accepted first command; a rejected later start passes this value
     * to stopSelf.
     */
    private int startId;

    private NotificationManager notificationManager;
    private UploadProgressListener uploadProgressListener;
    private ArrayList<String> ids = new ArrayList<>();
    private String planName;
    private String systemPlanId;


    /**
     * Holds the service only weakly, so a client that keeps the binder does not keep the service
     * object reachable.
     */
    static class MyBinder extends Binder {
        WeakReference serviceReference;

        MyBinder(AddExpUploadVideoService service) {
            this.serviceReference = new WeakReference<>(service);
        }

        /**
         * Lets a bound client request credentials; clearing the flag first makes onParseSuccess
         * start a fresh upload rather than resume one.
         */
        void requestUploadInfo() {
            AddExpUploadVideoService addExpUploadVideoService = (AddExpUploadVideoService) serviceReference.get();
            addExpUploadVideoService.isOnUploadTokenExpired = false;
            new GetUploadVideoInfoReq(addExpUploadVideoService.displayName, addExpUploadVideoService.fileName, addExpUploadVideoService).startRequest();
        }

        public AddExpUploadVideoService getService() {
            return (AddExpUploadVideoService) serviceReference.get();
        }
    }


    private Intent serviceIntent;
    /**
     * Chooses the branch taken in the credentials case: false starts a new upload and true resumes
     * the paused one with the new auth.
     */
    private boolean isOnUploadTokenExpired = false;

    private class VodUploadCallback implements VODUploadUtil.VODUploadCallbackInterface {
        /**
         * The cover request's result returns to onParseSuccess, and only then is the post
         * published, so the post always carries an uploaded cover URL.
         */
        @Override
        public void onUploadSucceed(UploadFileInfo info) {
            //视频上传完成后上传封面（第一帧），成功后再发布随记
            new UploadImgReq2(videoFirstFramePath, null, AddExpUploadVideoService.this, null).startRequest();

            LogUtil.d("上传成功/info.getFilePath(): " + info.getFilePath());
        }

        @Override
        public void onUploadFailed(UploadFileInfo info, String code, String message) {
            // On failure the service stops without uploading a cover or publishing anything.
            LogUtil.d("上传失败/code :" + code + "  /message :" + message);
            Toast.makeText(AddExpUploadVideoService.this, "上传失败", Toast.LENGTH_SHORT).show();
            stopSelf();
        }

        @Override
        public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
            // serviceIntent is null before initData and after onDestroy, so progress reported then
            // is dropped.
            if (serviceIntent == null) return;
            //计算上传进度百分比
            String progress = String.valueOf((int) (((float) uploadedSize / (float) totalSize) * 100));
            // progress is a truncated percentage: for example, 3,500,000 of 10,000,000 bytes gives
            // 0.35 * 100, which becomes "35".
            LogUtil.d("上传进度/uploadedSize :" + uploadedSize + "  /totalSize :" + totalSize + " / " + progress + "%");

            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }

            // Reuses id 110 from startForeground, so the foreground notification is replaced in
            // place and no new one is added.
            notificationManager.notify(110, createForegroundNotification(Integer.parseInt(progress)));

            if (uploadProgressListener != null) uploadProgressListener.onUploadProgress(Integer.parseInt(progress));

            // Re-sends the intent that started or bound the service; receivers get its original
            // extras, not the percentage.
            LocalBroadcastManager.getInstance(AddExpUploadVideoService.this).sendBroadcast(serviceIntent);
        }



        @Override
        public void onUploadTokenExpired() {
            // Set before the request so that the credentials case calls resumeWithAuth on the
            // running upload.
            isOnUploadTokenExpired = true;
            new GetUploadVideoInfoReq(displayName, fileName, AddExpUploadVideoService.this).startRequest();
        }

        @Override
        public void onUploadRetry(String code, String message) {
            LogUtil.d("重新上传/code :" + code + "  /message :" + message);
        }

        @Override
        public void onUploadStarted(UploadFileInfo info) {
            LogUtil.d("上传开始");
        }

        @Override
        public void onUploadRetryResume() {
        }
    }

    /**
     * Builds a silent, low-importance progress notification that opens MainActivity when tapped.
     * On Android O and later it registers the channel on each call, which is needed before posting
     * to that channel.
     */
    private Notification createForegroundNotification(int percentage) {
        String channelId = "notification_channel_id_01";
        String channelName = "UploadVideoNotification";


        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription("Channel description");
            notificationChannel.enableLights(false);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle("正在上传");
        builder.setContentText(displayName + "  " + percentage + "%");
        builder.setProgress(100, percentage, false);
        builder.setVibrate(null);
        builder.setVibrate(new long[]{0});
        builder.setSound(null);
        builder.setLights(0, 0, 0);
        builder.setWhen(System.currentTimeMillis());

        Intent intent1 = new Intent(this, MainActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 1, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);
        return builder.build();
    }

    /**
     * Each extra replaces its field only when it is non-empty, and otherwise the previous value
     * stays. A bind with no extras therefore keeps what onStartCommand stored, while serviceIntent
     * is always replaced.
     */
    private void initData(Intent intent) {
        serviceIntent = intent;
        this.displayName = TextUtils.isEmpty(intent.getStringExtra("videoDisplayName")) ? this.displayName : intent.getStringExtra("videoDisplayName");
        this.fileName = TextUtils.isEmpty(intent.getStringExtra("videoName")) ? this.fileName : intent.getStringExtra("videoName");
        this.videoData = TextUtils.isEmpty(intent.getStringExtra("videoData")) ? this.videoData : intent.getStringExtra("videoData");

        this.videoFirstFramePath = TextUtils.isEmpty(intent.getStringExtra("videoFirstFramePath")) ? this.videoFirstFramePath : intent.getStringExtra("videoFirstFramePath");
        this.sizes = TextUtils.isEmpty(intent.getStringExtra("sizes")) ? this.sizes : intent.getStringExtra("sizes");
        this.content = TextUtils.isEmpty(intent.getStringExtra("content")) ? this.content : intent.getStringExtra("content");
        this.title = TextUtils.isEmpty(intent.getStringExtra("title")) ? this.title : intent.getStringExtra("title");
        this.hotTopicId = TextUtils.isEmpty(intent.getStringExtra("hotTopicId")) ? this.hotTopicId : intent.getStringExtra("hotTopicId");
        this.hotTopicName = TextUtils.isEmpty(intent.getStringExtra("hotTopicName")) ? this.hotTopicName : intent.getStringExtra("hotTopicName");
        //商品列表
        this.ids = (intent.getStringArrayListExtra("productId") == null || intent.getStringArrayListExtra("productId").size() == 0) ? this.ids : intent.getStringArrayListExtra("productId");
        //计划
        this.planName = TextUtils.isEmpty(intent.getStringExtra("plan_name")) ? this.planName : intent.getStringExtra("plan_name");
        this.systemPlanId = TextUtils.isEmpty(intent.getStringExtra("system_plan_id")) ? this.systemPlanId : intent.getStringExtra("system_plan_id");
    }

    /**
     * Wipes every entry in the "tag_exp" preferences and then writes tag_exp_flag as false. The
     * first commit persists the clear before the default is written.
     */
    private void setDefaultSP(){
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("tag_exp", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        //清除缓存
        editor.clear();
        editor.commit();

        //设置默认值
        editor.putBoolean("tag_exp_flag", false).commit();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        // Binding also feeds extras through initData, so a binding intent can fill or override
        // fields. Each bind returns a new binder.
        initData(intent);
        return new MyBinder(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Drops these references so the listener, set by a client, is no longer held after
        // destruction.
        if (notificationManager != null) notificationManager = null;
        if (uploadProgressListener != null) uploadProgressListener = null;
        if (serviceIntent != null) serviceIntent = null;
    }

    @Override
    public void onParseSuccess(Object data, int requestCode, MultiLoader<?> loader) {
        switch (requestCode){
            // Registers the callback and builds VodInfo with the file name, the title and no
            // watermark.
            case GetUploadVideoInfoReq.ID: //获取阿里云上传凭证
                LogUtil.d("获取阿里云上传凭证");
                UploadVideoInfo infoBean = (UploadVideoInfo) data;
                VODUploadUtil.getInstance(AddExpUploadVideoService.this).setVodUploadCallbackInterface(new VodUploadCallback());
                VID = infoBean.getVideoId();
                VodInfo vodInfo = new VodInfo();
                vodInfo.setFileName(fileName);
                vodInfo.setIsShowWaterMark(false); //去除水印
                //设置视频标题
                vodInfo.setTitle(displayName);
                // A normal start uploads videoData from the beginning. After a token expiry only
                // the auth is refreshed on the existing upload, and the flag is reset.
                if (!isOnUploadTokenExpired) {
                    VODUploadUtil.getInstance(getApplicationContext()).VODUpload(infoBean.getUploadAuth(), infoBean.getUploadAddress(), videoData, vodInfo).start();
                    // The preferences are reset only when a new upload begins, not when one is
                    // resumed.
                    setDefaultSP();
                } else {
                    VODUploadUtil.getInstance(AddExpUploadVideoService.this).resumeWithAuth(infoBean.getUploadAuth());
                    isOnUploadTokenExpired = false;
                }
                break;
            // The cover result is a FileTask with the uploaded URL. The topic name falls back to
            // planName when hotTopicName is empty.
            case 7://上传随记的封面图片
                //发布上传 随记
                AddExpParams params = new AddExpParams(content, title, hotTopicId, TextUtils.isEmpty(hotTopicName) ? planName : hotTopicName, systemPlanId, ids);
                //组织image_list
                ImageBean bean = new ImageBean(sizes,((FileTask) data).getUrl());
                ArrayList<ImageBean> beans = new ArrayList<>();
                beans.add(bean);
                // Publishes the post with a single image entry (the cover) and the video id saved
                // from the credentials step.
                AddExpReq req = new AddExpReq(params, beans, VID, null, null, this);
                req.startRequest();
                break;
            case AddExpReq.ID:
                AddExp addExp = (AddExp) data;
                // Removes the first_frame folder under external storage whenever a cover path was
                // set, whatever that path actually was.
                if (!TextUtils.isEmpty(videoFirstFramePath)) {
                    String filePath = Environment.getExternalStorageDirectory() + "/first_frame";
                    PictureUtils.deleteFile(new File(filePath));
                    LogUtil.d("删除封面");
                }
                // Empties the shared CommonUtil image list after a successful publish.
                CommonUtil.images.clear();
                Toast.makeText(AddExpUploadVideoService.this, "发布成功", Toast.LENGTH_SHORT).show();
                //通知 相关Fragment 更新数据
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("my_focus_fragment_update"));
                // The share broadcast takes the URL and size from the first image in the response.
                // After it, a registered listener gets onComplete and the service does not stop
                // itself; without a listener it calls stopSelf.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("tag_show_share_add_exp_fragment")
                        .putExtra("title", title)
                        .putExtra("content", content)
                        .putExtra("experienceId", addExp.getExperienceId())
                        .putExtra("image_list", addExp.getImageBeans().get(0).getUrl())
                        .putExtra("sizes", addExp.getImageBeans().get(0).getSize())
                        .putExtra("video_id", addExp.getVideoId()));
                //上传结束 停止服务.
                if (uploadProgressListener != null) uploadProgressListener.onComplete();
                else stopSelf();
                break;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only start id 1 is accepted, meaning the first command since the service was created.
        // For example, starting a second video while one is uploading gives start id 2, which
        // shows the toast and starts nothing.
        if (startId == 1) {
            this.startId = startId;
            initData(intent);
            // Enters the foreground at 0% before the credentials request, so the service is
            // already foreground while it waits on the network.
            startForeground(110, createForegroundNotification(0));
            isOnUploadTokenExpired = false;
            //向服务器端拿取上传凭证
            new GetUploadVideoInfoReq(displayName, fileName, AddExpUploadVideoService.this).startRequest();
        } else {
            Toast.makeText(this, "目前仅支持单个视频文件上传", Toast.LENGTH_SHORT).show();
            stopSelf(this.startId);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Set by a bound client through MyBinder.getService. While it is set, the client is
     * responsible for completing the service.
     */
    public void setUploadProgressListener(UploadProgressListener uploadProgressListener) {
        this.uploadProgressListener = uploadProgressListener;
    }

    /**
     * onUploadProgress receives the same whole-number percentage shown in the notification.
     * onComplete runs only after the publish request succeeds.
     */
    public interface UploadProgressListener {
        void onUploadProgress(int progress);
        void onComplete();
    }
}
