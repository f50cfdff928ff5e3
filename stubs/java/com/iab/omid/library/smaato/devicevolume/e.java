// Stand-in for the Open Measurement SDK's device-volume observer factory (com.iab.omid.library.smaato.devicevolume.e).
package com.iab.omid.library.smaato.devicevolume;

import android.content.Context;
import android.os.Handler;

public class e {

    public d a(Handler handler, Context context, a settings, c listener) {
        return new d(handler, context, settings, listener);
    }
}
