/*
 * Deferred call that passes a peer's request for sn, with a null segment id and a false flag, to
 * its PeerScheduler listener.
 */
package app.p2p.scheduler;

class DataChannelRequestTask implements Runnable {
    final Peer peer;
    final long sn;

    DataChannelRequestTask(Peer peer, long sn) {
        this.peer = peer;
        this.sn = sn;
    }

    @Override
    public void run() {
        if (peer.listener != null) {
            ((PeerScheduler) peer.listener).onDataChannelRequest(peer.peerId, null, sn, false);
        }
    }
}
