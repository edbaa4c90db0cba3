/*
 * Runs the discovery screen: three tab pages (recommend, follow, check-in) under a top bar with
 * search, post, messages and the user's avatar. A badge on the messages icon is shown from a
 * stored weekly summary count and then toggled by broadcasts. All four local receivers are
 * registered in onAttach and released in onDetach. Refresh broadcasts are forwarded to whichever
 * tab is selected, as an action named after that tab's fragment.
 */
package com.fenbevia.jsq.concrete.main.vip;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.annotation.PermissionAnnotation;
import com.fenbevia.jsq.bean.FragmentPage;
import com.fenbevia.jsq.concrete.base.bean.CommonUtil;
import com.fenbevia.jsq.concrete.main.vip.experience.AddExpActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.CheckRecordFragment;
import com.fenbevia.jsq.concrete.main.vip.experience.GridPhotoActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.MyFocusFragment;
import com.fenbevia.jsq.concrete.main.vip.experience.RecommendFragment;
import com.fenbevia.jsq.concrete.main.vip.experience.SearchDiscoveryActivity;
import com.fenbevia.jsq.concrete.mine.MineIndexActivity;
import com.fenbevia.jsq.exception.PermissionMissingException;
import com.fenbevia.jsq.fragment.BaseTabFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.preference.AmountCfg;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DiscoveryFragment extends BaseTabFragment implements View.OnClickListener {

    private ImageView userIcon;

    private View mineBadgeView;

    /**
     * Refresh action handled by DiscoveryReceiver together with "tag_discovery".
     */
    public static final String TAG_REFRESH_DISCOVERY_TAB = "refresh_discovery_tab";

    /**
     * Action that hides the messages badge.
     */
    public static final String TAG_HIDE_RED = "dis_hide_red";
    /**
     * Action that switches to the follow tab.
     */
    public static final String TAG_DISCOVERY = "discovery_myfocus";

    /**
     * Created in onAttach and released in onDetach.
     */
    private DiscoveryReceiver discoveryReceiver;

    @Override
    public List<FragmentPage> createInitFragmentPages() {

        // The order here fixes the tab positions that myfocusReceiver and DiscoveryReceiver rely
        // on: 0 recommend, 1 follow, 2 check-in.
        List<FragmentPage> fragmentPages = new ArrayList<>(3);

        fragmentPages.add(0, new FragmentPage(new RecommendFragment(), "推荐"));
        fragmentPages.add(1, new FragmentPage(new MyFocusFragment(), "关注"));
        fragmentPages.add(2, new FragmentPage(new CheckRecordFragment(), "打卡"));

        return fragmentPages;

    }

    @Override
    public View getTabLayoutView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        View view = layoutInflater.inflate(R.layout.discovery_layout, null);
        view.findViewById(R.id.tv_search).setOnClickListener(this);
        view.findViewById(R.id.iv_send).setOnClickListener(this);
        userIcon = view.findViewById(R.id.user_icon);
        mineBadgeView = view.findViewById(R.id.red_point);
        view.findViewById(R.id.iv_information).setOnClickListener(this);

        // The badge starts visible only while the stored weekly summary count for this user is
        // above zero.
        if(new AmountCfg(getContext(), getApp().getUid()).getWeeklySummaryCount()>0){
            mineBadgeView.setVisibility(View.VISIBLE);
        } else {
            mineBadgeView.setVisibility(View.GONE);
        }

        userIcon.setOnClickListener(this);
        UserInfoCfg userInfoCfg = new UserInfoCfg(getApp(), getApp().getUid());
        // The stored avatar is loaded with a placeholder chosen by gender: "F" gets the female
        // icon, anything else the male one.
        ImageUtil.getInstance().loadImage(userInfoCfg.getAvatar(), userInfoCfg.getGender().equals("F")
                ? R.drawable.head_female_icon : R.drawable.head_male_icon, userIcon);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("weeklySummary"));
        LocalBroadcastManager.getInstance(context).registerReceiver(hidereceiver, new IntentFilter(TAG_HIDE_RED));
        LocalBroadcastManager.getInstance(context).registerReceiver(myfocusReceiver, new IntentFilter(TAG_DISCOVERY));
        discoveryReceiver = new DiscoveryReceiver(this);
        // "tag_discovery" (a post published) refreshes too, besides switching the home's tab.
        IntentFilter refresh = new IntentFilter(TAG_REFRESH_DISCOVERY_TAB);
        refresh.addAction("tag_discovery");
        LocalBroadcastManager.getInstance(context).registerReceiver(discoveryReceiver, refresh);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_information:
                // Opening messages hides the badge with INVISIBLE, which keeps its layout space,
                // unlike the GONE used elsewhere.
                mineBadgeView.setVisibility(View.INVISIBLE);
                startActivity(new Intent(getContext(), NewsActivity.class));
                break;
            case R.id.iv_send:
                try {
                    // A missing permission ends the action with only a printed stack trace, so no
                    // screen is opened.
                    pickPhoto();
                } catch (PermissionMissingException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_search:
                startActivity(new Intent(view.getContext(), SearchDiscoveryActivity.class));
                break;
            case R.id.user_icon:
                startActivity(new Intent(view.getContext(), MineIndexActivity.class));
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(hidereceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(myfocusReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(discoveryReceiver);
    }

    @PermissionAnnotation(requestCode = 101)
    public void pickPhoto() throws PermissionMissingException {

        // Must match the annotation's requestCode above.
        final int requestCode = 101;

        // If this throws, nothing below runs.
        checkAndRequestPermission(requestCode, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SharedPreferences preferences = getActivity()
                .getSharedPreferences("tag_exp", Context.MODE_PRIVATE);
        // Set before either screen opens, so both screens see the same value.
        CommonUtil.fromtype = 1;
        // The saved "tag_exp_flag" picks the screen: when true, the add-post screen opens
        // directly; otherwise the photo grid opens with 9 passed.
        if (preferences.getBoolean("tag_exp_flag", false))
            startActivity(new Intent(getActivity(), AddExpActivity.class));
        else
            startActivity(GridPhotoActivity.getPhotoIntent(getActivity(), 9));
    }

    /**
     * Shows the messages badge on a "weeklySummary" broadcast.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() == null || !isAdded()) {
                return;
            }

            mineBadgeView.setVisibility(View.VISIBLE);
        }
    };

    private BroadcastReceiver hidereceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() == null || !isAdded()) {
                return;
            }

            mineBadgeView.setVisibility(View.GONE);
        }
    };
    private BroadcastReceiver myfocusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() == null || !isAdded()) {
                return;
            }
            // Jumps to position 1, the follow tab, without a scroll animation.
            getPager().setCurrentItem(1, false);
            LogUtil.d("___________onPageSelected");
        }
    };

    /**
     * Holds the fragment only weakly, so the registered receiver does not keep the fragment alive
     * on its own.
     */
    private static class DiscoveryReceiver extends BroadcastReceiver {

        private WeakReference<DiscoveryFragment> weakReference;

        DiscoveryReceiver(DiscoveryFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // The selected tab decides which page receives the refresh; positions other than 0 to
            // 2 send nothing.
            int i = weakReference.get().getTabLayout().getSelectedTabPosition();

            switch (i) {
                case 0:
                    // Each page listens for its own action name, so only the visible tab reloads.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("refresh_discovery_tab_RecommendFragment"));
                    break;
                case 1:
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("refresh_discovery_tab_MyFocusFragment"));
                    break;
                case 2:
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("refresh_discovery_tab_CheckRecordFragment"));
                    break;
            }

        }
    }
}
