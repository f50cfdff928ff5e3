/*
 * Holds a single shared `h` that remembers the most recent level given to `a(float)` and pushes it
 * to the state publisher of each session returned by `registry()`. `a(Context)` creates
 * `volumeObserver` through the factory from the source's settings and passes this object as the
 * callback. `d()` adds this to `b.g()`, calls that object's `e()`, then `TreeWalker.h()` and
 * `volumeObserver.c()`. `e()` calls `TreeWalker.j()`, then `b.g().f()`, then `volumeObserver.d()`.
 */
package com.iab.omid.library.smaato.internal;

import android.content.Context;
import android.os.Handler;

import com.iab.omid.library.smaato.walking.TreeWalker;

public class h implements d.a, com.iab.omid.library.smaato.devicevolume.c {
    private com.iab.omid.library.smaato.devicevolume.d volumeObserver;
    private final com.iab.omid.library.smaato.devicevolume.b settingsSource;
    private c registry;
    /**
     * Fetches `c.c()` only on the first call and reuses it afterwards, so the constructor never
     * touches it.
     */
    private c registry() {
        if(registry == null) {registry = c.c();}
        return registry;
    }
    private final com.iab.omid.library.smaato.devicevolume.e observerFactory;

    /**
     * Zero until `a(float)` first runs, and `b()` reports it as is.
     */
    private float volume = 0;

    public h(com.iab.omid.library.smaato.devicevolume.e observerFactory, com.iab.omid.library.smaato.devicevolume.b settingsSource) {
        this.observerFactory = observerFactory;
        this.settingsSource = settingsSource;
    }

    private static h instance;
    /**
     * The first call builds the shared instance from a new settings source and factory. Every
     * later call returns that instance.
     */
    public static h c() {
        if (instance == null) {
            com.iab.omid.library.smaato.devicevolume.b settingsSource = new com.iab.omid.library.smaato.devicevolume.b();
            com.iab.omid.library.smaato.devicevolume.e observerFactory = new com.iab.omid.library.smaato.devicevolume.e();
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
        for (com.iab.omid.library.smaato.adsession.a session : registry().a()) {
            session.getAdSessionStatePublisher().a(level);
        }
    }
    /**
     * Must run before d() or e(), which dereference volumeObserver.
     */
    public void a(Context context) {
        com.iab.omid.library.smaato.devicevolume.a settings = settingsSource.a();
        volumeObserver = observerFactory.a(new Handler(), context, settings, this);
    }

    @Override
    public void a(boolean active) {
        TreeWalker treeWalker = TreeWalker.getInstance();
        if (active) {
            treeWalker.h();
        }
        else {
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
