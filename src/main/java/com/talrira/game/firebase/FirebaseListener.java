/*
 * Two callbacks reporting whether a remote config read succeeded or failed.
 */
package com.talrira.game.firebase;

public interface FirebaseListener {
    void onRemoteConfigReadSuccess();
    void onRemoteConfigReadFailed();
}
