/*
 * Reuses all of CookBookReq's search and filter parameters and its parsing, changing only the path
 * to the collected-recipes list.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;

/**
 * 收藏夹食谱。
 */
@RequireLogin
@CacheLoad
public class CookBookCollectReq extends CookBookReq {

    @Override
    protected String getApiPath() {
        return "/cook-book/collect-list";
    }
}
