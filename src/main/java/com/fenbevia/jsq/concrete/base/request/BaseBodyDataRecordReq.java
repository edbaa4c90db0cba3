/*
 * Loads one page of body data records under ID 103, sending pageNum and pageSize as query
 * parameters. The response is read as an object whose content array holds the records. Each
 * element goes to the subclass's parseElement to become an IBodyData.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.IBodyData;
import com.fenbevia.jsq.request.ListGet;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public abstract class BaseBodyDataRecordReq extends ListGet<IBodyData> {

    public static final int ID = 103;

    private final int pageNum;
    private int sizePerPage;

    public BaseBodyDataRecordReq(int pageNum,
                                 OnParseObserver2<? super List<IBodyData>> parseObserver) {
        // Default page size is 7, so page 2 sends pageNum 2 and pageSize 7.
        this(pageNum, 7, parseObserver);
    }

    public BaseBodyDataRecordReq(int pageNum, int sizePerPage,
                                 OnParseObserver2<? super List<IBodyData>> parseObserver) {
        super(ID, null, null, parseObserver);
        this.pageNum = pageNum;
        this.sizePerPage = sizePerPage;
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> list = super.getUrlParams();
        list.add(new NameValueParams("pageNum", String.valueOf(pageNum)));
        list.add(new NameValueParams("pageSize", String.valueOf(sizePerPage)));
        return list;
    }

    @Override
    protected abstract IBodyData parseElement(JSONObject jsonObject) throws JSONException;

    @Override
    protected JSONArray parseJsonArray(String responseStr) throws JSONException {
        // A missing or non-array content field gives an empty array, so no elements are parsed
        // instead of an error being raised. A response that isn't a JSON object still throws
        // JSONException.
        JSONArray array = new JSONObject(responseStr).optJSONArray("content");
        return array == null ? new JSONArray() : array;
    }
}
