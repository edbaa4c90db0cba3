/*
 * Lets the user search topics and pick or create one. Each non-empty edit to the search field asks
 * the adapter to refresh with that text. The adapter's empty callback swaps the result list for a
 * create-topic row. Creating a topic sends AddTopicReq, and its success in onParseSuccess stores
 * the topic in CommonUtil's static fields, broadcasts "add_exp_update" locally and closes the
 * screen. Picking a result either returns it to the caller or opens the topic page, depending on
 * the "name" extra read at start.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.adapter.recycle.EmptyRecyclerAdapter;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.adapter.PreTopicAdapter;
import com.fenbevia.jsq.concrete.base.bean.CommonUtil;
import com.fenbevia.jsq.concrete.base.bean.HotTopicItem;
import com.fenbevia.jsq.concrete.base.request.AddTopicReq;
import com.fenbevia.jsq.concrete.base.request.PreTopicReq;
import com.fenbevia.jsq.exception.PermissionMissingException;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.task.ShowSoftInputTask;

public class FindTopicActivity extends LoadingActivity implements View.OnClickListener, TextWatcher, BaseRecycleAdapter.OnRecycleItemClickListener<HotTopicItem>,EmptyRecyclerAdapter.EmptyListener, OnParseObserver2<Object> {

    private PreTopicAdapter adapter;
    private EditText editText;
    private TextView searchTv;
    private View deleteView;
    private ShowSoftInputTask showSoftInputTask;
    private RecyclerView recyclerView;
    /**
     * Read from the "name" extra in initView, defaulting to 0. Only the value 1 makes a picked
     * topic go back as this activity's result; any other value opens TopicMessageActivity instead.
     */
    private int check;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.search_topic_layout);
        findViewById(R.id.common_delete).setOnClickListener(this);
        searchTv = (TextView) findViewById(R.id.common_search);
        searchTv.setOnClickListener(this);
        searchTv.setText(R.string.common_cancel);
        deleteView = findViewById(R.id.common_delete);
        deleteView.setOnClickListener(this);

        llCreateTopic = (LinearLayout) findViewById(R.id.ll_create_topic);
        llCreateTopic.setOnClickListener(this);

        editText = (EditText) findViewById(R.id.common_edit_text_view);
        editText.addTextChangedListener(this);
        // The watcher is already attached, so clearing the field runs afterTextChanged with length
        // 0. That hides the clear icon and starts no search.
        editText.setText("");

        // Posted in onResume rather than run here, so the keyboard is requested each time the
        // screen comes back.
        showSoftInputTask = new ShowSoftInputTask(editText);

        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The adapter owns the PreTopicReq and reruns it through startRefresh with each new query.
        adapter = new PreTopicAdapter(this, new PreTopicReq());
        adapter.setOnRecycleItemClickListener(this);
        adapter.setEmptyListener(this);
        recyclerView.setAdapter(adapter);

        Intent intent = getIntent();
        check = intent.getIntExtra("name",0);

    }

    @Override
    public void empty(boolean empty) {
        // Called by the adapter after a load. Exactly one of the create row and the result list is
        // visible afterwards.
        if (empty){
            llCreateTopic.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            llCreateTopic.setVisibility(View.GONE);
        }
    }

    /**
     * Assigned in initView and used both by empty() and as a click target.
     */
    private LinearLayout llCreateTopic;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_delete:
                editText.setText("");
                break;
            case R.id.ll_create_topic:
                // Emptiness is judged on the trimmed text, but the 15-character limit counts the
                // untrimmed text, spaces included. Only the trimmed name is sent.
                if (!editText.getText().toString().trim().isEmpty()) {
                    if (editText.getText().length() > 15) {
                        showShortToast("话题名称不能超过15个字");
                    } else {
                        // The result arrives in onParseSuccess with type AddTopicReq.ID, because
                        // this activity is passed as the observer.
                        AddTopicReq req = new AddTopicReq(AppManager.getInstance().getUid(), editText.getText().toString().trim(), this);
                        req.startRequest();
                    }
                } else {
                    showShortToast("请输入话题名称");
                }
                break;
            // This view is labelled as cancel in initView, so tapping it just hides the keyboard
            // and leaves.
            case R.id.common_search:
                hideSoftInput(editText);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onParseSuccess(Object data, int type, MultiLoader<?> loader) {
        // Only AddTopicReq results are handled; any other type is ignored.
        switch (type) {
            case AddTopicReq.ID:
                HotTopicItem hotTopicItem = (HotTopicItem) data;
                // Stored in static fields so other screens can read the chosen topic after this
                // activity finishes.
                CommonUtil.topicId =hotTopicItem.getId();
                CommonUtil.topicName = hotTopicItem.getName();
                // notify listeners that a topic was created
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getAppManager());
                Intent localIntent = new Intent("add_exp_update");
                localBroadcastManager.sendBroadcast(localIntent);
                showShortToast("创建成功");
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The 500 ms delay gives the window time to take focus before the keyboard is requested.
        editText.postDelayed(showSoftInputTask, 500);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // INVISIBLE rather than GONE keeps the icon's space, so the field does not shift as text
        // appears.
        deleteView.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        // Clearing the field starts no request, so the last results stay on screen.
        if (s.length() > 0){
            adapter.startRefresh(s.toString());
        }
    }

    @Override
    public void onRecycleItemClick(HotTopicItem data) {
        if (check==1){
            // The target class only gives the intent a component; the intent travels back through
            // setResult and is not started.
            Intent intent = new Intent(this,FindMoreTopicActivity.class);
            intent.putExtra("topic",data);
            setResult(RESULT_OK,intent);
            finish();
        } else {
            Intent intent = new Intent(this, TopicMessageActivity.class);
            intent.putExtra("topic", data);
            startActivity(intent);
            finish();
        }
    }

    /**
     * If checkAndRequestPermission throws, none of the steps below run. Otherwise the method
     * resets CommonUtil.fromtype, writes tag_exp_flag as false with a synchronous commit, stores
     * the given topic in CommonUtil, and opens the photo picker allowing 9 images. The object
     * passed in must be a HotTopicItem or the cast fails.
     */
    public void pickPhoto(Object object) throws PermissionMissingException {
        checkAndRequestPermission(101, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CommonUtil.fromtype = 0;
        SharedPreferences sp = getSharedPreferences("tag_exp", Context.MODE_PRIVATE);
        sp.edit().putBoolean("tag_exp_flag", false).commit();
        HotTopicItem data = (HotTopicItem) object;
        CommonUtil.topicId =data.getId();
        CommonUtil.topicName = data.getName();
        startActivity(GridPhotoActivity.getPhotoIntent(this, 9));
        finish();
    }
}
