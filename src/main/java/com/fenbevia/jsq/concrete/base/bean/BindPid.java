/*
 * Reads a bind flag, which is false when absent, and the PID string from the "tao_bao_pid" key,
 * which is empty when absent.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONObject;

public class BindPid {

    private boolean ifBind;
    private String pid;

    public BindPid(JSONObject j) {
        this.ifBind = j.optBoolean("ifBind");
        this.pid = j.optString("tao_bao_pid", "");
    }

    public String getPid() {
        return pid;
    }

    public boolean isIfBind() {
        return ifBind;
    }
}
