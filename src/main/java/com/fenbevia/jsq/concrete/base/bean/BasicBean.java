/*
 * Immutable serializable holder for basic body details: birthday, current weight, height in whole
 * units and gender, all set once by the constructor.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and changing fields
 * breaks reading older serialized copies.
 */
public class BasicBean implements Serializable {

    private String birthday;
    private BigDecimal currentWeight;
    private int height;
    private String gender;

    public BasicBean(String birthday, BigDecimal currentWeight, int height, String gender) {
        this.birthday = birthday;
        this.currentWeight = currentWeight;
        this.height = height;
        this.gender = gender;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public BigDecimal getCurrentWeight() {
        return this.currentWeight;
    }

    public String getGender() {
        return this.gender;
    }

    public int getHeight() {
        return this.height;
    }
}
