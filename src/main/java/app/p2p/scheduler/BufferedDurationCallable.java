package app.p2p.scheduler;

import java.util.concurrent.Callable;

/**
 * Asks the player how many milliseconds it holds; run on the main thread.
 */
class BufferedDurationCallable implements Callable<Long> {
    final PeerScheduler scheduler;

    BufferedDurationCallable(PeerScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public Long call() {
        return scheduler.config.getPlayerStats().onBufferedDuration();
    }
}
