/*
 * Posts and updates one download-status notification built from a custom RemoteViews layout,
 * always under the same id, so each call replaces the previous one. makeProgressNotify drives the
 * progress bar and the percentage label, and from 100 on shows a completion message whose tap
 * launches the install intent for the given path. makeExitProgressNotify shows a plain message,
 * and cancel removes the notification. On API 26 and above, both posting methods create the
 * low-importance channel on first use before notifying.
 */
package com.fenbevia.jsq.widget;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.util.AppUtil;

import java.util.Locale;

public class DownLoadNotifier {
    /**
     * Used as both the channel id and its visible name, and every builder here targets this
     * channel.
     */
    public static final String CHANNEL_ID = "update";
    /**
     * The single id shared by every post and by cancel, so progress updates overwrite one entry
     * instead of stacking.
     */
    private static final int NOTIFY_CODE = 105111;

    public static void cancel(Context context) {
        // Posts an empty-message notification under the same id first, which on API 26+ also makes
        // sure the channel exists, then removes it.
        makeExitProgressNotify(context, "");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE) ;
        if (manager == null)
            return;
        manager.cancel(NOTIFY_CODE);
    }

    public static void makeExitProgressNotify(Context context, String msg) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        // Tapping sends a broadcast carrying an empty Intent; FLAG_UPDATE_CURRENT reuses the
        // PendingIntent for request code 0.
        builder.setContentIntent(PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));

        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.downlaod_layout);
        builder.setContent(remoteView);

        builder.setTicker("正在下载");
        builder.setAutoCancel(true);
        builder.setOngoing(false);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE) ;
        if (manager == null)
            return;
        if (Build.VERSION.SDK_INT >= 26) {
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID,NotificationManager.IMPORTANCE_LOW);
                channel.enableVibration(false);
                channel.enableLights(false);
                manager.createNotificationChannel(channel);
            }
        }

        // The RemoteViews given to setContent is changed here, before the notification is built,
        // so the posted notification carries the message.
        remoteView.setTextViewText(R.id.download_state_text_id, msg);
        manager.notify(NOTIFY_CODE, builder.build());
    }

    public static void makeProgressNotify(Context context, int progress, String path) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);

        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.downlaod_layout);
        builder.setContent(remoteView);

        builder.setTicker("正在下载");
        builder.setAutoCancel(true);
        // Stays ongoing while below 100: for example, 99 is ongoing and 100 is not.
        builder.setOngoing(progress < 100);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.build().flags = Notification.FLAG_NO_CLEAR;

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE) ;
        if (manager == null)
            return;
        if (Build.VERSION.SDK_INT >= 26) {
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID,NotificationManager.IMPORTANCE_LOW);
                channel.enableVibration(false);
                channel.enableLights(false);
                manager.createNotificationChannel(channel);
            }
        }

        // Any value of 100 or more counts as finished: it shows the completion text and attaches
        // the install intent for path.
        if (progress > 99) {
            builder.build().flags = Notification.FLAG_AUTO_CANCEL;
            remoteView.setTextViewText(R.id.download_state_text_id, "下载计食器完毕，请点击安装");
            Intent intent = AppUtil.getInstallIntent(path);
            // If no install intent can be made, the method returns before notify, so the last
            // posted progress notification stays as it was.
            if (intent == null)
                return;
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        // Formats the percent label; for example, progress 42 gives "42%". The bar uses a maximum
        // of 100 in determinate mode.
        remoteView.setTextViewText(R.id.download_state_digit, String.format(Locale.CHINA, "%d%%", progress));
        remoteView.setProgressBar(R.id.download_state_progress, 100, progress, false);
        manager.notify(NOTIFY_CODE, builder.build());
    }
}
