// Stand-in for the Open Measurement SDK's device-volume settings (com.iab.omid.library.smaato.devicevolume.a).
package com.iab.omid.library.smaato.devicevolume;

import android.net.Uri;

/**
 * Which audio stream to read, and where the system keeps the volume levels.
 */
public class a {
    final int stream;
    final Uri uri;

    a(int stream, Uri uri) {
        this.stream = stream;
        this.uri = uri;
    }
}
