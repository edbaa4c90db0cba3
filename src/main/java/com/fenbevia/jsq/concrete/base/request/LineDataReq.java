/*
 * Fetches one page of line data under login with a GET, sending the page number and page size as
 * query parameters and building a LineDataBean from the JSON reply.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.LineDataBean;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class LineDataReq extends Get<LineDataBean>{
	public static final int ID = 22;
	private int pageSize;
	private int pageNum;
	/**
	 * The arguments are pageSize then pageNum, the reverse of the order in which they are sent.
	 * The short form passes null session-failure and load observers.
	 */
	public LineDataReq(int pageSize, int pageNum, OnParseObserver2<? super LineDataBean> outputOutputListener) {
		this(pageSize, pageNum,  null, null, outputOutputListener);
	}
	
	@NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> params = super.getUrlParams();
        // Both ints go out as decimal text after the base parameters. For example, pageSize 20 and
        // pageNum 1 append pageNum=1 and then pageSize=20. Zero or negative values are sent
        // unchanged.
        params.add(new NameValueParams("pageNum", String.valueOf(pageNum)));
        params.add(new NameValueParams("pageSize", String.valueOf(pageSize)));
        return params;
    }

    public LineDataReq(int pageSize, int pageNum, OnFailSessionObserver2 loginFailLoader, OnLoadObserver2 inputListener, OnParseObserver2<? super LineDataBean> wrapperOutputListener) {
		super(ID, loginFailLoader, inputListener, wrapperOutputListener);
		this.pageSize = pageSize;
		this.pageNum = pageNum;
	}

    @Override
    protected LineDataBean parseJson(JSONObject object) throws JSONException {
        return new LineDataBean(object);
    }

	@Override
	protected String getApiPath() {
		return "/cal/view/line";
	}
}
