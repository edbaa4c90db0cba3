/*
 * Loads the material list for one food, identified by an id and uuid from the starting intent, and
 * shows it in a vertical list. getMaterialIntent writes the "id" and "uuid" extras that initView
 * reads back. initView checks them, sets up the list, and fires FoodMaterialReq. The result
 * returns through onParseSuccess, which replaces the adapter contents.
 */
package com.fenbevia.jsq.concrete.main.common.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.adapter.MaterialAdapter;
import com.fenbevia.jsq.concrete.base.adapter.MaterialAdapter2;
import com.fenbevia.jsq.concrete.base.request.FoodMaterialReq;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.ArrayList;
import java.util.List;

/**
 * 不再使用
 */
@InitTitle(getTitle = R.string.detail_hint3)
@Deprecated
public class MoreMaterialActivity extends LoadingActivity implements OnParseObserver2<Object> {

    /**
     * Declared as MaterialAdapter but filled with a MaterialAdapter2 in initView. Protected so
     * subclasses can reach the list data.
     */
    protected MaterialAdapter adapter;

    public static Intent getMaterialIntent(Context context, int id, String uuid) {
        Intent intent = new Intent(context, MoreMaterialActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("uuid", uuid);
        return intent;
    }

    /**
     * Protected so a subclass can issue a different request. The activity is passed twice, and the
     * parsed result comes back through onParseSuccess.
     */
    protected void requestMaterials(int id, String uuid) {
        new FoodMaterialReq(id, uuid, this, this).startRequest();
    }

    @Override
    protected void initView(Bundle state) {
        super.initView(state);

        setContentView(R.layout.more_material_layout);
        int id = getIntent().getIntExtra("id", 0);
        String uuid = getIntent().getStringExtra("uuid");

        // A missing id reads as the default 0, and a missing or empty uuid is also rejected. The
        // activity shows a toast and finishes, and the return stops any request from being sent.
        if (id <= 0 || TextUtils.isEmpty(uuid)) {
            showShortToastById(R.string.require_id);
            finish();
            return;
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter = new MaterialAdapter2());
        requestMaterials(id, uuid);
    }

    @Override
    public void onParseSuccess(Object object, int what, MultiLoader<?> request) {
        // A result arriving after the activity started finishing is ignored, so a closing screen
        // is not updated.
        if (isFinishing()) {
            return;
        }

        if (what == FoodMaterialReq.ID) {
            List list = (List) object;
            // A null result is treated as an empty list, so the adapter is cleared rather than
            // left holding stale rows.
            if (list == null) {
                list = new ArrayList<>(0);
            }
            adapter.replace(list);
        }
    }

}
