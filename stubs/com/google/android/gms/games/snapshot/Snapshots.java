/*
 * Stand-in for Play Games' Snapshots (saved games) of the one local player, kept in memory by name. A snapshot
 * is opened (created if asked), changed and committed, or closed unchanged. A commit of a snapshot opened before
 * the last commit of its name does not overwrite that one: it waits as a conflict, which each open reports
 * (STATUS_SNAPSHOT_CONFLICT with the saved and the conflicting snapshot) until resolveConflict saves the snapshot
 * chosen.
 */
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;
import java.util.Map;

public class Snapshots {

    public static final class OpenSnapshotResult {
        private final Status mStatus;
        private final Snapshot mSnapshot;
        private final Snapshot mConflictingSnapshot;

        OpenSnapshotResult(int statusCode, Snapshot snapshot, Snapshot conflictingSnapshot) {
            mStatus = new Status(statusCode);
            mSnapshot = snapshot;
            mConflictingSnapshot = conflictingSnapshot;
        }

        public Status getStatus() {
            return mStatus;
        }

        public Snapshot getSnapshot() {
            return mSnapshot;
        }

        public Snapshot getConflictingSnapshot() {
            return mConflictingSnapshot;
        }

        // one conflict at a time per name: the name identifies it
        public String getConflictId() {
            return mConflictingSnapshot == null ? null : mSnapshot.mName;
        }
    }

    public static final class CommitSnapshotResult {
        private final Status mStatus;

        CommitSnapshotResult(int statusCode) {
            mStatus = new Status(statusCode);
        }

        public Status getStatus() {
            return mStatus;
        }
    }

    private final Map<String, Snapshot> mSaved = new HashMap<String, Snapshot>();
    private final Map<String, Snapshot> mConflicts = new HashMap<String, Snapshot>();
    private long mLastCommit;

    public synchronized PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean createIfNotFound, int conflictPolicy) {
        if (!mSaved.containsKey(name)) {
            if (!createIfNotFound) {
                return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, null, null));
            }
            mSaved.put(name, new Snapshot(name, null, new byte[0], commitTime()));
        }
        Snapshot saved = opened(mSaved.get(name));
        Snapshot conflict = mConflicts.get(name);
        return new PendingResult<OpenSnapshotResult>(conflict == null
                ? new OpenSnapshotResult(GamesStatusCodes.STATUS_OK, saved, null)
                : new OpenSnapshotResult(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT, saved, opened(conflict)));
    }

    public synchronized PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change) {
        Snapshot committed = new Snapshot(snapshot.mName, null, snapshot.getSnapshotContents().mData, commitTime());
        if (mSaved.get(snapshot.mName) == snapshot.mBase) {
            mSaved.put(snapshot.mName, committed);
        } else {
            mConflicts.put(snapshot.mName, committed);
        }
        return new PendingResult<CommitSnapshotResult>(new CommitSnapshotResult(GamesStatusCodes.STATUS_OK));
    }

    // an opened snapshot is a copy: closing it unchanged leaves the saved one as it is
    public void discardAndClose(GoogleApiClient client, Snapshot snapshot) {
    }

    public synchronized PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot) {
        mConflicts.remove(conflictId);
        mSaved.put(conflictId, new Snapshot(conflictId, null, snapshot.getSnapshotContents().mData, commitTime()));
        return open(client, conflictId, false, 0);
    }

    private static Snapshot opened(Snapshot saved) {
        return new Snapshot(saved.mName, saved, saved.getSnapshotContents().mData.clone(), saved.getMetadata().getLastModifiedTimestamp());
    }

    // commits are told apart by their time, even within one millisecond
    private long commitTime() {
        mLastCommit = Math.max(System.currentTimeMillis(), mLastCommit + 1);
        return mLastCommit;
    }
}
