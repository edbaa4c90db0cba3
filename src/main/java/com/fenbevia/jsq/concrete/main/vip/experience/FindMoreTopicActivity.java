/*
 * Lists hot topics and works in one of two modes chosen by the int extra "name". With 1 it acts as
 * a picker that hands the chosen topic back to its caller; with any other value a tap opens that
 * topic's page. Search opens FindTopicActivity. In picker mode that search starts for result with
 * request code 1, and a RESULT_OK coming back is passed straight on to this activity's caller.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.concrete.base.adapter.FindMoreTopicAdapter;
import com.fenbevia.jsq.concrete.base.bean.HotTopicItem;
import com.fenbevia.jsq.concrete.base.request.HotTopicReq;

public class FindMoreTopicActivity extends LoadingActivity implements View.OnClickListener, BaseRecycleAdapter.OnRecycleItemClickListener<HotTopicItem> {
    /**
     * Holds the "name" extra, 0 when absent; only the value 1 selects picker mode.
     */
    private int check;
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.pre_topic_list_sub_layout);
        findViewById(R.id.tv_cancle).setOnClickListener(this);
        findViewById(R.id.fl_search).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        FindMoreTopicAdapter adapter = new FindMoreTopicAdapter(this,new HotTopicReq());
        adapter.setOnRecycleItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // The list refresh starts before check is read, which is harmless because check is only
        // consulted in click handlers.
        adapter.startRefresh();
        check = getIntent().getIntExtra("name",0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result from the search screen is ignored, and this screen stays
        // open.
        if (resultCode!=RESULT_OK){
            return;
        }
        switch (requestCode){
            // Forwards the search screen's data unchanged and closes, so the caller gets the topic
            // in one step.
            case 1:
                setResult(RESULT_OK,data);
                finish();
                break;

        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_cancle:
                finish();
                break;
            case R.id.fl_search:
                // Only picker mode passes the mode on and waits for a result; otherwise the search
                // screen is opened on its own.
                if (check==1){
                    intent = new Intent(this,FindTopicActivity.class);
                    intent.putExtra("name",1);
                    startActivityForResult(intent,1);
                }
                else {
                    startActivity(new Intent(this,FindTopicActivity.class));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRecycleItemClick(HotTopicItem item) {
        // In picker mode the topic goes back under the "topic" extra; setResult delivers only the
        // intent's extras and data to the caller.
        if (check==1){
            Intent intent = new Intent(this, AddExpActivity.class);
            intent.putExtra("topic",item);
            setResult(RESULT_OK,intent);
            finish();
        }
        else {
            Intent intent = new Intent(this, TopicMessageActivity.class);
            intent.putExtra("topic",item);
            startActivity(intent);
        }
    }

}
