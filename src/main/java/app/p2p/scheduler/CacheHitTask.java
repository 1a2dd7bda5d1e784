package app.p2p.scheduler;

import com.cdnbye.core.segment.Segment;
import com.cdnbye.core.segment.SegmentCache;

/**
 * Serves a load from the cache: the cached bytes go on the Segment and its waiters are woken (with
 * no bytes if the entry went away meanwhile).
 */
class CacheHitTask implements Runnable {
    final PeerScheduler scheduler;
    final Segment segment;

    CacheHitTask(PeerScheduler scheduler, Segment segment) {
        this.scheduler = scheduler;
        this.segment = segment;
    }

    @Override
    public void run() {
        SegmentCache cache = scheduler.segmentCache;
        Segment cached = cache != null ? cache.getSegment(segment.getSegId(), segment.getKeyForDiskCache()) : null;
        if (cached != null) {
            segment.setBuffer(cached.getBuffer());
            segment.setContentType(cached.getContentType());
        }
        synchronized (segment) {
            segment.notifyAll();
        }
    }
}
