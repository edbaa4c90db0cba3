/*
 * Shows another user's product window by reusing the preview screen and swapping its hooks, so
 * both the product request and the owner-info request use the userId extra. Open it through
 * newIntent so that extra is set.
 */
package com.fenbevia.jsq.concrete.main.vip.product;

import android.content.Context;
import android.content.Intent;

import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.request.GetOtherMessageReq;
import com.fenbevia.jsq.concrete.base.request.MyProductWindowReq;

@InitTitle
public class PreviewOtherProtuctWindowActivity extends PreviewMyProtuctWindowActivity {

    public static Intent newIntent(Context context,String userId){
        Intent intent = new Intent(context,PreviewOtherProtuctWindowActivity.class);
        intent.putExtra("userId",userId);
        return intent;
    }

    @Override
    protected MyProductWindowReq createProductReq() {
        // The userId extra selects whose products the request pages through.
        return new MyProductWindowReq(getIntent().getStringExtra("userId"));
    }

    @Override
    protected GetOtherMessageReq createMessageReq() {
        // Same userId as the product request, so the header and the list describe the same owner.
        return new GetOtherMessageReq(getIntent().getStringExtra("userId"), this);
    }

    @Override
    protected boolean isOtherUserPage() {
        return true;
    }
}
