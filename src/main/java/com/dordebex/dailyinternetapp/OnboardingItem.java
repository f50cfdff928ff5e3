/*
 * Immutable page data. The constructor fixes all three values and they are only read afterwards;
 * image holds a drawable resource id, not an image.
 */
package com.dordebex.dailyinternetapp;

/**
 * One onboarding page: a drawable resource id, a title and a description.
 */
public class OnboardingItem {
    private int image;
    private String title;
    private String description;

    public OnboardingItem(int image, String title, String description) {
        this.image = image;
        this.title = title;
        this.description = description;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
