/*
 * Exposes one permission name as a compile-time constant nested in the permission class.
 */
package com.talrira.hillclimb;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.talrira.hillclimb.permission.C2D_MESSAGE";
    }
}
