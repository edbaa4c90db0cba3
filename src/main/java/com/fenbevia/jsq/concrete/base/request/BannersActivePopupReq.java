/*
 * Banner list request for the active popup at /active-popup, using ID 1020. It inherits Banner
 * parsing and the v/os URL parameters from BannersReq and takes no fail-session or load observer.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.Banner;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

@CacheLoad
@RequireLogin
public class BannersActivePopupReq extends BannersReq {

    public static final int ID = 1020;

    public BannersActivePopupReq(OnParseObserver2<? super List<Banner>> parserObserver) {
        super(ID, parserObserver);
    }

    @Override
    protected String getApiPath() {
        return "/active-popup";
    }
}
