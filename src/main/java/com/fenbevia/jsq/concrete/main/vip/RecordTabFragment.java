/*
 * Shows one day's diet record: a header with four ring gauges comparing recorded amounts against
 * advised amounts, a meal list, day navigation, a check-in button and links to related screens.
 * getView builds the views. When an expected weight is already stored, it creates the list adapter
 * at once; otherwise it first requests user info and builds the adapter when that answer reaches
 * onParseSuccess. Every request reports back to onParseSuccess, which branches on the request id.
 * The adapter's request object holds the shown date, and every reload reads it from there. Two
 * local broadcast receivers, registered in onCreateView and unregistered in onDestroyView, trigger
 * reloads from other screens.
 */
package com.fenbevia.jsq.concrete.main.vip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseFragmentActivity;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.adapter.DailyMealAdapter3;
import com.fenbevia.jsq.concrete.base.bean.AddExpParams;
import com.fenbevia.jsq.concrete.base.bean.BasicBean;
import com.fenbevia.jsq.concrete.base.bean.BasicInfoBean;
import com.fenbevia.jsq.concrete.base.bean.CheckIn;
import com.fenbevia.jsq.concrete.base.bean.DailyData;
import com.fenbevia.jsq.concrete.base.bean.DailyMeal;
import com.fenbevia.jsq.concrete.base.bean.ImageBean;
import com.fenbevia.jsq.concrete.base.bean.InfoBean;
import com.fenbevia.jsq.concrete.base.bean.WeightChatData;
import com.fenbevia.jsq.concrete.base.request.AddExpReq;
import com.fenbevia.jsq.concrete.base.request.CheckInReqV2;
import com.fenbevia.jsq.concrete.base.request.CheckInStatusReq;
import com.fenbevia.jsq.concrete.base.request.DailyDataReq;
import com.fenbevia.jsq.concrete.base.request.DailyMealReq;
import com.fenbevia.jsq.concrete.base.request.UserReq;
import com.fenbevia.jsq.concrete.base.request.WeightRecordReq;
import com.fenbevia.jsq.concrete.entrance.ready.ModTargetDetailActivityV2;
import com.fenbevia.jsq.concrete.jsq.detect.PrePickListActivity;
import com.fenbevia.jsq.concrete.main.common.detail.vip.meal.MealDetailActivityV3;
import com.fenbevia.jsq.concrete.main.dietary.share.RecordTabClock2ShareFragment;
import com.fenbevia.jsq.concrete.main.dietary.share.ShareFragment2ImagePlanClockFragment;
import com.fenbevia.jsq.concrete.main.vip.plan.MyMealPlanActivity;
import com.fenbevia.jsq.concrete.mine.RecordWeightFragment;
import com.fenbevia.jsq.fragment.LoadingFragment;
import com.fenbevia.jsq.listener.OnSwipeRefreshListener;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.UrlUtil;
import com.fenbevia.jsq.widget.progress.CirclePercentLayout2;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

@PageCodeProvider(getPageCode = "record_vip")
public class RecordTabFragment extends LoadingFragment implements View.OnClickListener, OnSwipeRefreshListener,
        BaseRecycleAdapter.OnRecycleItemClickListener<DailyMeal>, OnParseObserver2<Object>, PickDateFragment.OnPickDateListener,
        RecordWeightFragment.OnDailyMealListener, ShareFragment2ImagePlanClockFragment.RecordTabShareFragment2ImageDisMissListener, OnFailSessionObserver2 {

    /**
     * Action name of the local broadcast that makes this fragment request weight records again.
     */
    public static final String TAG_UPDATA_WEIGHT = "updata_weight";
    /**
     * Null until an expected weight is known, either in getView or after the user-info answer,
     * which is why several handlers check it first; its request object carries the date currently
     * shown.
     */
    private DailyMealAdapter3 adapter;
    /**
     * Set in onAttach only when the host activity implements the interface; while it is null, taps
     * on empty meals open the food picker directly.
     */
    private OnClickEmptyMealListener onClickEmptyMealListener;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView dateTv;
    private TextView clockTv;
    private View header;

    /**
     * The first gauge is sized larger than the other three.
     */
    private CirclePercentLayout2 percentLayout1, percentLayout2, percentLayout3, percentLayout4;

    /**
     * Receives weight chart points in the reverse of the order the weight request delivered them.
     */
    private lineChartDataListener lineChartDataListener;
    //接收饮食记录刷新消息
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // Broadcasts can arrive before the adapter exists or after the fragment is detached;
            // both cases are ignored.
            if (getActivity() == null || !isAdded() || adapter == null) {
                return;
            }
            // Posting to the main looper keeps the adapter and view work on the UI thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LocalDate date = (LocalDate) intent.getSerializableExtra("date");
                    // Reloads when the broadcast date equals the shown date, or when the list is
                    // still empty whatever the date; for example, with the 5th shown and meals
                    // listed, a broadcast for the 6th changes nothing.
                    if (adapter.getRequest().getDate().equals(date)) {
                        updateData();
                    } else if (RecordTabFragment.this.adapter.getDataCount() <= 0) {
                        updateData();
                    }
                }
            });
        }
    };

    /**
     * Stores the starting date under "date"; getView and the user-info branch read it back and use
     * today when it is absent or null.
     */
    public static RecordTabFragment getMainFragment(LocalDate date) {
        RecordTabFragment fragment = new RecordTabFragment();
        Bundle bundle = new Bundle(1);
        bundle.putSerializable("date", date);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Changes the view's existing layout params in place; a view without params keeps its size
     * unchanged.
     */
    private void adjustCircleWH(View circleLayout, int w, int h) {
        ViewGroup.LayoutParams layoutParams = circleLayout.getLayoutParams();
        if (null == layoutParams) {
            return;
        }

        layoutParams.width = w;
        layoutParams.height = h;
        circleLayout.setLayoutParams(layoutParams);
    }

    /**
     * Applies the progress color, the common text color, a width-to-radius ratio of 7 and a square
     * size of w by w.
     */
    private void initPercentLayout(CirclePercentLayout2 percentLayout, int colorId, int w) {
        percentLayout.setColorProgress(ContextCompat.getColor(getContext(), colorId));
        percentLayout.setColorAboveTv(ContextCompat.getColor(getContext(), R.color.common_text_color));
        percentLayout.setWidthRadiusRatio(7);
        adjustCircleWH(percentLayout, w, w);
    }

    /**
     * When checked in, the text is cleared and the checked icon shown; otherwise the tips74 text
     * is shown without an icon.
     */
    private void onClock(boolean alwaysChecked) {
        clockTv.setText(alwaysChecked ? "" : getApp().getString(R.string.tips74));
        clockTv.setCompoundDrawablesWithIntrinsicBounds(alwaysChecked ? R.drawable.ico_clocked : 0, 0, 0, 0);
    }

    /**
     * Picking the date already shown returns early, so no requests repeat. The request date must
     * be set first, because updateData and the label read the date back from the adapter.
     */
    private void onDateChange(LocalDate date) {
        if (adapter.getRequest().getDate().equals(date)) {
            return;
        }

        adapter.getRequest().setDate(date);
        updateDayView(date);
        updateData();
        queryClockStatus(date);
    }

    //查询当前额打卡状态
    private void queryClockStatus(LocalDate date) {
        // A null date falls back to today.
        if (date == null) {
            date = LocalDate.now();
        }
        // The answer comes back to onParseSuccess under CheckInStatusReq.ID as a Boolean.
        new CheckInStatusReq(date, this).startRequest();
    }

    private void updateDayView(LocalDate date) {
        // Today shows "今天"; any other date shows zero-padded month and day, so 3 July becomes
        // "07月03".
        dateTv.setText(LocalDate.now().isEqual(date) ? "今天" :
                String.format(Locale.CHINA, "%02d月%02d", date.getMonthValue(), date.getDayOfMonth()));
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header is inflated separately and handed to the adapter, which places it above the
        // meal rows.
        View view = inflater.inflate(R.layout.new_main_tab_layout, null);
        ImageView iv_analyze;
        view.findViewById(R.id.common_left).setOnClickListener(this);
        view.findViewById(R.id.common_right).setOnClickListener(this);
        view.findViewById(R.id.common_back).setOnClickListener(this);
        view.findViewById(R.id.common_share).setOnClickListener(this);
        view.findViewById(R.id.tv_programme).setOnClickListener(this);
        dateTv = view.findViewById(R.id.common_date);
        dateTv.setOnClickListener(this);
        clockTv = view.findViewById(R.id.common_clock);
        clockTv.setOnClickListener(this);

        view.findViewById(R.id.tv_nutrition_analysis).setOnClickListener(this);

        header = inflater.inflate(R.layout.daily_meal_header_layout2, null);
        LinearLayout ll_analyze = header.findViewById(R.id.ll_analyze);
        iv_analyze = header.findViewById(R.id.iv_bj_home);

        header.findViewById(R.id.tv_bj_home).setOnClickListener(this);

        ll_analyze.setOnClickListener(this);
        // The analysis row stays hidden, though its click listener is still set.
        ll_analyze.setVisibility(View.GONE);
        iv_analyze.setOnClickListener(this);

        // Each small gauge gets a quarter of the width left after subtracting getPadding(100); for
        // a 1080 px screen and a 200 px padding that is (1080 - 200) / 4 = 220.
        int screenW = AppUtil.getScreen(getActivity()).getWidth(),
                size = (screenW - getApp().getPadding(100)) / 4;//减去1个padding


        // Multiplying before dividing keeps integer precision: with size 220, 220 * 300 / 130 =
        // 66000 / 130 = 507, the fraction truncated.
        int  maxWidth = size * 300 / 130;
        View progress1 = header.findViewById(R.id.progress1);
        ((TextView) progress1.findViewById(R.id.name)).setText(R.string.main_tab_hint20);
        percentLayout1 = progress1.findViewById(R.id.common_progress);
        initPercentLayout(percentLayout1, R.color.color_FAAD00, maxWidth);

        View progress2 = header.findViewById(R.id.progress2);
        ((TextView) progress2.findViewById(R.id.name)).setText(R.string.mine_tab_hint64);
        percentLayout2 = progress2.findViewById(R.id.common_progress);
        initPercentLayout(percentLayout2, R.color.color_FF5F58, size);

        View progress3 = header.findViewById(R.id.progress3);
        ((TextView) progress3.findViewById(R.id.name)).setText(R.string.mine_tab_hint62);
        percentLayout3 = progress3.findViewById(R.id.common_progress);
        initPercentLayout(percentLayout3, R.color.color_2CB391, size);

        View progress4 = header.findViewById(R.id.progress4);
        ((TextView) progress4.findViewById(R.id.name)).setText(R.string.mine_tab_hint63);
        percentLayout4 = progress4.findViewById(R.id.common_progress);
        initPercentLayout(percentLayout4, R.color.color_1683FF, size);

        recyclerView = view.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // An empty expected weight means the profile is not loaded yet, so user info is fetched
        // first and the list is built in onParseSuccess; otherwise the list is built here.
        if (TextUtils.isEmpty(new UserInfoCfg(AppManager.getInstance(), AppManager.getInstance().getUid()).getExpectWeight())) {
            new UserReq(this).startRequest();
        } else {
            // Missing arguments or a null stored date both fall back to today.
            LocalDate date = getArguments() == null ? LocalDate.now() : (LocalDate) getArguments().getSerializable("date");
            if (date == null) {
                date = LocalDate.now();
            }
            DailyMealReq req = new DailyMealReq(date);
            this.adapter = new DailyMealAdapter3(swipeRefreshLayout, recyclerView, req, header, this);

            adapter.setOnRecycleItemClickListener(this);
            adapter.setOnSwipeRefreshListener(this);
            // Without an item animator, list replacements redraw without change animations.
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(adapter);
            // Weight records for the chart are requested alongside the list setup, with the "id"
            // argument defaulting to 0 when there are no arguments.
            new WeightRecordReq(getArguments() != null ? getArguments().getInt("id") : 0, this).startRequest();
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnClickEmptyMealListener) {
            this.onClickEmptyMealListener = (OnClickEmptyMealListener) context;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_left:
            case R.id.common_right:
                // Before the adapter exists there is no current date, so date navigation and the
                // date picker do nothing.
                if (adapter == null) {
                    break;
                }
                LocalDate date = adapter.getRequest().getDate();
                //noinspection ConstantConditions
                onDateChange(v.getId() == R.id.common_left ? date.minusDays(1) : date.plusDays(1));
                break;
            case R.id.common_date:
                if (adapter == null) {
                    break;
                }
                // The picker range runs from the registration day, converting the stored epoch
                // millis in the device time zone, to seven days after today.
                LocalDate beginDate = Instant.ofEpochMilli(new UserInfoCfg(AppManager.getInstance(), AppManager.getInstance().getUid()).getRegTime())
                        .atZone(ZoneId.systemDefault()).toLocalDate(),
                        endDate = LocalDate.now().plusDays(7);
                PickDateFragment.newPickDateFragment(adapter.getRequest().getDate(), beginDate, endDate).show(getChildFragmentManager(), null);
                break;
            case R.id.common_share:
            case R.id.common_clock:
                // Share and clock both start the check-in request; success is handled under
                // CheckInReqV2.ID and failure shows its message in onFailSession.
                new CheckInReqV2(this, this).startRequest();
                break;
            case R.id.common_back:
                // Back does not finish anything itself; it sends the "tag_exit_activity" local
                // broadcast and leaves exit to whoever listens for it.
                LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("tag_exit_activity"));
                break;
            case R.id.tv_nutrition_analysis:
                // The button is selected only after daily data with at least one entry arrives, so
                // until then a toast asks for at least one diet record.
                if (!v.isSelected()) {
                    showToastMessage("请至少添加一条饮食记录");
                    return;
                }
                //分析报告
                startActivity(new Intent(getContext(), AnalyzeAcitivity.class));
                break;
            case R.id.tv_programme:
                startActivity(MyMealPlanActivity.newPlanIntent(v.getContext(), LocalDate.now()));
                break;
            case R.id.vip_trial_banner:
                startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("/app-activity-page/wechat-vip-group.html")));
                break;
            case R.id.iv_bj_home:
            case R.id.tv_bj_home:
                //跳转到目标
                UserInfoCfg userInfoCfg = new UserInfoCfg(getApp(), getApp().getUid());
                // Without a stored current weight the target screen is not opened.
                if (userInfoCfg.getCurrentWeight() == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), ModTargetDetailActivityV2.class);

                // The profile is rebuilt from stored strings; intValue truncates the height, so
                // "170.8" becomes 170.
                BigDecimal weight = new BigDecimal(userInfoCfg.getCurrentWeight());
                int height = new BigDecimal(userInfoCfg.getHeight()).intValue();
                BasicBean basicBean = new BasicBean(userInfoCfg.getBirthday(), weight, height, userInfoCfg.getGender());
                InfoBean infoBean = new InfoBean(userInfoCfg.getPlanType(), basicBean);

                BigDecimal targetWeight = new BigDecimal(userInfoCfg.getExpectWeight());

                BasicInfoBean bundle = new BasicInfoBean(targetWeight, infoBean);

                intent.putExtra("bundle", bundle);
                intent.putExtra("edit", "edit");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both receivers are registered here and unregistered in onDestroyView, matching the
        // view's lifetime.
        receiverUpdataWeight = new ReceiverUpdataWeight(this);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("refresh_daily_meal"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiverUpdataWeight, new IntentFilter(TAG_UPDATA_WEIGHT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private ReceiverUpdataWeight receiverUpdataWeight;

    /**
     * Holds the fragment weakly so the registered receiver does not keep it alive; each broadcast
     * requests the weight records again.
     */
    private static class ReceiverUpdataWeight extends BroadcastReceiver {
        WeakReference<RecordTabFragment> fragmentRef;

        ReceiverUpdataWeight(RecordTabFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            RecordTabFragment fragment = fragmentRef.get();
            new WeightRecordReq(fragment.getArguments() == null ? 0 : fragment.getArguments().getInt("id"), fragment).startRequest();
        }
    }

    @Override
    public void onDailyMealSetWeight() {
        // Called by RecordWeightFragment after a weight change; it sends the same weight request
        // as the broadcast does.
        new WeightRecordReq(getArguments() == null ? 0 : getArguments().getInt("id"), this).startRequest();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiverUpdataWeight);
    }

    @Override
    public void onFailSession(String message, int errCode, int requestId, MultiLoader<?> loader) {
        // Only check-in failures show their message; failures of other requests pass silently.
        if (requestId == CheckInReqV2.ID) {
            showToastMessage(message);
        }
    }

    public void setLineChartDataListener(lineChartDataListener lineChartDataListener) {
        this.lineChartDataListener = lineChartDataListener;
    }

    @Override
    public void onParseSuccess(Object model, int reqId, MultiLoader<?> loader) {
        // Answers arriving after the fragment is detached are dropped.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        switch (reqId) {
            case UserReq.ID://用户信息已获取，初始化列表
                // This repeats the adapter setup from getView, then also refreshes the date label
                // and check-in status, and loads the day's data if the list is empty.
                LocalDate date = getArguments() == null ? LocalDate.now() : (LocalDate) getArguments().getSerializable("date");
                if (date == null) {
                    date = LocalDate.now();
                }
                DailyMealReq req = new DailyMealReq(date);
                this.adapter = new DailyMealAdapter3(swipeRefreshLayout, recyclerView, req, header, this);
                adapter.setOnRecycleItemClickListener(this);
                adapter.setOnSwipeRefreshListener(this);
                recyclerView.setItemAnimator(null);
                recyclerView.setAdapter(adapter);
                new WeightRecordReq(getArguments() != null ? getArguments().getInt("id") : 0, this).startRequest();
                updateDayView(adapter.getRequest().getDate());
                queryClockStatus(adapter.getRequest().getDate());
                if (adapter.getDataCount() <= 0) {
                    updateData();
                }
                break;
            case DailyDataReq.ID:
                DailyData data = (DailyData) model;
                // Each gauge gets advice as its maximum, the recorded amount as progress, advice
                // minus recorded as centre text, and "recorded/advice" below; advice 1800 and 1200
                // recorded shows 600 and "1200/1800", while 2000 recorded shows -200.
                percentLayout1.setData(data.getCaloriesAdvice(), data.getCal(),
                        String.valueOf(data.getCaloriesAdvice() - data.getCal()),
                        data.getCal() + "/" + data.getCaloriesAdvice());
                percentLayout1.setAboveTextSize(32);
                percentLayout2.setData(data.getCarbohydrateAdvice(), data.getCarbohydrate(), (data.getCarbohydrateAdvice() - data.getCarbohydrate()) + "g",
                        data.getCarbohydrate() + "/" + data.getCarbohydrateAdvice());
                percentLayout3.setData(data.getProteinAdvice(), data.getProtein(), (data.getProteinAdvice() - data.getProtein()) + "g",
                        data.getProtein() + "/" + data.getProteinAdvice());
                percentLayout4.setData(data.getFatAdvice(), data.getFat(), (data.getFatAdvice() - data.getFat()) + "g",
                        data.getFat() + "/" + data.getFatAdvice());//显示图形表
                // The list is replaced wholesale, and the analysis button is selected only when
                // the day has at least one entry.
                adapter.replace(data.getData());
                if (getView() != null) {
                    getView().findViewById(R.id.tv_nutrition_analysis).setSelected(data.getData().size() != 0);
                }
                break;
            case CheckInStatusReq.ID:
                onClock((Boolean) model);
                break;
            case CheckInReqV2.ID:
                final CheckIn checkIn = (CheckIn) model;
                // The button text must be read before onClock(true) below clears it; clock is true
                // only when the text equals "打卡", and only then is the tips dialog queued.
                final boolean clock = "打卡".equals(clockTv.getText().toString());

                if (clock) {
                    ((BaseFragmentActivity) getActivity()).enqueueDialogFragment(CheckInTipsFragment.newFragment(""));
                }

                onClock(true);
                // The share dialog appears 1500 ms later, and the isAdded check skips it if the
                // fragment was detached during the wait.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }
                        ShareFragment2ImagePlanClockFragment shareFragment = ShareFragment2ImagePlanClockFragment.newFragment(checkIn.getSystemPlanId(), getResources().getString(R.string.tips93), clock);
                        shareFragment.setFragment(RecordTabClock2ShareFragment.newFragment(checkIn.getId()));
                        // This fragment receives the dismissal callback, which posts the shared
                        // images when the share was a check-in.
                        shareFragment.setRecordTabShareFragment2ImageDisMissListener(RecordTabFragment.this);
                        shareFragment.show(getChildFragmentManager(), null);
                    }
                }, 1500);

                break;
            // Reverses the received list by taking index count - i - 1, so [a, b, c] becomes [c,
            // b, a] before it reaches the chart listener.
            case 103://设置折线图数据：
                if (model == null) {
                    return;
                }
                @SuppressWarnings("unchecked") List<WeightChatData> dataList = (List<WeightChatData>) model;
                List<WeightChatData> lineChatData = new ArrayList<>(dataList.size());
                int count = dataList.size();
                for (int i = 0; i < dataList.size(); i++) {
                    lineChatData.add(dataList.get(count - i - 1));
                }
                if (lineChartDataListener != null) {
                    lineChartDataListener.onLineChartData(lineChatData);
                }
                break;
            // Request id 47 only shows a success toast.
            case 47:
                showToastMessage("发布成功");
                break;
        }
    }


    /**
     * Reads the shown date from the adapter, so it may only be called after the adapter exists.
     */
    public void starrAddMeal() {
        StartAddMealFragment.newTypeFragment(adapter.getRequest().getDate()).show(getChildFragmentManager(), null);
    }


    /**
     * 刷新当天数据
     */
    public void updateData() {
        if (getActivity() == null || !isAdded() || adapter == null) {
            return;
        }
        // The refresh indicator starts before the request; the answer fills the gauges and list in
        // the DailyDataReq branch.
        adapter.startRefresh();
        new DailyDataReq(adapter.getRequest().getDate(), this).startRequest();
    }

    @Override
    public void onRecycleItemClick(DailyMeal model) {
        // A meal counts as empty when its food list is empty or its total calories are 0; empty
        // meals go to the host listener, or failing that to the picker with "isNeed" false, while
        // filled meals log a per-type event and open the detail screen.
        if (TextUtils.isEmpty(model.getFoodList()) || model.getTotalCalories() == 0) {
            if (onClickEmptyMealListener != null) {
                onClickEmptyMealListener.onClickEmptyMeal(model, adapter.getRequest().getDate());
            } else {
                Intent intent = PrePickListActivity.newPickIntent(getContext(), adapter.getRequest().getDate(), model.getMealType());
                startActivity(intent.putExtra("isNeed", false));
            }
        } else {
            switch (model.getMealType()) {
                case BREAKFAST:
                    trackOperation("goto_breakfast_detail");
                    break;
                case LUNCH:
                    trackOperation("goto_lunch_detail");
                    break;
                case DINNER:
                    trackOperation("goto_dinner_detail");
                    break;
                case SNACK:
                    trackOperation("goto_add_meal_detail");
                    break;
                default:
                    break;
            }
            startActivity(MealDetailActivityV3.newDetailIntent(getContext(), adapter.getRequest().getDate(), model.getMealType()));
        }
    }

    @Override
    public void onSwipeRefresh() {
        updateData();
    }

    @Override
    public void onPickDate(LocalDate date) {
        onDateChange(date);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume with an expected weight stored, the label and check-in status refresh,
        // and data reloads only when the list is empty.
        if (!TextUtils.isEmpty(new UserInfoCfg(AppManager.getInstance(), AppManager.getInstance().getUid()).getExpectWeight())) {
            updateDayView(adapter.getRequest().getDate());
            queryClockStatus(adapter.getRequest().getDate());
            if (adapter.getDataCount() <= 0) {
                updateData();
            }
        }
    }

    @Override
    public void onShareFragmentDisMiss(boolean isClock, String title, String content, ArrayList<String> finalPaths) {
        // Only check-in shares that produced at least one image are posted, with the title,
        // content and every image path at ratio "1:1".
        if (isClock) {
            if (finalPaths.isEmpty()) {
                return;
            }
            AddExpParams expParams = new AddExpParams(content, title, "", "", "");
            List<ImageBean> imageBeanList = new ArrayList<>();
            for (String path : finalPaths) {
                imageBeanList.add(new ImageBean("1:1", path));
            }
            new AddExpReq(expParams, imageBeanList, "", null, null, this).startRequest();
        }
    }


    /**
     * Callback for weight chart points, delivered in reversed order.
     */
    public interface lineChartDataListener {
        void onLineChartData(List<WeightChatData> lineChatData);
    }
}
