/*
 * Holds one listed app. The name fields have no setters and no constructor, so only
 * reflection-based deserialization ever sets them, and iconResId stays 0 until setIconResId is
 * called.
 */
package com.dordebex.dailyinternetapp;

/**
 * One entry of the "appsJson" list. Gson fills appName and iconName from the JSON;
 * iconResId is the drawable that SettingsActivity finds for iconName (0 when there is none).
 */
public class AppItem {
    private String appName;
    private String iconName;
    private int iconResId;

    public String getAppName() {
        return appName;
    }

    public String getIconName() {
        return iconName;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
}
