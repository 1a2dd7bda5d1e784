package app.p2p.scheduler;

import java.util.ArrayList;

/**
 * Gives the stats listener the ids of the connected peers; it is posted to the main thread.
 */
class PeerListChangedTask implements Runnable {
    final PeerScheduler scheduler;
    final ArrayList<String> peerIds;

    PeerListChangedTask(PeerScheduler scheduler, ArrayList<String> peerIds) {
        this.scheduler = scheduler;
        this.peerIds = peerIds;
    }

    @Override
    public void run() {
        scheduler.statsListener.onPeers(peerIds);
    }
}
