package com.iab.omid.library.smaato.internal;

import android.content.Context;
import android.os.Handler;

import com.iab.omid.library.smaato.walking.TreeWalker;

/**
 * Shared holder of the last device volume level. It forwards level changes to each ad session and
 * drives TreeWalker on activity changes.
 */
public class h implements d.a, com.iab.omid.library.smaato.devicevolume.c {
    private com.iab.omid.library.smaato.devicevolume.d d;
    private final com.iab.omid.library.smaato.devicevolume.b c_3;
    private c e;
    /**
     * Taken from c.c() on first use, then kept.
     */
    private c a() {
        if(e == null) {e = c.c();}
        return e;
    }
    private final com.iab.omid.library.smaato.devicevolume.e b_3;

    private float a = 0;

    public h(com.iab.omid.library.smaato.devicevolume.e observerFactory, com.iab.omid.library.smaato.devicevolume.b settingsSource) {
        this.b_3 = observerFactory;
        this.c_3 = settingsSource;
    }

    private static h f;
    /**
     * Created on the first call and reused after that.
     */
    public static h c() {
        if (f == null) {
            com.iab.omid.library.smaato.devicevolume.b settingsSource = new com.iab.omid.library.smaato.devicevolume.b();
            com.iab.omid.library.smaato.devicevolume.e observerFactory = new com.iab.omid.library.smaato.devicevolume.e();
            f = new h(observerFactory, settingsSource);
        }
        return f;
    }
    /**
     * Stores the level for b() before pushing it to every session that a() returns.
     */
    @Override
    public void a(float level) {
        a = level;
        for (com.iab.omid.library.smaato.adsession.a session : a().a()) {
            session.getAdSessionStatePublisher().a(level);
        }
    }
    /**
     * Must run before d() or e(), which dereference d.
     */
    public void a(Context context) {
        com.iab.omid.library.smaato.devicevolume.a settings = c_3.a();
        d = b_3.a(new Handler(), context, settings, this);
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
    /**
     * Returns 0 until the first level arrives.
     */
    public float b(){
        return a;
    }

    /**
     * Calls TreeWalker h() directly, as a(true) does.
     */
    public void d() {
        b stateObserver = b.g();
        stateObserver.a(this);
        stateObserver.e();
        TreeWalker.getInstance().h();

        d.c();
    }

    public void e() {
        TreeWalker tree = TreeWalker.getInstance();
        tree.j();
        b stateObserver = b.g();
        stateObserver.f();
        d.d();
    }


}
