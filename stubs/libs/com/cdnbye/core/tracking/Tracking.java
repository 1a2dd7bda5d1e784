package com.cdnbye.core.tracking;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/**
 * Stand-in for com.cdnbye.core.tracking.Tracking (the SDK's record of the stream being played),
 * only the members the scheduler and its caller use: live or VOD (always VOD: nothing here plays a
 * live stream), the VOD's last sn, which the engine sets when it reads the playlist, where segments
 * are cached on disk and whether a segment may be finished with a ranged request.
 */
public class Tracking {

    private static volatile long maxSN = -1;
    private static final File cacheDir = makeCacheDir();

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

    /** A writable folder of this process's own in the temp folder, emptied and removed at exit. */
    private static File makeCacheDir() {
        try {
            File dir = Files.createTempDirectory("cdnbye-cache").toFile();
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                File[] files = dir.listFiles();
                if (files != null) for (File f : files) f.delete();
                dir.delete();
            }));
            return dir;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static boolean canLoadPartial() {
        return true;
    }
}
