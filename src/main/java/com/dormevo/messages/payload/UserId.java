/*
 * User identifier stored via AbstractId, with DEVICE_USER as one shared constant instance.
 */
package com.dormevo.messages.payload;

public class UserId extends AbstractId {
    public static final UserId DEVICE_USER = new UserId("sr_device_user");
    public UserId(){}

    public UserId(String userId) {
        super(userId);
    }
}
