/*
 * Mutable bean with three string fields and matching getters and setters. operator_name keeps its
 * underscore in the accessor names getOperator_name and setOperator_name, and no value is checked
 * or defaulted.
 */
package com.dordebex.dailyinternetapp;

/**
 * One mobile operator of a country: its name, a description and the URL of its image.
 */
public class Operator {
    private String operator_name;
    private String desc;
    private String imageUrl;

    public String getOperator_name() {
        return operator_name;
    }

    public void setOperator_name(String operator_name) {
        this.operator_name = operator_name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
