/*
 * Paged list request: the current page and page size go into both the URL parameters and the JSON
 * object from getUrlObj. Each response is read as an object whose totalPages bounds loadNextPage
 * and whose content array holds the items. After a successful parse, legacyPage and the item count
 * are updated, and buildResult records in remote whether the result was built with cache type
 * NONE.
 */
package com.fenbevia.jsq.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.bean.CacheType;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.bean.Result;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PageLoader<T> extends ListGet<T> {
    protected int page;
    /**
     * Last page that parsed successfully; page moves as soon as a load starts, this one only after
     * success.
     */
    private int legacyPage;
    private int ItemCount;
    private boolean remote;
	private final int sizePerPage;
	/**
	 * 0 until a response is parsed, so loadNextPage does nothing before then.
	 */
	private int totalPages = 0;

	protected PageLoader(){
		this(0);
	}

	/**
	 * 起始页为0，每页15条
	 */
	protected PageLoader(int requestId){
		this(requestId, 0, 15);
	}

    protected PageLoader(int requestId, int startPage, int sizePerPage){
        super(requestId, null, null, null);
        this.page = startPage;
        this.legacyPage = startPage;
        this.sizePerPage = sizePerPage;
    }

    @Override
    protected Result<List<T>> buildResult(String data, int evenCode, CacheType cacheType) {
        remote = cacheType == CacheType.NONE;
        return super.buildResult(data, evenCode, cacheType);
    }

    public void loadFirstPage() {
        // Always page 0, whatever start page the constructor was given.
        loadPage(0);
    }

    public void loadNextPage() {
		// Example: with totalPages 3, page 1 goes on to load page 2, but page 2 stops here since 3
		// >= 3.
		if(page+1 >= totalPages){
			return;
		}
        loadPage(page + 1);
    }

    public void loadPage(int page) {
        this.page = page;
        startRequest();
    }

    public int getPage() {
        return page;
    }

    public int getItemCount() {
        return ItemCount;
    }

    public boolean isRemote() {
        return remote;
    }

    public int getLegacyPage() {
        return legacyPage;
    }

    @Override
    public void onParseSuccess(List<T> data) {
        ItemCount = data == null ? 0 : data.size();
        legacyPage = page;
        super.onParseSuccess(data);
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> params = super.getUrlParams();
		addPageParams(params);
        return params;
    }

    protected void addPageParams(List<NameValueParams> params){
        params.add(new NameValueParams("pageNum", String.valueOf(page)));
        params.add(new NameValueParams("pageSize", String.valueOf(sizePerPage)));
    }

    @Override
	protected JSONArray parseJsonArray(String data) throws JSONException {
    	// optInt yields 0 when the key is missing, which also stops loadNextPage; a missing
    	// content array gives null.
    	totalPages = new JSONObject(data).optInt("totalPages");//所有页数 通过此判断是否还需要继续获取
		return new JSONObject(data).optJSONArray("content");
	}

	@Override
    protected CacheWrapper<?, ?> createCacheWrapper() {
        return new InitPageCacheWrapper<>(this);
    }

	@Override
    public JSONObject getUrlObj() throws JSONException {
		JSONObject json = super.getUrlObj();
		json.put("pageNum", page);
		json.put("pageSize", sizePerPage);
		return json;
	}

	public int getSizePerPage() {
		return sizePerPage;
	}
}
