/*
 * Stand-in for AdColony's app options: whether GDPR applies and the user's consent string.
 */
package com.adcolony.sdk;

public class AdColonyAppOptions {
    boolean mGdprRequired;
    String mGdprConsentString;

    public AdColonyAppOptions setGDPRRequired(boolean required) {
        mGdprRequired = required;
        return this;
    }

    public AdColonyAppOptions setGDPRConsentString(String consentString) {
        mGdprConsentString = consentString;
        return this;
    }
}
