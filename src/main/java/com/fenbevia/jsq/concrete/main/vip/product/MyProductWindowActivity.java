/*
 * Shows the current user's product window as a paged list and links to the screens that add, edit,
 * bind or preview products. Callers open it through newIntent with a next_action extra. When that
 * extra is "tag_exp", both back paths hand the adapter's products back as the result, so
 * RelationProductActivity gets the chosen list. When a child screen opened with TAG_OPERATION
 * returns RESULT_OK, the list reloads from its first page. The search button starts a bind check,
 * and its answer arrives in onParseSuccess; the button's selected state records that the check
 * came from a search tap.
 */
package com.fenbevia.jsq.concrete.main.vip.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.adapter.MyProductWindowAdapter;
import com.fenbevia.jsq.concrete.base.bean.BindPid;
import com.fenbevia.jsq.concrete.base.request.GetIsBindPidReq;
import com.fenbevia.jsq.concrete.base.request.MyProductWindowReq;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

@InitTitle(getRightText = R.string.hint_control, getTitle = R.string.product_recom_3)
public class MyProductWindowActivity extends LoadingActivity implements View.OnClickListener, OnParseObserver2<Object> {
    /**
     * Request code shared by every child screen (edit, link add, search add) whose RESULT_OK
     * return must reload the list from its first page.
     */
    private static final int TAG_OPERATION = 69;
    /**
     * Request code for the binding screen; onActivityResult does not act on it, so returning from
     * binding causes no reload.
     */
    private static final int TAG_CHECK_BIND = 70;
    /**
     * Created in initView; onBackClick, onBackPressed and onActivityResult all use it, so they
     * rely on initView having run first.
     */
    private MyProductWindowAdapter myProductWindowAdapter;

    /**
     * Every later use of next_action calls equals on it, so callers pass a non-null value;
     * "tag_exp" turns on the mode that returns the product list to the caller.
     */
    public static Intent newIntent(Context context, String next_action) {
        Intent intent = new Intent(context, MyProductWindowActivity.class);
        intent.putExtra("next_action", next_action);
        return intent;
    }

    @Override
    protected void onRightTextClick(View v) {
        // The header's right text opens the edit screen under TAG_OPERATION, so a RESULT_OK return
        // reloads the list.
        startActivityForResult(new Intent(this,EditMyProductWindowActivity.class), TAG_OPERATION);
    }

    @Override
    protected void onBackClick(View v) {
        // In "tag_exp" mode the adapter's current products go back under "data" before the screen
        // closes; onBackPressed does the same, so both exit paths return the list.
        if(getIntent().getStringExtra("next_action").equals("tag_exp")){
            setResult(RESULT_OK,new Intent().putParcelableArrayListExtra("data",myProductWindowAdapter.getProducts()));
        }
        super.onBackClick(v);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.my_product_window_activity_layout);
        //预览橱窗
        TextView rightText = new TextView(this);
        rightText.setTextColor(getResources().getColor(R.color.common_text_color));
        rightText.setTextSize(14);
        // This id sends clicks to the preview_view case in onClick.
        rightText.setId(R.id.preview_view);
        rightText.setOnClickListener(this);
        rightText.setText(R.string.text_image_viewer_txt);
        rightText.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // START_OF only resolves against a sibling, which is why the view is added to the same
        // RelativeLayout that holds common_header_right_text.
        params.addRule(RelativeLayout.START_OF,R.id.common_header_right_text);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        rightText.setLayoutParams(params);

        RelativeLayout rootLayout = findViewById(R.id.appbar);
        // Relies on the appbar's first child being the header RelativeLayout; the preview text is
        // inserted there beside the existing right text.
        RelativeLayout parent= (RelativeLayout) rootLayout.getChildAt(0);
        parent.addView(rightText);
        //绑定
        findViewById(R.id.ll_binding).setOnClickListener(this);
        findViewById(R.id.common_next).setOnClickListener(this);
        findViewById(R.id.tv_tkl).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Uses the same "tag_exp" test as the back handlers, and the adapter receives the result
        // together with the request it pages through.
        boolean isNext = getIntent().getStringExtra("next_action").equals("tag_exp");

        MyProductWindowReq req =new MyProductWindowReq();
        myProductWindowAdapter = new MyProductWindowAdapter(this,isNext,false,req);
        recyclerView.setAdapter(myProductWindowAdapter);
        // A list passed in by the opener (RelationProductActivity sends its current selection) is
        // set into the adapter before startRefresh is called.
        if(getIntent().getParcelableArrayListExtra("data")!=null){
            myProductWindowAdapter.setProducts(getIntent().getParcelableArrayListExtra("data"));
        }
        myProductWindowAdapter.startRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return under TAG_OPERATION reloads; a cancelled child screen or the
        // binding screen's return leaves the list as it is.
        if (resultCode == RESULT_OK && requestCode == TAG_OPERATION) {
            myProductWindowAdapter.getRequest().loadFirstPage();
        }
    }

    @Override
    public void onBackPressed() {
        if(getIntent().getStringExtra("next_action").equals("tag_exp")){
            setResult(RESULT_OK,new Intent().putParcelableArrayListExtra("data",myProductWindowAdapter.getProducts()));
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_binding:
                // The pid tag is set only by onParseSuccess when a bind check reports a binding
                // outside a search tap; until then the binding screen receives an empty pid.
                String pId = v.getTag(R.id.common_data) != null ? (String) v.getTag(R.id.common_data) : "";
                startActivityForResult(new Intent(this, BindingPIDActivity.class).putExtra("pId", pId), TAG_CHECK_BIND);
                break;
            case R.id.common_next:
                // The search opens from onParseSuccess once the bind check reports a binding.
                v.setSelected(true);
                new GetIsBindPidReq(this).startRequest();
                break;
            case R.id.tv_tkl:
                //链接上架
                startActivityForResult(new Intent(this, LinkAddProductActivityV2.class), TAG_OPERATION);
                break;
            case R.id.preview_view:
                startActivity(new Intent(this,PreviewMyProtuctWindowActivity.class));
                break;
        }
    }

    @Override
    public void onParseSuccess(Object o, int reqId, MultiLoader<?> multiLoader) {
        switch (reqId) {
            // Handles the bind-check response, which arrives as a BindPid.
            case 873:
                BindPid bindPid = (BindPid) o;
                boolean ifBind = bindPid.isIfBind();
                View view = findViewById(R.id.common_next);
                // When selected (search tapped), a bound account opens the search screen and an
                // unbound one shows a toast. When not selected, a bound account stores its pid on
                // the binding row for onClick. An unbound, unselected response changes nothing
                // here.
                if (ifBind && view.isSelected()) {
                    startActivityForResult(new Intent(this, SearchAddProductActivity.class), TAG_OPERATION);
                } else if (!ifBind && view.isSelected()) {
                    Toast.makeText(this, "帐号绑定后才能搜索添加", Toast.LENGTH_SHORT).show();
                } else if (ifBind && !view.isSelected()) {
                    findViewById(R.id.ll_binding).setTag(R.id.common_data, bindPid.getPid());
                }
                if (ifBind) {
                    ((TextView) findViewById(R.id.tv_content)).setText("已绑定账号");
                }
                // Cleared after every response, so a later response does not open search unless
                // the button is tapped again.
                view.setSelected(false);
                break;
        }
    }

}
