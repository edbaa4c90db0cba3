/*
 * Shows a topic's header above two tabs of its posts. initView reads the HotTopicItem passed under
 * "topic", keeps its id and name, and requests the full topic details. onParseSuccess then fills
 * the header through resetView. getFragmentPages builds both tabs from the stored topic id.
 * pickPhoto stores the id and name in static CommonUtil fields before opening the photo grid.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseTabActivity;
import com.fenbevia.jsq.bean.FragmentPage;
import com.fenbevia.jsq.concrete.base.bean.CommonUtil;
import com.fenbevia.jsq.concrete.base.bean.HotTopicItem;
import com.fenbevia.jsq.concrete.base.request.GetTopicMessageReq;
import com.fenbevia.jsq.exception.PermissionMissingException;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.ArrayList;
import java.util.List;

public class TopicMessageActivity extends BaseTabActivity implements View.OnClickListener, OnParseObserver2<Object> {

    private ImageView commonView;
    private TextView tvTitle;
    private TextView tvDesc;
    private TextView tvNum;
    private TextView tvName;
    private ImageView userIcon;
    private String topicId;
    private String topicName;

    @Override
    protected int getStatusBarColor() {
        return ContextCompat.getColor(this, android.R.color.transparent);
    }

    @Override
    public List<FragmentPage> getFragmentPages() {
        // Both tabs receive topicId, which initView sets from the intent, so each fragment gets
        // whatever value the field holds when this runs.
        List<FragmentPage> pages = new ArrayList<>(1);
        pages.add(new FragmentPage(TopicExpHotFragment.newInstance(topicId), "最热"));
        pages.add(new FragmentPage(TopicExpNewFragment.newInstance(topicId), "最新"));
        return pages;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.topic_message_layout);
        tvDesc = findViewById(R.id.tv_desc);
        tvName = findViewById(R.id.tv_name);
        tvNum = findViewById(R.id.tv_num);
        tvTitle = findViewById(R.id.common_header_title);
        userIcon = findViewById(R.id.user_icon);
        commonView = findViewById(R.id.common_image_view);
        findViewById(R.id.common_back).setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);
        // The extra must be a HotTopicItem: the cast and the getId call below rely on it being
        // present and of that type.
        HotTopicItem item=(HotTopicItem)getIntent().getSerializableExtra("topic");
        topicId=item.getId();
        topicName=item.getName();
        // The reply arrives in onParseSuccess, which replaces the header text with the fetched
        // details.
        new GetTopicMessageReq(item.getId(),this).startRequest();
    }


    @Override
    @RequiresApi(api = 23)
    protected int getStatusBarFlags() {
        // The light-status-bar flag exists only from API 23, hence the annotation. The
        // layout-fullscreen flag lets content draw under the transparent bar set above.
        return View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                finish();
                break;
            case R.id.tv_add:
                try {
                    pickPhoto();
                } catch (PermissionMissingException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onParseSuccess(Object result, int reqCode, MultiLoader<?> loader) {
        // Only the topic details reply is handled, and any other request code is ignored.
        if(reqCode==GetTopicMessageReq.ID){
            resetView((HotTopicItem) result);

        }
    }

    private void resetView(HotTopicItem item) {
        // A null description, creator name or topic name is shown as the literal text "null"
        // rather than left blank.
        tvDesc.setText(item.getDesc()==null?"null":item.getDesc());
        tvName.setText(item.getCreateName()==null?"null":item.getCreateName());
        tvNum.setText(CommonUtil.getNumString(item.getUseNum())+"人参与");
        tvTitle.setText(item.getName()==null?"null":"#"+item.getName());
        // The placeholder head follows the signed-in user's stored gender: "F" picks the female
        // icon, and any other value the male one.
        ImageUtil.getInstance().loadImage(item.getIcon(),new UserInfoCfg(getAppManager(), getAppManager().getUid()).getGender().equals("F")?
                R.drawable.head_female_icon :R.drawable.head_male_icon, userIcon);
        ImageUtil.getInstance().loadImage(item.getImages(),R.color.color_D3DEE3,commonView);
    }
    public void pickPhoto() throws PermissionMissingException {
        checkAndRequestPermission(101,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CommonUtil.fromtype=0;
        SharedPreferences sp=getSharedPreferences("tag_exp", Context.MODE_PRIVATE);
        // commit writes synchronously, so the flag is already false when the picker starts. The
        // topic fragments read this same key and open the photo grid when it is false.
        sp.edit().putBoolean("tag_exp_flag",false).commit();
        // These static fields outlive this screen and keep the last topic until something
        // overwrites them.
        CommonUtil.topicId=topicId;
        CommonUtil.topicName=topicName;
        startActivity(GridPhotoActivity.getPhotoIntent(this, 9));

    }
}
