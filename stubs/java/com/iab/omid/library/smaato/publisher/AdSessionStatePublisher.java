// Stand-in for the Open Measurement SDK's AdSessionStatePublisher (com.iab.omid.library.smaato.publisher).
package com.iab.omid.library.smaato.publisher;

/**
 * Passes an ad session's state on to whoever measures the ad.
 */
public interface AdSessionStatePublisher {
    /**
     * The device volume, from 0 to 1.
     */
    void a(float volume);
}
