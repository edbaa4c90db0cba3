/*
 * Parses a secret code and a customer image from JSON, with "" for absent keys; both fields are
 * read-only.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONObject;

public class SecretCode {
    private String customerImg;
    private String secretCode;

    public SecretCode(JSONObject jsonObject) {
        this.customerImg = jsonObject.optString("customerImg", "");
        this.secretCode = jsonObject.optString("secretCode", "");
    }

    public String getCustomerImg() {
        return customerImg;
    }

    public String getSecretCode() {
        return secretCode;
    }
}
