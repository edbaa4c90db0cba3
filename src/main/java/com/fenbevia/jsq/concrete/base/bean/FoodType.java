/*
 * Holds one selectable food type: its display name, image and selected flag come from a JSON
 * object, while the id is supplied by the caller.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONObject;

public class FoodType {
    private int id;
    private String name;
    private String img;
    private boolean select;


    public FoodType(int id, JSONObject jsonObject) {
        this.id = id;
        // The name is read from the "taste" key.
        this.name = jsonObject.optString("taste","");
        this.img=jsonObject.optString("img","");
        this.select=jsonObject.optBoolean("selected",false);
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }
}
