/*
 * Base activity that shows queued dialog fragments one at a time, can be closed by a local
 * broadcast, and offers helpers for toasts, the keyboard and delayed finishing. Dialogs enter
 * through enqueueDialogFragment or enqueueFirstDialogFragment. The head of the queue is shown only
 * while visible is true, which onResumeFragments sets and onPause clears, and it leaves the queue
 * only when onFragmentDismiss reports a dismissal. onCreate registers the close receiver and then
 * calls the initView hook.
 */
package com.fenbevia.jsq.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;
import com.fenbevia.jsq.fragment.SingleChoiceFragment;
import com.fenbevia.jsq.util.LogUtil;

import java.util.LinkedList;

public class BaseFragmentActivity extends AnalyticsActivity implements
        BaseQueueDialogFragment.OnDialogDismissListener {

    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            finish();
        }
    };

    /**
     * The head is the dialog on screen or waiting to be shown; the other entries wait until it is
     * dismissed.
     */
    private LinkedList<BaseQueueDialogFragment> dialogFragments;
    private boolean visible;

    /**
     * The head is dropped no matter which dialog reported the dismissal, and then the new head is
     * shown.
     */
    private void dequeueDialogFragment() {
        if (null == dialogFragments || dialogFragments.isEmpty()) {

            return;
        }
        dialogFragments.pollFirst();
        showDialogFragment();
    }

    private void showDialogFragment() {
        if (!visible) {

            return;
        }

        if (null == dialogFragments || dialogFragments.isEmpty()) {
            return;
        }

        BaseQueueDialogFragment dialogFragment = dialogFragments.peekFirst();
        // A head that is already added is not shown again, so repeated calls while it is open do
        // nothing; the nanoTime tag gives each show a distinct tag.
        if (null == dialogFragment || dialogFragment.isAdded()) {
            return;
        }
        dialogFragment.show(getSupportFragmentManager(), String.valueOf(System.nanoTime()));
    }

    @Override
    protected void onPermissionDenied(int requestCode) {
        super.onPermissionDenied(requestCode);
        String content = getString(R.string.with_no_permission_to_do_next);
        String btnTxt = getString(R.string.text_msg_got_id);
        SingleChoiceFragment dialogFragment = SingleChoiceFragment.newInstance(content, btnTxt);
        // The notice goes through the queue, so it waits behind any dialog already open.
        enqueueDialogFragment(dialogFragment);
    }

    /** 弹出短时间Toast */
    protected void showShortToast(String tips) {
        showToast(tips, Toast.LENGTH_SHORT);
    }

    public void detachFragment(Fragment fragment) {
        if (null != fragment && !fragment.isDetached()) {
            getSupportFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).detach(fragment)
                    .commit();
        }
    }

    public void enqueueDialogFragment(BaseQueueDialogFragment dialogFragment) {

        if (null == dialogFragments) {
            dialogFragments = new LinkedList<>();
        }
        dialogFragments.addLast(dialogFragment);
        // Only the first entry triggers a show: with A open, enqueuing B gives [A, B], and B
        // appears when A is dismissed.
        if (dialogFragments.size() == 1) {
            showDialogFragment();
        }
    }

    /**
     * 将对话框插入到队列头部
     *
     * @param front
     *            是否立即弹出
     */
    public void enqueueFirstDialogFragment(BaseQueueDialogFragment dialogFragment, boolean front) {

        if (null == dialogFragments) {
            dialogFragments = new LinkedList<>();
        }
        BaseQueueDialogFragment head = dialogFragments.peekFirst();
        // Without front, a dialog already on screen stays at the head until it is dismissed.
        if (!front && null != head && head.isAdded()) {
            dialogFragments.add(1, dialogFragment);
        } else {
            dialogFragments.addFirst(dialogFragment);
        }
        // With front set, the new head is shown even while another dialog is open. For example,
        // [A] with A open becomes [B, A] and B opens over A; once B is dismissed, A is the head
        // again and, being added, is not shown a second time.
        if (front || dialogFragments.size() == 1) {
            showDialogFragment();
        }
    }

    public void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (LogUtil.DEBUG) {
            LogUtil.d("Activity_onCreate : " + this.getClass().getSimpleName());
        }

        super.onCreate(savedInstanceState);

        // Besides the shared action, the class name is registered as an action, so a local
        // broadcast with that name closes only instances of this exact class.
        IntentFilter filter = new IntentFilter("finish_all_activity_mmb");
        filter.addAction(this.getClass().getName());
        LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver, filter);

        // initView runs last, after the base onCreate and the receiver registration, so subclasses
        // set up their views there.
        initView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
    }

    @Override
    public void onFragmentDismiss() {

        dequeueDialogFragment();
    }

    @Override
    protected void onPause() {

        // Cleared first, so showDialogFragment starts no dialog from this point until the activity
        // resumes.
        visible = false;
        super.onPause();
    }

    @Override
    protected void onResumeFragments() {

        super.onResumeFragments();
        // Set after the fragments resume; any dialog queued while the activity was paused is then
        // shown.
        visible = true;
        showDialogFragment();
    }

    public void showSoftInput(View view) {
        view.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != inputMethodManager) {
            inputMethodManager.showSoftInput(view, 0);
        }
    }

    /** 弹出短时间Toast */
    protected void showShortToastById(int tips) {
        showToast(getAppManager().getString(tips), Toast.LENGTH_SHORT);
    }

    /***
     * 延迟退出
     * 
     * @param delay
     */
    protected void finishDelayed(final long delay) {
        // The no-argument Handler posts to the looper of the calling thread; the isFinishing check
        // skips finish if the activity is already finishing.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    finish();
                }
            }
        }, delay);
    }

    protected void initView(Bundle bundle) {

    }

    protected void showToast(String tips, int duration) {
        // Null or empty text shows nothing, and toasts use the AppManager context rather than this
        // activity.
        if (TextUtils.isEmpty(tips)) {
            return;
        }
        Toast.makeText(getAppManager(), tips, duration).show();
    }

    protected AppManager getAppManager() {

        return AppManager.getInstance();
    }

}
