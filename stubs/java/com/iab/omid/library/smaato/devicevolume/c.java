// Stand-in for the Open Measurement SDK's device-volume listener (com.iab.omid.library.smaato.devicevolume.c).
package com.iab.omid.library.smaato.devicevolume;

public interface c {
    /**
     * The new volume, from 0 to 1.
     */
    void a(float level);
}
