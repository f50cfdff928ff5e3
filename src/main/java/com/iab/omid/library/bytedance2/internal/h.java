package com.iab.omid.library.bytedance2.internal;

import android.content.Context;
import android.os.Handler;

import com.iab.omid.library.bytedance2.walking.TreeWalker;

/**
 * Shared holder of the last device volume level. It forwards each level change to every ad session
 * and drives TreeWalker on activity changes.
 */
public class h implements com.iab.omid.library.bytedance2.devicevolume.c, d.a {
    private float a = 0;
    private com.iab.omid.library.bytedance2.devicevolume.d d;
    private c e;
    private final com.iab.omid.library.bytedance2.devicevolume.e b_3;
    private final com.iab.omid.library.bytedance2.devicevolume.b c_3;
    /**
     * Taken from c.c() on first use, then kept.
     */
    private c a() {
        if(e == null) { e = c.c(); }
        return e;
    }

    public h(com.iab.omid.library.bytedance2.devicevolume.e observerFactory, com.iab.omid.library.bytedance2.devicevolume.b settingsSource) {
        this.b_3 = observerFactory;
        this.c_3 = settingsSource;
    }

    private static h f;
    /**
     * Created on the first call and reused after that.
     */
    public static h c() {
        if (f == null) {
            com.iab.omid.library.bytedance2.devicevolume.b settingsSource = new com.iab.omid.library.bytedance2.devicevolume.b();
            com.iab.omid.library.bytedance2.devicevolume.e observerFactory = new com.iab.omid.library.bytedance2.devicevolume.e();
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
        for (com.iab.omid.library.bytedance2.adsession.a session : a().a()) {
            session.getAdSessionStatePublisher().a(level);
        }
    }
    /**
     * Must run before d() or e(). Until then d is null and both calls throw.
     */
    public void a(Context context) {
        com.iab.omid.library.bytedance2.devicevolume.a settings = c_3.a();
        d = b_3.a(new Handler(), context, settings, this);
    }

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
    /**
     * Returns 0 until the first level arrives.
     */
    public float b(){
        return a;
    }

    /**
     * Calls TreeWalker h() directly, the same call that a(true) makes.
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
