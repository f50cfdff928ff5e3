// Stand-in for the Open Measurement SDK's AdSessionStatePublisher (com.iab.omid.library.bytedance2.publisher).
package com.iab.omid.library.bytedance2.publisher;

/**
 * Passes an ad session's state on to whoever measures the ad.
 */
public interface AdSessionStatePublisher {
    /**
     * The device volume, from 0 to 1.
     */
    void a(float volume);
}
