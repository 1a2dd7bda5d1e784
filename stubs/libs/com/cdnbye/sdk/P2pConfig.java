package com.cdnbye.sdk;

/**
 * Stand-in for com.cdnbye.sdk.P2pConfig (the SDK's settings, made with its Builder), only the
 * settings the scheduler reads and the builder methods its caller uses.
 */
public class P2pConfig {

    private final int dcDownloadTimeout;
    private final int maxPeerConns;
    private final int memoryCacheCountLimit;
    private final long maxBufferSize;
    private final boolean setTopBox;
    private final PlayerStatsCallback playerStats;

    private P2pConfig(Builder b) {
        dcDownloadTimeout = b.dcDownloadTimeout;
        maxPeerConns = b.maxPeerConns;
        memoryCacheCountLimit = b.memoryCacheCountLimit;
        maxBufferSize = b.maxBufferSize;
        setTopBox = b.setTopBox;
        playerStats = b.playerStats;
    }

    /** Milliseconds a peer download may take. */
    public int getDcDownloadTimeout() {
        return dcDownloadTimeout;
    }

    public int getMaxPeerConns() {
        return maxPeerConns;
    }

    /** Segments kept in memory. */
    public int getMemoryCacheCountLimit() {
        return memoryCacheCountLimit;
    }

    /** Bytes of the disk cache; 0 keeps segments in memory only. */
    public long getMaxBufferSize() {
        return maxBufferSize;
    }

    public boolean isSetTopBox() {
        return setTopBox;
    }

    /** The player's buffer callback, or null when the player was not given. */
    public PlayerStatsCallback getPlayerStats() {
        return playerStats;
    }

    public static class Builder {
        private int dcDownloadTimeout = 15 * 1000;
        private int maxPeerConns = 20;
        private int memoryCacheCountLimit = 15;
        private long maxBufferSize = 30 * 1024 * 1024;
        private boolean setTopBox = false;
        private PlayerStatsCallback playerStats;

        public Builder maxPeerConnections(int count) {
            maxPeerConns = count;
            return this;
        }

        public Builder playerStatsCallback(PlayerStatsCallback callback) {
            playerStats = callback;
            return this;
        }

        public P2pConfig build() {
            return new P2pConfig(this);
        }
    }
}
