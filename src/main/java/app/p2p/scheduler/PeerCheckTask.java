/*
 * Runs the scheduler's prefetchFromPeers on the executor thread for one loop round.
 */
package app.p2p.scheduler;

class PeerCheckTask implements Runnable {
    final PeerCheckLoopTask loopTask;

    PeerCheckTask(PeerCheckLoopTask loopTask) {
        this.loopTask = loopTask;
    }

    @Override
    public void run() {
        loopTask.scheduler.prefetchFromPeers();
    }
}
