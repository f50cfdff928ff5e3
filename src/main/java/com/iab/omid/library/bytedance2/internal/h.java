/*
 * Keeps one shared `h` that stores the last volume level passed to `a(float)` and forwards each
 * level to the state publisher of every session from `registry()`. `a(Context)` builds
 * `volumeObserver` from the settings source and the observer factory, with this object as its
 * callback. `d()` registers this with `b.g()` and then calls its `e()`, `TreeWalker.h()` and
 * `volumeObserver.c()`. `e()` calls `TreeWalker.j()`, `b.g().f()` and `volumeObserver.d()`.
 */
package com.iab.omid.library.bytedance2.internal;

import android.content.Context;
import android.os.Handler;

import com.iab.omid.library.bytedance2.walking.TreeWalker;

public class h implements com.iab.omid.library.bytedance2.devicevolume.c, d.a {
    /**
     * Starts at 0, so `b()` returns 0 until the first level arrives.
     */
    private float volume = 0;
    private com.iab.omid.library.bytedance2.devicevolume.d volumeObserver;
    private c registry;
    private final com.iab.omid.library.bytedance2.devicevolume.e observerFactory;
    private final com.iab.omid.library.bytedance2.devicevolume.b settingsSource;
    /**
     * `c.c()` is resolved on first use rather than in the constructor, and the result is kept for
     * later calls.
     */
    private c registry() {
        if(registry == null) { registry = c.c(); }
        return registry;
    }

    public h(com.iab.omid.library.bytedance2.devicevolume.e observerFactory, com.iab.omid.library.bytedance2.devicevolume.b settingsSource) {
        this.observerFactory = observerFactory;
        this.settingsSource = settingsSource;
    }

    private static h instance;
    /**
     * Builds the shared instance with a new settings source and a new factory on the first call.
     * Later calls return that same object.
     */
    public static h c() {
        if (instance == null) {
            com.iab.omid.library.bytedance2.devicevolume.b settingsSource = new com.iab.omid.library.bytedance2.devicevolume.b();
            com.iab.omid.library.bytedance2.devicevolume.e observerFactory = new com.iab.omid.library.bytedance2.devicevolume.e();
            instance = new h(observerFactory, settingsSource);
        }
        return instance;
    }

    /**
     * Stores the level for b() before pushing it to every session that registry() returns.
     */
    @Override
    public void a(float level) {
        volume = level;
        for (com.iab.omid.library.bytedance2.adsession.a session : registry().a()) {
            session.getAdSessionStatePublisher().a(level);
        }
    }
    /**
     * Must run before d() or e(). Until then volumeObserver is null and both calls throw.
     */
    public void a(Context context) {
        com.iab.omid.library.bytedance2.devicevolume.a settings = settingsSource.a();
        volumeObserver = observerFactory.a(new Handler(), context, settings, this);
    }

    /**
     * True calls `TreeWalker.h()`, the same call `d()` makes, and false calls `g()`.
     */
    @Override
    public void a(boolean isActive){
        TreeWalker treeWalker = TreeWalker.getInstance();
        if(isActive){
            treeWalker.h();
        }
        else{
            treeWalker.g();
        }
    }
    public float b(){
        return volume;
    }

    public void d() {
        b stateObserver = b.g();
        stateObserver.a(this);
        stateObserver.e();
        TreeWalker.getInstance().h();

        volumeObserver.c();
    }

    public void e() {
        TreeWalker tree = TreeWalker.getInstance();
        tree.j();
        b stateObserver = b.g();
        stateObserver.f();
        volumeObserver.d();
    }
}
