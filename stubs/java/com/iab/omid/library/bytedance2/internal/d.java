// Stand-in for the Open Measurement SDK's app-state listener type (com.iab.omid.library.bytedance2.internal.d).
package com.iab.omid.library.bytedance2.internal;

public class d {

    /**
     * Told by b whether the app has a started activity.
     */
    public interface a {
        void a(boolean active);
    }
}
