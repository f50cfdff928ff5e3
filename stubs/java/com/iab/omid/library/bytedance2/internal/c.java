// Stand-in for the Open Measurement SDK's ad session registry (com.iab.omid.library.bytedance2.internal.c).
package com.iab.omid.library.bytedance2.internal;

import com.iab.omid.library.bytedance2.adsession.a;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Holds the running ad sessions.
 */
public class c {
    private static final c c = new c();
    private final List<a> sessions = new ArrayList<>();

    public static c c() {
        return c;
    }

    public void a(a session) {
        sessions.add(session);
    }

    public Collection<a> a() {
        return Collections.unmodifiableCollection(sessions);
    }
}
