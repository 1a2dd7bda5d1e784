/*
 * Deferred call that passes a peer's request for a segment, with its id, sn and fromCache flag, to
 * the peer's listener cast to PeerScheduler.
 */
package app.p2p.scheduler;

class DataChannelRequestWithIdTask implements Runnable {
    final Peer peer;
    final String segId;
    final long sn;
    final boolean fromCache;

    DataChannelRequestWithIdTask(Peer peer, String segId, long sn, boolean fromCache) {
        this.peer = peer;
        this.segId = segId;
        this.sn = sn;
        this.fromCache = fromCache;
    }

    @Override
    public void run() {
        // Does nothing while the peer has no listener set.
        if (peer.listener != null) {
            ((PeerScheduler) peer.listener).onDataChannelRequest(peer.peerId, segId, sn, fromCache);
        }
    }
}
