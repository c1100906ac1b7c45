/*
 * Holds six per-session settings that are fixed at construction and exposed only through getters,
 * with no setters and no validation.
 */
package com.dormevo.api;

import java.util.Locale;

public class SessionOptions {
    /**
     * The boxed Boolean and Float fields may hold null, which lets callers tell an unset value
     * from false or zero. By contrast, qaUser is a primitive and always has a value.
     */
    private final Boolean newUserFlag;
    private final Locale uiLocale;
    private final Boolean allowLocation;
    private final Float rmtLifetimeValue;
    private final boolean qaUser;
    private final String advertisingId;

    /**
     * Stores each argument as given, with no checks or copies, and accepts null for every
     * reference parameter.
     */
    public SessionOptions(Boolean newUserFlag,
                          Locale uiLocale,
                          Boolean allowLocation,
                          Float rmtLifetimeValue,
                          boolean qaUser,
                          String advertisingId) {
        this.newUserFlag = newUserFlag;
        this.uiLocale = uiLocale;
        this.allowLocation = allowLocation;
        this.rmtLifetimeValue = rmtLifetimeValue;
        this.qaUser = qaUser;
        this.advertisingId = advertisingId;
    }

    public Boolean getNewUserFlag() {
        return newUserFlag;
    }

    public Locale getUiLocale() {
        return uiLocale;
    }
    public Boolean getAllowLocation() {
        return allowLocation;
    }
    public Float getRmtLifetimeValue() {
        return rmtLifetimeValue;
    }
    /**
     * This getter returns the primitive flag, so unlike the Boolean getters above it can never
     * return null.
     */
    public boolean getQaUser() { return qaUser; }

    public String getAdvertisingId() {
        return advertisingId;
    }
}
