package app.p2p.scheduler;

/**
 * One prefetch round, run on the scheduler's executor.
 */
class PeerCheckTask implements Runnable {
    final PeerCheckLoopTask scheduler;

    PeerCheckTask(PeerCheckLoopTask scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        scheduler.scheduler.prefetchFromPeers();
    }
}
