/*
 * Carries a single ReferenceCode for a balance query; it is serializable and compared by that code
 * alone, with two null codes counting as equal.
 */
package com.dormevo.messages.payload;

import com.dormevo.api.ReferenceCode;

import java.io.Serializable;

public class QueryBalancePayload implements Serializable {
    private ReferenceCode referenceCode;

    public QueryBalancePayload() {

    }

    public QueryBalancePayload(ReferenceCode referenceCode) {
        this.referenceCode = referenceCode;
    }

    public ReferenceCode getReferenceCode() { return referenceCode; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof rather than a class check, so a subclass instance with the same
        // reference code compares equal.
        if (!(o instanceof QueryBalancePayload)) return false;

        QueryBalancePayload payload = (QueryBalancePayload) o;

        if (referenceCode != null ? !referenceCode.equals(payload.referenceCode) : payload.referenceCode != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return referenceCode != null ? referenceCode.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "QueryBalancePayload{" +
                ", referenceCode=" + referenceCode +
                '}';
    }
}
