package app.common.util;

/**
 * Small helpers of the p2p code.
 */
public class Util {

    /** Bytes a peer must already have sent before the rest is worth a ranged HTTP request. */
    private static final int ENOUGH_BYTES = 100 * 1024;

    /**
     * Whether bytes already received from a peer are enough to keep: below 100 KB the whole
     * segment is loaded again.
     */
    public static boolean isEnough(int length) {
        return length >= ENOUGH_BYTES;
    }
}
