/*
 * Stand-in for Play services' OnCompleteListener: told when a Task is complete.
 */
package com.google.android.gms.tasks;

import android.support.annotation.NonNull;

public interface OnCompleteListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}
