package com.cdnbye.core.segment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for com.cdnbye.core.segment.SegmentCache (the SDK's segment store), only the members the
 * scheduler calls. Memory holds up to maxCount segments by segment id, least recently used leaving
 * first. When the disk size is above 0, a segment leaving memory is written to the disk folder
 * (file named by its disk key) and the listener hears onSegmentCached; the cache keeps the files it
 * wrote in the order written (other files in the folder are not its own), and the oldest go when
 * together they pass that size. A segment gone from both is reported with onSegmentEvicted.
 */
public class SegmentCache {

    public interface Listener {
        void onSegmentEvicted(long sn);

        void onSegmentCached(long sn);
    }

    private final int maxCount;
    private final long diskSize;
    private final File dir;
    private final LinkedHashMap<String, Segment> memory = new LinkedHashMap<>(16, 0.75f, true);
    /** The files written to disk and their sizes, oldest first. */
    private final LinkedHashMap<File, Long> disk = new LinkedHashMap<>();
    private Listener listener;

    public SegmentCache(int maxCount, long diskSize, File dir) {
        this.maxCount = maxCount;
        this.diskSize = diskSize;
        this.dir = dir;
        if (diskSize > 0) dir.mkdirs();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public synchronized boolean hasSegment(String segId, String key) {
        return memory.containsKey(segId) || disk.containsKey(diskFile(segId, key));
    }

    /** The segment, or null if neither memory nor disk has it. */
    public synchronized Segment getSegment(String segId, String key) {
        Segment segment = memory.get(segId);
        File file = diskFile(segId, key);
        if (segment == null && disk.containsKey(file)) {
            try {
                long sn = Long.parseLong(key.substring(key.indexOf('-') + 1));
                segment = new Segment(Integer.parseInt(key.substring(0, key.indexOf('-'))), sn, segId);
                segment.setBuffer(Files.readAllBytes(file.toPath()));
                segment.setContentType(Segment.getDefaultContentType());
            } catch (IOException e) {
                return null;
            }
        }
        return segment;
    }

    public synchronized void put(String segId, Segment segment) {
        memory.put(segId, segment);
        if (memory.size() <= maxCount) return;
        Iterator<Map.Entry<String, Segment>> it = memory.entrySet().iterator();
        Map.Entry<String, Segment> eldest = it.next();
        it.remove();
        Segment old = eldest.getValue();
        if (diskSize > 0) {
            try {
                File file = diskFile(eldest.getKey(), old.getKeyForDiskCache());
                Files.write(file.toPath(), old.getBuffer());
                disk.put(file, file.length());
                if (listener != null) listener.onSegmentCached(old.getSN());
                trimDisk();
                return;
            } catch (IOException e) {
                // not written: it is gone like any evicted segment
            }
        }
        if (listener != null) listener.onSegmentEvicted(old.getSN());
    }

    /** Drops every copy of sn, from memory and disk. */
    public synchronized void remove(long sn) {
        memory.values().removeIf(s -> s.getSN() == sn);
        disk.keySet().removeIf(f -> snOf(f) == sn && f.delete());
    }

    private void trimDisk() {
        long total = 0;
        for (long size : disk.values()) total += size;
        Iterator<File> it = disk.keySet().iterator();
        while (total > diskSize && it.hasNext()) {
            File f = it.next();
            total -= disk.get(f);
            f.delete();
            it.remove();
            if (listener != null) listener.onSegmentEvicted(snOf(f));
        }
    }

    /** Files are named "<disk key>.<segment id's hash>", e.g. "0-12.5f3a". */
    private File diskFile(String segId, String key) {
        return new File(dir, key + "." + Integer.toHexString(segId.hashCode()));
    }

    private static long snOf(File f) {
        String name = f.getName();
        return Long.parseLong(name.substring(name.indexOf('-') + 1, name.indexOf('.')));
    }
}
