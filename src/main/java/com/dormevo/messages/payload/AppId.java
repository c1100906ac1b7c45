/*
 * Application identifier type whose string constructor hands the value straight to AbstractId.
 */
package com.dormevo.messages.payload;

public class AppId extends AbstractId {

    public AppId() {
    }

    public AppId(String value) {
        super(value);
    }

}
