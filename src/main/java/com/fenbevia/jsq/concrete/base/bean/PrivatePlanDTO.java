/*
 * Carries the inputs of a private plan (carb and protein source options, BMI, two weights, a
 * threetenbp date range and a system plan id) as values supplied by the caller rather than parsed
 * from JSON. Fields are set once in the constructor and only read afterwards.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.math.BigDecimal;
import java.util.List;

import org.threeten.bp.LocalDate;

public class PrivatePlanDTO {
    private List<OptionItem> carbSource;
    private List<OptionItem> proteinSource;
    private BigDecimal bmi;
    private BigDecimal currentWeight;
    private BigDecimal predictWeight;
    private LocalDate startDate;
    private LocalDate endDate;
    private String systemPlanId;

    /**
     * No checks are made: nulls are accepted, the date order is not validated, and both lists are
     * stored by reference, so later changes to them by the caller show through the getters.
     */
    public PrivatePlanDTO(List<OptionItem> carbSource, List<OptionItem> proteinSource, BigDecimal bmi,
                          BigDecimal currentWeight, BigDecimal predictWeight, LocalDate startDate,
                          LocalDate endDate, String systemPlanId) {
        this.carbSource = carbSource;
        this.proteinSource = proteinSource;
        this.bmi = bmi;
        this.currentWeight = currentWeight;
        this.predictWeight = predictWeight;
        this.startDate = startDate;
        this.endDate = endDate;
        this.systemPlanId = systemPlanId;
    }

    public BigDecimal getBmi() {
        return bmi;
    }

    public List<OptionItem> getCarbSource() {
        return carbSource;
    }

    public BigDecimal getCurrentWeight() {
        return currentWeight;
    }

    public LocalDate getEndDate() {
        return endDate;
    }

    public BigDecimal getPredictWeight() {
        return predictWeight;
    }

    public List<OptionItem> getProteinSource() {
        return proteinSource;
    }

    public LocalDate getStartDate() {
        return startDate;
    }

    public String getSystemPlanId() {
        return systemPlanId;
    }
}
