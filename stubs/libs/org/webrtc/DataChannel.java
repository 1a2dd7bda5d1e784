package org.webrtc;

import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for org.webrtc.DataChannel (WebRTC's data channel), only the members the peer code
 * calls. Instead of a network link, createPair() joins two ends in this process: what one end
 * sends reaches the other end's observer in order, on that end's own delivery thread; a message
 * that arrives before an observer is registered is lost. Closing either end closes both.
 */
public class DataChannel {

    public enum State { OPEN, CLOSED }

    public interface Observer {
        void onStateChange();

        void onMessage(Buffer buffer);
    }

    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    private DataChannel other;
    private volatile Observer observer;
    private volatile State state = State.OPEN;
    private final ExecutorService delivery = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "datachannel");
        t.setDaemon(true);
        return t;
    });

    /** Not in WebRTC (there the peer connection makes channels): two open ends joined together. */
    public static DataChannel[] createPair() {
        DataChannel a = new DataChannel();
        DataChannel b = new DataChannel();
        a.other = b;
        b.other = a;
        return new DataChannel[]{a, b};
    }

    public void registerObserver(Observer observer) {
        this.observer = observer;
    }

    public State state() {
        return state;
    }

    public boolean send(Buffer buffer) {
        if (state != State.OPEN) return false;
        ByteBuffer copy = ByteBuffer.allocate(buffer.data.remaining());
        copy.put(buffer.data.duplicate()).flip();
        final DataChannel to = other;
        to.deliver(() -> {
            Observer o = to.observer;
            if (o != null) o.onMessage(new Buffer(copy, buffer.binary));
        });
        return true;
    }

    public void close() {
        closeEnd();
        other.closeEnd();
    }

    private synchronized void closeEnd() {
        if (state == State.CLOSED) return;
        state = State.CLOSED;
        deliver(() -> {
            Observer o = observer;
            if (o != null) o.onStateChange();
        });
        delivery.shutdown();
    }

    private synchronized void deliver(Runnable r) {
        if (!delivery.isShutdown()) delivery.execute(r);
    }
}
