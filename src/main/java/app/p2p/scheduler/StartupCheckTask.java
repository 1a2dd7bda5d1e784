package app.p2p.scheduler;

import com.cdnbye.sdk.P2pConfig;

/**
 * Posted once, 15 s after the scheduler is constructed: runs the idle-peer check on the executor.
 */
class StartupCheckTask implements Runnable {
    final PeerScheduler scheduler;
    final P2pConfig config;

    StartupCheckTask(PeerScheduler scheduler, P2pConfig config) {
        this.scheduler = scheduler;
        this.config = config;
    }

    @Override
    public void run() {
        PeerScheduler.executor.execute(new IdlePeerCloseTask(this));
    }
}
