package com.fenbevia.jsq.bean;

/**
 * A system parameter key with the default value used until the server sends one.
 */
public class DefSysParams {
    private String key;
    private String defValue;

    public DefSysParams(String key, String defValue) {
        this.key = key;
        this.defValue = defValue;
    }

    public String getKey() {
        return key;
    }

    public String getDefValue() {
        return defValue;
    }
}
