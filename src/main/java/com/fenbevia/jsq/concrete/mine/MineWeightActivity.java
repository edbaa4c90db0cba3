/*
 * Shows the user's weight history as a paged list loaded through WeightListBMIReq, with a
 * WeightFragment placed in the fl container above it. The title bar's right text queues a dialog
 * for recording today's weight, and a separate button opens a WeChat mini program page.
 */
package com.fenbevia.jsq.concrete.mine;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.adapter.recycle.PageAdapter;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.adapter.WeightLiatBMIAdapter;
import com.fenbevia.jsq.concrete.base.request.WeightListBMIReq;
import com.fenbevia.jsq.util.WXMiniProgramUtil;

import org.threeten.bp.LocalDate;

@InitTitle(getTitle = R.string.mine_tab_hint42, getRightText = R.string.tips196, getRightTitleColor = R.color.color_FAAD00)
public class MineWeightActivity extends LoadingActivity implements View.OnClickListener {
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.mine_weight_layout);
        findViewById(R.id.tv_shop_weight).setOnClickListener(this);
        // The adapter owns the list request, and startRefresh is called only after the adapter is
        // attached to the RecyclerView.
        PageAdapter adapter = new WeightLiatBMIAdapter(this, new WeightListBMIReq());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.startRefresh();
        // The fragment is added only when the container is empty, so a recreated activity that
        // restored its fragment does not get a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.fl) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl, WeightFragment.newFragment()).commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_shop_weight:
                WXMiniProgramUtil.getInstance().sendReq(this, "/pages/goods/index?id=14");
                return;
            default:
                return;
        }
    }

    @Override
    protected void onRightTextClick(View v) {
        // Queues a weight dialog dated today, so saving in it goes through RecordWeightReq rather
        // than the per-day update.
        enqueueDialogFragment(RecordWeightFragment.newFragment(LocalDate.now()));
    }
}
