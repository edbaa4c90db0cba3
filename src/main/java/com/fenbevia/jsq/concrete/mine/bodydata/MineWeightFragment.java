/*
 * Shows a weight and BMI list in a RecyclerView whose header carries two buttons, and reloads that
 * list whenever a local broadcast with the TAG_WEIGHT_REFRESH action arrives. getView builds the
 * list and starts the first load. onAttach registers the receiver and onDetach removes it. The
 * receiver's onReceive calls refresh, which reloads through the same adapter. The receiver exists
 * from onAttach but the adapter only from getView, so refresh has to cope with a missing adapter.
 */
package com.fenbevia.jsq.concrete.mine.bodydata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.concrete.base.adapter.WeightLiatBMIAdapter;
import com.fenbevia.jsq.concrete.base.request.WeightListBMIReq;
import com.fenbevia.jsq.concrete.mine.RecordWeightFragment;
import com.fenbevia.jsq.fragment.LoadingFragment;
import com.fenbevia.jsq.util.UrlUtil;

import java.lang.ref.WeakReference;

import org.threeten.bp.LocalDate;

public class MineWeightFragment extends LoadingFragment implements View.OnClickListener {

    /**
     * Sending an Intent with this action through LocalBroadcastManager makes an attached instance
     * reload its list.
     */
    public static final String TAG_WEIGHT_REFRESH = "weight_refresh";
    private WeightLiatBMIAdapter weightLiatBMIAdapter;
    private Receiver receiver;

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_weight_fragment_layout, container, false);
        // Inflated with no parent, so it is not attached here; it is handed to the adapter below
        // instead.
        View headerView = inflater.inflate(R.layout.mine_weight_fragment_header_layout, null, false);
        headerView.findViewById(R.id.tv_shop_weight).setOnClickListener(this);
        headerView.findViewById(R.id.tv_weight).setOnClickListener(this);

        weightLiatBMIAdapter = new WeightLiatBMIAdapter(getContext(), headerView,new WeightListBMIReq());

        RecyclerView recyclerView = view.findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(weightLiatBMIAdapter);
        // Starts the first load as soon as the list is wired; later loads in this class go through
        // refresh.
        weightLiatBMIAdapter.startRefresh();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The receiver is registered before getView runs, so a broadcast can arrive while the
        // adapter is still null.
        receiver = new Receiver(this);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(TAG_WEIGHT_REFRESH));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_shop_weight) {
            // Opens an in-app web page for a fixed shop path, which UrlUtil turns into a full
            // address.
            v.getContext().startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("/h5-shop/index.html#/goods-detail?id=14")));
        } else if (v.getId() == R.id.tv_weight) {
            // Opens the record-weight dialog for today's date, hosted by this fragment's child
            // fragment manager.
            RecordWeightFragment.newFragment(LocalDate.now()).show(getChildFragmentManager(), null);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the field stops a repeated detach from unregistering twice; the next attach
        // makes a new receiver.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public void refresh(){
        if (null != weightLiatBMIAdapter) {
            weightLiatBMIAdapter.startRefresh();
        }
    }

    private static class Receiver extends BroadcastReceiver {
        /**
         * The fragment is held weakly, so its registration in the LocalBroadcastManager singleton
         * does not by itself keep the fragment reachable.
         */
        private final WeakReference<MineWeightFragment> weakReference;
        Receiver(MineWeightFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            weakReference.get().refresh();

        }
    }
}
