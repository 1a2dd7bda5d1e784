package app.p2p.scheduler;

import com.cdnbye.core.segment.Segment;
import com.cdnbye.core.segment.SegmentLoader;
import com.orhanobut.logger.Logger;

import java.util.Map;

/**
 * Ends a segment requested from a peer: the bytes are stored and announced as any received
 * segment, put on the Segment and its waiters woken. If the peer fails (not found, timeout, closed)
 * the segment loads over HTTP.
 */
class PeerSegmentCallback {
    final PeerScheduler scheduler;
    final Peer peer;
    final long sn;
    final Segment segment;
    final Map<String, String> headers;

    PeerSegmentCallback(PeerScheduler scheduler, Peer peer, long sn, Segment segment, Map<String, String> headers) {
        this.scheduler = scheduler;
        this.peer = peer;
        this.sn = sn;
        this.segment = segment;
        this.headers = headers;
    }

    void onResponse(byte[] data) {
        scheduler.onSegmentReceived(peer.peerId, segment.getQuality(), sn, segment.getSegId(), data);
        segment.setBuffer(data);
        segment.setContentType(Segment.getDefaultContentType());
        synchronized (segment) {
            segment.notifyAll();
        }
    }

    void onFailure() {
        Logger.i("peer %s failed sn %d, turn to http", peer.peerId, sn);
        SegmentLoader.load(segment, headers, new HttpSegmentCallback(scheduler, segment, segment.getSegId()));
    }
}
