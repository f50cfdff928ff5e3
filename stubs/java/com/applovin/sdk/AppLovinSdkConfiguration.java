// Stand-in for AppLovin MAX's AppLovinSdkConfiguration: what initialization hands its listener.
package com.applovin.sdk;

/**
 * Carries none of the real configuration's data, such as getCountryCode().
 */
public final class AppLovinSdkConfiguration {

    AppLovinSdkConfiguration() {
    }
}
