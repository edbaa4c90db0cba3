/*
 * Routes a product to one of three openers by its type. Type 2 passes the item id, the string
 * "taobao", the product id, two empty strings and the seller id to AliBaiChuanUtil. Type 1 sends
 * the product url to WXMiniProgramUtil with the product's mini program type. Any other type opens
 * BaseWebActivity with the url made absolute by UrlUtil. For type 1 and the web case, a non-empty
 * tag is first appended to the url as a tag_exp query parameter.
 */
package com.fenbevia.jsq.util;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.concrete.base.bean.Product;

/**
 * 打开商品：淘宝商品（type 2）经百川打开详情，微信小程序商品（type 1）打开小程序，其余打开网页
 */
public final class ShopUtil {

    private static final int TYPE_MINI_PROGRAM = 1;
    private static final int TYPE_TAO_BAO = 2;

    private static ShopUtil instance;

    private ShopUtil() {
    }

    /**
     * Synchronized so that concurrent first calls still create one instance.
     */
    public static synchronized ShopUtil getInstance() {
        if (instance == null) {
            instance = new ShopUtil();
        }
        return instance;
    }

    public void openShop(Activity activity, Product product) {
        openShop(activity, product, "");
    }

    /**
     * tagExp 为来源心得的标记，随小程序路径或网页地址以 tag_exp 参数带上
     */
    public void openShop(Activity activity, Product product, String tagExp) {
        // A null activity or product is ignored and nothing opens.
        if (activity == null || product == null) {
            return;
        }
        switch (product.getType()) {
            case TYPE_TAO_BAO:
                AliBaiChuanUtil.getInstance().defaultOpenDetailByBizCode(activity, product.getItemId(), "taobao",
                        product.getpId(), "", "", product.getSellerId());
                break;
            case TYPE_MINI_PROGRAM:
                WXMiniProgramUtil.getInstance().sendReq(activity, withTag(product.getUrl(), tagExp), product.getMiniProgramType());
                break;
            default:
                // The tag is added before the url is made absolute, so a site-relative path keeps
                // its tag after the domain is prefixed.
                activity.startActivity(BaseWebActivity.getWebIntent(activity, UrlUtil.getCanonicalUrl(withTag(product.getUrl(), tagExp))));
                break;
        }
    }

    private static String withTag(String url, String tagExp) {
        // An empty tag, or an empty or null url, returns the url unchanged, so null stays null.
        if (TextUtils.isEmpty(tagExp) || TextUtils.isEmpty(url)) {
            return url;
        }
        // The separator depends on whether a query already exists: "/a.html?id=3" with tag "x y"
        // gives "/a.html?id=3&tag_exp=x%20y", while "/a.html" gives "/a.html?tag_exp=x%20y".
        return url.concat(url.contains("?") ? "&" : "?").concat("tag_exp=").concat(Uri.encode(tagExp));
    }
}
