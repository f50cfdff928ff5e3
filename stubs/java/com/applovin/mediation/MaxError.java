// Stand-in for AppLovin MAX's MaxError: the error of a failed load or display.
package com.applovin.mediation;

/**
 * Empty here; the real MaxError has getCode() and getMessage().
 */
public interface MaxError {
}
