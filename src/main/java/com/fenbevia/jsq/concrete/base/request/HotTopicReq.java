/*
 * Pages through the main recommended topics under login, with cache loading, building a
 * HotTopicItem from each JSON element.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.HotTopicItem;
import com.fenbevia.jsq.request.PageLoader;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
@CacheLoad
public class HotTopicReq extends PageLoader<HotTopicItem> {

    public HotTopicReq() {
        super();
    }

    public HotTopicReq(int page) {
        // Passes 0 in the first slot, where HotGoodsListReq passes its ID, and 0 in the second,
        // then starts at the given page.
        super(0, 0, page);
    }

    @Override
    protected HotTopicItem parseElement(JSONObject object) throws JSONException {
        return new HotTopicItem(object);
    }

    @Override
    protected String getApiPath() {
        return "/recommend/recommendMainTopic";
    }

}
