/*
 * Holds a user's gender, birthday, registration flag and disabled flag, set once by the full
 * constructor and read through getters. equals and hashCode cover the same four fields, so
 * profiles with identical values are interchangeable as map keys.
 */
package com.dormevo.messages.payload;

import com.dormevo.api.Gender;

import java.io.Serializable;
import java.util.Date;

public class UserProfileInfo implements Serializable {
    private Gender gender;
    private Date birthday;
    private boolean registered;
    private boolean disabled;

    public UserProfileInfo() {}
    
    public UserProfileInfo(Gender gender, Date birthday, boolean isRegistered, boolean isDisabled) {
        this.gender = gender;
        this.birthday = birthday;
        this.registered = isRegistered;
        this.disabled = isDisabled;
    }

    public Gender getGender() {
        return gender;
    }

    /**
     * Returns the stored Date itself, so changing it on the caller's side also changes this
     * object's equals and hashCode results.
     */
    public Date getBirthday() {
        return birthday;
    }

    public boolean isRegistered() {
        return registered;
    }

    public boolean isDisabled() {
        return disabled;
    }
    

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserProfileInfo that = (UserProfileInfo) o;

        if (disabled != that.disabled) return false;
        if (registered != that.registered) return false;
        if (birthday != null ? !birthday.equals(that.birthday) : that.birthday != null) return false;
        // Gender is compared by reference, which matches value equality only when equal genders
        // are the same instance.
        if (gender != that.gender) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = birthday != null ? birthday.hashCode() : 0;
        result = 31 * result + (gender != null ? gender.hashCode() : 0);
        result = 31 * result + (registered ? 1 : 0);
        result = 31 * result + (disabled ? 1 : 0);
        return result;
    }
}
