package app.p2p.scheduler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cdnbye.core.segment.Segment;

import org.webrtc.DataChannel;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Timer;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * A remote peer reached over a data channel. Messages are fastjson objects sent as text, their
 * "event" naming the kind: METADATA (the sender's sns), HAVE and LOST (one sn gained or dropped),
 * REQUEST, PIECE (a segment's header, followed by its bytes in binary chunks of up to 64 KB),
 * PIECE_NOT_FOUND and HEARTBEAT. Any message received refreshes lastActiveTime. One request is in
 * flight at a time.
 */
public class Peer implements Comparable<Peer>, DataChannel.Observer {

    static final int CHUNK_SIZE = 64 * 1024;
    static final long HEARTBEAT_INTERVAL = 30 * 1000;

    final String peerId;
    final DataChannel channel;
    DataChannelListener listener;
    volatile long lastActiveTime = System.currentTimeMillis();
    /** Set once the remote has sent its sns (METADATA). */
    volatile boolean dataReady;
    /** The sns the remote holds; in live mode also those announced to it. */
    private final ConcurrentSkipListSet<Long> sns = new ConcurrentSkipListSet<>();
    private Timer timer;

    // the request in flight (requestSN -1: none); callback null for a prefetch
    private long requestSN = -1;
    private PeerSegmentCallback callback;
    private long deadline;

    // the segment being received (currentSN -1: none)
    private long currentSN = -1;
    private String currentSegId;
    private int currentQuality;
    private int currentSize;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    public Peer(String peerId, DataChannel channel) {
        this.peerId = peerId;
        this.channel = channel;
    }

    /** Handshaken, open and not busy with a request. */
    public synchronized boolean isReady() {
        return dataReady && channel.state() == DataChannel.State.OPEN && requestSN < 0;
    }

    public boolean hasSN(long sn) {
        return sns.contains(sn);
    }

    public void addSN(long sn) {
        sns.add(sn);
    }

    public void removeSN(long sn) {
        sns.remove(sn);
    }

    /** The highest sn in the peer's set, -1 when empty. */
    public long getLastSN() {
        Long last = sns.floor(Long.MAX_VALUE);
        return last == null ? -1 : last;
    }

    /** Tells the remote this side now holds sn. */
    public void notifySN(long sn) {
        send(message("HAVE", sn, null));
    }

    /** Tells the remote this side no longer holds sn. */
    public void dropSN(long sn) {
        send(message("LOST", sn, null));
    }

    /** Sends this side's sns to the remote, which then counts this side as data-ready. */
    public void setSNs(HashSet<Long> cached) {
        JSONObject msg = message("METADATA", -1, null);
        msg.put("field", cached);
        send(msg);
    }

    public void setScheduler(PeerScheduler scheduler) {
        listener = scheduler;
    }

    /** Starts listening on the channel and sending heartbeats. */
    public void connectDataChannel() {
        timer = new Timer("peer-" + peerId, true);
        timer.schedule(new PeerHeartbeatTimerTask(this), HEARTBEAT_INTERVAL, HEARTBEAT_INTERVAL);
        channel.registerObserver(this);
    }

    /** Asks for sn ahead of playback; it arrives through listener.onSegmentReceived. */
    public void prefetch(long sn, boolean fromCache) {
        startRequest(sn, null, ((PeerScheduler) listener).config.getDcDownloadTimeout());
        JSONObject msg = message("REQUEST", sn, null);
        msg.put("from_cache", fromCache);
        if (!send(msg)) failRequest(Long.MAX_VALUE);
    }

    /** Asks for one segment; callback hears the bytes, or a failure (not found, timeout, closed). */
    public void requestSegment(String segId, long sn, PeerSegmentCallback callback, int timeoutMs) {
        startRequest(sn, callback, timeoutMs);
        if (!send(message("REQUEST", sn, segId))) failRequest(Long.MAX_VALUE);
    }

    private synchronized void startRequest(long sn, PeerSegmentCallback cb, int timeoutMs) {
        requestSN = sn;
        callback = cb;
        deadline = System.currentTimeMillis() + timeoutMs;
        timer.schedule(new PeerCheckTimerTask(this), timeoutMs);
    }

    /** Forgets the request in flight; its segment, if it still comes, is kept like a prefetch. */
    public synchronized void cancelRequest() {
        requestSN = -1;
        callback = null;
    }

    /** The bytes received so far of the segment now arriving. */
    public synchronized byte[] getPartialData() {
        return received.toByteArray();
    }

    /** The sn of the segment now arriving, -1 if none. */
    public synchronized long getCurrentSN() {
        return currentSN;
    }

    /** Sends the segment's bytes, then reports the upload. */
    public void sendSegment(Segment segment) {
        byte[] data = segment.getBuffer();
        JSONObject msg = message("PIECE", segment.getSN(), segment.getSegId());
        msg.put("quality", segment.getQuality());
        msg.put("size", data.length);
        if (!send(msg)) return;
        for (int i = 0; i < data.length; i += CHUNK_SIZE) {
            channel.send(new DataChannel.Buffer(ByteBuffer.wrap(data, i, Math.min(CHUNK_SIZE, data.length - i)), true));
        }
        listener.onUploaded(peerId, segment.getSegId(), segment.getSN(), data.length);
        listener.onPieceSent(peerId, segment.getSegId(), segment.getSN());
    }

    public void sendNotFound(String segId, long sn) {
        send(message("PIECE_NOT_FOUND", sn, segId));
    }

    public void sendHeartbeat() {
        send(message("HEARTBEAT", -1, null));
    }

    /**
     * Fails the request in flight once its time is up: a requested segment through its callback, a
     * prefetch through listener.onDataChannelError.
     */
    public void checkTimeout() {
        failRequest(System.currentTimeMillis());
    }

    private void failRequest(long now) {
        long sn;
        PeerSegmentCallback cb;
        synchronized (this) {
            if (requestSN < 0 || now < deadline) return;
            sn = requestSN;
            cb = callback;
            requestSN = -1;
            callback = null;
        }
        if (cb != null) {
            cb.onFailure();
        } else if (listener != null) {
            listener.onDataChannelError(peerId, null, sn);
        }
    }

    public void close() {
        channel.close();
    }

    @Override
    public void onStateChange() {
        if (channel.state() != DataChannel.State.CLOSED) return;
        timer.cancel();
        failRequest(Long.MAX_VALUE);
        if (listener != null) listener.onPeerDisconnected(peerId);
    }

    @Override
    public void onMessage(DataChannel.Buffer buffer) {
        lastActiveTime = System.currentTimeMillis();
        byte[] bytes = new byte[buffer.data.remaining()];
        buffer.data.get(bytes);
        if (buffer.binary) {
            receiveChunk(bytes);
            return;
        }
        JSONObject msg = JSON.parseObject(new String(bytes, StandardCharsets.UTF_8));
        long sn = msg.getLongValue("sn");
        String segId = msg.getString("seg_id");
        switch (msg.getString("event")) {
            case "METADATA":
                sns.addAll(msg.getJSONArray("field").toJavaList(Long.class));
                dataReady = true;
                break;
            case "HAVE":
                listener.onDataChannelHave(peerId, sn);
                break;
            case "LOST":
                listener.onDataChannelRemove(peerId, sn);
                break;
            case "REQUEST":
                PeerScheduler.executor.execute(segId == null ? new DataChannelRequestTask(this, sn)
                        : new DataChannelRequestWithIdTask(this, segId, sn, msg.getBooleanValue("from_cache")));
                break;
            case "PIECE":
                synchronized (this) {
                    currentSN = sn;
                    currentSegId = segId;
                    currentQuality = msg.getIntValue("quality");
                    currentSize = msg.getIntValue("size");
                    received.reset();
                }
                break;
            case "PIECE_NOT_FOUND":
                PeerSegmentCallback cb = null;
                synchronized (this) {
                    if (requestSN == sn) {
                        cb = callback;
                        requestSN = -1;
                        callback = null;
                    }
                }
                listener.onPieceNotFound(peerId, segId, sn);
                if (cb != null) cb.onFailure();
                break;
            default: // HEARTBEAT
                break;
        }
    }

    private void receiveChunk(byte[] chunk) {
        byte[] data;
        long sn;
        String segId;
        int quality;
        PeerSegmentCallback cb = null;
        synchronized (this) {
            received.write(chunk, 0, chunk.length);
            if (received.size() < currentSize) return;
            data = received.toByteArray();
            received.reset();
            sn = currentSN;
            segId = currentSegId;
            quality = currentQuality;
            currentSN = -1;
            if (requestSN == sn) {
                cb = callback;
                requestSN = -1;
                callback = null;
            }
        }
        if (cb != null) {
            cb.onResponse(data);
        } else {
            listener.onSegmentReceived(peerId, quality, sn, segId, data);
        }
    }

    private static JSONObject message(String event, long sn, String segId) {
        JSONObject msg = new JSONObject();
        msg.put("event", event);
        if (sn >= 0) msg.put("sn", sn);
        if (segId != null) msg.put("seg_id", segId);
        return msg;
    }

    private boolean send(JSONObject msg) {
        byte[] bytes = msg.toJSONString().getBytes(StandardCharsets.UTF_8);
        return channel.send(new DataChannel.Buffer(ByteBuffer.wrap(bytes), false));
    }

    /** Most recently active peers first. */
    @Override
    public int compareTo(Peer o) {
        return Long.compare(o.lastActiveTime, lastActiveTime);
    }
}
