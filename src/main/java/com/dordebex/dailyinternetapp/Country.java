/*
 * Mutable bean for one country: name, code and flagUrl, each with a plain getter and setter and no
 * checks, so any field can be null until it is set.
 */
package com.dordebex.dailyinternetapp;

/**
 * One country of the country list: its name, its code and the URL of its flag.
 */
public class Country {
    private String name;
    private String code;
    private String flagUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

    public void setFlagUrl(String flagUrl) {
        this.flagUrl = flagUrl;
    }
}
