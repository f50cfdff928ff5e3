// Stand-in for the Open Measurement SDK's device-volume listener (com.iab.omid.library.bytedance2.devicevolume.c).
package com.iab.omid.library.bytedance2.devicevolume;

public interface c {
    /**
     * The new volume, from 0 to 1.
     */
    void a(float level);
}
