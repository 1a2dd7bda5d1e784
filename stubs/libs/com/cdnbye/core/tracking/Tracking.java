package com.cdnbye.core.tracking;

import java.io.File;

/**
 * Stand-in for com.cdnbye.core.tracking.Tracking (the SDK's record of the stream being played),
 * only the members the scheduler and its caller use: live or VOD, the VOD's last sn, where
 * segments are cached on disk and whether a segment may be finished with a ranged request. The
 * engine sets them when it reads the playlist.
 */
public class Tracking {

    private static volatile boolean live;
    private static volatile long maxSN = -1;
    private static volatile boolean loadPartial = true;
    private static final File cacheDir = new File(System.getProperty("java.io.tmpdir"), "cdnbye-cache");

    public static boolean isLive() {
        return live;
    }

    public static void setLive(boolean isLive) {
        live = isLive;
    }

    public static long getMaxSN() {
        return maxSN;
    }

    public static void setMaxSN(long sn) {
        maxSN = sn;
    }

    public static File getCacheDir() {
        return cacheDir;
    }

    public static boolean canLoadPartial() {
        return loadPartial;
    }
}
