/*
 * Holds app-wide compile-time values: an exit dialog flag and a base API address.
 */
package com.dordebex.dailyinternetapp;

public class Constants {
    public static final boolean ENABLE_EXIT_DIALOG = true;
    public static final String API_URL = "https://api.example/";
}
