package app.p2p.scheduler;

import com.cdnbye.core.segment.Segment;
import com.cdnbye.core.segment.SegmentLoader;
import com.orhanobut.logger.Logger;

/**
 * Ends an HTTP load: the bytes go on the Segment, into the cache and are announced to the peers,
 * then the Segment's waiters are woken. A failed load wakes them with no bytes.
 */
class HttpSegmentCallback implements SegmentLoader.Callback {
    final PeerScheduler scheduler;
    final Segment segment;
    final String segId;

    HttpSegmentCallback(PeerScheduler scheduler, Segment segment, String segId) {
        this.scheduler = scheduler;
        this.segment = segment;
        this.segId = segId;
    }

    @Override
    public void onResponse(byte[] data, String contentType) {
        segment.setBuffer(data);
        segment.setContentType(contentType != null ? contentType : Segment.getDefaultContentType());
        synchronized (scheduler.segmentLock) {
            if (scheduler.segmentCache != null) {
                scheduler.segmentCache.put(segId, segment);
            }
        }
        scheduler.markCached(segment.getSN());
        scheduler.snToSegId.put(segment.getSN(), segId);
        scheduler.notifyAllPeers(segment.getSN());
        synchronized (segment) {
            segment.notifyAll();
        }
    }

    @Override
    public void onFailure() {
        Logger.w("http load failed " + segId);
        synchronized (segment) {
            segment.notifyAll();
        }
    }
}
