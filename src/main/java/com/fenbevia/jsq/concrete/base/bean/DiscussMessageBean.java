/*
 * Pairs one ExperienceItem, parsed from the "experience" object, with the products parsed from the
 * "shopWindows" array.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscussMessageBean {
    private ExperienceItem experience;
    private ArrayList<Product> products;

    public DiscussMessageBean(JSONObject json) {
        experience = new ExperienceItem(json.optJSONObject("experience"));
        products = new ArrayList<>();
        JSONArray productsLegacy = json.optJSONArray("shopWindows");
        // getJSONObject throws on a non-object element, and the catch then ends the loop while
        // keeping the products parsed before it. A missing array leaves the list empty.
        try {
            for (int i = 0; productsLegacy != null && i < productsLegacy.length(); ++i) {
                products.add(new Product(productsLegacy.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ExperienceItem getExperience() {
        return experience;
    }

    public void setExperience(ExperienceItem experience) {
        this.experience = experience;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }
}
