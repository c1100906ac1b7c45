/*
 * Stand-in for Play Games' Snapshot: one saved game by name, as opened (its contents and metadata), with
 * the saved version it was opened from.
 */
package com.google.android.gms.games.snapshot;

public class Snapshot {
    final String mName;
    final Snapshot mBase;
    private final SnapshotContents mContents;
    private final SnapshotMetadata mMetadata;

    Snapshot(String name, Snapshot base, byte[] data, long lastModifiedTimestamp) {
        mName = name;
        mBase = base;
        mContents = new SnapshotContents(data);
        mMetadata = new SnapshotMetadata(lastModifiedTimestamp);
    }

    public SnapshotContents getSnapshotContents() {
        return mContents;
    }

    public SnapshotMetadata getMetadata() {
        return mMetadata;
    }
}
