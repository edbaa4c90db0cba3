/*
 * Mall banner list request at /banner/mall. Both constructors go through BannersReq constructors
 * that use BannersReq.ID, 1024, so this class has no ID of its own.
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
public class BannersMallReq extends BannersReq {

    public BannersMallReq(OnParseObserver2<? super List<Banner>> parseObserver) {
        super(parseObserver);
    }

    public BannersMallReq(OnFailSessionObserver2 failSessionObserver,
                          OnParseObserver2<? super List<Banner>> parseObserver) {
        // Chooses the BannersReq form that takes a load observer and passes null for it.
        super(failSessionObserver, null, parseObserver);
    }

    @Override
    protected String getApiPath() {
        return "/banner/mall";
    }

}
