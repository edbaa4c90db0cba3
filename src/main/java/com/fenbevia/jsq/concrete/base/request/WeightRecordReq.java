/*
 * Loads one page of weight records from the weight endpoint, sending pageNum and pageSize as query
 * parameters. The reply is an object whose content array holds the records; parseJsonArray
 * extracts that array and parseElement turns a single entry into a WeightChatData.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.WeightChatData;
import com.fenbevia.jsq.request.ListGet;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class WeightRecordReq extends ListGet<WeightChatData> {

    public final static int ID = 103;
    private final int pageNum;
    private int sizePerPage;

    public WeightRecordReq(int pageNum, OnParseObserver2<? super List<WeightChatData>> onParseObserver2) {
        // Defaults to seven records per page, the size WeightPageAmountReq counts pages with.
        this(pageNum, 7, onParseObserver2);
    }

    @Override
    @NonNull
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> nameValueParams = super.getUrlParams();
        // Values go out unchanged, so whether pageNum starts at 0 or 1 is up to the caller.
        nameValueParams.add(new NameValueParams("pageNum", String.valueOf(pageNum)));
        nameValueParams.add(new NameValueParams("pageSize", String.valueOf(sizePerPage)));
        return nameValueParams;
    }

    public WeightRecordReq(int pageNum, int sizePerPage, OnParseObserver2<? super List<WeightChatData>> onParseObserver2) {
        super(ID, null, null, onParseObserver2);
        this.pageNum = pageNum;
        this.sizePerPage = sizePerPage;
    }

    @Override
    protected WeightChatData parseElement(JSONObject jsonObject) throws JSONException {
        return new WeightChatData(jsonObject);
    }

    @Override
    protected JSONArray parseJsonArray(String body) throws JSONException {
        // new JSONObject(body) still throws JSONException when the body is not a JSON object.
        JSONArray result = new JSONObject(body).optJSONArray("content");
        // A reply without a content array becomes an empty array rather than an error, so it reads
        // as no records.
        if (result == null) {
            result = new JSONArray();
        }
        return result;
    }

    @Override
    protected String getApiPath() {
        return "/weight";
    }
}
