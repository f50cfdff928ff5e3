// Stand-in for the Open Measurement SDK's app-state observer (com.iab.omid.library.smaato.internal.b).
package com.iab.omid.library.smaato.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells its listener whether the app has a started activity, by counting activity starts and
 * stops on the Application.
 */
public class b implements Application.ActivityLifecycleCallbacks {
    private static final b g = new b();
    private d.a a;
    private Application application;
    private int started;

    public static b g() {
        return g;
    }

    public void a(d.a listener) {
        a = listener;
    }

    /**
     * Watches the running Application. There is no context to hand it in, so it is taken from
     * ActivityThread.
     */
    public void e() {
        if (application != null) {
            return;
        }
        try {
            application = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        started = 0;
        application.registerActivityLifecycleCallbacks(this);
    }

    public void f() {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
            application = null;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (++started == 1) {
            a.a(true);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0 && --started == 0) {
            a.a(false);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
