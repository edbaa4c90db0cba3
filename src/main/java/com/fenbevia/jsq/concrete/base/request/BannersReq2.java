/*
 * Same banner list request as BannersReq, with ID 1024, path /banner, Banner parsing and v/os
 * parameters all inherited. The only addition is the NoInitCacheRequest annotation next to
 * CacheLoad and RequireLogin.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.NoInitCacheRequest;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.Banner;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

@CacheLoad
@NoInitCacheRequest
@RequireLogin
public class BannersReq2 extends BannersReq {


    /**
     * Both constructors reach BannersReq's default-ID constructors.
     */
    public BannersReq2(OnParseObserver2<? super List<Banner>> parserObserver) {
        super(parserObserver);
    }

    public BannersReq2(OnFailSessionObserver2 failSessionObserver, OnLoadObserver2 loadObserver,
                       OnParseObserver2<? super List<Banner>> parseObserver) {
        super(failSessionObserver, loadObserver, parseObserver);
    }

}
