/*
 * Runs the volume code under Robolectric: each music volume change is checked in two places, the
 * value from holder.b() and the value passed to the callback given to c.c().a. After holder.e(), a
 * further change must leave both at the value set before it.
 */
package com.iab.omid.library.bytedance2.internal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;

import com.iab.omid.library.bytedance2.adsession.a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VolumeHolderTest {

    @Test
    public void volumeChangeReachesHolderAndSessionsUntilStopped() {
        Context context = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // A one-element array lets the lambda write the value; -1 shows that the callback has not
        // run yet.
        float[] published = {-1};
        c.c().a(new a(volume -> published[0] = volume));

        h holder = h.c();
        holder.a(context);
        holder.d();
        setMusicVolume(context, audio, 3);
        // With a maximum of 15, index 3 gives 0.2; floats are compared within 0.0001.
        assertEquals(3f / max, holder.b(), 0.0001f);
        assertEquals(3f / max, published[0], 0.0001f);

        holder.e();
        setMusicVolume(context, audio, 5);
        assertEquals(3f / max, holder.b(), 0.0001f);
        assertEquals(3f / max, published[0], 0.0001f);
    }

    private static void setMusicVolume(Context context, AudioManager audio, int index) {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        Settings.System.putInt(context.getContentResolver(), "volume_music_speaker", index);
        // Idles the main looper so that work posted there runs before the assertions read the
        // values.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
