/*
 * Closes peers idle for more than 300 seconds, but only while the peer count is at least half the
 * configured maximum connections.
 */
package app.p2p.scheduler;

import com.orhanobut.logger.Logger;

class IdlePeerCloseTask implements Runnable {
    final StartupCheckTask startupTask;

    IdlePeerCloseTask(StartupCheckTask startupTask) {
        this.startupTask = startupTask;
    }

    @Override
    public void run() {
        long currentTime = System.currentTimeMillis();
        for (Peer peer : startupTask.scheduler.peerManager.getPeers()) {
            // Idle time in whole seconds; for example, 301500 ms since lastActiveTime gives 301,
            // which passes the check.
            long checkTime = (currentTime - peer.lastActiveTime) / 1000;
            if (checkTime > 300 &&
                    startupTask.scheduler.peerManager.getPeerCount() >= startupTask.config.getMaxPeerConns() / 2) {
                Logger.i("peer " + peer.peerId + " idle for " + checkTime + ", close it");
                peer.close();
            }
        }
    }
}
