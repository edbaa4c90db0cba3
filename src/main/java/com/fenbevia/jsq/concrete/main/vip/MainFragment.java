/*
 * Deprecated home tab that pages through one daily meal page per calendar day, from the user's
 * registration date to seven days after today, and opens on today. getView builds those pages and
 * a header bar. onPageSelected and onResume push local broadcasts with the visible position, and a
 * "back to today" icon is shown whenever another day is selected. Each onResume fetches the latest
 * notification, and onParseSuccess shows it in a bar unless the user already closed one at least
 * that recent. onClick handles the header icons and the notification bar.
 */
package com.fenbevia.jsq.concrete.main.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.adapter.FragmentPagesAdapter;
import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.bean.FragmentPage;
import com.fenbevia.jsq.concrete.base.bean.Notification;
import com.fenbevia.jsq.concrete.base.request.NotificationFetcher;
import com.fenbevia.jsq.concrete.base.task.ScrollEventListener;
import com.fenbevia.jsq.concrete.main.vip.summary.SummaryRecordActivity;
import com.fenbevia.jsq.fragment.BaseFragment;
import com.fenbevia.jsq.fragment.TabLoadingFragment;
import com.fenbevia.jsq.preference.AmountCfg;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;
import org.threeten.bp.temporal.ChronoUnit;

@PageCodeProvider(getPageCode = "record_vip")
@Deprecated
public class MainFragment extends BaseFragment
        implements View.OnClickListener, ViewPager.OnPageChangeListener, ScrollEventListener.OnScrollPositionChangeListener,
        OnParseObserver2<Object> {
    private ViewPager     pager;
    private ImageView     rightIcon;
    private ImageView     menuIV;
    private FragmentPagesAdapter adapter;

    private View notificationBar;
    private TextView   notificationTv;

    /**
     * The adapter's last seven pages are future days, so count minus 8 is today's index. With 18
     * pages, for example, it scrolls to page 10. The pager and its adapter are only present after
     * getView has run, hence the null check.
     */
    public void clickToday() {
        trackOperation("return_today");
        if (pager != null && getActivity() != null) {
            pager.setCurrentItem(pager.getAdapter().getCount() - 7 - 1, true);
        }
    }

    /**
     * Labels today's page and the page before it with string resources and every other page as
     * month and day. For March 5 the format yields "3月5日".
     */
    private String getDateName(int position, int todayPos, LocalDate tmp) {
        if (position == todayPos) {
            return getApp().getString(R.string.common_today);
        } else if (position == todayPos - 1) {
            return getApp().getString(R.string.common_yesterday);
        } else {
            return String.format(Locale.CHINA, "%d月%d日", tmp.getMonthValue(), tmp.getDayOfMonth());
        }
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vip_main_tab_layout, null);

        view.findViewById(R.id.common_line_id).setVisibility(View.GONE);

        notificationBar = view.findViewById(R.id.common_notification_bar);
        notificationTv = notificationBar.findViewById(R.id.common_notification);
        notificationTv.setOnClickListener(this);
        notificationBar.findViewById(R.id.common_close).setOnClickListener(this);
        notificationBar.setVisibility(View.GONE);

        rightIcon = view.findViewById(R.id.common_header_right_icon);
        rightIcon.setOnClickListener(this);
        rightIcon.setVisibility(View.GONE);
        rightIcon.setImageResource(R.drawable.ico_back_to_today);

        // 标题
        TextView title = view.findViewById(R.id.common_header_title);
        title.setText(R.string.app_name);
        // 后退按钮
        menuIV = view.findViewById(R.id.common_back);
        // The data/summary button is shown only when the user has a positive advised calorie
        // value.
        menuIV.setVisibility(AppManager.getInstance().getUserInfoAgent().getAdviceCalories() > 0 ? View.VISIBLE : View.GONE);
        menuIV.setImageResource(R.drawable.ico_data_home);
        menuIV.setOnClickListener(this);

        pager = view.findViewById(R.id.common_view_pager_id);
        // Keeps up to four pages on each side of the current one alive, so nearby days are not
        // rebuilt on every swipe.
        pager.setOffscreenPageLimit(4);
        pager.addOnPageChangeListener(this);
        // A second listener turns swipe direction into onScrollOrientationChange callbacks, which
        // are used only for operation tracking.
        pager.addOnPageChangeListener(new ScrollEventListener(this));
        PagerTabStrip widget = pager.findViewById(R.id.common_tab_layout);
        widget.setDrawFullUnderline(false);
        widget.setTabIndicatorColor(ContextCompat.getColor(getApp(), R.color.black_3A3D4E));

        // Worked example: registered 10 days ago gives DAYS.between(regDate, today+7) = 17, so
        // pageCnt = 18 and todayPos = 18 - 7 - 1 = 10. Page i holds regDate + i, so page 10 is
        // today. Registered today gives 8 pages, with todayPos = 0. The count is clamped to at
        // least one page.
        UserInfoCfg cfg = new UserInfoCfg(AppManager.getInstance(), AppManager.getInstance().getUid());
        LocalDate regDate = Instant.ofEpochMilli(cfg.getRegTime()).atZone(ZoneId.systemDefault())
                .toLocalDate();
        // one page per day, from the registration date until a week after today
        int pageCnt = Math.abs((int) ChronoUnit.DAYS.between(regDate, LocalDate.now().plusDays(7L)) + 1);
        if (pageCnt < 1) {
            pageCnt = 1;
        }
        int todayPos = pageCnt - 7 - 1;
        List<FragmentPage> pages = new ArrayList<>(pageCnt);
        LocalDate tmp = LocalDate.from(regDate);
        // tmp advances one day per page, so each page's date, arguments and title all describe the
        // same day. Only the page at todayPos gets true as the last argument.
        for (int i = 0; i < pageCnt; ++i) {
            Bundle arg = DailyMealFragment.getArgs(tmp, i);
            TabLoadingFragment f = TabLoadingFragment.newInstance(DailyMealFragment.class, arg, i == todayPos);
            String pageTitle = getDateName(i, todayPos, tmp);
            pages.add(new FragmentPage(f, pageTitle));
            tmp = tmp.plusDays(1);
        }
        FragmentManager fm = getChildFragmentManager();
        adapter = new FragmentPagesAdapter(fm, pages);
        pager.setAdapter(adapter);
        // Jumping without animation makes the tab open directly on today instead of scrolling
        // there from the first day.
        pager.setCurrentItem(todayPos, false);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back://卡路里摄入热量
                trackOperation("goto_calculate_record");
                startActivity(SummaryRecordActivity.getPosIntent(v.getContext(), 0));
                break;
            case R.id.common_header_right_icon:
                clickToday();
                break;
            case R.id.common_close:
            case R.id.common_notification: {
                // The tag is set only in onParseSuccess. Until a notification has arrived, both
                // close and tap return without doing anything.
                Object tag = notificationTv.getTag(R.id.common_data);
                Notification notification = (tag instanceof Notification) ? (Notification) tag : null;
                if (notification == null) return;
                if (v.getId() == R.id.common_close) {
                    notificationBar.setVisibility(View.GONE);
                    // Storing the notification's own time, rather than the current time, means
                    // onParseSuccess keeps hiding this notification and any older one, but shows
                    // the next newer one.
                    new AmountCfg(getApp(), getApp().getUid()).setCloseNotificationTimestamp(notification.getTime());
                    trackPageOperation("home", "close_notice");
                } else if (v.getId() == R.id.common_notification) {
                    trackPageOperation("home", "click_notice");
                    // PAGE opens the URL in the web activity. NATIVE asks AppUtil for an intent
                    // built from the URL and its extra, and shows a toast when none is found.
                    // Other types do nothing after tracking the click.
                    switch (notification.getType()) {
                        case PAGE: {
                            startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl(notification.getUrl())));
                            break;
                        }
                        case NATIVE: {
                            Intent intent = AppUtil.getJsonIntent(v.getContext(), notification.getUrl(), notification.getExtra());

                            if (intent != null) {
                                startActivity(intent);
                            } else {
                                showToastMessage("没有该跳转的页面");
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Looks the page fragment up by the tag that AppUtil derives from the pager id and
        // position. When that fragment is a TabLoadingFragment, it is asked to show its content
        // now that its page is selected.
        Fragment f = getChildFragmentManager().findFragmentByTag(AppUtil.getFragmentTag(pager.getId(), position));
        if (f instanceof TabLoadingFragment) {
            ((TabLoadingFragment) f).showContentFragment();
        }

        // Every selection sends a refresh broadcast and the selected position under "number"
        // through the local broadcast manager, so only receivers inside this app see them.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("refresh_daily_meal"));
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("auto_scroll_daily_meal").putExtra("number", position));

        // The back-to-today icon appears only with at least two pages and a selected page other
        // than today. With 18 pages, selecting page 10 hides it and page 11 shows it.
        rightIcon.setVisibility((adapter.getCount() >= 2 && position != adapter.getCount() - 7 - 1) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onScrollOrientationChange(int orientation, boolean scroll) {
        trackOperation(scroll ? "draw_to_left" : "draw_to_right");
    }

    @Override
    public void onParseSuccess(Object o, int flag, MultiLoader<?> loader) {
        // Network results can arrive after the fragment is detached; the guard stops view and
        // resource access in that state.
        if (getActivity() == null || !isAdded()) return;
        switch (flag) {
            case NotificationFetcher.ID: {
                Notification n = (Notification) o;
                notificationTv.setText(n.getContent() == null ? "" : n.getContent());
                notificationTv.setTag(R.id.common_data, n);
                // Example: if the user closed a notification with time 100, a fetched one with
                // time 120 shows the bar, while one with time 100 keeps it hidden.
                long time = new AmountCfg(getApp(), getApp().getUid()).getCloseNotificationTimestamp();
                notificationBar.setVisibility(n.getTime() > time ? View.VISIBLE : View.GONE);
                break;
            }
        }
    }

    @Override
    public void onResume() {
        // Every resume refetches the notification and re-sends the current position, so the daily
        // pages get the position again after returning from another screen.
        super.onResume();
        // 最新广播
        new NotificationFetcher(this).startRequest();
        // 小标签刷新
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("auto_scroll_daily_meal").putExtra("number", pager.getCurrentItem()));
        // Hides the back-to-today icon if fewer than two pages exist, matching the rule applied in
        // onPageSelected.
        if (adapter.getCount() < 2 && rightIcon.getVisibility() == View.VISIBLE) {
            rightIcon.setVisibility(View.GONE);
        }
    }
}
