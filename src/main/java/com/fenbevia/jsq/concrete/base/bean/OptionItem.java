/*
 * Holds a selectable option's text with a weight and an accept value, and can be written with Java
 * serialization.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.io.Serializable;

public class OptionItem implements Serializable {
    /**
     * A fixed id keeps previously serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 8041435759453705856L;
    private int weight;
    private String content;
    private String accept;

    /**
     * Uses weight 0 and accept "all".
     */
    public OptionItem(String content) {
        this(0, content, "all");
    }

    public OptionItem(int weight, String content, String accept) {
        this.weight = weight;
        this.content = content;
        this.accept = accept;
    }

    public String getAccept() {
        return accept;
    }

    public String getContent() {
        return content;
    }

    public int getWeight() {
        return weight;
    }
}
