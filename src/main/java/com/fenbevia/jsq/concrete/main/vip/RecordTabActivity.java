/*
 * Hosts RecordTabFragment in content_layout and finishes itself when a local broadcast with the
 * TAG_EXIT_ACTIVITY action arrives. The receiver is registered in initView and unregistered in
 * onDestroy, and it reaches the activity only through a weak reference.
 */
package com.fenbevia.jsq.concrete.main.vip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.ShareActivity;

import java.lang.ref.WeakReference;

public class RecordTabActivity extends ShareActivity {

    /**
     * Every live instance registers its own receiver, so a single local broadcast with this action
     * finishes all of them.
     */
    public static final String TAG_EXIT_ACTIVITY = "tag_exit_activity";

    private ExitReceiver exitReceiver;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.record_tab_activity_layout);
        exitReceiver = new ExitReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(exitReceiver, new IntentFilter(TAG_EXIT_ACTIVITY));

        RecordTabFragment recordTabFragment = new RecordTabFragment();
        // The fragment is added only when the container is empty, so a recreated activity whose
        // fragment was restored doesn't stack a second copy. The new instance is simply discarded
        // in that case.
        if (getSupportFragmentManager().findFragmentById(R.id.content_layout) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_layout, recordTabFragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        if (exitReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(exitReceiver);

        super.onDestroy();
    }

    /**
     * Being static, the receiver holds no implicit reference to the activity, only the weak one
     * below.
     */
    private static class ExitReceiver extends BroadcastReceiver {

        private WeakReference<RecordTabActivity> weakReference;

        ExitReceiver(RecordTabActivity activity){
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            weakReference.get().finish();
        }
    }
}
