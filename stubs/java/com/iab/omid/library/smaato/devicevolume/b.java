// Stand-in for the Open Measurement SDK's device-volume settings source (com.iab.omid.library.smaato.devicevolume.b).
package com.iab.omid.library.smaato.devicevolume;

import android.media.AudioManager;
import android.provider.Settings;

public class b {

    /**
     * The music stream, watched through the system settings.
     */
    public a a() {
        return new a(AudioManager.STREAM_MUSIC, Settings.System.CONTENT_URI);
    }
}
