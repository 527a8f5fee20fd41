// Stand-in for NiceVideoPlayer's com.xiao.nicevideoplayer.AliVideoPlayerManager (not served): the holder
// of the one current list video player. This app never registers a player with it, so back is never
// consumed (no full-screen or small-window player to leave) and there is nothing to release.
package com.xiao.nicevideoplayer;

public class AliVideoPlayerManager {
    private static final AliVideoPlayerManager INSTANCE = new AliVideoPlayerManager();
    public static AliVideoPlayerManager instance() { return INSTANCE; }

    /** True when a current player consumed the back key. */
    public boolean onBackPressd() { return false; }

    public void releaseNiceVideoPlayer() {}
}
