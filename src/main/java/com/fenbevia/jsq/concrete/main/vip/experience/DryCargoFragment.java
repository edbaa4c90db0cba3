/*
 * Fragment version of the dry-cargo grid. It has the same adapter wiring, paging, navigation and
 * praise requests as the activity. It also listens for a local broadcast that reloads the first
 * page and scrolls to the top. Subclasses can change the header, request, item spacing and
 * broadcast action through the protected hooks. The receiver is registered in onAttach and removed
 * in onDetach.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.adapter.recycle.EmptyRecyclerAdapter;
import com.fenbevia.jsq.concrete.base.adapter.RecommendAdapter;
import com.fenbevia.jsq.concrete.base.bean.ExperienceItem;
import com.fenbevia.jsq.concrete.base.request.AddExpPraiseReq;
import com.fenbevia.jsq.concrete.base.request.DryCargoReq;
import com.fenbevia.jsq.concrete.base.request.RecommendReq;
import com.fenbevia.jsq.concrete.main.reduceweight.StrategyActivity;
import com.fenbevia.jsq.fragment.LoadingFragment;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.widget.SpaceItemDecoration;

import java.lang.ref.WeakReference;

public class DryCargoFragment extends LoadingFragment implements View.OnClickListener,
		BaseRecycleAdapter.OnRecycleItemClickListener<ExperienceItem>,OnParseObserver2<Object>,
		EmptyRecyclerAdapter.EmptyListener,RecommendAdapter.OnItemClickListener,RecommendAdapter.OnUpClickListener {

	private RecyclerView recyclerView;
	private RecommendAdapter adapter;
	private DiscoveryReceiver discoveryReceiver;

	/**
	 * This is the default local broadcast action. Sending it reloads this fragment's list unless
	 * getRefreshAction is overridden.
	 */
	public static final String TAG_REFRESH_DISCOVERY_TAB_DRYCARGOFRAGMENT = "refresh_discovery_tab_DryCargoFragment";

	@Override
	public void click(String createId) {


		Intent intent = new Intent(getActivity(), OtherIndexActivity.class);
		intent.putExtra("id", createId);
		startActivity(intent);
	}

	@Override
	public void empty(boolean isEmpty) {
		if (isEmpty) {
			recyclerView.setVisibility(View.GONE);
		} else {
			recyclerView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dry_cargo_fragment_layout, null);
		recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);

		StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(manager);
		// This is the same column-width calculation as the activity: the converted screen width
		// halved for two columns. getActivity() must be non-null while the view is built.
		int px2dip = DensityUtil.px2dip(getActivity(), getActivity().getWindowManager().getDefaultDisplay().getWidth());
		px2dip /= 2;
		adapter = new RecommendAdapter((SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout), createRequest(),
				createHeaderView(inflater),px2dip);
		adapter.setOnRecycleItemClickListener(this);
		adapter.setOnUpClickListener(this);
		adapter.setOnItemClickListener(this);
		recyclerView.setAdapter(adapter);
		adapter.startRefresh();
		// Spacing comes from createItemDecoration, so a subclass can change the gaps without
		// touching the rest of the setup.
		recyclerView.addItemDecoration(createItemDecoration());

		adapter.setEmptyListener(this);

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@androidx.annotation.NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (!recyclerView.canScrollVertically(1)) {
					adapter.getRequest().loadNextPage();
				}
			}
		});

		return view;
	}

	protected View createHeaderView(LayoutInflater inflater) {
		return null;
	}

	@Override
	public void onAttach(Context context) {
		// A new receiver is registered on each attach for the action from getRefreshAction. Each
		// subclass therefore responds only to its own broadcast.
		super.onAttach(context);
		discoveryReceiver = new DiscoveryReceiver(this);
		LocalBroadcastManager.getInstance(context).registerReceiver(discoveryReceiver, new IntentFilter(getRefreshAction()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			// Only a view with id content_layout is handled; it opens StrategyActivity. Any other
			// id is ignored.
			case R.id.content_layout:
				startActivity(new Intent(v.getContext(), StrategyActivity.class));
				break;
		}
	}

	protected RecommendReq createRequest() {
		return new DryCargoReq();
	}

	@Override
	public void onDetach() {
		// LocalBroadcastManager keeps one instance per application, so unregistering through
		// getApp() reaches the manager used in onAttach. Nulling the field stops a second removal.
		if (discoveryReceiver != null) {
			LocalBroadcastManager.getInstance(getApp()).unregisterReceiver(discoveryReceiver);
			discoveryReceiver = null;
		}
		super.onDetach();
	}

	@Override
	public void onParseSuccess(Object entry, int requestCode, MultiLoader<?> loader) {
	}

	@Override
	public void up(ExperienceItem experienceItem) {
		if (experienceItem.isIfPraise()){
			// An item already praised sends code 2 and one not yet praised sends code 1.
			new AddExpPraiseReq(experienceItem.getId(),2,this).startRequest();
		}else {
			new AddExpPraiseReq(experienceItem.getId(),1,this).startRequest();
		}
	}

	protected RecyclerView.ItemDecoration createItemDecoration() {
		return new SpaceItemDecoration(DensityUtil.dip2px(getContext(), 5), 2);
	}

	@Override
	public void onRecycleItemClick(ExperienceItem entry) {
		if(!TextUtils.isEmpty(entry.getVideoId())) {
			Intent intent = new Intent(getActivity(), RecomVideoItemActivity.class);
			intent.putExtra("exp_id", entry.getId());
			intent.putExtra("video_id", entry.getVideoId());
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), RecomItemActivity.class);
			intent.putExtra("exp_id", entry.getId());
			intent.putExtra("type", entry.getType());
			startActivity(intent);
		}
	}

	/**
	 * Subclasses override this to listen for a different broadcast. The value is read once in
	 * onAttach.
	 */
	protected String getRefreshAction() {
		return TAG_REFRESH_DISCOVERY_TAB_DRYCARGOFRAGMENT;
	}

	private static class DiscoveryReceiver extends BroadcastReceiver {
		/**
		 * A weak reference keeps the registered receiver from holding the fragment in memory.
		 */
		private WeakReference<DryCargoFragment> weakReference;
		DiscoveryReceiver(DryCargoFragment delegate) {
			weakReference = new WeakReference<>(delegate);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			final DryCargoFragment delegate = weakReference.get();
			// adapter is assigned only once getView has run, so a broadcast before then does
			// nothing.
			if(delegate.adapter != null) {
				// The spinner is started only while the fragment's view exists. Without the view,
				// the reload still runs.
				if (delegate.getView() != null) {
					((SwipeRefreshLayout) delegate.getView().findViewById(R.id.swipe_refresh_layout)).setRefreshing(true);
				}
				// The first page is reloaded and the list jumps to the top, so the refreshed items
				// are in view.
				delegate.adapter.getRequest().loadFirstPage();
				delegate.recyclerView.scrollToPosition(0);
			}
		}
	}
}
