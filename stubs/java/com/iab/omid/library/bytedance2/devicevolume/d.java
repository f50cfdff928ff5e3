// Stand-in for the Open Measurement SDK's device-volume observer (com.iab.omid.library.bytedance2.devicevolume.d).
package com.iab.omid.library.bytedance2.devicevolume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

/**
 * Watches the system volume settings and reports the stream's level as current / max whenever it
 * changes.
 */
public class d extends ContentObserver {
    private final Context context;
    private final AudioManager audioManager;
    private final a settings;
    private final c listener;
    private float level;

    d(Handler handler, Context context, a settings, c listener) {
        super(handler);
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.settings = settings;
        this.listener = listener;
    }

    private float a() {
        return (float) audioManager.getStreamVolume(settings.stream) / audioManager.getStreamMaxVolume(settings.stream);
    }

    public void c() {
        level = a();
        context.getContentResolver().registerContentObserver(settings.uri, true, this);
    }

    public void d() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        float current = a();
        if (current != level) {
            level = current;
            listener.a(current);
        }
    }
}
