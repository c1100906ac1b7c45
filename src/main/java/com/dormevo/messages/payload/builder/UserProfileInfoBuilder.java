/*
 * Builds a UserProfileInfo from a gender, a birthday and two flags set through chained
 * with-methods. Gender and birthday default to null and both flags to false, so new
 * UserProfileInfoBuilder().build() passes (null, null, false, false).
 */
package com.dormevo.messages.payload.builder;

import com.dormevo.api.Gender;
import com.dormevo.messages.payload.UserProfileInfo;

import java.util.Date;

public class UserProfileInfoBuilder {
    private Gender gender;
    private Date birthday;
    private boolean registered;
    private boolean disabled;

    public UserProfileInfoBuilder withGender(final Gender gender) {
        this.gender = gender;
        return this;
    }

    /**
     * The builder stores the Date by reference and does not copy it.
     */
    public UserProfileInfoBuilder withBirthday(final Date birthday) {
        this.birthday = birthday;
        return this;
    }

    public UserProfileInfoBuilder withRegistered(final boolean registered) {
        this.registered = registered;
        return this;
    }

    public UserProfileInfoBuilder withDisabled(final boolean disabled) {
        this.disabled = disabled;
        return this;
    }

    public UserProfileInfo build() {
        return new UserProfileInfo(gender, birthday, registered, disabled);
    }
}
