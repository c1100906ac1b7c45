/*
 * Stand-in for myTarget's MyTargetPrivacy: takes the user's consent it is given (written to the SDK's log).
 */
package com.my.target.common;

import com.my.target.Logger;

public final class MyTargetPrivacy {

    public static void setUserConsent(boolean consent) {
        Logger.log("user consent: " + consent);
    }
}
