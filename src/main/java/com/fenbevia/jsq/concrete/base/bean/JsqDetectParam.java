/*
 * Passes each of its three constructor forms straight to DetectParam and adds no state. The forms
 * take an id, crop and original paths and an item; only an item; or those values plus alternate
 * items.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.util.ArrayList;

public class JsqDetectParam extends DetectParam{


    public JsqDetectParam(String detectId, String cropPath, String originPath, DetectItem item){
        super(detectId, cropPath, originPath, item);
    }

    public JsqDetectParam(DetectItem item){
        super(item);
    }

    public JsqDetectParam( String detectId, String cropPath, String originalPath, DetectItem selectedItem, ArrayList<DetectItem> alternateItems){
        super(detectId, cropPath, originalPath, selectedItem, alternateItems);
    }
}
