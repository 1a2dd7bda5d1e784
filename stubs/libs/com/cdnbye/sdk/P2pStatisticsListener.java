package com.cdnbye.sdk;

import java.util.List;

/**
 * Stand-in for com.cdnbye.sdk.P2pStatisticsListener (the SDK's statistics callbacks), only the
 * members the scheduler calls. Amounts are in KB.
 */
public interface P2pStatisticsListener {
    void onP2pDownloaded(long kb);

    void onP2pUploaded(long kb);

    void onPeers(List<String> peers);
}
