package app.p2p.scheduler;

import java.util.List;

/**
 * The heavier part of destroy, run on the executor: closes the channels of the peers the scheduler
 * held when destroy was called, and lets go of its cache.
 */
class SchedulerDestroyTask implements Runnable {
    final PeerScheduler scheduler;
    final List<Peer> peers;

    SchedulerDestroyTask(PeerScheduler scheduler) {
        this.scheduler = scheduler;
        this.peers = scheduler.peerManager.getPeers();
    }

    @Override
    public void run() {
        for (Peer peer : peers) {
            peer.close();
        }
        synchronized (scheduler.segmentLock) {
            scheduler.segmentCache = null;
        }
    }
}
