/*
 * Exercises two services. The update case first uploads 64 KiB of seeded random bytes through
 * FileUploadReq to get a server URL. It then starts DownloadApkService with that URL and checks
 * the saved file, the recorded total length and a posted notification. The music case gives
 * ShadowMediaPlayer a 3000 ms clip and captures the player as the service creates it. It then
 * advances the main looper past the clip's end to check that the service stops itself, broadcasts
 * a stop and ends the player.
 */
package com.fenbevia.jsq.core;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.bean.FileTask;
import com.fenbevia.jsq.preference.AppCfg;
import com.fenbevia.jsq.request.FileUploadReq;
import com.fenbevia.jsq.service.DownloadApkService;
import com.fenbevia.jsq.service.MusicService;
import com.fenbevia.jsq.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenbevia.jsq.TestSession.waitFor;

/** The update service downloads with progress; the music service plays and stops. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Test
    public void theUpdateIsDownloadedWithProgress() throws Exception {
        TestSession.signIn("1001");
        Context app = RuntimeEnvironment.getApplication();
        byte[] apk = new byte[64 * 1024];
        // The fixed seed 9 gives the same bytes on every run.
        new Random(9).nextBytes(apk);
        File local = new File(app.getCacheDir(), "update.apk");
        Files.write(local.toPath(), apk);
        AtomicReference<FileTask> uploaded = new AtomicReference<>();
        // Only the FileTask from the callback is kept; its URL is the download source below.
        new FileUploadReq(local.getPath(), (data, id, l) -> uploaded.set(data)).startRequest();
        waitFor(() -> uploaded.get() != null);

        // The 7 is also passed to getSaveApkPath and getDownloadedApkTotalLength below, so all
        // three must agree for the checks to find the download.
        Robolectric.buildService(DownloadApkService.class,
                DownloadApkService.makeIntent(app, uploaded.get().getUrl(), "0123456789ABCDEF0123456789ABCDEF", 7))
                .create().startCommand(0, 1);
        File saved = new File(AppUtil.getSaveApkPath(7));
        // The download runs off the test thread, so the saved file is polled until it holds all
        // 65536 bytes.
        waitFor(() -> saved.length() == apk.length);
        assertEquals(apk.length, new AppCfg(app).getDownloadedApkTotalLength(7));
        assertEquals(apk.length, saved.length());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // At least one notification must have been posted while downloading.
        assertFalse(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void musicPlaysAndStops() {
        Context app = RuntimeEnvironment.getApplication();
        String voice = "file:///sdcard/voice/coach.mp3";
        // MediaInfo(3000, 0) gives the clip a 3000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(voice)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        AtomicBoolean stopped = new AtomicBoolean();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                stopped.set(true);
            }
        }, new IntentFilter(MusicService.STOP_TAG));

        AtomicReference<ShadowMediaPlayer> player = new AtomicReference<>();
        // The listener captures the shadow of each player created, so the player the service
        // builds can be inspected after startCommand.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player.set(shadow));
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class,
                new Intent(app, MusicService.class).putExtra(MusicService.VOICE_PATH_TAG, voice)).create().startCommand(0, 1);
        assertTrue(player.get().isReallyPlaying());

        // Four seconds of looper time run past the 3000 ms end, so playback completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(player.get().isReallyPlaying());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The stop broadcast and the END state are checked only after destroy.
        service.destroy();
        assertTrue(stopped.get());
        assertEquals(ShadowMediaPlayer.State.END, player.get().getState());
    }
}
