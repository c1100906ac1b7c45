/*
 * Records one observed application action: the AppId, action kind, market kind, version, time and
 * system-app flag, stored as a serializable value. Equality and hashing use all six fields, so
 * instances work as set elements, as in BatchScraperPayload's set of actions.
 */
package com.dormevo.messages.payload;

import com.dormevo.messages.kinds.AppActionKind;
import com.dormevo.messages.kinds.MarketKind;

import java.io.Serializable;
import java.util.Date;

public class ApplicationAction implements Serializable {

    private AppId id;
    private AppActionKind action;
    private MarketKind marketKind;
    private String version;
    private Date timestamp;
    /**
     * This is a boxed Boolean, so null is a third state apart from true and false. Unboxing a null
     * result of isSystemApp into a boolean throws a NullPointerException.
     */
    private Boolean systemApp;

    public ApplicationAction() {
    }

    public ApplicationAction(AppId id, AppActionKind action, MarketKind marketKind, String version, Date timestamp, Boolean systemApp) {
        this.id = id;
        this.action = action;
        this.marketKind = marketKind;
        this.version = version;
        this.timestamp = timestamp;
        this.systemApp = systemApp;
    }

    public AppId getId() {
        return id;
    }

    public AppActionKind getAction() {
        return action;
    }

    public MarketKind getMarketKind() {
        return marketKind;
    }

    /**
     * Version of the application action on the device.
     * @return version string or null if it is not defined
     */
    public String getVersion() {
        return version;
    }

    /**
     * The getter returns the same Date reference the constructor stored. Changing that Date
     * elsewhere changes this object's equality and hash.
     */
    public Date getTimestamp() {
        return timestamp;
    }

    public Boolean isSystemApp() {
        return systemApp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets subclass instances compare equal to this type, and it also returns false
        // for a null argument.
        if (!(o instanceof ApplicationAction)) return false;

        ApplicationAction that = (ApplicationAction) o;

        // The action and market kinds are compared by reference with !=, not with equals.
        if (action != that.action) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (marketKind != that.marketKind) return false;
        if (systemApp != null ? !systemApp.equals(that.systemApp) : that.systemApp != null) return false;
        if (timestamp != null ? !timestamp.equals(that.timestamp) : that.timestamp != null) return false;
        if (version != null ? !version.equals(that.version) : that.version != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // The hash combines the six fields with multiplier 31, and each null field adds 0. For
        // example, with all fields null the result is 0.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (action != null ? action.hashCode() : 0);
        result = 31 * result + (marketKind != null ? marketKind.hashCode() : 0);
        result = 31 * result + (version != null ? version.hashCode() : 0);
        result = 31 * result + (timestamp != null ? timestamp.hashCode() : 0);
        result = 31 * result + (systemApp != null ? systemApp.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ApplicationAction{" +
                "id=" + id +
                ", action=" + action +
                ", marketKind=" + marketKind +
                ", version='" + version + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", systemApp=" + systemApp +
                '}';
    }
}
