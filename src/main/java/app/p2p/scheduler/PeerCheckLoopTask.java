/*
 * Repeating main-thread loop. Each run logs and resets the loaded-peer count, queues a prefetch
 * round on the shared executor, then reposts itself after checkDelay milliseconds.
 */
package app.p2p.scheduler;

import com.orhanobut.logger.Logger;

class PeerCheckLoopTask implements Runnable {
    final PeerScheduler scheduler;

    PeerCheckLoopTask(PeerScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        // Read before the reset, so the delay reflects the peers loaded in the last round.
        long checkDelay = scheduler.checkDelay();
        Logger.i("loaded peers " + scheduler.loadedPeers + " next checkDelay is " + checkDelay);
        scheduler.loadedPeers = 0;
        PeerScheduler.executor.execute(new PeerCheckTask(this));
        PeerScheduler.mainHandler.postDelayed(this, checkDelay);
    }
}
