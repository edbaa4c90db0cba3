/*
 * Shows a feed for followed users: a horizontal strip of recommended people sits as a header above
 * a vertical, paged list of experience posts. getView builds both lists, starts the recommendation
 * request and loads the first feed page. The recommendation reply arrives in onParseSuccess, which
 * refills the list that personAdapter renders. Two local broadcasts trigger refreshes: one
 * receiver is registered with each view and one with each attachment, and each is unregistered in
 * onDestroyView or onDetach. Sharing needs onRecycleItemClick to store an item before onWechat
 * downloads that item's first image on a worker thread and hands it to the hosting ShareActivity.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.ShareActivity;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.bean.ExperienceItem;
import com.fenbevia.jsq.concrete.base.bean.FlagBean;
import com.fenbevia.jsq.concrete.base.bean.RecommendPerson;
import com.fenbevia.jsq.concrete.base.request.AddExpPraiseReq;
import com.fenbevia.jsq.concrete.base.request.AddFocusReq;
import com.fenbevia.jsq.concrete.base.request.ExpReq;
import com.fenbevia.jsq.concrete.base.request.GetRecomPersonListReq;
import com.fenbevia.jsq.concrete.base.request.ShareExpReq;
import com.fenbevia.jsq.concrete.jsq.detect.BasePrePickFragment;
import com.fenbevia.jsq.concrete.main.vip.ShareExpFragment;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.util.Graphic;
import com.fenbevia.jsq.util.UrlUtil;
import com.fenbevia.jsq.widget.CustomDialog;
import com.fenbevia.jsq.widget.GridPaddingDecoration2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyFocusFragment extends BasePrePickFragment implements OnParseObserver2<Object>,
        RecommendPersonAdapter.OnItemClickListener,
        View.OnClickListener, ExpAdapter.OnDoClickListener, BaseRecycleAdapter.OnRecycleItemClickListener<ExperienceItem>,
        ShareExpFragment.onWechatClickListener, UMShareListener, RecommendPersonAdapter.OnPersonClickListener, ExpAdapter.OnUpClickListener {
    private RecyclerView recyclerView;

    private View llHead;

    private RecommendPersonAdapter personAdapter;

    private RecyclerView toRecyclerView;

    /**
     * This is the same list instance that personAdapter renders, so onParseSuccess clears and
     * refills it instead of replacing it. Positions passed to person and click index into it.
     */
    private List<RecommendPerson> data = new ArrayList<>();

    private ExpAdapter adapter;
    /**
     * Skips the first time the last item becomes fully visible, so a first page that already fits
     * on screen does not at once request page two. After that, each time the last item is fully
     * visible the next page is loaded.
     */
    private boolean isOnce = true;

    /**
     * Any local broadcast with this action reloads the recommendations and restarts the feed from
     * its first page.
     */
    public static final String TAG_UPDATE = "my_focus_fragment_update";

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The broadcast can arrive after the fragment has been detached. This check stops it
            // from issuing requests for a fragment that is gone.
            if (getActivity() == null || !isAdded()) {
                return;
            }
            new GetRecomPersonListReq(MyFocusFragment.this).startRequest();
            adapter.startRefresh();
        }
    };

    /**
     * Broadcast action handled by DiscoveryReceiver, which reloads the first feed page and scrolls
     * back to the top.
     */
    public static final String TAG_REFRESH_DISCOVERY_TAB_MYFOCUSFRAGMENT = "refresh_discovery_tab_MyFocusFragment";
    private DiscoveryReceiver discoveryReceiver;

    @Override
    public void loadFirstMealPage() {
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myfocus_layout, null);
        // Registered once for each created view and paired with the unregister call in
        // onDestroyView, so recreating the view does not leave a second registration.
        LocalBroadcastManager.getInstance(getApp()).registerReceiver(receiver, new IntentFilter(TAG_UPDATE));

        recyclerView = view.findViewById(R.id.recycle_view);

        // The header is inflated separately and handed to ExpAdapter, so it scrolls as part of the
        // vertical feed.
        llHead = inflater.inflate(R.layout.myfocus_head_layout, null);
        llHead.findViewById(R.id.tv_find_more).setOnClickListener(this);
        toRecyclerView = llHead.findViewById(R.id.recycle_view_top);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        toRecyclerView.setLayoutManager(linearLayoutManager);
        // The horizontal strip lives inside the vertical list, so nested scrolling is turned off
        // to keep its scrolls from driving the parent.
        toRecyclerView.setNestedScrollingEnabled(false);
        personAdapter = new RecommendPersonAdapter(getActivity(), data);
        toRecyclerView.setAdapter(personAdapter);
        GridPaddingDecoration2 decoration2 = new GridPaddingDecoration2(1, AppManager.getInstance().getPadding(5));
        //给RecyclerView添加ItemDecoration
        toRecyclerView.addItemDecoration(decoration2);
        // The reply comes back through onParseSuccess under GetRecomPersonListReq.ID.
        new GetRecomPersonListReq(this).startRequest();
        personAdapter.setOnItemClickListener(this);
        personAdapter.setOnPersonClickListener(this);

        // The screen width is read in pixels and converted to dp before ExpAdapter receives it.
        int w = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int width = DensityUtil.px2dip(getActivity(), w);
        UserInfoCfg cfg = new UserInfoCfg(getApp(), getApp().getUid());

        adapter = new ExpAdapter((SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout), new ExpReq(), llHead, width, cfg);
        adapter.setOnDoClickListener(this);
        adapter.setOnRecycleItemClickListener(this);
        adapter.setOnUpClickListener(this);
        recyclerView.setAdapter(adapter);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager1);

        // Loads the first feed page. Later pages come from the scroll listener below.
        adapter.startRefresh();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //屏幕中最后一个完全可见的item的位置
                int targetItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                //最后一个item的位置
                int totalItemCount = layoutManager.getItemCount() - 1;

                // For example, with 10 items, totalItemCount is 9, and this matches once position
                // 9 is fully on screen. With no items, both sides are -1, because -1 is also
                // RecyclerView's NO_POSITION, so the empty case matches too.
                if (targetItemPosition == totalItemCount) {
                    if (isOnce) {
                        //第一次进来不自动加载
                        isOnce = false;
                    } else {
                        adapter.getRequest().loadNextPage();
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The receiver holds the fragment only weakly, so the LocalBroadcastManager singleton does
        // not keep the fragment reachable through it.
        discoveryReceiver = new DiscoveryReceiver(MyFocusFragment.this);
        // Registered in onAttach and unregistered in onDetach, so this receiver lives as long as
        // the attachment, not the view.
        LocalBroadcastManager.getInstance(context).registerReceiver(discoveryReceiver, new IntentFilter(TAG_REFRESH_DISCOVERY_TAB_MYFOCUSFRAGMENT));
    }

    private static class DiscoveryReceiver extends BroadcastReceiver {
        private WeakReference<MyFocusFragment> weakReference;

        DiscoveryReceiver(MyFocusFragment referenceManager) {
            weakReference = new WeakReference<>(referenceManager);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            MyFocusFragment fragment = weakReference.get();
            // The adapter stays null until getView has run, so a broadcast that arrives between
            // attachment and view creation is ignored.
            if (fragment.adapter != null) {
                if (fragment.getView() != null) {
                    SwipeRefreshLayout refreshLayout = fragment.getView().findViewById(R.id.swipe_refresh_layout);
                    // The spinner is turned on by hand because loadFirstPage is called directly
                    // rather than through adapter.startRefresh.
                    refreshLayout.setRefreshing(true);
                }
                fragment.adapter.getRequest().loadFirstPage();
                // Jumps back to the top so that the reloaded first page is what the user sees.
                fragment.recyclerView.scrollToPosition(0);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_find_more) {
            Intent intent = new Intent(getContext(), RecommendPersonActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Created on demand by showLoadingDialog and cleared by dismissLoadingDialog. It is shared by
     * the share flow's worker thread callbacks.
     */
    private ProgressDialog progressDialog;

    final void dismissLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next showLoadingDialog builds a
        // fresh dialog.
        progressDialog = null;
    }

    private void showLoadingDialog() {
        // There is no window to show a dialog in once the fragment has left its activity.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new CustomDialog(getActivity(), R.style.custom_dialog);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // getApp() is used here and when registering, and LocalBroadcastManager resolves the
        // application context anyway, so both calls reach the same manager.
        LocalBroadcastManager.getInstance(getApp()).unregisterReceiver(receiver);
    }

    @Override
    public void onDetach() {
        if (discoveryReceiver != null) {
            LocalBroadcastManager.getInstance(getApp()).unregisterReceiver(discoveryReceiver);
            discoveryReceiver = null;
        }
        super.onDetach();
    }

    @Override
    public void person(int pos) {
        // 头像或名字点击
        Intent intent = new Intent(getActivity(), OtherIndexActivity.class);
        // pos indexes data, which is the same list instance personAdapter renders.
        intent.putExtra("id", data.get(pos).getId());
        startActivity(intent);
    }

    @Override
    public void click(int pos) {
        // 关注按钮点击
        String id = data.get(pos).getId();
        // TextUtils.isEmpty already treats null as empty. A missing or empty id sends no follow
        // request.
        if (id == null || TextUtils.isEmpty(id)) {
            return;
        }
        // On success, onParseSuccess shows a toast and reloads the recommendations so that the
        // followed person's state is refreshed.
        new AddFocusReq(id, this).startRequest();
    }

    @Override
    public void doClick(FlagBean flag, String vid) {
        // type=1 用户，2、3 帖子
        if (flag.getType() == 1) {
            // 去人（用户）的详情
            if (flag.getContext() == null || TextUtils.isEmpty(flag.getContext())) {
                return;
            }
            // For type 1, the flag's context holds the user id opened on the profile screen.
            Intent intent = new Intent(getActivity(), OtherIndexActivity.class);
            intent.putExtra("id", flag.getContext());
            startActivity(intent);
        } else if (flag.getType() == 2 || flag.getType() == 3) {
            // 去帖子的详情
            if (flag.getContext() == null || TextUtils.isEmpty(flag.getContext())) {
                return;
            }
            Intent intent;
            // A non-empty vid marks a video post. vid must not be null here.
            if (!vid.equals("")) {
                // 去视频详情
                intent = new Intent(getActivity(), RecomVideoItemActivity.class);
                intent.putExtra("exp_id", flag.getContext());
                intent.putExtra("video_id", vid);
            } else {
                intent = new Intent(getActivity(), RecomItemActivity.class);
                intent.putExtra("exp_id", flag.getContext());
                // A type 3 post passes an extra type of 2 to RecomItemActivity, while type 2
                // passes no type extra at all.
                if (flag.getType() == 3) {
                    intent.putExtra("type", 2);
                }
            }
            startActivity(intent);
        }
    }

    @Override
    public void onParseSuccess(Object response, int what, MultiLoader<?> loader) {
        // The request id tells replies apart. Replies with any other id, such as those from
        // ShareExpReq or AddExpPraiseReq, are accepted without action.
        switch (what) {
            case GetRecomPersonListReq.ID:
                List<RecommendPerson> data = (List<RecommendPerson>) response;
                // Clearing and refilling the same list keeps personAdapter bound to it, so
                // notifyDataSetChanged then shows the new people.
                this.data.clear();
                this.data.addAll(data);
                personAdapter.notifyDataSetChanged();
                break;
            case AddFocusReq.ID:
                showToastMessage("关注成功");
                // Reloads the recommendation strip after a successful follow.
                new GetRecomPersonListReq(this).startRequest();
                break;
        }
    }

    ///////////////////////////////分享//////////////////////////////////////////

    ExperienceItem item;

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        Toast.makeText(getApp(), "分享成功", Toast.LENGTH_SHORT).show();
        // After the share platform reports success, the server is told which item was shared.
        new ShareExpReq(item.getId(), this).startRequest();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }

    @Override
    public void onWechat(int i) {
        // Index 0 maps to 16 and any other index maps to 8. The value is passed on as the first
        // argument of shareContentWithListener.
        int icon = i == 0 ? 16 : 8;

        // The dialog appears before the download starts and is dismissed on the UI thread on both
        // the success path and the IOException path.
        showLoadingDialog();
        // The activity is captured on the main thread so that the worker thread can post back to
        // it even after getActivity() starts returning null.
        Activity activity = getActivity();

        new Thread(() -> {
            try {
                URL url = new URL(item.getImgs().get(0).getUrl());
                URLConnection conn = url.openConnection();
                // The content length is -1 when the server does not send it. In that case the
                // stream gets a default-sized buffer; otherwise its buffer matches the body size.
                int length = ((HttpURLConnection) conn).getContentLength();
                conn.connect();
                InputStream fis = conn.getInputStream();
                BufferedInputStream bis = length > 0 ? new BufferedInputStream(fis, length) : new BufferedInputStream(fis);
                // decodeStream returns null when the bytes are not a decodable image. The null
                // then selects the URL-only branch below.
                Bitmap bm = BitmapFactory.decodeStream(bis);
                bis.close();
                fis.close();
                // The file name takes the form
                // pic_detect_<year>_<month>_<day>_<hour>_<minute>_<nanoTime>.jpg. The nanoTime
                // suffix keeps two shares in the same minute from writing the same file.
                String path = AppUtil.getSdDetectCachePath() + "pic_detect_" +
                        String
                                .format(Locale.CHINA, "%tY_%<tm_%<td_%<tH_%<tM", System.currentTimeMillis())
                                .concat("_")
                                .concat(String.valueOf(System.nanoTime())) + ".jpg";
                Graphic.compressAndSave(bm, path, 30);
                activity.runOnUiThread(() -> {
                    dismissLoadingDialog();
                    // The fragment may have been detached while the download ran. The dialog is
                    // still dismissed first, through the captured state.
                    if (getActivity() == null) {
                        return;
                    }
                    String title = item.getTitle();
                    String description = item.getShareContent();
                    // The item id is substituted into the share page path, and the result is used
                    // both as the link and, when no bitmap was decoded, as the image source.
                    String shareUrl = String.format(Locale.CHINA, UrlUtil.getCanonicalUrl("/h5-activity-page/community/share.html?id=%s"), item.getId());
                    // With a decoded bitmap, the saved file is shared as the image. Otherwise the
                    // share URL stands in as the image. Both branches cast the context to
                    // ShareActivity, so the host activity must be one.
                    if (bm != null) {
                        UMImage obj = new UMImage(getActivity(), new File(path));
                        ((ShareActivity) getContext()).shareContentWithListener(icon, title, description, shareUrl, obj,
                                this);
                    } else {
                        UMImage obj = new UMImage(getActivity(), shareUrl);
                        ((ShareActivity) getContext()).shareContentWithListener(icon, title, description, shareUrl, obj,
                                this);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                // On a download failure, only the dialog is dismissed and nothing is shared.
                activity.runOnUiThread(this::dismissLoadingDialog);
            }
        }).start();

    }

    @Override
    public void up(ExperienceItem item) {
        // The item's current praise state picks the second argument: 2 when it is already praised
        // and 1 when it is not.
        if (item.isIfPraise()) {
            new AddExpPraiseReq(item.getId(), 2, this).startRequest();
        } else {
            new AddExpPraiseReq(item.getId(), 1, this).startRequest();
        }
    }

    @Override
    public void onRecycleItemClick(ExperienceItem item) {
        // Stored so that a later onWechat or onResult acts on the last tapped item.
        this.item = item;
    }
}
