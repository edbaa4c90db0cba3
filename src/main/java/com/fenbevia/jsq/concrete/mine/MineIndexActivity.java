/*
 * Shows the signed-in user's own profile page. A single GetOtherMessageReq sent from initView
 * fills the header, and getFragmentPages supplies three tabbed fragment lists to the
 * BaseTabActivity base. When the request parses, onParseSuccess hands the OtherMessageBean to
 * resetView, which fills names, counts and badges and stores values as view tags. onClick later
 * reads those tags, so the header clicks that use them only have data after that callback. The
 * introduction editor is started for result with request code 1, and onActivityResult writes the
 * returned text back into the header. Photo posting goes through pickPhoto, reached from the add
 * button or from confirming the tips dialog.
 */
package com.fenbevia.jsq.concrete.mine;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseTabActivity;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.annotation.PermissionAnnotation;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.bean.FragmentPage;
import com.fenbevia.jsq.concrete.base.bean.CommonUtil;
import com.fenbevia.jsq.concrete.base.bean.OtherMessageBean;
import com.fenbevia.jsq.concrete.base.request.GetOtherMessageReq;
import com.fenbevia.jsq.concrete.main.reduceweight.CommonTipsFragment;
import com.fenbevia.jsq.concrete.main.vip.experience.AddExpActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.GridPhotoActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.MineIntroductionActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.MyCollectFragment;
import com.fenbevia.jsq.concrete.main.vip.experience.MyExpFragment;
import com.fenbevia.jsq.concrete.main.vip.experience.PersonFansActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.PersonFocusActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.UpExpFragment;
import com.fenbevia.jsq.concrete.main.vip.product.MyProductWindowActivity;
import com.fenbevia.jsq.exception.PermissionMissingException;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

@InitTitle(getTitle = R.string.mine_tab_hint98)
public class MineIndexActivity extends BaseTabActivity implements View.OnClickListener, OnParseObserver2<Object>, CommonTipsFragment.CommonTipsOnClickListener {

    private TextView tvName;
    /**
     * Introduction line: resetView fills it, onClick reads it to prefill the editor, and
     * onActivityResult overwrites it with the edited text.
     */
    private TextView tvNotice;
    /**
     * Identification badge; resetView hides it for identification "0" and otherwise picks one of
     * three drawables.
     */
    private ImageView ivLevel;
    private ImageView ivLevel2;
    private ImageView imageView;

    private TextView tvFocusNum;
    private TextView tvFansNum;
    /**
     * Shows the combined collect-and-praise count from the profile response.
     */
    private TextView tvOtherNum;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.mine_index_layout_v2);
        tvName = findViewById(R.id.tv_name);

        tvFocusNum = findViewById(R.id.tv_focus_num);
        findViewById(R.id.ll_focus).setOnClickListener(this);

        tvFansNum = findViewById(R.id.tv_fans_num);
        findViewById(R.id.ll_fans).setOnClickListener(this);

        findViewById(R.id.ll_notice).setOnClickListener(this);

        tvOtherNum = (TextView) findViewById(R.id.tv_other_num);

        tvNotice = findViewById(R.id.tv_notice);
        ivLevel = findViewById(R.id.iv_level);
        ivLevel2 = findViewById(R.id.iv_level2);
        imageView = findViewById(R.id.user_icon);
        // tv_id is clickable from the start, but the app number it copies is stored in its tag
        // only when resetView runs.
        findViewById(R.id.tv_id).setOnClickListener(this);
        findViewById(R.id.ll_chuchuang).setOnClickListener(this);
        findViewById(R.id.iv_add).setOnClickListener(this);
        // Requests the current uid's profile with this activity as observer; the result arrives in
        // onParseSuccess under GetOtherMessageReq.ID.
        new GetOtherMessageReq(AppManager.getInstance().getUid(), this).startRequest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves the header unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request code 1 is the one onClick uses for MineIntroductionActivity, and the edited text
        // comes back under the same "name" extra it was sent with.
        if (requestCode == 1) {
            String introduction = data.getStringExtra("name");
            tvNotice.setText(introduction);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fills the header from one profile response, looking up each view by id again. The bean
     * itself is stored on tv_to_authentication so its click handler can read the experience count.
     */
    private void resetView(OtherMessageBean messageBean) {

        findViewById(R.id.tv_to_authentication).setTag(R.id.common_data, messageBean);
        tvName.setText(messageBean.getUserName());

        // Identification "0" hides the badge and shows the authentication link. "1" and "2" each
        // get their own drawable, and any other value, e.g. "3", falls through to ico_yys.
        if (messageBean.getIdentification().equals("0")) {
            ivLevel.setVisibility(View.GONE);
            findViewById(R.id.tv_to_authentication).setOnClickListener(this);
            findViewById(R.id.tv_to_authentication).setVisibility(View.VISIBLE);
        } else {
            ivLevel.setVisibility(View.VISIBLE);
            ivLevel.setBackgroundResource(messageBean.getIdentification().equals("1") ? R.drawable.ico_dr2 : messageBean.getIdentification().equals("2") ? R.drawable.ico_gfrz2 : R.drawable.ico_yys);
        }
        if (messageBean.getVip() != 0) {
            ivLevel2.setVisibility(View.GONE);
        }else {
            ivLevel2.setVisibility(View.GONE);
        }

        // The shop window entry is shown only for identification "1", "2" or "3"; "0" or any other
        // value hides it.
        if (messageBean.getIdentification().equals("1") || messageBean.getIdentification().equals("2") || messageBean.getIdentification().equals("3")) {
            findViewById(R.id.ll_chuchuang).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_chuchuang).setVisibility(View.GONE);
        }

        // The placeholder image depends on the stored gender: "F" picks the female head and any
        // other value picks the male one.
        ImageUtil.getInstance().loadImage(messageBean.getIcon(), new UserInfoCfg(getAppManager(), getAppManager().getUid()).getGender().equals("F") ? R.drawable.head_female_icon : R.drawable.head_male_icon, imageView);
        tvFansNum.setText(CommonUtil.getNumString(messageBean.getFansNum()));
        tvFocusNum.setText(CommonUtil.getNumString(messageBean.getFocusNum()));
        tvOtherNum.setText(CommonUtil.getNumString(messageBean.getCollectAndPraiseNum()));
        // An empty introduction sets only the hint and leaves any text already in the view in
        // place.
        if (TextUtils.isEmpty(messageBean.getIntroduction())) {
            tvNotice.setHint(getString(R.string.introduction_hint2));
        } else {
            tvNotice.setText(messageBean.getIntroduction());
        }
        // With no attestation text the whole authentication row is hidden. Otherwise the text is
        // shown with a " >" suffix and opens the identity web page on click.
        if (TextUtils.isEmpty(messageBean.getAttestation())) {
            findViewById(R.id.ll_authentication).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.tv_authentication)).setText(messageBean.getAttestation() + " >");
            findViewById(R.id.tv_authentication).setOnClickListener(this);
        }
        // The raw app number is kept as the tag so the copy handler gets it without the prefix
        // that the label text carries.
        findViewById(R.id.tv_id).setTag(R.id.common_data, messageBean.getAppNum());
        ((TextView) findViewById(R.id.tv_id)).setText("计食号：" + messageBean.getAppNum());

    }


    @Override
    public List<FragmentPage> getFragmentPages() {
        // List order is tab order; each fragment is paired with its tab label.
        List<FragmentPage> pageList = new ArrayList<>(3);
        pageList.add(new FragmentPage(new MyExpFragment(), "作品"));
        pageList.add(new FragmentPage(new MyCollectFragment(), "收藏"));
        pageList.add(new FragmentPage(new UpExpFragment(), "赞过"));
        return pageList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_id:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the app number that resetView stored in the tag, then confirms with a
                // toast.
                ClipData mClipData = ClipData.newPlainText("Label", (String) v.getTag(R.id.common_data));
                cm.setPrimaryClip(mClipData);
                Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
                return;
            case R.id.ll_chuchuang:
                startActivity(MyProductWindowActivity.newIntent(this,""));
                return;
            case R.id.ll_fans:
                // Both the fans and the focus screens receive the current uid under "id" and the
                // display name "我"; only the fans screen also gets "type" 0.
                Intent intent = new Intent(this, PersonFansActivity.class);
                intent.putExtra("id", AppManager.getInstance().getUid());
                intent.putExtra("type", 0);
                intent.putExtra("name", "我");
                startActivity(intent);
                return;
            case R.id.ll_focus:
                Intent intent1 = new Intent(this, PersonFocusActivity.class);
                intent1.putExtra("id", AppManager.getInstance().getUid());
                intent1.putExtra("name", "我");
                startActivity(intent1);
                return;
            case R.id.ll_notice:
                Intent intent3 = new Intent(this, MineIntroductionActivity.class);
                // Prefills the editor with the current introduction, trimmed; request code 1
                // matches the check in onActivityResult.
                intent3.putExtra("name", tvNotice.getText().toString().trim());
                startActivityForResult(intent3, 1);
                return;
            case R.id.iv_add:
                try {
                    pickPhoto();
                } catch (PermissionMissingException e) {
                    e.printStackTrace();
                }
                return;
            case R.id.tv_to_authentication:
                // The bean comes from the tag set in resetView; if no tag is set the click does
                // nothing.
                OtherMessageBean bean = (OtherMessageBean) v.getTag(R.id.common_data);
                if (bean != null) {
                    // More than four experiences opens the identity web page. With four or fewer,
                    // e.g. 3, a tips dialog is shown, and confirming it reaches pickPhoto through
                    // onTipsConfirm.
                    if (bean.getExperienceNum() > 4) {
                        startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("/identity/my.html")));
                    } else {
                        CommonTipsFragment commonTipsFragment = CommonTipsFragment.newFragment(getResources().getString(R.string.tips2), "", getResources().getString(R.string.tips3));
                        commonTipsFragment.setCommonTipsOnClickListener(this);
                        commonTipsFragment.show(getSupportFragmentManager(), "");
                    }
                }
                return;
            case R.id.tv_authentication:
                startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("/identity/my.html")));
                return;
            default:
                return;
        }
    }

    @Override
    public void onParseSuccess(Object bean, int requestId, MultiLoader<?> loader) {
        // Only the profile request is handled; results with other ids are ignored.
        switch (requestId) {
            case GetOtherMessageReq.ID:
                resetView((OtherMessageBean) bean);
                break;
        }
    }


    /**
     * The annotation's request code 101 matches the code passed to checkAndRequestPermission
     * below.
     */
    @PermissionAnnotation(requestCode = 101)
    public void pickPhoto() throws PermissionMissingException {
        // If the storage permission check throws PermissionMissingException, nothing after it
        // runs.
        this.checkAndRequestPermission(101, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SharedPreferences sharedPreferences = getSharedPreferences("tag_exp", Context.MODE_PRIVATE);
        // Sets the shared static flag in CommonUtil to 1 before either screen is started.
        CommonUtil.fromtype = 1;
        // The "tag_exp_flag" preference picks the target: true opens AddExpActivity directly,
        // while false or unset opens the photo grid with the argument 9.
        if (sharedPreferences.getBoolean("tag_exp_flag", false)) {
            startActivity(new Intent(this, AddExpActivity.class));
        } else {
            startActivity(GridPhotoActivity.getPhotoIntent(this, 9));
        }
    }

    @Override
    public void onTipsConfirm() {
        try {
            pickPhoto();
        } catch (PermissionMissingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTipsCancel() {

    }
}
