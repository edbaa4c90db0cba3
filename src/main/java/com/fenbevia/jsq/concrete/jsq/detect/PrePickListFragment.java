/*
 * Pick-list tab that pages pre-picked foods for the current meal type and opens the quantitative
 * detail screen for a tapped item. It also offers entry points to food search and photo capture.
 * List row taps are turned into a DetectItem and sent through onClickSearchItem, the same path
 * search results take, so a subclass overriding onClickSearchItem redirects both. Meal type and
 * date come from the inherited getMealType and getDate.
 */
package com.fenbevia.jsq.concrete.jsq.detect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.CheckCamPermissionActivity;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.concrete.base.adapter.PrePickFoodAdapter;
import com.fenbevia.jsq.concrete.base.bean.DetectItem;
import com.fenbevia.jsq.concrete.base.bean.JsqDetectParam;
import com.fenbevia.jsq.concrete.base.bean.PrePickFood;
import com.fenbevia.jsq.concrete.base.request.PrePickFoodsReq;
import com.fenbevia.jsq.concrete.jsq.detail.QuantFoodDetailActivity2;
import com.fenbevia.jsq.concrete.main.common.search.SearchFoodFragment;
import com.fenbevia.jsq.util.JSQUtil;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;

//预先选择的食物
public class PrePickListFragment extends BasePrePickFragment implements View.OnClickListener, SearchFoodFragment.OnClickSearchItemListener, BaseRecycleAdapter.OnRecycleItemClickListener<PrePickFood> {

    private PrePickFoodAdapter adapter;

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pre_pick_list_sub_layout, null);
        view.findViewById(R.id.common_search).setOnClickListener(this);
        view.findViewById(R.id.common_camera_id).setOnClickListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter's request is created with the meal type current at view creation, and the
        // first load starts at once.
        adapter = new PrePickFoodAdapter(view.getContext(), new PrePickFoodsReq(getMealType()));
        adapter.setOnRecycleItemClickListener(this);
        recyclerView.setAdapter(adapter);
        adapter.startRefresh();
        return view;
    }

    @Override
    public void loadFirstMealPage() {
        // This reuses the adapter's request with whatever getMealType returns now, so a type
        // changed after the view was built is the one loaded. It needs getView to have run, since
        // adapter is set there.
        adapter.getRequest().loadFirstPage(getMealType());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_camera_id) {
            // The camera path ignores this screen's date and type. It uses today and the meal type
            // JSQUtil derives from the current hour, and capture starts behind the
            // permission-check activity.
            LocalDateTime time = LocalDateTime.now();
            startActivity(CheckCamPermissionActivity.newPermissionIntent(getContext(), JSQPicCaptureActivity.getCaptureIntent(getContext(), LocalDate.now(), JSQUtil.getMealType(time.getHour()))));
        } else if (id == R.id.common_search) {
            // The search dialog is shown in this fragment's child manager and uses the fixed
            // request from JSQSearchFoodFragment.
            new JSQSearchFoodFragment().show(getChildFragmentManager(), null);
        }
    }

    @Override
    public void onClickSearchItem(DetectItem item, List<DetectItem> items, SearchFoodFragment sourceFragment) {
        // items and sourceFragment are not used here; only the tapped item, the fragment's type
        // and its date reach the detail screen.
        startActivity(QuantFoodDetailActivity2.newDetailIntent(getContext(), new JsqDetectParam(item), getMealType(), getDate()));
    }

    @Override
    public void onRecycleItemClick(PrePickFood initItem) {
        // A row is converted using name, uuid and image, with an empty list and a null source,
        // since onClickSearchItem only needs the item.
        onClickSearchItem(new DetectItem(initItem.getName(), initItem.getUuid(), initItem.getImg()), new ArrayList<>(), null);
    }
}
