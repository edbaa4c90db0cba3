/*
 * Requests a verification code for a mobile number with a login-required GET, sending the number,
 * a channel value and a signature as query parameters. The reply body is ignored and Void null is
 * delivered. The four-observer constructor defaults the channel to CH_1, while the five-argument
 * one takes CH_1, CH_2 or any other string as given.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.MD5;
import com.fenbevia.yatemodule.util.EncryptTool;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class GetVerifyCodeReq extends Get<Void> {
	public static final int ID = 18;
	public final static String CH_1 = "1";
	public final static String CH_2 = "2";
	private String mobile;
	private String ch;

	public GetVerifyCodeReq(String mobile, OnFailSessionObserver2 loginFailLoader,
			OnLoadObserver2 inputListener, OnParseObserver2<? super Void> wrapperOutputListener) {
		this(mobile, CH_1, loginFailLoader, inputListener, wrapperOutputListener);
	}

	public GetVerifyCodeReq(String mobile, String ch, OnFailSessionObserver2 loginFailLoader,
			OnLoadObserver2 inputListener, OnParseObserver2<? super Void> wrapperOutputListener) {
		super(ID, loginFailLoader, inputListener, wrapperOutputListener);
		this.mobile = mobile;
		this.ch = ch;
	}

	@NonNull
	@Override
	protected List<NameValueParams> getUrlParams() {
		List<NameValueParams> params = super.getUrlParams();
		params.add(new NameValueParams("mobile", this.mobile));
		params.add(new NameValueParams("ch", this.ch));
		// The signature digests ch + mobile with the MD5 helper, appends the salt from EncryptTool
		// to that result and digests the whole again. With ch "1" and mobile "555" the inner input
		// is "1555". Because ch comes first, swapping the two values changes the signed text.
		String sign = MD5.getDigest2Low(MD5.getDigest2Up(ch + mobile) + EncryptTool.getApkSaltKey()); // 签名
		params.add(new NameValueParams("sign", sign));
		return params;
	}

	public String getCh() {
		return ch;
	}

	public String getMobile() {
		return mobile;
	}

	@Override
	protected Void parseJson(JSONObject object) throws JSONException {
		return null;
	}

	@Override
	protected String getApiPath() {
		return "/user/ver/code";
	}
}
