package app.p2p.timer;

/**
 * The buffer timer: the seconds of media the player is taken to hold when it cannot be asked. It
 * counts up from the value last set; reset() zeroes it and restarts the clock.
 */
public class CbTimer {

    private static final CbTimer instance = new CbTimer();

    private float base;
    private long start = System.currentTimeMillis();

    public static CbTimer getInstance() {
        return instance;
    }

    public synchronized void reset() {
        base = 0;
        start = System.currentTimeMillis();
    }

    public synchronized void set(float seconds) {
        base = seconds;
    }

    public synchronized float get() {
        return base + (System.currentTimeMillis() - start) / 1000f;
    }
}
