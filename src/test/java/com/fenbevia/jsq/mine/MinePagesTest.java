/*
 * Covers the mine pages of user 1001: the archive profile and three list pages loading from the
 * backend, replacing the avatar from the archive and from the home's mine tab, WeChat's payment
 * answer reaching the VIP web page, and the about page opened from the settings. The avatar tests
 * play the system's part by hand. Robolectric only records the pick and crop requests, so each
 * result is delivered with receiveResult, and picture writes the image files the app reads.
 * Answers that come later are awaited with waitFor.
 */
package com.fenbevia.jsq.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.adapter.recycle.EmptyRecyclerAdapter;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.concrete.mine.AboutUsActivity;
import com.fenbevia.jsq.concrete.mine.MineArchivesActivity;
import com.fenbevia.jsq.concrete.mine.MineFragment4;
import com.fenbevia.jsq.concrete.mine.SettingActivity;
import com.fenbevia.jsq.concrete.mine.vip.MessageActivity;
import com.fenbevia.jsq.concrete.mine.vip.MineMealActivity;
import com.fenbevia.jsq.concrete.mine.vip.MineRecordActivity;
import com.fenbevia.jsq.fragment.UploadAvatarFragment;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.util.PayUtil;
import com.fenbevia.jsq.widget.CommonItemLayout;
import com.fenbevia.jsq.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenbevia.jsq.TestSession.waitFor;

@RunWith(RobolectricTestRunner.class)
public class MinePagesTest {

    @Before
    public void signIn() {
        backendstub.BackendStub.resetAll();
        TestSession.signIn("1001");
        // FileProvider keeps the file roots it read first, and each test has a data folder of its own.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /** A new user's lists come back empty: the list's empty page shows once the answer is in. */
    private static boolean loadedEmpty(Activity page) {
        // The list's adapter is cast to EmptyRecyclerAdapter and its footer to a ViewGroup, and
        // the footer's first child is taken as the empty page. A ClassCastException here means the
        // page's list is built differently.
        RecyclerView list = page.findViewById(R.id.recycle_view);
        return ((ViewGroup) ((EmptyRecyclerAdapter<?, ?>) list.getAdapter()).getFooter()).getChildAt(0).getVisibility() == View.VISIBLE;
    }

    /** The archive shows the profile that the stand-in keeps; the record, meal and message lists load. */
    @Test
    public void theMinePagesShowWhatTheBackendHolds() {
        MineArchivesActivity archive = Robolectric.buildActivity(MineArchivesActivity.class).setup().get();
        TextView birthday = ((CommonItemLayout) archive.findViewById(R.id.birthday)).getTextRight();
        assertTrue(waitFor(() -> "1990-01-01".equals(birthday.getText().toString())));
        assertEquals("重新设置", ((TextView) archive.findViewById(R.id.check_again)).getText().toString());
        // The three list pages are checked in turn, with the class name as the failure message so
        // a failing page is named.
        for (Class<? extends Activity> page : java.util.Arrays.asList(MineRecordActivity.class, MineMealActivity.class, MessageActivity.class)) {
            Activity list = Robolectric.buildActivity(page).setup().get();
            assertTrue(page.getSimpleName(), waitFor(() -> loadedEmpty(list)));
        }
    }

    /** A picture picked from the album for the avatar is cropped, uploaded and kept as the avatar. */
    @Test
    public void aPickedAvatarIsUploadedAndKept() throws IOException {
        // Storage and camera permissions are granted before the page opens, so the avatar flow
        // below runs without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MineArchivesActivity archive = Robolectric.buildActivity(MineArchivesActivity.class).setup().get();
        archive.findViewById(R.id.user_icon).performClick();
        // The result is not asserted here; if the menu never appears, the findFirst().get() below
        // throws instead.
        waitFor(() -> archive.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof UploadAvatarFragment));
        Fragment menu = archive.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof UploadAvatarFragment).findFirst().get();
        TextView album = menu.getView().findViewById(R.id.btn_id_2);
        assertEquals("从相册选择", album.getText().toString());
        album.performClick();
        ShadowActivity shadow = shadowOf(archive);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // Writes a real PNG into the cache folder and returns it as the album's choice through a
        // file Uri.
        File picked = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png"));
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // No cropper runs, so the test writes the cropped image itself at the path held in the
        // icon view's R.id.avatar tag, where the app then reads it.
        picture(new File(archive.findViewById(R.id.user_icon).getTag(R.id.avatar).toString()));
        // The crop result carries no data, so the app must work from the file at that path.
        shadow.receiveResult(crop, Activity.RESULT_OK, null);

        assertTrue(waitFor(() -> "头像更新成功".equals(ShadowToast.getTextOfLatestToast())));
        String avatar = new UserInfoCfg(AppManager.getInstance(), "1001").getAvatar();
        // The kept avatar must be a URL under the backend's files path, showing the upload's
        // answer was saved for user 1001.
        assertTrue(avatar, avatar.startsWith("https://localhost:18443/files/"));
    }

    /** An avatar picked on the mine tab of the home is cropped, uploaded and kept. */
    @Test
    public void anAvatarPickedOnTheMineTabIsUploadedAndKept() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        VipMainActivity home = Robolectric.buildActivity(VipMainActivity.class, VipMainActivity.newMainIntent(AppManager.getInstance(), null)).setup().get();
        // Here the avatar menu opens in the mine tab's child manager rather than the activity's,
        // so it is looked for there.
        Fragment mine = home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MineFragment4).findFirst().get();
        View icon = mine.getView().findViewById(R.id.user_icon);
        icon.performClick();
        assertTrue(waitFor(() -> mine.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof UploadAvatarFragment)));
        Fragment menu = mine.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof UploadAvatarFragment).findFirst().get();
        menu.getView().findViewById(R.id.btn_id_2).performClick();
        ShadowActivity shadow = shadowOf(home);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File picked = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png"));
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        picture(new File(icon.getTag(R.id.avatar).toString()));
        shadow.receiveResult(crop, Activity.RESULT_OK, null);

        assertTrue(waitFor(() -> "头像更新成功".equals(ShadowToast.getTextOfLatestToast())));
        String avatar = new UserInfoCfg(AppManager.getInstance(), "1001").getAvatar();
        // Only the files path is checked here, not the host.
        assertTrue(avatar, avatar.contains("/files/"));
    }

    /** WeChat's answer to a VIP payment, handed to WXPayEntryActivity as WeChat sends it, reaches the VIP page's callback. */
    @Test
    public void weChatsPayAnswerReachesTheVipPagesCallback() {
        AppManager app = AppManager.getInstance();
        VipMainActivity home = Robolectric.buildActivity(VipMainActivity.class, VipMainActivity.newMainIntent(app, null)).setup().get();
        Fragment mine = home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MineFragment4).findFirst().get();
        mine.getView().findViewById(R.id.rl_vip_entrance).performClick();
        BaseWebActivity vip = Robolectric.buildActivity(BaseWebActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        // Builds the pay response WeChat sends: a success code, and the extData tag marking a VIP
        // purchase.
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.extData = PayUtil.TAG_BUY_VIP; // as PayUtil.buyVip sent the request
        Bundle answer = new Bundle();
        // toBundle writes the response fields into the bundle that goes out as the message
        // payload.
        resp.toBundle(answer);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.bundle = answer;
        args.content = "weixin://pay";
        // send starts WXPayEntryActivity. Robolectric records that start without running it, so
        // the intent is read back and the activity is built by hand.
        assertTrue(MMessageActV2.send(app, args));
        Intent fromWeChat = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // The entry activity must handle the answer during setup and finish at once.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat).setup().get().isFinishing());
        // Runs the work the entry activity posted, so the callback reaches the VIP page's web view
        // before its last script is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String js = shadowOf(vip.getWebView()).getLastEvaluatedJavascript();
        // The script must name the buyVipCallback method and carry ERR_OK as the string "0".
        assertTrue(js, js.contains("\"method\":\"buyVipCallback\"") && js.contains("\"errCode\":\"0\""));
    }

    /** The settings open the about page, which shows the version and the update check's answer. */
    @Test
    public void theAboutPageOpensFromTheSettings() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_about).performClick();
        Intent open = shadowOf(setting).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), open.getComponent().getClassName());
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, open).setup().get();
        TextView update = about.findViewById(R.id.common_update);
        // Waits for the update button to become enabled, taken here as the update check having
        // answered; its label and the version text are read after that.
        assertTrue(waitFor(update::isEnabled));
        assertEquals("立即更新", update.getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.common_version)).length() > 0);
    }

    /**
     * Creates any missing parent folders and writes a 40 by 40 ARGB_8888 bitmap as PNG,
     * overwriting the file if it exists; PNG is lossless, so the quality of 100 has no effect.
     */
    private static File picture(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
