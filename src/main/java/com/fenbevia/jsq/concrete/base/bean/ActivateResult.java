/*
 * Holds the token, code and message from a JSON reply, with missing keys falling back to an empty
 * string or 0, and the message read from the msg key.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivateResult {
    private int code;
    private String message;
    private String token;

    public ActivateResult(JSONObject json) throws JSONException {
        token = json.optString("token", "");
        code = json.optInt("code", 0);
        message = json.optString("msg", "");
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }
}
