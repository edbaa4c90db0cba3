/*
 * Lists experience posts in a two-column staggered grid through RecommendAdapter. The data comes
 * from the request built by createRequest. The activity receives the adapter's callbacks. Post
 * taps open a video or an article screen, author taps open that user's page, and like taps send a
 * praise request. Scrolling to the bottom asks the request for its next page. An empty result
 * hides the list.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.adapter.recycle.EmptyRecyclerAdapter;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.adapter.RecommendAdapter;
import com.fenbevia.jsq.concrete.base.bean.ExperienceItem;
import com.fenbevia.jsq.concrete.base.request.AddExpPraiseReq;
import com.fenbevia.jsq.concrete.base.request.DryCargoReq;
import com.fenbevia.jsq.concrete.base.request.RecommendReq;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.widget.SpaceItemDecoration;

@InitTitle(getTitle = R.string.product_recom_32)
public class DryCargoActivity extends LoadingActivity implements BaseRecycleAdapter.OnRecycleItemClickListener<ExperienceItem>,
		OnParseObserver2<Object>,EmptyRecyclerAdapter.EmptyListener,
		RecommendAdapter.OnItemClickListener,RecommendAdapter.OnUpClickListener{

	private RecyclerView recyclerView;
	private RecommendAdapter adapter;

	@Override
	public void click(String createId) {
		Intent intent = new Intent(this, OtherIndexActivity.class);
		intent.putExtra("id", createId);
		startActivity(intent);
	}

	/**
	 * Override point for the data source. The base version fetches the dry-cargo list.
	 */
	protected RecommendReq createRequest() {
		return new DryCargoReq();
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
	protected void initView(final Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.dry_cargo_activity_layout);
		recyclerView = (RecyclerView) findViewById(R.id.recycle_view);

		StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(manager);
		// The screen width goes through DensityUtil.px2dip and is then halved to give one column's
		// share. A result of 360 becomes 180, which is passed to the adapter.
		int px2dip = DensityUtil.px2dip(this, getWindowManager().getDefaultDisplay().getWidth());
		px2dip /= 2;
		adapter = new RecommendAdapter((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout), createRequest(),null,px2dip);
		adapter.setOnRecycleItemClickListener(this);
		adapter.setOnUpClickListener(this);
		adapter.setOnItemClickListener(this);
		recyclerView.setAdapter(adapter);
		adapter.startRefresh();
		recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(this, 5), 2));

		adapter.setEmptyListener(this);

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@androidx.annotation.NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// canScrollVertically(1) is false once the list cannot move further down. The next
				// page is therefore requested on every scroll-state change while at the bottom.
				if (!recyclerView.canScrollVertically(1)) {
					adapter.getRequest().loadNextPage();
				}
			}
		});
	}

	@Override
	public void onParseSuccess(Object entry, int requestCode, MultiLoader<?> loader) {
	}

	@Override
	public void up(ExperienceItem experienceItem) {
		// An item already praised sends code 2 and one not yet praised sends code 1. The shown
		// state is whatever the adapter left on the item.
		if (experienceItem.isIfPraise()){
			new AddExpPraiseReq(experienceItem.getId(),2,this).startRequest();
		}else {
			new AddExpPraiseReq(experienceItem.getId(),1,this).startRequest();
		}
	}

	@Override
	public void onRecycleItemClick(ExperienceItem entry) {
		// A non-empty video id opens the video screen with both ids. Any other post opens the
		// article screen with its id and type.
		if(!TextUtils.isEmpty(entry.getVideoId())) {
			Intent intent = new Intent(this, RecomVideoItemActivity.class);
			intent.putExtra("exp_id", entry.getId());
			intent.putExtra("video_id", entry.getVideoId());
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, RecomItemActivity.class);
			intent.putExtra("exp_id", entry.getId());
			intent.putExtra("type", entry.getType());
			startActivity(intent);
		}
	}
}
