/*
 * Shows one experience post's video full screen, with an overlay for praise, collect, follow,
 * comments, products, topic and share, and keeps that overlay in step with the server. initView
 * reads the post and video ids, starts a detail request and a play-auth request, then builds and
 * configures the player. Every response arrives in onParseSuccess and is told apart by task id:
 * the auth result is written into the static PlayParameter fields and applied by setPlaySource,
 * while the detail result fills this activity's fields and the overlay and starts a one-time cover
 * download. Player events reach the activity through small nested listener classes, each holding
 * it by a WeakReference. The comment dialogs call back through the implemented interfaces, and
 * discussId, discussUserId and oneLeaveDiscussId carry the chosen reply target between
 * discussClick, onCommit and onDeleteConfirm.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.aliyun.utils.VcPlayerLog;
import com.aliyun.vodplayerview.constants.PlayParameter;
import com.aliyun.vodplayerview.listener.OnChangeQualityListener;
import com.aliyun.vodplayerview.listener.OnStoppedListener;
import com.aliyun.vodplayerview.view.gesturedialog.BrightnessDialog;
import com.aliyun.vodplayerview.widget.AliyunScreenMode;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.UrlSchemeActivity;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.bean.CommonUtil;
import com.fenbevia.jsq.concrete.base.bean.DiscussBeanTop;
import com.fenbevia.jsq.concrete.base.bean.DiscussMessageBean;
import com.fenbevia.jsq.concrete.base.bean.ExperienceItem;
import com.fenbevia.jsq.concrete.base.bean.FlagDiscussClickBean;
import com.fenbevia.jsq.concrete.base.bean.HotTopicItem;
import com.fenbevia.jsq.concrete.base.bean.ImageBean;
import com.fenbevia.jsq.concrete.base.bean.Product;
import com.fenbevia.jsq.concrete.base.bean.VideoPlayAuthBean;
import com.fenbevia.jsq.concrete.base.request.AddDiscussReq;
import com.fenbevia.jsq.concrete.base.request.AddExpPraiseReq;
import com.fenbevia.jsq.concrete.base.request.AddFocusReq;
import com.fenbevia.jsq.concrete.base.request.AddPraiseReq;
import com.fenbevia.jsq.concrete.base.request.CollectReq;
import com.fenbevia.jsq.concrete.base.request.DeleteExpDiscussReq;
import com.fenbevia.jsq.concrete.base.request.DeleteExpReq;
import com.fenbevia.jsq.concrete.base.request.DeleteFocusReq;
import com.fenbevia.jsq.concrete.base.request.DeletePraiseReq;
import com.fenbevia.jsq.concrete.base.request.DiscussOtherReq;
import com.fenbevia.jsq.concrete.base.request.ExpTopReq;
import com.fenbevia.jsq.concrete.base.request.GetVideoAuthReq;
import com.fenbevia.jsq.concrete.base.request.ShareExpReq;
import com.fenbevia.jsq.concrete.main.vip.ShareExpFragment;
import com.fenbevia.jsq.concrete.main.vip.product.ProductFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.util.Graphic;
import com.fenbevia.jsq.util.LogUtil;
import com.fenbevia.jsq.util.UrlUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each request, dialog and share call below is given this activity as its callback, so all network
 * results land in one onParseSuccess and all dialog actions in the interface methods near the end
 * of the class.
 */
public class RecomVideoItemActivity extends UrlSchemeActivity implements OnParseObserver2<Object>, UMShareListener, ShareExpFragment.onWechatClickListener, CollectFragment.OnCommitListener, DiscussFragment.ExitListener, DiscussFragment.OnCommitListener, SendReportFragment.OnCommitListener, DiscussFirstAdapter.DiscussClickListener, DeleteOrReplyFragment.OnReplyOrDeleteListener, DeleteExpDiscussFragment.OnDeleteExpDiscussListener {

    /**
     * Formats the time prefix of every entry in logStrs as hours, minutes, seconds and
     * milliseconds; a numeric field pads only to its letter count, so 7 ms prints as 07 and 253 ms
     * as 253.
     */
    private SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss.SS");
    /**
     * Timestamped player events appended by the quality, completion and first-frame handlers;
     * nothing in this class removes entries, so the list grows for the life of the activity.
     */
    private List<String> logStrs = new ArrayList<>();


    /**
     * Written into the static PlayParameter.PLAY_PARAM_URL when the player is set up, replacing
     * whatever value an earlier screen left there.
     */
    private static final String DEFAULT_URL = "";
    private AliyunVodPlayerView mAliyunVodPlayerView = null;
    /**
     * Set to true in onStop and back to false in onResume.
     */
    private boolean mIsInBackground = false;
    private String topicId;
    private String topicName;
    /**
     * Starts empty and is replaced only when the detail response carries a non-null collect id; it
     * is sent with mode 2 when the user un-collects.
     */
    private String collectId = "";
    private String experienceId;
    private String userId;
    /**
     * isPraise and isCollect mirror the server's state from the latest detail response and decide
     * which request mode the praise and collect buttons send.
     */
    private boolean isPraise = false;
    private boolean isCollect = false;
    private String videoId;
    /**
     * Holds at most one auth bean. An empty list marks that no play source has been applied yet,
     * which is what both the auth handler and the reconnect handler test.
     */
    private ArrayList<VideoPlayAuthBean> alivcVideoInfos;
    private DiscussFragment discussFragment;
    /**
     * Current reply target: empty means the next comment is top level, otherwise onCommit sends it
     * as a reply using discussUserId and oneLeaveDiscussId as well.
     */
    private String discussId;
    private String oneLeaveDiscussId;
    private String discussUserId;
    private ArrayList<Product> products;
    private DiscussMessageBean discussMessageBean;
    /**
     * Set after the first detail response so the cover image is downloaded once, even though later
     * actions reload the detail.
     */
    private boolean isOnce = false;
    /**
     * Time in milliseconds of the last player-view click that was accepted by the one-second
     * debounce.
     */
    private long oldTime;

    /**
     * title and content are filled from the detail response and used as the share title and text;
     * until then they stay empty strings.
     */
    private String title = "";
    private String content = "";
    /**
     * Written by the cover download thread and read on the main thread when sharing; volatile
     * makes the finished bitmap visible across those threads.
     */
    private volatile Bitmap bm;


    private static final int DOWNLOAD_ERROR = 1;
    private static final String DOWNLOAD_ERROR_KEY = "error_key";

    /**
     * ifUserTop comes straight from the detail response; hadUserTop is true when that response has
     * a non-empty user top time. Both are passed to the share dialog, and hadUserTop decides the
     * ExpTopReq mode.
     */
    private boolean ifUserTop = false;
    private boolean hadUserTop = false;



    /**
     * Wraps a uri and title in a UrlSource and hands it to the player directly, without going
     * through the static PlayParameter fields or the auth request.
     */
    private void changePlayLocalSource(String uri, String title) {
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(uri);
        urlSource.setTitle(title);
        mAliyunVodPlayerView.setLocalSource(urlSource);
    }

    /**
     * Looks up R.id.video_view, so it must run after setContentView; initView calls it only after
     * inflating the layout.
     */
    private void initAliyunPlayerView() {
        mAliyunVodPlayerView = (AliyunVodPlayerView) findViewById(R.id.video_view);
        // 保持屏幕敞亮
        mAliyunVodPlayerView.setKeepScreenOn(true);
        // PlayParameter fields are static, so values set here and in onParseSuccess are shared
        // with any other screen that uses the same class.
        PlayParameter.PLAY_PARAM_URL = DEFAULT_URL;
        /**
         * 开启边下边播缓存功能
         */
        mAliyunVodPlayerView.setPlayingCache(true, AppUtil.getVideoCachePath(), 300, 300);

        /***
         * 自定义皮肤
         */
        mAliyunVodPlayerView.setTheme(AliyunVodPlayerView.Theme.White);

        /**
         * 循环播放开关
         */
        mAliyunVodPlayerView.setCirclePlay(true);

        //是否自动播放
        mAliyunVodPlayerView.setAutoPlay(true);

        //配置播放器
        PlayerConfig playerConfig = mAliyunVodPlayerView.getPlayerConfig();
        // The config is read, changed and written back with setPlayerConfig; changing the returned
        // object without the final set is not relied on here.
        playerConfig.mNetworkTimeout = 5000;
        playerConfig.mNetworkRetryCount = 10;
        playerConfig.mMaxBufferDuration = 50000;
        playerConfig.mHighBufferDuration = 3000;
        playerConfig.mStartBufferDuration = 1000;
        mAliyunVodPlayerView.setPlayerConfig(playerConfig);

        /**
         * 视频缩放模式：宽高比适应
         */
        mAliyunVodPlayerView.setVideoScalingMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);

        /**
         * 设置自定义View包括皮肤
         */
        mAliyunVodPlayerView.setCustomizeListener(new Customize(this));

        /**
         * 双击事件监听器
         */
        mAliyunVodPlayerView.setDoubleTapInterface(new MyDoubleTapListener(this));


        /**
         * 设置准备监听事件
         */
        mAliyunVodPlayerView.setOnPreparedListener(new MyPrepareListener(this));
        /**
         * 设置网络连接监听事件
         */
        mAliyunVodPlayerView.setNetConnectedListener(new MyNetConnectedListener(this));

        /**
         * 设置播放结束监听事件
         */
        mAliyunVodPlayerView.setOnCompletionListener(new MyCompletionListener(this));

        /**
         * 设置首帧显示监听事件
         */
        mAliyunVodPlayerView.setOnFirstFrameStartListener(new MyFrameInfoListener(this));


        /**
         * 切换清晰度完成监听事件
         */
        mAliyunVodPlayerView.setOnChangeQualityListener(new MyChangeQualityListener(this));

        /**
         * 设置停止监听事件
         */
        mAliyunVodPlayerView.setOnStoppedListener(new MyStoppedListener(this));


        /**
         * 设置播放器视图操作监听器
         */
        mAliyunVodPlayerView.setmOnPlayerViewClickListener(new MyPlayViewClickListener(this));


        /**
         * 播放失败查询鉴权信息设置
         */
        mAliyunVodPlayerView.setOnTimeExpiredErrorListener(new MyOnTimeExpiredErrorListener(this));

        //播放状态切换监听器
        mAliyunVodPlayerView.setOnPlayStateBtnClickListener(new MyPlayStateBtnClickListener(this));

        //seek完成监听器
        mAliyunVodPlayerView.setOnSeekCompleteListener(new MySeekCompleteListener(this));

        //seek开始监听器
        mAliyunVodPlayerView.setOnSeekStartListener(new MySeekStartListener(this));

        //屏幕亮度调节监听器
        mAliyunVodPlayerView.setOnScreenBrightness(new MyOnScreenBrightnessListener(this));

        // 监听视频出错事件
        mAliyunVodPlayerView.setOnErrorListener(new MyOnErrorListener(this));

        // 调节窗口亮度
        int brightness = BrightnessDialog.getActivityBrightness(this);
        // Starts the player's brightness control from the window's current brightness, so the
        // first gesture adjusts from what the user already sees.
        mAliyunVodPlayerView.setScreenBrightness(brightness);

        mAliyunVodPlayerView.setSeiDataListener(new MyOnSeiDataListener(this));

        // 开启native日志
        mAliyunVodPlayerView.enableNativeLog();
    }

    /**
     * SEI callbacks are only switched on for local sources, where setPlaySource sets mEnableSEI;
     * the received data is not used by this activity.
     */
    private static class MyOnSeiDataListener implements IPlayer.OnSeiDataListener {
        private WeakReference<RecomVideoItemActivity> weakReference;

        public MyOnSeiDataListener(RecomVideoItemActivity activity) {
            weakReference = new WeakReference<RecomVideoItemActivity>(activity);
        }

        @Override
        public void onSeiData(int i, byte[] bytes) {
        }
    }

    private static class MyOnErrorListener implements IPlayer.OnErrorListener {
        private WeakReference<RecomVideoItemActivity> weakReference;

        public MyOnErrorListener(RecomVideoItemActivity activity) {
            weakReference = new WeakReference<RecomVideoItemActivity>(activity);
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
        }
    }

    private static class MyOnScreenBrightnessListener implements AliyunVodPlayerView.OnScreenBrightnessListener {
        private WeakReference<RecomVideoItemActivity> weakReference;

        public MyOnScreenBrightnessListener(RecomVideoItemActivity activity) {
            weakReference = new WeakReference<RecomVideoItemActivity>(activity);
        }

        /**
         * Applies the new value to both the window and the player view so the visible brightness
         * and the player's own brightness indicator stay in step.
         */
        @Override
        public void onScreenBrightness(int brightness) {
            RecomVideoItemActivity activity = weakReference.get();
            if (activity != null) {
                activity.setWindowBrightness(brightness);
                if (activity.mAliyunVodPlayerView != null) {
                    activity.mAliyunVodPlayerView.setScreenBrightness(brightness);
                }
            }
        }
    }

    private static class MySeekStartListener implements AliyunVodPlayerView.OnSeekStartListener {
        WeakReference<RecomVideoItemActivity> activityRef;

        MySeekStartListener(RecomVideoItemActivity activity) {
            activityRef = new WeakReference<RecomVideoItemActivity>(activity);
        }

        @Override
        public void onSeekStart(int i) {
        }

    }

    private static class MySeekCompleteListener implements IPlayer.OnSeekCompleteListener {
        WeakReference<RecomVideoItemActivity> activityRef;

        MySeekCompleteListener(RecomVideoItemActivity activity) {
            activityRef = new WeakReference<RecomVideoItemActivity>(activity);
        }

        @Override
        public void onSeekComplete() {
        }
    }

    /**
     * 视频播放状态切换回调
     */
    private static class MyPlayStateBtnClickListener implements AliyunVodPlayerView.OnPlayStateBtnClickListener {
        WeakReference<RecomVideoItemActivity> activityRef;

        MyPlayStateBtnClickListener(RecomVideoItemActivity activity) {
            activityRef = new WeakReference<RecomVideoItemActivity>(activity);
        }

        /**
         * Forwards the play or pause button state only while the activity is still reachable
         * through the weak reference.
         */
        @Override
        public void onPlayBtnClick(int playerState) {
            RecomVideoItemActivity activity = activityRef.get();
            if (activity != null) {
                activity.onPlayStateSwitch(playerState);
            }
        }
    }

    private void onPlayStateSwitch(int playerState) {
    }

    /**
     * Unlike most listeners here this is an inner class, so besides the weak reference it also
     * holds the enclosing activity through the language's implicit outer reference.
     */
    private class MyNetConnectedListener implements AliyunVodPlayerView.NetConnectedListener {
        WeakReference<RecomVideoItemActivity> activityRef;

        public MyNetConnectedListener(RecomVideoItemActivity activity) {
            activityRef = new WeakReference<RecomVideoItemActivity>(activity);
        }

        @Override
        public void onNetUnConnected() {
        }

        /**
         * Forwards reconnection events; onReNetConnected decides whether a new auth request is
         * needed.
         */
        @Override
        public void onReNetConnected(boolean isReconnect) {
            RecomVideoItemActivity activity = activityRef.get();
            if (activity != null) {
                activity.onReNetConnected(isReconnect);
            }
        }
    }

    /**
     * 停止回调
     */
    private static class MyStoppedListener implements OnStoppedListener {
        private WeakReference<RecomVideoItemActivity> activityWeakReference;

        public MyStoppedListener(RecomVideoItemActivity activity) {
            activityWeakReference = new WeakReference<RecomVideoItemActivity>(activity);
        }

        @Override
        public void onStop() {
        }
    }

    /**
     * 切换清晰度回调
     */
    private static class MyChangeQualityListener implements OnChangeQualityListener {
        private WeakReference<RecomVideoItemActivity> activityWeakReference;

        public MyChangeQualityListener(RecomVideoItemActivity activity) {
            activityWeakReference = new WeakReference<RecomVideoItemActivity>(activity);
        }

        /**
         * Both quality results only add a log line through the activity; no retry is made on
         * failure.
         */
        @Override
        public void onChangeQualitySuccess(String finalQuality) {
            RecomVideoItemActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onChangeQualitySuccess(finalQuality);
            }
        }

        @Override
        public void onChangeQualityFail(int code, String msg) {
            RecomVideoItemActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onChangeQualityFail(code, msg);
            }
        }
    }


    /**
     * 播放视图点击回调
     */
    private class MyPlayViewClickListener implements AliyunVodPlayerView.OnPlayerViewClickListener {
        private WeakReference<RecomVideoItemActivity> weakReference;

        public MyPlayViewClickListener(RecomVideoItemActivity activity) {
            weakReference = new WeakReference<RecomVideoItemActivity>(activity);
        }

        /**
         * As an inner class this reads and writes the activity's oldTime field directly. The gap
         * is measured from the last accepted click: with oldTime 5000, a click at 5800 is ignored
         * and oldTime stays 5000, and a click at 6001 is accepted and becomes the new oldTime.
         */
        @Override
        public void onClick(AliyunScreenMode screenMode, AliyunVodPlayerView.PlayViewType viewType) {
            long currentTimeMillis = System.currentTimeMillis();
            // 一秒内的重复点击不处理
            if (currentTimeMillis - oldTime <= 1000) {
                return;
            }
            oldTime = currentTimeMillis;
        }
    }

    private static class MyFrameInfoListener implements IPlayer.OnRenderingStartListener {
        private WeakReference<RecomVideoItemActivity> activityWeakReference;

        public MyFrameInfoListener(RecomVideoItemActivity activity) {
            activityWeakReference = new WeakReference<RecomVideoItemActivity>(activity);
        }

        /**
         * Fires when the first frame renders; the activity then turns the player's debug timings
         * into log lines.
         */
        @Override
        public void onRenderingStart() {
            RecomVideoItemActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onFirstFrameStart();
            }
        }
    }


    /**
     * 双击回调
     */
    private static class MyDoubleTapListener implements AliyunVodPlayerView.DoubleTapInterface {
        private WeakReference<RecomVideoItemActivity> activityWeakReference;

        public MyDoubleTapListener(RecomVideoItemActivity activity) {
            activityWeakReference = new WeakReference<RecomVideoItemActivity>(activity);
        }

        /**
         * Plays a heart animation at the centre of the player on every double tap, but sends a
         * praise request only when the post is not already praised, so double tapping never
         * removes a praise the way the praise button can.
         */
        @Override
        public void onDoubleTap(MotionEvent e) {
            RecomVideoItemActivity activity = activityWeakReference.get();
            // Inflates a fresh layout on each tap so that each animation runs on its own image
            // view.
            View viewitem = LayoutInflater.from(activity).inflate(R.layout.love_image_layout, null);
            ImageView loveView = viewitem.findViewById(R.id.image);
            activity.mAliyunVodPlayerView.addSubViewByCenterAndPlayAnimation(loveView, R.anim.love_anim);
            if (!activity.isPraise) {
                new AddExpPraiseReq(activity.experienceId, 1, activity).startRequest();
            }
        }
    }

    /**
     * 准备成功回调
     */
    private static class MyPrepareListener implements IPlayer.OnPreparedListener {
        private WeakReference<RecomVideoItemActivity> activityWeakReference;

        public MyPrepareListener(RecomVideoItemActivity activity) {
            activityWeakReference = new WeakReference<RecomVideoItemActivity>(activity);
        }

        /**
         * Once the source is prepared, the activity applies the selected quality through
         * onPrepared.
         */
        @Override
        public void onPrepared() {
            RecomVideoItemActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onPrepared();
            }
        }
    }

    /**
     * 播放结束回调
     */
    private static class MyCompletionListener implements IPlayer.OnCompletionListener {
        private WeakReference<RecomVideoItemActivity> activityWeakReference;

        public MyCompletionListener(RecomVideoItemActivity activity) {
            activityWeakReference = new WeakReference<RecomVideoItemActivity>(activity);
        }

        /**
         * Completion is only logged; looping is handled by the player itself after
         * setCirclePlay(true).
         */
        @Override
        public void onCompletion() {
            RecomVideoItemActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onCompletion();
            }
        }
    }

    public static class MyOnTimeExpiredErrorListener implements AliyunVodPlayerView.OnTimeExpiredErrorListener {
        WeakReference<RecomVideoItemActivity> activityRef;

        public MyOnTimeExpiredErrorListener(RecomVideoItemActivity activity) {
            activityRef = new WeakReference<RecomVideoItemActivity>(activity);
        }

        /**
         * An expired play auth leads to a new GetVideoAuthReq through onTimExpiredError.
         */
        @Override
        public void onTimeExpiredError() {
            RecomVideoItemActivity activity = activityRef.get();
            if (activity != null) {
                activity.onTimExpiredError();
            }
        }
    }

    /**
     * 切换清晰度成功
     */
    private void onChangeQualitySuccess(String finalQuality) {
        // Adds a timestamped entry; the new quality value itself is not stored.
        String currentStr = format.format(new Date()) + getString(R.string.log_change_quality_success);
        logStrs.add(currentStr);

    }

    void onChangeQualityFail(int code, String msg) {
        String currentStr = format.format(new Date()) + getString(R.string.log_change_quality_fail) + " : " + msg;
        logStrs.add(currentStr);
    }

    private void onCompletion() {
        String currentStr = format.format(new Date()) + getString(R.string.log_play_completion);
        logStrs.add(currentStr);

    }

    /**
     * Builds one log line per startup stage found in the player's debug map, then a final line for
     * the first frame. The map values must be numeric strings, because Double.valueOf throws
     * NumberFormatException otherwise.
     */
    private void onFirstFrameStart() {
        if (mAliyunVodPlayerView == null) {
            return;
        }
        Map<String, String> debugInfo = mAliyunVodPlayerView.getAllDebugInfo();

        if (debugInfo == null) {
            return;
        }
        // Remains 0 when there is no create_player entry, so any later stage is then formatted
        // from its raw value alone rather than from an offset.
        long createPts = 0;
        if (debugInfo.get("create_player") != null) {
            String time = debugInfo.get("create_player");
            double createSec = Double.valueOf(time);
            // The fractional part is dropped by the cast: a create_player value of 1000.9 gives a
            // createPts of 1000.
            createPts = (long) createSec;
            String currentStr = format.format(new Date(createPts)) + getString(R.string.log_player_create_success);
            logStrs.add(currentStr);

        }
        if (debugInfo.get("open-url") != null) {
            String time = debugInfo.get("open-url");
            double openSec = Double.valueOf(time);
            // The other stages are treated as offsets from the creation time: with createPts 1000,
            // an open-url value of 35.6 gives 1035.
            long openUrlPts = (long) openSec + createPts;
            String currentStr = format.format(new Date(openUrlPts)) + getString(R.string.log_open_url_success);
            logStrs.add(currentStr);
        }

        if (debugInfo.get("find-stream") != null) {
            String time = debugInfo.get("find-stream");
            double findSec = Double.valueOf(time);
            long findSteamPts = (long) findSec + createPts;
            String currentStr = format.format(new Date(findSteamPts)) + getString(R.string.log_request_stream_success);
            logStrs.add(currentStr);
        }

        if (debugInfo.get("open-stream") != null) {
            String time = debugInfo.get("open-stream");
            double openStreamSec = Double.valueOf(time);
            long openStreamPts = (long) openStreamSec + createPts;
            String currentStr = format.format(new Date(openStreamPts)) + getString(R.string.log_start_open_stream);
            logStrs.add(currentStr);
        }

        // Unlike the stage lines, this entry uses the current clock time rather than a value from
        // the debug map.
        String currentStr = format.format(new Date()) + getString(R.string.log_first_frame_played);
        logStrs.add(currentStr);

    }

    private void onPrepared() {
        // Applies quality selection once the source is ready; setPlaySource also calls this for
        // auth sources right after setting the auth info.
        mAliyunVodPlayerView.setQuality();
    }

    private void onReNetConnected(boolean isReconnect) {
        if (isReconnect) {
            // Requests auth again only when the list exists and is still empty, meaning no source
            // was applied before the network dropped; once a source is in place a reconnect sends
            // no request.
            if (alivcVideoInfos != null && alivcVideoInfos.size() == 0) {
                Intent intent = getIntent();
                new GetVideoAuthReq(intent.getStringExtra("video_id"), this).startRequest();
            }

        }

    }

    private void onTimExpiredError() {
        Intent intent = getIntent();
        // Takes the video id from the intent extra rather than from the videoId field, which
        // handleUri may have filled from a URI instead.
        new GetVideoAuthReq(intent.getStringExtra("video_id"), this).startRequest();
    }

    /**
     * 播放参数和播放源的设置
     */
    private void setPlaySource() {
        // Chooses the source type from the static PLAY_PARAM_TYPE; onParseSuccess sets it to
        // vidauth before calling here, and any other value leaves the player without a new source.
        if ("localSource".equals(PlayParameter.PLAY_PARAM_TYPE)) {
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(PlayParameter.PLAY_PARAM_URL);
            int maxDelayTime = 5000;
            // URLs with this prefix get a 100 maximum delay instead of the default 5000; both
            // values go into mMaxDelayTime together with enabling SEI.
            if (PlayParameter.PLAY_PARAM_URL.startsWith("artp")) {
                maxDelayTime = 100;
            }
            if (mAliyunVodPlayerView != null) {
                PlayerConfig playerConfig = mAliyunVodPlayerView.getPlayerConfig();
                playerConfig.mMaxDelayTime = maxDelayTime;
                playerConfig.mEnableSEI = true;
                mAliyunVodPlayerView.setPlayerConfig(playerConfig);
                mAliyunVodPlayerView.setLocalSource(urlSource);
            }

        } else if ("vidauth".equals(PlayParameter.PLAY_PARAM_TYPE)) {
            VidAuth vidAuth = new VidAuth();
            vidAuth.setPlayAuth(PlayParameter.PLAY_PARAM_AUTH);
            vidAuth.setVid(PlayParameter.PLAY_PARAM_VID);
            vidAuth.setTitle(title);
            if (mAliyunVodPlayerView != null) {
                mAliyunVodPlayerView.setAuthInfo(vidAuth);
                mAliyunVodPlayerView.setQuality();
            }
        }
    }

    /**
     * 调节window亮度
     */

    private void setWindowBrightness(int progress) {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 0到1,调整亮度暗到全亮
        float screenBrightness = progress / 255.0f;
        lp.screenBrightness = screenBrightness;
        window.setAttributes(lp);
    }

    /**
     * Creates a new comment dialog on each call and passes it the post and author ids. Clearing
     * discussId makes the next commit a top-level comment until a comment is clicked again.
     */
    private void showDiscussFragment(RecomVideoItemActivity activity) {
        discussFragment = new DiscussFragment();
        Bundle bundle = new Bundle();
        bundle.putString("experienceId", activity.experienceId);
        bundle.putString("userId", activity.userId);
        discussFragment.setExitListener(this);
        discussFragment.setArguments(bundle);
        discussFragment.show(activity.getSupportFragmentManager(), null);
        discussId = "";
    }


    /**
     * Receives clicks from the player's overlay controls. Every handler dereferences the activity
     * returned by the weak reference without a null check.
     */
    public static class Customize implements AliyunVodPlayerView.CustomizeListener {
        private WeakReference<RecomVideoItemActivity> viewWeakReference;


        public Customize(RecomVideoItemActivity activity) {
            viewWeakReference = new WeakReference<RecomVideoItemActivity>(activity);
        }


        @Override
        public void ivIconOnclick(View view) { //头像
            RecomVideoItemActivity activity = viewWeakReference.get();
            // Opens the author's profile with userId, which is filled by the detail response.
            Intent intent = new Intent(activity, OtherIndexActivity.class);
            intent.putExtra("id", activity.userId);
            activity.startActivity(intent);
        }

        @Override
        public void ivShareOnClick(View view) {
            RecomVideoItemActivity activity = viewWeakReference.get();
            boolean isSelf;
            // Compares the author with the signed-in user to decide which options the share dialog
            // offers, so it relies on userId having been set by the detail response.
            if (activity.userId.equals(AppManager.getInstance().getUid())) {
                isSelf = true;
            } else {
                isSelf = false;
            }
            activity.enqueueDialogFragment(ShareExpFragment.newFragment(isSelf, activity.ifUserTop, activity.hadUserTop));
        }

        @Override
        public void tvBecomeFanOnClick(View view) {
            RecomVideoItemActivity activity = viewWeakReference.get();
            // Both a null and an empty author id skip the follow request.
            if (activity.userId == null) {
                return;
            }
            if (!TextUtils.isEmpty(activity.userId)) {
                new AddFocusReq(activity.userId, activity).startRequest();
            }
        }

        @Override
        public void tvCollectOnClick(View view) {
            RecomVideoItemActivity activity = viewWeakReference.get();
            // A collected post is removed from its collection at once with mode 2 and the stored
            // collectId; an uncollected post opens the collection picker with mode 1 instead.
            if (activity.isCollect) {
                List<String> experienceIds = new ArrayList<>();
                experienceIds.add(activity.experienceId);
                new CollectReq(experienceIds, activity.collectId, 2, activity).startRequest();
            } else {
                ArrayList<String> stringArrayList = new ArrayList<>();
                stringArrayList.add(activity.experienceId);
                CollectFragment.newInstance(stringArrayList, 1).show(activity.getSupportFragmentManager(), null);
            }
        }

        @Override
        public void tvDiscussNumOnclick(View view) {
            RecomVideoItemActivity activity = viewWeakReference.get();
            activity.showDiscussFragment(activity);
        }

        @Override
        public void tvDiscussOnClick(View view) {
            RecomVideoItemActivity activity = viewWeakReference.get();
            activity.showDiscussFragment(activity);
        }

        @Override
        public void tvProductOnClick(View view) {
            RecomVideoItemActivity activity = viewWeakReference.get();
            ArrayList<Product> products = activity.products;
            // The product sheet opens only when the post has products; the list comes from the
            // detail response.
            if (products.size() > 0) {
                ProductFragment dialogFragment = new ProductFragment();
                Bundle bundle = new Bundle();
                bundle.putString("tag_exp", activity.experienceId);
                bundle.putParcelableArrayList("data", products);
                dialogFragment.setArguments(bundle);
                dialogFragment.show(activity.getSupportFragmentManager(), "");
            }
        }

        @Override
        public void tvQuitFansOnClick(View view) {
            RecomVideoItemActivity activity = viewWeakReference.get();
            if (activity.userId == null) {
                return;
            }
            if (!TextUtils.isEmpty(activity.userId)) {
                // One listener handles both buttons; only the positive button sends the unfollow
                // request.
                QuitFansDialogListener listener = new QuitFansDialogListener(activity);
                new AlertDialog.Builder(activity).setMessage("确定要取消关注？")
                        .setPositiveButton("确定", listener).setNegativeButton("取消", listener)
                        .show();
            }
        }

        @Override
        public void tvTopicNameOnclick(View view) {
            RecomVideoItemActivity activity = viewWeakReference.get();
            // Builds the topic page argument from the topic id and name saved from the detail
            // response.
            HotTopicItem item = new HotTopicItem(activity.topicId, activity.topicName);
            Intent intent = new Intent(activity, TopicMessageActivity.class);
            intent.putExtra("topic", item);
            activity.startActivity(intent);
        }

        @Override
        public void tvUpOnClick(View view) {
            RecomVideoItemActivity activity = viewWeakReference.get();
            // Toggles the praise: mode 2 when the post is already praised and mode 1 otherwise.
            // isPraise is updated only by the next detail response, not here.
            if (activity.isPraise) {
                new AddExpPraiseReq(activity.experienceId, 2, activity).startRequest();
            } else {
                new AddExpPraiseReq(activity.experienceId, 1, activity).startRequest();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paints the status bar black when the base class reports that the device supports it.
        if (isStatusBarSupported()) {
            applyStatusBar(0, ContextCompat.getColor(this, android.R.color.black));
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // setTheme must be called before views are inflated to take effect; the listed devices
        // keep the default theme.
        if (!isStrangePhone()) {
            setTheme(R.style.NoActionTheme);
        }
        super.initView(savedInstanceState);
        setContentView(R.layout.recom_video_item_activity_layout);
        // When handleUri has already set experienceId from a URI, the intent extras are not read,
        // and both ids come from the URI.
        if (TextUtils.isEmpty(experienceId)) {
            Intent intent = getIntent();
            experienceId = intent.getStringExtra("exp_id");
            videoId = intent.getStringExtra("video_id");
        }
        // Both requests start before the player exists; their results are applied later in
        // onParseSuccess.
        new DiscussOtherReq(experienceId, this).startRequest();
        new GetVideoAuthReq(videoId, this).startRequest();
        initAliyunPlayerView();
        // Created after the auth request is started; the auth handler and the reconnect handler
        // both check for null before using it.
        alivcVideoInfos = new ArrayList<>();

    }

    @Override
    protected void handleUri(Uri uri) {
        // Takes both ids from the URI's query parameters; initView then skips the intent extras
        // because experienceId is no longer empty.
        experienceId = uri.getQueryParameter("exp_id");
        videoId = uri.getQueryParameter("video_id");
    }

    protected boolean isStrangePhone() {
        // Matches the device name, and for two entries the manufacturer too, against a fixed list.
        // A match skips the custom theme in initView and the fullscreen flags in landscape, and
        // the result is logged on every call.
        boolean strange = "mx5".equalsIgnoreCase(Build.DEVICE)
                || "Redmi Note2".equalsIgnoreCase(Build.DEVICE)
                || "Z00A_1".equalsIgnoreCase(Build.DEVICE)
                || "hwH60-L02".equalsIgnoreCase(Build.DEVICE)
                || "hermes".equalsIgnoreCase(Build.DEVICE)
                || ("V4".equalsIgnoreCase(Build.DEVICE) && "Meitu".equalsIgnoreCase(Build.MANUFACTURER))
                || ("m1metal".equalsIgnoreCase(Build.DEVICE) && "Meizu".equalsIgnoreCase(Build.MANUFACTURER));
        VcPlayerLog.e("devtag1115 ", " Build.Device = " + Build.DEVICE
                + " , isStrange = " + strange);
        return strange;
    }

    @Override
    public void onParseSuccess(Object data, int taskId, MultiLoader<?> loader) {
        switch (taskId) {
            case 1:
                // Task id 1 carries the play-auth bean for this video.
                VideoPlayAuthBean videoMetaBean = (VideoPlayAuthBean) data;
                LogUtil.d("videoMetaBean.getVideoId(): " + videoMetaBean.getVideoMeta().getVideoId());
                // Only the first auth response is applied; after the list holds an entry, later
                // responses for this task leave the source unchanged.
                if (alivcVideoInfos != null && alivcVideoInfos.size() == 0) {
                    PlayParameter.PLAY_PARAM_AUTH = videoMetaBean.getPlayAuth();
                    PlayParameter.PLAY_PARAM_VID = videoMetaBean.getVideoMeta().getVideoId();
                    // Setting the type to vidauth makes setPlaySource take its auth branch with
                    // the values just stored.
                    PlayParameter.PLAY_PARAM_TYPE = "vidauth";
                    alivcVideoInfos.clear();
                    alivcVideoInfos.add(videoMetaBean);
                    setPlaySource();
                }
                break;
            case DiscussOtherReq.ID:
                // The detail response refreshes all post state. Several actions below request it
                // again, so this branch runs many times per screen.
                discussMessageBean = (DiscussMessageBean) data;
                if (discussMessageBean != null) {
                    ExperienceItem experience = discussMessageBean.getExperience();
                    products = discussMessageBean.getProducts();
                    title = experience.getTitle();
                    content = experience.getShareContent();
                    // The cover is fetched on a plain background thread from the first image of
                    // the post, and only on the first detail response.
                    if (!isOnce) {
                        final List<ImageBean> imgs = experience.getImgs();
                        if (imgs.size() > 0) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        URL url = new URL(imgs.get(0).getUrl());
                                        URLConnection conn = url.openConnection();
                                        int length = ((HttpURLConnection) conn).getContentLength();
                                        conn.connect();
                                        InputStream is = conn.getInputStream();
                                        // 长度未知时使用默认缓冲区大小
                                        BufferedInputStream bis = length > 0
                                                ? new BufferedInputStream(is, length)
                                                : new BufferedInputStream(is);
                                        // decodeStream returns null for data it cannot decode,
                                        // which leaves bm null just like a failed download.
                                        bm = BitmapFactory.decodeStream(bis);
                                        bis.close();
                                        is.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                        // Set even when the post has no images, so no download is tried on later
                        // detail responses.
                        isOnce = true;
                    }
                    if (experience.getCollectId() != null) {
                        collectId = experience.getCollectId();
                    }
                    userId = experience.getCreateId();
                    topicId = experience.getTopId();
                    topicName = experience.getTopName();
                    ifUserTop = experience.isIfUserTop();
                    // A non-empty top time counts as already pinned; onWechat type 4 sends mode 0
                    // in that case and mode 1 otherwise.
                    hadUserTop = !TextUtils.isEmpty(experience.getUserTopTime());

                    ImageView ivIcon = (ImageView) mAliyunVodPlayerView.getIvIcon();
                    ImageUtil.getInstance().loadImage(experience.getIcon(), R.drawable.head_male_icon, ivIcon);
                    // Counts are formatted by CommonUtil, empty share text and topic names become
                    // empty strings, and the product label shows the count in brackets, such as
                    // (3) for three products, or is empty when there are none.
                    mAliyunVodPlayerView.setCustomizeText(experience.getCreateName(),
                            CommonUtil.getNumString(experience.getPraiseNum()),
                            CommonUtil.getNumString(experience.getExperienceCollectNum()),
                            CommonUtil.getNumString(experience.getExperienceDiscussNum()),
                            experience.getTitle(),
                            TextUtils.isEmpty(experience.getShareContent()) ? "" : experience.getShareContent(),
                            TextUtils.isEmpty(experience.getTopName()) ? "" : experience.getTopName(),
                            products.size() > 0 ? "文中同款商品(" + products.size() + ")" : "");
                    ImageView ivLevel = (ImageView) mAliyunVodPlayerView.getIvLevel();
                    ImageView ivLevel2 = (ImageView) mAliyunVodPlayerView.getIvLevel2();
                    // Identification 0 hides the badge, 1 and 2 pick their own icons, and any
                    // other value uses the third icon.
                    if (experience.getIdentification().equals("0")) {
                        ivLevel.setVisibility(View.GONE);
                    } else {
                        ivLevel.setVisibility(View.VISIBLE);
                        String identification = experience.getIdentification();
                        ivLevel.setBackgroundResource(identification.equals("1") ? R.drawable.ico_dr : identification.equals("2") ? R.drawable.ico_gfrz : R.drawable.ico_yys);
                    }
                    if (experience.getVip() != 0) {
                        ivLevel2.setVisibility(View.GONE);
                    } else {
                        ivLevel2.setVisibility(View.GONE);
                    }
                    // The author's own post hides both follow buttons; for others the follow state
                    // from the server decides which button shows.
                    if (userId.equals(AppManager.getInstance().getUid())) {
                        mAliyunVodPlayerView.hideFan();
                    } else {
                        if (experience.isIfFocus()) {
                            mAliyunVodPlayerView.showQFHideBF();
                        } else {
                            mAliyunVodPlayerView.showBFHideQF();
                        }
                    }
                    TextView tvUp = (TextView) mAliyunVodPlayerView.getTvUp();
                    TextView tvCollect = (TextView) mAliyunVodPlayerView.getTvCollect();
                    // Stores the praise state and swaps the heart icon to match, keeping the same
                    // 5 dp padding in both states.
                    if (experience.isIfPraise()) {
                        isPraise = true;
                        tvUp.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ioc_love1_mine_p), null, null, null);
                        tvUp.setCompoundDrawablePadding(DensityUtil.dip2px(this, 5));
                    } else {
                        isPraise = false;
                        tvUp.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ioc_love1_mine_white), null, null, null);
                        tvUp.setCompoundDrawablePadding(DensityUtil.dip2px(this, 5));
                    }
                    // Same pattern for the collect state and the star icon.
                    if (experience.isIfCollect()) {
                        isCollect = true;
                        tvCollect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ioc_star_mine_p), null, null, null);
                        tvCollect.setCompoundDrawablePadding(DensityUtil.dip2px(this, 5));

                    } else {
                        isCollect = false;
                        tvCollect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ioc_star_mine_white), null, null, null);
                        tvCollect.setCompoundDrawablePadding(DensityUtil.dip2px(this, 5));
                    }

                }
                break;
            case 61:
                // Reloads the detail and broadcasts my_collect_update so other screens refresh
                // their collections.
                new DiscussOtherReq(experienceId, this).startRequest();
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("my_collect_update"));
                break;
            case 50:
                // Follow succeeded: shows a toast and switches the overlay to the unfollow button.
                showShortToast("关注成功");
                mAliyunVodPlayerView.showQFHideBF();
                break;
            case 51:
                // Unfollow succeeded: shows a toast and switches the overlay back to the follow
                // button.
                showShortToast("取消关注成功");
                mAliyunVodPlayerView.showBFHideQF();
                break;
            case 52:
                // Reloads the detail, clears the reply target so the next comment is top level,
                // reloads the open dialog's first page and restores the default hint.
                new DiscussOtherReq(experienceId, this).startRequest();
                discussId = "";
                if (discussFragment != null) {
                    if (discussFragment.getDiscussFirstAdapter() != null) {
                        discussFragment.getDiscussFirstAdapter().getRequest().loadFirstPage();
                    }
                    discussFragment.getEtDiscuss().setHint(getResources().getString(R.string.discuss_hint));
                }
                break;
            case 77:
                // Shows a success toast and reloads the detail so the overlay reflects the change.
                showShortToast("操作成功");
                new DiscussOtherReq(experienceId, this).startRequest();
                break;

            case 63:
                showShortToast("删除成功");
                // The post was deleted: two broadcasts tell other screens to refresh, and the
                // activity closes because its post no longer exists.
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("my_exp_update"));
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("my_focus_fragment_update"));
                finish();
                break;
            case 86:
                showShortToast("删除成功");
                // Reloads only the comment list; the detail is not requested again.
                if (discussFragment != null && discussFragment.getDiscussFirstAdapter() != null) {
                    discussFragment.getDiscussFirstAdapter().getRequest().loadFirstPage();
                }

                break;
            case 55:
                // Reloads the detail and broadcasts up_exp_update.
                new DiscussOtherReq(experienceId, RecomVideoItemActivity.this).startRequest();
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("up_exp_update"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies window flags and player size after rotation, since the activity handles the
        // configuration change itself.
        updatePlayerViewMode();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Also re-applied on focus changes, which restores the fullscreen flags when focus returns
        // to the window.
        updatePlayerViewMode();
    }

    /**
     * 更新播放器模式
     */
    private void updatePlayerViewMode() {
        if (mAliyunVodPlayerView != null) {
            int orientation = getResources().getConfiguration().orientation;
            // Portrait clears fullscreen and shows the system bars; landscape hides them. Both
            // branches set the player to fill its parent.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                //竖屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                //显示状态栏
                mAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                //设置view的布局，宽高
                LinearLayout.LayoutParams aliVcVideoViewLayoutParams = (LinearLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                aliVcVideoViewLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                aliVcVideoViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏
                if (!isStrangePhone()) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    mAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
                LinearLayout.LayoutParams aliVcVideoViewLayoutParams = (LinearLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                //设置宽高
                aliVcVideoViewLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                aliVcVideoViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        mIsInBackground = false;
        updatePlayerViewMode();
        if (mAliyunVodPlayerView != null) {
            // Auto-play is switched back on here because onStop turns it off while the screen is
            // hidden.
            mAliyunVodPlayerView.setAutoPlay(true);
            mAliyunVodPlayerView.onResume();
        }

    }


    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
        new ShareExpReq(experienceId, this).startRequest();

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }

    @Override
    public void onWechat(int type) {
        // Type 2 lets other users report the post and the author delete it after confirming; type
        // 4 toggles pinning, and every other type shares.
        if (type == 2) {
            if (!userId.equals(AppManager.getInstance().getUid())) {
                new SendReportFragment().show(getSupportFragmentManager(), null);
            } else {
                new AlertDialog.Builder(this).setMessage("确定删除心得？")
                        .setPositiveButton("确定", new DeleteDialogListener(this))
                        .setNegativeButton("取消", new DeleteDialogListener(this)).show();
            }
        } else if (type == 4) {
            if (hadUserTop) {
                new ExpTopReq(experienceId, 0, this).startRequest();
            } else {
                new ExpTopReq(experienceId, 1, this).startRequest();
            }
        } else {
            int platform;
            // Type 0 maps to platform 16, type 3 to 1 and any other value to 8; only 16 is tracked
            // as a friends share, the rest as a moments share.
            if (type == 0) {
                platform = 16;
            } else if (type == 3) {
                platform = 1;
            } else {
                platform = 8;
            }
            trackOperation(platform == 16 ? "wechat_friends_share" : "wechat_moments_share");
            String shareUrl = String.format(Locale.CHINA,
                    UrlUtil.getCanonicalUrl("/h5-activity-page/community/share.html?id=%s"), experienceId);
            // Each share writes a new file under the cache path named pic_detect_ followed by
            // year, month, day, hour and minute plus the nanosecond clock, so two shares in the
            // same minute get different names.
            String imagePath = AppUtil.getSdDetectCachePath()
                    .concat("pic_detect_"
                            .concat(String.format(Locale.CHINA, "%tY_%<tm_%<td_%<tH_%<tM",
                                    Long.valueOf(System.currentTimeMillis()))).concat("_").concat(String.valueOf(System.nanoTime())))
                    .concat(".jpg");
            // Reads the volatile field once so the null check and the share use the same bitmap
            // even if the download thread finishes in between.
            Bitmap cover = bm;
            // Compresses at quality 30 before the null check.
            Graphic.compressAndSave(cover, imagePath, 30);
            if (cover != null) {
                // With a cover the share uses the saved file; without one the share image is built
                // from the share URL.
                UMImage image = new UMImage(this, new File(imagePath));
                shareContentWithListener(platform, title, content, shareUrl, image, this);
            } else {
                UMImage image = new UMImage(this, shareUrl);
                shareContentWithListener(platform, title, content, shareUrl, image, this);
            }
        }
    }

    @Override
    public void onAddCollect(int tag) {
        // Tag 1 opens the create-collection dialog; any other tag just reloads the detail.
        if (tag == 1) {
            CreateCollectFragment.newInstance().show(getSupportFragmentManager(), null);
        } else {
            new DiscussOtherReq(experienceId, this).startRequest();
        }
    }

    @Override
    public void onCommit(String text) {
        // An empty discussId posts a top-level comment; otherwise the text is sent as a reply with
        // the target saved by discussClick.
        if (TextUtils.isEmpty(discussId)) {
            new AddDiscussReq(text, experienceId, this).startRequest();
        } else {
            new AddDiscussReq(text, discussId, discussUserId, experienceId, oneLeaveDiscussId, this).startRequest();
        }
    }

    @Override
    public void discussFragmentExitOnClick() {
        // Removes the dialog through a fragment transaction; the discussFragment field still
        // points to it afterwards.
        getSupportFragmentManager().beginTransaction().remove(discussFragment).commit();
    }

    @Override
    public void discussClick(FlagDiscussClickBean flagDiscussClickBean) {
        DiscussBeanTop discussBeanTop = flagDiscussClickBean.getDiscussBeanTop();
        // Flag 0 toggles a comment's praise, flag 1 selects a top-level comment and flag 2 selects
        // a reply within one.
        if (flagDiscussClickBean.getFlag() == 0) {
            if (!discussBeanTop.isPraise()) {
                new AddPraiseReq(discussBeanTop.getDiscussId(), discussBeanTop.getDiscussAuthorId(), this).startRequest();
            } else {
                new DeletePraiseReq(discussBeanTop.getDiscussId(), discussBeanTop.getDiscussAuthorId(), this).startRequest();
            }
        } else if (flagDiscussClickBean.getFlag() == 1) {
            // For a top-level comment, its own id serves as both the reply target and the
            // first-level id.
            discussId = discussBeanTop.getDiscussId();
            discussUserId = discussBeanTop.getDiscussAuthorId();
            oneLeaveDiscussId = discussBeanTop.getDiscussId();
            // The reply target is stored before this return, so it stays selected even when the
            // author id is empty or no comment dialog exists.
            if (TextUtils.isEmpty(discussBeanTop.getDiscussAuthorId())) {
                return;
            }
            if (discussFragment == null) {
                return;
            }
            // Clicking one's own comment opens a delete-or-reply choice; anyone else's comment
            // only changes the input hint to name its author.
            if (AppManager.getInstance().getUid().equals(discussUserId)) {
                DeleteOrReplyFragment replyFragment = DeleteOrReplyFragment.newInstance(discussBeanTop.getAuthorName());
                replyFragment.setOnReplyOrDeleteListener(this);
                replyFragment.show(getSupportFragmentManager(), null);
            } else {
                discussFragment.getEtDiscuss().setHint("回复：@" + discussBeanTop.getAuthorName());
            }
        } else if (flagDiscussClickBean.getFlag() == 2) {
            discussId = discussBeanTop.getDiscussId();
            discussUserId = discussBeanTop.getDiscussAuthorId();
            // For a nested reply, the first-level id comes from the enclosing comment rather than
            // from the clicked reply.
            oneLeaveDiscussId = flagDiscussClickBean.getFirstLevelId();
            if (flagDiscussClickBean.getReply() == null) {
                return;
            }
            if (discussFragment == null) {
                return;
            }
            if (AppManager.getInstance().getUid().equals(discussUserId)) {
                DeleteOrReplyFragment replyFragment = DeleteOrReplyFragment.newInstance(flagDiscussClickBean.getReply());
                replyFragment.setOnReplyOrDeleteListener(this);
                replyFragment.show(getSupportFragmentManager(), null);
            } else {
                discussFragment.getEtDiscuss().setHint("回复：@" + flagDiscussClickBean.getReply());
            }

        }
    }

    @Override
    public void onReply(String reply) {
        // Reply keeps the target set by discussClick and only names the author in the input hint.
        if (discussFragment != null) {
            discussFragment.getEtDiscuss().setHint("回复：@" + reply);
        }
    }

    @Override
    public void onDelete() {
        // This local variable is the confirm dialog for deleting a comment; it is not the
        // discussFragment field.
        DeleteExpDiscussFragment discussFragment = new DeleteExpDiscussFragment();
        discussFragment.setOnDeleteExpDiscussListener(this);
        discussFragment.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onDeleteConfirm() {
        // Deletes the comment stored in discussId by the most recent discussClick.
        new DeleteExpDiscussReq(experienceId, discussId, this).startRequest();
    }

    @Override
    public void onSelectType(String type) {
        // Opens the report form with the chosen type for this post.
        WriteReportFragment writeReportFragment = WriteReportFragment.newInstance(type, experienceId);
        writeReportFragment.show(getSupportFragmentManager(), null);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsInBackground = true;
        if (mAliyunVodPlayerView != null) {
            // Turns auto-play off before stopping so the player does not restart while hidden.
            mAliyunVodPlayerView.setAutoPlay(false);
            mAliyunVodPlayerView.onStop();
        }

    }

    @Override
    protected void onDestroy() {
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onDestroy();
            // Nulling the field makes later callbacks that check it, such as the brightness and
            // key handlers, skip the player.
            mAliyunVodPlayerView = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With a player present the delete key returns false before normal dispatch, so no view
        // receives it.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_DEL && mAliyunVodPlayerView != null) {
            return false;
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mAliyunVodPlayerView != null) {
            // Returns true only when both the player and the base class handle the key; the base
            // class runs only if the player returned true.
            return mAliyunVodPlayerView.onKeyDown(keyCode, event) && super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirms an unfollow: the positive button sends DeleteFocusReq for the author, and both
     * buttons close the dialog.
     */
    private static class QuitFansDialogListener implements DialogInterface.OnClickListener {
        private WeakReference<RecomVideoItemActivity> viewWeakReference;

        public QuitFansDialogListener(RecomVideoItemActivity activity) {
            viewWeakReference = new WeakReference<RecomVideoItemActivity>(activity);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            RecomVideoItemActivity activity = viewWeakReference.get();
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    new DeleteFocusReq(activity.userId, activity).startRequest();
                    dialog.dismiss();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Confirms deleting the post: the positive button sends DeleteExpReq, whose success handler
     * closes the screen, and both buttons close the dialog.
     */
    private static class DeleteDialogListener implements DialogInterface.OnClickListener {
        private WeakReference<RecomVideoItemActivity> viewWeakReference;

        public DeleteDialogListener(RecomVideoItemActivity activity) {
            viewWeakReference = new WeakReference<RecomVideoItemActivity>(activity);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            RecomVideoItemActivity activity = viewWeakReference.get();
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    new DeleteExpReq(activity.experienceId, activity).startRequest();
                    dialog.dismiss();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    }


}
