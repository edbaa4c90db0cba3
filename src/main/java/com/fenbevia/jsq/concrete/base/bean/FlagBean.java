/*
 * Immutable pair of an integer type and a text context, set once by the constructor and only read
 * afterwards.
 */
package com.fenbevia.jsq.concrete.base.bean;

public class FlagBean {
    private String context;
    private int type;


    public FlagBean(int type, String context){
        this.type = type;
        this.context = context;
    }

    public String getContext() {
        return context;
    }

    public int getType() {
        return type;
    }

}
