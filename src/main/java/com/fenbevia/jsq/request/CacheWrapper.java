/*
 * Adds a two-level response cache to a JSON loader: a shared in-memory LRU of weak string
 * references, backed by a database store. The constructor registers the wrapper as load, fail and
 * output observer on the loader. On each pre-load signal it starts a CacheRequest that reads
 * cached text through onFetCacheResult. Successful outputs are written back through onOutput, and
 * ETags are read and updated in the database under the loader's essential URL.
 */
package com.fenbevia.jsq.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.bean.CacheResult;
import com.fenbevia.jsq.bean.CacheType;
import com.fenbevia.jsq.bean.Result;
import com.fenbevia.jsq.db.ClientDbHelper;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class CacheWrapper<T,P extends BaseJsonLoader<T>> implements BaseHttpRequest.LoadObserver,
														OnFailSessionObserver,BaseJsonLoader.OnOutputListener<T>,
														CacheRequest.OnCacheResultListener {

	/**
	 * The map is static, so every wrapper shares the same 12 entries, keyed by the hashCode of the
	 * essential URL; once a WeakReference's text is collected, lookups fall through to the
	 * database.
	 */
	private static LruCache<Integer, Reference<String>> lruCache = new LruCache<Integer, Reference<String>>(12);
	private CacheRequest<T> offlineRequest;
	protected P loader;

	public CacheWrapper(P loader) {
		loader.registerLoadObserver(this);
		loader.registerFailObserver(this);
		loader.addOutputListener(this);     //存缓存
		this.loader = loader;
	}

	protected void startOfflineRequest() {
		final AppManager instance = AppManager.getInstance();

		//当前执行线程不为主线程
		if ((null == instance) || !instance.isMainThread(Thread.currentThread())) {
			return ;
		}

		// Created once and reused on later pre-loads of the same wrapper.
		if (offlineRequest == null) {
			offlineRequest = new CacheRequest<>(loader, this);  //获取缓存数据
		}

		offlineRequest.startRequest();
	}


	public String getETag() {
		return ClientDbHelper.getInstance().getETag(loader.getEssentialUrl());
	}

	@Nullable
	@Override
	public CacheResult onFetCacheResult(String essentialUrl) {
		Reference<String> cacheRef = lruCache.get(essentialUrl.hashCode());
		String retVal = null;
		if (cacheRef != null) {
			retVal = cacheRef.get();
		}
		if (retVal != null) {
			return new CacheResult(essentialUrl, retVal, CacheType.LRU);
		} else {
			retVal = ClientDbHelper.getInstance().getRequestCache(essentialUrl);   //加载
			if (!TextUtils.isEmpty(retVal)) {           //有缓存
				return new CacheResult(essentialUrl, retVal, CacheType.DATABASE);
			}
		}

		return null;
	}

	@Override
	public void onLoadFinishObserver() {

	}

	@Override
	public void onFailSession(String msg, int errCode) {

	}

	@Override
	public void onOutput(String rawData, Result<T> result, CacheType cacheType) {       //存缓存
		// Only event code 200 is cached. LRU-sourced output is not stored again; NONE is written
		// to the database and then falls through into default so it also fills the LRU; other
		// types, such as DATABASE, only fill the LRU.
		if (result.getEvenCode() != 200) {
			return;
		}

		switch (cacheType) {
			case LRU:
				break;
			case NONE:
				ClientDbHelper.getInstance().addRequestCache(result.getRequestUrl(),
						rawData, "", result.getEvenCode());     //存缓存
			default:
				lruCache.put(result.getRequestUrl().hashCode(), new WeakReference<>(rawData)); //缓存
				break;
		}
	}

	@Override
	public void onPreLoadObserver() {
		startOfflineRequest();
	}

	public void updateETag(String eTag) {
		ClientDbHelper.getInstance().updateETag(loader.getEssentialUrl(), eTag);
	}
}
