/*
 * Pages through weight-loss tips from version v1 of /weight-loss-tip, parsing each element into a
 * Strategy and filtering by the name of the tab held in strategyTab. Two of the constructors start
 * with a tab built from an empty string. The one taking an observer also passes the ID to the base
 * class and registers that observer.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.Strategy;
import com.fenbevia.jsq.concrete.base.bean.StrategyTab;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.PageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@CacheLoad
@RequireLogin
public class StrategyReq extends PageLoader<Strategy> {
    public static final int ID = 37;
    private StrategyTab strategyTab;

    public StrategyReq() {
        this.strategyTab = new StrategyTab("");
    }

    @Override
    @NonNull
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> list = super.getUrlParams();
        String name = strategyTab.getName();
        // The tab named "全部" (all) is sent with an empty classify value, and any other name goes
        // out unchanged; a null name would throw at equals.
        if (name.equals("全部")) {
            name = "";
        }
        list.add(new NameValueParams("classify", name));
        return list;
    }

    @Override
    protected Strategy parseElement(JSONObject jsonObject) throws JSONException {
        return new Strategy(jsonObject);
    }

    public StrategyReq(StrategyTab strategyTab) {
        this.strategyTab = strategyTab;
    }

    public StrategyReq(OnParseObserver2<? super List<Strategy>> parserObserver) {
        super(ID);
        super.registerParserObserver(parserObserver);
        this.strategyTab = new StrategyTab("");
    }

    @Override
    protected String getApiVersion() {
        return "v1";
    }

    @Override
    protected String getApiPath() {
        return "/weight-loss-tip";
    }
}
