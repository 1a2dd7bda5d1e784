/*
 * TimerTask that calls checkTimeout on its peer each time the timer fires.
 */
package app.p2p.scheduler;

import java.util.TimerTask;

class PeerCheckTimerTask extends TimerTask {
    final Peer peer;

    PeerCheckTimerTask(Peer peer) {
        this.peer = peer;
    }

    @Override
    public void run() {
        peer.checkTimeout();
    }
}
