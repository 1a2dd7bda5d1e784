package com.cdnbye.core.segment;

/**
 * Stand-in for com.cdnbye.core.segment.Segment (one media segment of the SDK), only the members the
 * scheduler and its caller use. A load ends by setting the bytes and waking whoever waits on the
 * segment's monitor.
 */
public class Segment {

    private final int quality;
    private final long sn;
    private final String segId;
    private final String urlString;
    private volatile byte[] buffer;
    private volatile String contentType;

    public Segment(int quality, long sn, String segId) {
        this(quality, sn, segId, null);
    }

    public Segment(int quality, long sn, String segId, String urlString) {
        this.quality = quality;
        this.sn = sn;
        this.segId = segId;
        this.urlString = urlString;
    }

    /** The disk cache's key: quality and sn, e.g. "0-12". */
    public static String makeKeyForDiskCache(int quality, long sn) {
        return quality + "-" + sn;
    }

    public static String getDefaultContentType() {
        return "video/mp2t";
    }

    public String getKeyForDiskCache() {
        return makeKeyForDiskCache(quality, sn);
    }

    public int getQuality() {
        return quality;
    }

    public long getSN() {
        return sn;
    }

    public String getSegId() {
        return segId;
    }

    public String getUrlString() {
        return urlString;
    }

    /** The segment's bytes, or null while none were loaded. */
    public byte[] getBuffer() {
        return buffer;
    }

    public void setBuffer(byte[] buffer) {
        this.buffer = buffer;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
