package app.p2p.scheduler;

import com.cdnbye.core.segment.Segment;

import java.util.Arrays;

/**
 * Ends a segment a peer had partly sent: the bytes held plus the rest from a ranged HTTP request,
 * then the same as any HTTP load.
 */
class ContinueDownloadCallback extends HttpSegmentCallback {
    final byte[] partialBytes;

    ContinueDownloadCallback(PeerScheduler scheduler, Segment segment, byte[] partialBytes) {
        super(scheduler, segment, segment.getSegId());
        this.partialBytes = partialBytes;
    }

    @Override
    public void onResponse(byte[] rest, String contentType) {
        byte[] data = Arrays.copyOf(partialBytes, partialBytes.length + rest.length);
        System.arraycopy(rest, 0, data, partialBytes.length, rest.length);
        super.onResponse(data, contentType);
    }
}
