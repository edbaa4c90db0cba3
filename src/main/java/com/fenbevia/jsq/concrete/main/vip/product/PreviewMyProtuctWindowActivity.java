/*
 * Shows a read-only preview of a product window, with the owner's name and avatar above it.
 * initView builds a PreviewMyProductWindowAdapter from createProductReq and isOtherUserPage, then
 * starts the owner-info request from createMessageReq. PreviewOtherProtuctWindowActivity overrides
 * these three protected hooks to show another user's window instead of the current user's. The
 * owner info arrives in onParseSuccess and fills the header.
 */
package com.fenbevia.jsq.concrete.main.vip.product;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.adapter.recycle.PageAdapter;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.adapter.MyProductWindowAdapter;
import com.fenbevia.jsq.concrete.base.adapter.PreviewMyProductWindowAdapter;
import com.fenbevia.jsq.concrete.base.bean.OtherMessageBean;
import com.fenbevia.jsq.concrete.base.bean.Product;
import com.fenbevia.jsq.concrete.base.request.GetOtherMessageReq;
import com.fenbevia.jsq.concrete.base.request.MyProductWindowReq;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

@InitTitle
public class PreviewMyProtuctWindowActivity extends LoadingActivity implements OnParseObserver2<Object> {

    protected MyProductWindowReq createProductReq() {
        // With no user id, the request pages the current user's own window.
        return new MyProductWindowReq();
    }

    protected GetOtherMessageReq createMessageReq() {
        // Uses the logged-in uid, and this activity is passed as the observer that receives the
        // response.
        return new GetOtherMessageReq(AppManager.getInstance().getUid(), this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.preview_my_product_window_activity_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // isOtherUserPage is passed through here, which is how the subclass's true value reaches
        // the adapter.
        PageAdapter<Product, MyProductWindowReq, MyProductWindowAdapter.Holder> adapter = new PreviewMyProductWindowAdapter(this, false, false, createProductReq(), isOtherUserPage());
        recyclerView.setAdapter(adapter);
        adapter.startRefresh();
        // Runs alongside the list load; the header is only filled when this response arrives.
        createMessageReq().startRequest();
    }

    @Override
    public void onParseSuccess(Object o, int reqId, MultiLoader<?> multiLoader) {
        if(reqId == GetOtherMessageReq.ID){
            OtherMessageBean bean = (OtherMessageBean) o;
            ((TextView)findViewById(R.id.tv_author_name)).setText(bean.getUserName());
            ImageUtil.getInstance().loadImage(bean.getIcon(),
                    (new UserInfoCfg(getAppManager(),getAppManager().getUid()).getGender().equals("F")?
                            R.drawable.head_female_icon:R.drawable.head_male_icon),(ImageView)findViewById(R.id.user_icon));
        }
    }

    /**
     * Hook for the adapter flag; PreviewOtherProtuctWindowActivity returns true.
     */
    protected boolean isOtherUserPage(){
        return false;
    }
}
