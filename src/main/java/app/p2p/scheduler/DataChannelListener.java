package app.p2p.scheduler;

/**
 * What a Peer reports about its data channel. Sizes are in bytes.
 */
public interface DataChannelListener {

    void onUploaded(String peerId, String segId, long sn, long size);

    /** A segment arrived that no requestSegment callback waits for (a prefetch). */
    void onSegmentReceived(String peerId, int quality, long sn, String segId, byte[] data);

    void onPieceNotFound(String peerId, String segId, long sn);

    void onPeerDisconnected(String peerId);

    /** A prefetch got no answer in time or its channel closed. */
    void onDataChannelError(String peerId, String segId, long sn);

    void onDataChannelHave(String peerId, long sn);

    void onDataChannelRemove(String peerId, long sn);

    void onPieceSent(String peerId, String segId, long sn);
}
