/*
 * TimerTask that makes its peer send a heartbeat each time the timer fires.
 */
package app.p2p.scheduler;

import java.util.TimerTask;

class PeerHeartbeatTimerTask extends TimerTask {
    final Peer peer;

    PeerHeartbeatTimerTask(Peer peer) {
        this.peer = peer;
    }

    @Override
    public void run() {
        peer.sendHeartbeat();
    }
}
