/*
 * Concurrent registry of connected peers, keyed by peer id and backed by a ConcurrentHashMap. Its
 * list getters return fresh copies, so callers can iterate them while peers are added or removed.
 */
package app.p2p.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/*
* peers的管理
* 功能有：判断peer list中有可用端
*       获取peer list
* */

public class PeerManager {
    /**
     * Keyed by peer id; calling addPeer with an existing id replaces the old Peer.
     */
    private Map<String, Peer> peers;

    public PeerManager() {
        peers = new ConcurrentHashMap<>();
    }

    public void clearPeers() {
        peers.clear();
    }

    public void removePeer(String peerId) {
        peers.remove(peerId);
    }

    public ArrayList<String> getPeerIds() {
        return new ArrayList<>(peers.keySet());
    }

    public List<Peer> getPeers() {
        return new ArrayList<>(peers.values());
    }

    /**
     * True only if at least one peer reports isReady; an empty map returns false at once.
     */
    public boolean hasReadyPeers() {
        if (peers.isEmpty()) return false;
        else {
            for (Peer p : peers.values()) {
                if (p.isReady()) return true;
            }
            return false;
        }
    }

    public int getPeerCount() {
        return peers.size();
    }

    public void addPeer(String peerId, Peer peer) {
        peers.put(peerId, peer);
    }

    public ArrayList<Peer> getReadyPeers() {
        // The initial capacity of 30 is only a sizing hint, and the list grows past it.
        ArrayList<Peer> result = new ArrayList<>(30);
        for (Peer p : peers.values()) {
            if (p.isReady()) {
                result.add(p);
            }
        }
        return result;
    }

    public Peer getPeer(String peerId) {
        return peers.get(peerId);
    }

}
