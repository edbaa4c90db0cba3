/*
 * Lets the user pick tastes from a four-column grid and saves them. The "data" extra picks the
 * mode: with any non-empty flag, GetUserTasteReq loads the user's tastes, and the submit label and
 * skip visibility depend on whether the flag is TAG_MINE. Without it, GetAllTasteReq is used. The
 * adapter reports each selection change to onTasteChange, which enables submit. Both skip and
 * submit send a SaveTasteReq, and its success opens the VIP or non-VIP main screen as a new task.
 */
package com.fenbevia.jsq.concrete.entrance.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.adapter.TasteSelectAdapter;
import com.fenbevia.jsq.concrete.base.bean.FoodType;
import com.fenbevia.jsq.concrete.base.request.GetAllTasteReq;
import com.fenbevia.jsq.concrete.base.request.GetUserTasteReq;
import com.fenbevia.jsq.concrete.base.request.SaveTasteReq;
import com.fenbevia.jsq.concrete.main.nonvip.NonVipMainActivity;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.widget.GridPaddingDecoration2;

@InitTitle(getTitle = R.string.text_hint3)
public class TasteSelectActivity extends LoadingActivity implements View.OnClickListener,
        TasteSelectAdapter.OnTasteChangeListener, OnParseObserver2<Object> {

    public static final String TAG_MINE = "mine_taste";
    public static final String TAG_REGISTER = "register_taste";

    private TasteSelectAdapter adapter;
    private TextView submit;

    /**
     * The flag is stored under "data", which initView reads to choose the mode.
     */
    public static Intent getIntent(Context context, String flag) {
        Intent intent = new Intent(context, TasteSelectActivity.class);
        intent.putExtra("data", flag);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.select_taste_layout);

        String data = getIntent().getStringExtra("data");

        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);
        findViewById(R.id.jump_over).setOnClickListener(this);

        if (!TextUtils.isEmpty(data)) {
            // For example TAG_REGISTER shows hint_complete with jump_over visible, while TAG_MINE
            // shows common_save and hides jump_over but keeps its space.
            submit.setText(data.equals(TAG_MINE) ? R.string.common_save : R.string.hint_complete);
            findViewById(R.id.jump_over).setVisibility(data.equals(TAG_MINE) ? View.INVISIBLE : View.VISIBLE);
            adapter = new TasteSelectAdapter(this, new GetUserTasteReq(this));
        } else {
            adapter = new TasteSelectAdapter(this, new GetAllTasteReq(this));
        }

        RecyclerView recyclerView = findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new GridPaddingDecoration2(4, getAppManager().getPadding(10)));
        recyclerView.setAdapter(adapter);
        adapter.setOnTasteChangeListener(this);
        adapter.startRefresh();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.jump_over:

                // Skipping saves through the constructor without a food list, and it ends on the
                // same main-screen route as submitting.
                new SaveTasteReq(this, this, this).startRequest();

                break;
            case R.id.submit:

                new SaveTasteReq(adapter.getFoodList(), this, this, this).startRequest();

                break;
        }
    }

    @Override
    public void onParseSuccess(Object object, int loadId, MultiLoader<?> loader) {
        // Only the save request is handled; after saving, the task is cleared and the main screen
        // is picked by the user's VIP status.
        if (loadId == SaveTasteReq.ID) {
            Intent intent = new Intent(this, getAppManager().getUserInfoAgent().isVip() ? VipMainActivity.class : NonVipMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onTasteChange(SparseArray<FoodType> map) {

        // A null map leaves submit in its previous state.
        if (map == null) {
            return;
        }

        // An empty selection disables submit and shows the gray background; one or more selected
        // tastes enable it with the black one.
        submit.setEnabled(map.size() > 0);
        submit.setBackgroundResource(map.size() > 0 ? R.drawable.bg_rectangle_black_corner : R.drawable.bg_rectangle_gray_corner2);
    }
}
