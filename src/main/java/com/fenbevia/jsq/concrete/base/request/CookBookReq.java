/*
 * Pages through recipes from version v1 of /cook-book, filtered by a search text, chosen
 * CookBookType entries and chosen classifications. The filters sit in fields that getUrlParams
 * reads each time it builds the URL. It sorts the selected types into meal-type ids and calorie
 * ids using CookBookType's lists, and joins the classifications with commas. The loadFirstPage
 * overloads replace the filters and restart paging.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.CookBook;
import com.fenbevia.jsq.concrete.base.bean.CookBookType;
import com.fenbevia.jsq.request.PageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 食谱列表
 */
@CacheLoad
@RequireLogin
public class CookBookReq extends PageLoader<CookBook> {

    /**
     * Private here, and handed to the paging base only by the delay-time constructor.
     */
    private static final int ID = 83;

    private String name;

    /**
     * Neither list may be null when getUrlParams runs, since both are iterated there.
     */
    private ArrayList<CookBookType> resultTypes;
    private ArrayList<String> resultClassifications;

    public CookBookReq() {
        resultTypes = new ArrayList<>();
        resultClassifications = new ArrayList<>();
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> l = super.getUrlParams();
        l.add(new NameValueParams("search", name));

        StringBuilder sb = new StringBuilder();    //膳食类型,拼接需要带入请求参数的项
        for (int i = 0; i < resultTypes.size(); i++) {//遍历选中的类型
            // Only ids found in CookBookType.typeList go into mealType, comma-separated. A
            // selection with no meal types sends an empty string.
            if (CookBookType.typeList.contains(resultTypes.get(i).getId())) {//当为类型参数时
                if (sb.length() > 0)
                    sb.append(",");//已有前一项
                sb.append(resultTypes.get(i).getId());
            }
        }
        l.add(new NameValueParams("mealType", sb.toString()));

        // One builder serves all three parameters, so it must be emptied before each is built.
        sb.delete(0, sb.length());    //清空

        for (int i = 0; i < resultTypes.size(); i++) {//遍历选中的热量
            // Collects into the calories parameter the ids of selected types that appear in
            // calorieRangeList.
            if (CookBookType.calorieRangeList.contains(resultTypes.get(i).getId())) {//当为热量参数时
                sb.append(resultTypes.get(i).getId());
            }
        }
        l.add(new NameValueParams("calories",sb.toString()));

        sb.delete(0, sb.length());    //清空

        // A comma goes only between items, so ["a","b"] gives "a,b" and an empty list gives "".
        for (int i = 0; i < resultClassifications.size(); i++) {    //拼接集合中的元素,作为请求参数
            sb.append(resultClassifications.get(i));
            if (i < resultClassifications.size() - 1)
                sb.append(",");
        }
        l.add(new NameValueParams("classify", sb.toString()));
        return l;
    }

    public void loadFirstPage(String name) {
        this.name = name;
        super.loadFirstPage();
    }

    /**
     * Keeps the caller's lists themselves, not copies, so later edits to them show up in later
     * pages.
     */
    public void loadFirstPage(String name, ArrayList<CookBookType> resultTypes, ArrayList<String> resultClassifications) {
        this.name = name;
        this.resultTypes = resultTypes;
        this.resultClassifications = resultClassifications;

        super.loadFirstPage();
    }

    public CookBookReq(int delayTime) {
        // Passes ID, 0 and the delay to the base. The other constructors rely on the base's
        // no-argument constructor.
        super(ID, 0, delayTime);
        this.resultTypes = new ArrayList<>();//初始化
        this.resultClassifications = new ArrayList<>();
    }

    /**
     * Stores the lists as given, without copying; null lists would fail once the URL is built.
     */
    public CookBookReq(String name, ArrayList<CookBookType> resultTypes, ArrayList<String> resultClassifications) {
        this.name = name;
        this.resultTypes = resultTypes;
        this.resultClassifications = resultClassifications;
    }

    @Override
    protected String getApiPath() {
        return "/cook-book";
    }

    @Override
    protected String getApiVersion() {
        return "v1";
    }

    @Override
    protected CookBook parseElement(JSONObject jsonObject) throws JSONException {
        return new CookBook(jsonObject);
    }
}
