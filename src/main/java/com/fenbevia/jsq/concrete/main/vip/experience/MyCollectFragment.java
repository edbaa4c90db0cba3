/*
 * Shows the user's collection entries in a vertical list and opens CollectActivity for the tapped
 * entry. One ArrayList is shared with CollectAdapter, and each GetCollectListReq result replaces
 * its contents in place before the adapter is notified. A reload is requested when the view is
 * built, on every resume, and whenever a local TAG_UPDATE broadcast arrives while the fragment is
 * attached. The receiver is registered in getView and unregistered in onDestroyView.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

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
import com.fenbevia.jsq.concrete.base.bean.CollectionBean;
import com.fenbevia.jsq.concrete.base.request.GetCollectListReq;
import com.fenbevia.jsq.concrete.jsq.detect.BasePrePickFragment;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.ArrayList;
import java.util.List;

public class MyCollectFragment extends BasePrePickFragment implements OnParseObserver2<Object>, CollectAdapter.OnItemClickListener {
    /**
     * Action other screens can broadcast through LocalBroadcastManager to make this list reload.
     */
    public static final String TAG_UPDATE = "my_collect_update";
    private RecyclerView recyclerView;
    private CollectAdapter adapter;
    private List<CollectionBean> data;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Requests run only while the fragment is attached to an activity, so a broadcast
            // arriving after detach starts no request.
            if (getActivity() != null && isAdded()) {
                new GetCollectListReq(MyCollectFragment.this).startRequest();
            }
        }
    };
    @Override
    public void loadFirstMealPage() {

    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_collection_layout, null);
        LocalBroadcastManager.getInstance(getApp()).registerReceiver(receiver,new IntentFilter(TAG_UPDATE));
        recyclerView = view.findViewById(R.id.recycle_view);
        // This same list object goes to the adapter, so results must be copied into it rather than
        // assigned to the field.
        data = new ArrayList<>();
        adapter = new CollectAdapter(getActivity(),data);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        new GetCollectListReq(MyCollectFragment.this).startRequest();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getApp()).unregisterReceiver(receiver);
    }

    @Override
    public void onParseSuccess(Object object, int tag, MultiLoader<?> req) {
        // Results are routed by request tag; only GetCollectListReq.ID is handled and any other
        // tag is ignored.
        switch (tag) {
            case GetCollectListReq.ID:
                List<CollectionBean> list = (List<CollectionBean>)object;
                // Clearing before adding keeps the adapter's list reference; an empty result
                // leaves the list empty.
                data.clear();
                data.addAll(list);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void click(int position) {
        // Position indexes data directly, which matches the adapter's order because both hold the
        // same list.
        Intent intent = new Intent(getActivity(), CollectActivity.class);
        intent.putExtra("id",data.get(position).getId());
        intent.putExtra("name",data.get(position).getFileName());
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including on return from CollectActivity.
        new GetCollectListReq(MyCollectFragment.this).startRequest();
    }
}
