/*
 * Stand-in for Play Games' SnapshotMetadata: when the snapshot was last committed.
 */
package com.google.android.gms.games.snapshot;

public class SnapshotMetadata {
    private final long mLastModifiedTimestamp;

    SnapshotMetadata(long lastModifiedTimestamp) {
        mLastModifiedTimestamp = lastModifiedTimestamp;
    }

    public long getLastModifiedTimestamp() {
        return mLastModifiedTimestamp;
    }
}
