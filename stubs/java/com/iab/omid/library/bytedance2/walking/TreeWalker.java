// Stand-in for the Open Measurement SDK's TreeWalker (com.iab.omid.library.bytedance2.walking.TreeWalker).
package com.iab.omid.library.bytedance2.walking;

/**
 * Walks the views of the ad sessions while started. The app registers no ad views, so it only
 * keeps whether it walks.
 */
public class TreeWalker {
    private static final TreeWalker instance = new TreeWalker();
    private boolean walking;

    public static TreeWalker getInstance() {
        return instance;
    }

    public void h() {
        walking = true;
    }

    public void g() {
        walking = false;
    }

    public void j() {
        walking = false;
    }
}
