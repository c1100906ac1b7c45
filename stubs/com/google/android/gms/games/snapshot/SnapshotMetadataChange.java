/*
 * Stand-in for Play Games' SnapshotMetadataChange: changes to a snapshot's description, cover image or played
 * time made on commit; the app commits with none.
 */
package com.google.android.gms.games.snapshot;

public final class SnapshotMetadataChange {
    public static final SnapshotMetadataChange EMPTY_CHANGE = new SnapshotMetadataChange();

    private SnapshotMetadataChange() {
    }
}
