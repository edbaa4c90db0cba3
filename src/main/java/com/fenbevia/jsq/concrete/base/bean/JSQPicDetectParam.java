/*
 * Offers three ways to build a JsqDetectParam.
 */
package com.fenbevia.jsq.concrete.base.bean;

public class JSQPicDetectParam extends JsqDetectParam{

    public JSQPicDetectParam(String detectId, String cropPath, String originPath, DetectItem item){
        super(detectId, cropPath, originPath, item);
    }

    public JSQPicDetectParam(DetectItem item){
        super(item);
    }

    /**
     * Passes the id, both paths, the selected item and the alternate items of an existing
     * DetectParam to the five-argument parent constructor, with the list passed as its getter
     * returns it.
     */
    public JSQPicDetectParam(DetectParam param){
        super(param.getDetectId(), param.getCropPath(), param.getOriginPath(), param.getItem(), param.getAlternateItems());
    }
}
