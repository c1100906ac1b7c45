package com.dormevo.api;

import com.dormevo.messages.payload.AbstractId;

/**
 * The code of a currency or item the wallet keeps a balance of.
 */
public class ReferenceCode extends AbstractId {
    public ReferenceCode(String value) {
        super(value);
    }
}
