/*
 * Records a single user action: the previous page, the current page, the operation and the time it
 * happened. getCompleteJsonObj merges these four keys into the JSON built from a BaseBehaviour.
 */
package com.fenbevia.jsq.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Behaviour {

    private String from;//上一级页面代码
    private String op;//操作
    private String page;//页面
    private long time;//操作时间

    public Behaviour(String from, String page, String op) {
        // A null from becomes "" so the "from" key is still written. JSONObject.put with a null
        // value would drop that key, as it would for a null page or op.
        this.from = from == null ? "" : from;
        this.page = page;
        this.op = op;
        // The timestamp is taken at construction, not when the JSON is built.
        time= System.currentTimeMillis();
    }

    public JSONObject getCompleteJsonObj(BaseBehaviour base) throws JSONException {
        JSONObject jo=base.toJsonObj();
        jo.put("from", from);
        jo.put("page",page);
        jo.put("op", op);
        jo.put("time", time);
        return jo;
    }


    public String getFrom() {
        return from;
    }

    public String getOp() {
        return op;
    }

    public String getPage() {
        return page;
    }

    public long getTime() {
        return time;
    }
}
