package com.cdnbye.sdk;

/**
 * Stand-in for com.cdnbye.sdk.PlayerStatsCallback (the player's side the SDK asks about its
 * buffer). The app's player implements it.
 */
public interface PlayerStatsCallback {
    /** Milliseconds of media the player holds ahead of its position. */
    long onBufferedDuration();
}
