/*
 * Posts a comment on an experience to /discuss/addCommond. The long constructor also takes the ids
 * used when replying to another comment. The short constructor sets only the text and the
 * experience id, so those other ids stay null and buildBody leaves them out.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class AddDiscussReq extends Post<Void> {
    public static final int ID = 52;

    private String context;
    private String discussId;
    private String discussUserId;
    private String experienceId;
    private String oneLeaveDiscussId;

    public AddDiscussReq(String context, String discussId, String discussUserId,
                         String experienceId, String oneLeaveDiscussId,
                         OnParseObserver2<? super Void> parseObserver2) {
        super(ID, null, null, parseObserver2);

        this.context = context;
        this.discussId = discussId;
        this.discussUserId = discussUserId;
        this.experienceId = experienceId;
        this.oneLeaveDiscussId = oneLeaveDiscussId;
    }

    @Override
    @NonNull
    protected String buildBody() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("context", context);

        // Each reply-related id is added only when it is non-null, so a top-level comment sends
        // just context and experienceId.
        if (discussId != null) {
            jsonObject.put("discussId", discussId);
        }

        if (discussUserId != null) {
            jsonObject.put("discussUserId", discussUserId);
        }

        if (oneLeaveDiscussId != null) {
            jsonObject.put("oneLeaveDiscussId", oneLeaveDiscussId);
        }

        // experienceId is put without a null check. With org.json, a null value removes the key
        // rather than writing a null.
        jsonObject.put("experienceId", experienceId);

        return jsonObject.toString();
    }

    /**
     * This constructor leaves discussId, discussUserId and oneLeaveDiscussId null, which makes the
     * request a top-level comment.
     */
    public AddDiscussReq(String context, String experienceId, OnParseObserver2<? super Void> parseObserver2) {
        super(ID, null, null, parseObserver2);
        this.context = context;
        this.experienceId = experienceId;
    }

    @Override
    protected Void parseJson(JSONObject jsonObject) throws JSONException {
        return null;
    }

    @Override
    protected String getApiPath() {
        return "/discuss/addCommond";
    }
}
