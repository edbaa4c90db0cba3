/*
 * Banner list request for /banner/good3 under its own ID 1026; Banner parsing and the v/os URL
 * parameters come unchanged from BannersReq.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.Banner;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

@CacheLoad
@RequireLogin
public class Banners3Req extends BannersReq {

    public static final int ID = 1026;

    public Banners3Req(OnParseObserver2<? super List<Banner>> parseObserver) {
        // Delegates to the two-argument constructor with no fail-session observer; the base then
        // also gets no load observer.
        this((OnFailSessionObserver2) null, parseObserver);
    }

    public Banners3Req(OnFailSessionObserver2 failSessionObserver,
                      OnParseObserver2<? super List<Banner>> parseObserver) {
        super(ID, failSessionObserver, parseObserver);
    }

    @Override
    protected String getApiPath() {
        return "/banner/good3";
    }

}
