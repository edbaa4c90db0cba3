/*
 * Pairs a target code with a BasicBean. The constructor and setTarget store any int, without
 * checking it against the three TARGET constants; basicBean is set only by the constructor.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.io.Serializable;

public class InfoBean implements Serializable{
    public static final int TARGET_FIT =1; //减肥
    public static final int TARGET_KEEP =2; //保持
    public static final int TARGET_GAIN =3; //增重
    private int target;
    private BasicBean basicBean;

    public InfoBean(int target, BasicBean basicBean){
        this.target =target;
        this.basicBean =basicBean;
    }

    public BasicBean getBasicBean(){
        return basicBean;
    }

    public int getTarget(){
        return target;
    }

    public void setTarget(int target){
        this.target =target;
    }
}
