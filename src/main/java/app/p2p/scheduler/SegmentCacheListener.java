/*
 * Keeps the scheduler's sn bookkeeping in line with the segment cache. A live eviction drops the
 * sn from cachedSNs, requestCounts and snToSegId. A VOD cache event for an sn received from peers
 * drops it from those maps and tells data-ready peers to drop it.
 */
package app.p2p.scheduler;

import com.cdnbye.core.segment.SegmentCache;

class SegmentCacheListener implements SegmentCache.Listener {
    final PeerScheduler scheduler;

    SegmentCacheListener(PeerScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onSegmentEvicted(long sn) {
        if (scheduler.isLive) {
            scheduler.cachedSNs.remove(sn);
            scheduler.requestCounts.remove(sn);
            scheduler.snToSegId.remove(sn);
        }
    }

    @Override
    public void onSegmentCached(long sn) {
        // Set before the live return, so both modes pause prefetch near this sn.
        scheduler.lastCacheSN = sn;
        if (scheduler.isLive) return;
        if (scheduler.cachedSNs.contains(sn)) {
            scheduler.cachedSNs.remove(sn);
            scheduler.requestCounts.remove(sn);
            scheduler.snToSegId.remove(sn);
            for (Peer peer : scheduler.peerManager.getPeers()) {
                if (peer.dataReady) {
                    peer.dropSN(sn);
                }
            }
        }
    }
}
