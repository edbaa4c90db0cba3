/*
 * A queued dialog that shows one promotional image and turns a tap on it into navigation. The
 * target comes from either a Banner or a GetStart stored under "data". onClick checks which class
 * it holds and switches on its type to open a mini program, a native screen, a web page, the shop
 * or a goods detail. Banner popups also carry an id, and a tap reports that id through
 * ActivePopupClickReq with this fragment as observer. A tap on either the image or the close
 * control ends with dismiss.
 */
package com.fenbevia.jsq.concrete.main.vip;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.concrete.base.bean.Banner;
import com.fenbevia.jsq.concrete.base.bean.GetStart;
import com.fenbevia.jsq.concrete.base.request.ActivePopupClickReq;
import com.fenbevia.jsq.concrete.main.shop.ShopActivity;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.AliBaiChuanUtil;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.UrlUtil;
import com.fenbevia.jsq.util.WXMiniProgramUtil;

import java.io.Serializable;

public class ActivePopupFragment extends BaseQueueDialogFragment implements View.OnClickListener, OnParseObserver2<Void> {

    /**
     * Banner variant: the id set here is what later enables the click report.
     */
    public static ActivePopupFragment newFragment(String id, String URL, Banner banner) {
        ActivePopupFragment fragment = new ActivePopupFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("URL", URL);
        bundle.putSerializable("data", banner);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The GetStart variant puts no id in the arguments, so getString("id") is null in onClick and
     * no click is reported.
     */
    public static ActivePopupFragment newFragment(String URL, GetStart start) {
        ActivePopupFragment fragment = new ActivePopupFragment();
        Bundle bundle = new Bundle();
        bundle.putString("URL", URL);
        bundle.putSerializable("data", start);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.active_popup_fragment_layout, null);
        view.findViewById(R.id.common_next).setOnClickListener(this);
        view.findViewById(R.id.image).setOnClickListener(this);
        // The image URL comes from the "URL" argument, which both factories set.
        ImageUtil.getInstance().loadImage(getArguments().getString("URL"), (ImageView) view.findViewById(R.id.image) );
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_next:
                dismiss();
                break;
            case R.id.image:
                Serializable object = getArguments().getSerializable("data");
                // Banner supports MINI, NATIVE, PAGE, WEIMOB and GOODS, while the GetStart branch
                // below handles only the first three. Any other type falls to default with no
                // navigation, though the popup still closes.
                if (object instanceof Banner) {
                    Banner data = (Banner) getArguments().getSerializable("data");
                    switch (data.getType()) {
                        case MINI:
                            WXMiniProgramUtil.getInstance().sendReq(getApp(), data.getUrl());
                            break;
                        case NATIVE:
                            // getJsonIntent may yield null when the url and extra map to no
                            // screen. In that case a toast says there is no such page and nothing
                            // is started.
                            Intent intent = AppUtil.getJsonIntent(getContext(), data.getUrl(), data.getExtra());
                            if (intent != null) startActivity(intent);
                            else showToastMessage("没有该跳转的页面");
                            break;
                        case PAGE:
                            startActivity(BaseWebActivity.getWebIntent(getContext(), UrlUtil.getCanonicalUrl(data.getUrl())));
                            break;
                        case WEIMOB:
                            startActivity(ShopActivity.newShopIntent(getContext(), data.getUrl()));
                            break;
                        case GOODS:
                            // The goods id type is kept as a string and compared against enum
                            // names. TAO_BAO opens the item detail with the "taobao" biz code and
                            // the banner's pid, WX_MINI opens the mini program at the url, and any
                            // other value does nothing.
                            if (data.getGoodsIdType().equals(Banner.GoodsIdType.TAO_BAO.name())) {
                                AliBaiChuanUtil.getInstance().defaultOpenDetailByBizCode(getActivity(), data.getGoodsId(), "taobao", data.getTao_bao_pid(), "", "", "");
                            } else if (data.getGoodsIdType().equals(Banner.GoodsIdType.WX_MINI.name())) {
                                WXMiniProgramUtil.getInstance().sendReq(getApp(), data.getUrl());
                            }
                            break;
                        default:
                            break;
                    }
                } else if (object instanceof GetStart) {
                    GetStart data = (GetStart) getArguments().getSerializable("data");
                    switch (data.getType()) {
                        case MINI:
                            WXMiniProgramUtil.getInstance().sendReq(getApp(), data.getUrl());
                            break;
                        case NATIVE:
                            Intent intent = AppUtil.getJsonIntent(getContext(), data.getUrl(), data.getExtra());
                            if (intent != null) startActivity(intent);
                            else showToastMessage("没有该跳转的页面");
                            break;
                        case PAGE:
                            startActivity(BaseWebActivity.getWebIntent(getContext(), UrlUtil.getCanonicalUrl(data.getUrl())));
                            break;
                        default:
                            break;
                    }
                }
                // TextUtils.isEmpty treats the missing id of the GetStart variant the same as an
                // empty one, so only Banner popups with an id are reported.
                if (!TextUtils.isEmpty(getArguments().getString("id")))
                    new ActivePopupClickReq(getArguments().getString("id"), this).startRequest();
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onParseSuccess(Void o, int requestId, MultiLoader<?> request) {
    }
}
