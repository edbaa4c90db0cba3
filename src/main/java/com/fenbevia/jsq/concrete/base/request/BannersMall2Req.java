/*
 * Banner list request for /banner/good2 under ID 1025; everything except the path and ID comes
 * from BannersReq.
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
public class BannersMall2Req extends BannersReq {

    public static final int ID = 1025;

    public BannersMall2Req(OnFailSessionObserver2 failSessionObserver,
                           OnParseObserver2<? super List<Banner>> parseObserver) {
        // Passes no load observer; only fail-session and parse observers can be given.
        super(ID, failSessionObserver, parseObserver);
    }

    @Override
    protected String getApiPath() {
        return "/banner/good2";
    }

}
