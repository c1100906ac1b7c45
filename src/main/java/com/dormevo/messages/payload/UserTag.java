/*
 * Represents a user tag stored in upper case, so tags that differ only in letter case are equal.
 * Tags that start with a reserved prefix are flagged as not allowed from the SDK.
 */
package com.dormevo.messages.payload;

import java.io.Serializable;
import java.util.Locale;

public class UserTag implements Serializable {
    private static String SCIREV_EXPERIMENT_TAGSPACE_PREFIX = "TST_";
    private static String SCIREV_PRIVATE_TAGSPACE_PREFIX = "SR_";

    private String tag;

    public UserTag() {
    }

    public UserTag(String newTag) {
        // Uses the English locale so the conversion does not vary with the default locale. For
        // example, "sr_x" becomes "SR_X" and then matches a reserved prefix. A null argument
        // throws here.
        this.tag = newTag.toUpperCase(Locale.ENGLISH);
    }

    public String getTag() {
        return tag;
    }

    public boolean isProhibitedFromSDK() {
        if (tag.startsWith(SCIREV_PRIVATE_TAGSPACE_PREFIX) || tag.startsWith(SCIREV_EXPERIMENT_TAGSPACE_PREFIX))
            return true;
        return false;
    }

    @Override
    public String toString() {
        return tag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserTag)) return false;

        UserTag userTag = (UserTag) o;

        // Assumes tag is non-null; an instance from the no-argument constructor throws here, in
        // hashCode and in isProhibitedFromSDK.
        if (!tag.equals(userTag.tag)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }
}
