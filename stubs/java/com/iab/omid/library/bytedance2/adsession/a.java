// Stand-in for the Open Measurement SDK's ad session (com.iab.omid.library.bytedance2.adsession.a).
package com.iab.omid.library.bytedance2.adsession;

import com.iab.omid.library.bytedance2.publisher.AdSessionStatePublisher;

/**
 * One ad session and the publisher that passes its state on.
 */
public class a {
    private final AdSessionStatePublisher publisher;

    public a(AdSessionStatePublisher publisher) {
        this.publisher = publisher;
    }

    public AdSessionStatePublisher getAdSessionStatePublisher() {
        return publisher;
    }
}
