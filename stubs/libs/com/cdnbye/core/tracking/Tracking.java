package com.cdnbye.core.tracking;

import java.io.File;

/**
 * Stand-in for com.cdnbye.core.tracking.Tracking (the SDK's record of the stream being played),
 * only the members the scheduler and its caller use: live or VOD (always VOD: nothing here plays a
 * live stream), the VOD's last sn, which the engine sets when it reads the playlist, where segments
 * are cached on disk and whether a segment may be finished with a ranged request.
 */
public class Tracking {

    private static volatile long maxSN = -1;
    private static final File cacheDir = new File(System.getProperty("java.io.tmpdir"), "cdnbye-cache");

    public static boolean isLive() {
        return false;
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
        return true;
    }
}
