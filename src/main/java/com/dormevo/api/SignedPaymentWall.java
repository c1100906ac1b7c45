/*
 * Carries a JSON string together with its signature as one serializable, mutable value that
 * compares by content.
 */
package com.dormevo.api;

import java.io.Serializable;

public
class SignedPaymentWall implements Serializable {
    private String signedJson;
    private String signature;

    public SignedPaymentWall(String signedJson, String signature) {
        this.signedJson = signedJson;
        this.signature = signature;
    }

    public String getSignedJson() {
        return signedJson;
    }

    public void setSignedJson(String signedJson) {
        this.signedJson = signedJson;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Two instances are equal only when they are exactly the same class and both fields match,
     * with two nulls counting as a match. The getClass check stops a subclass from equalling this
     * class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SignedPaymentWall that = (SignedPaymentWall) o;

        if (signedJson != null ? !signedJson.equals(that.signedJson) : that.signedJson != null)
            return false;
        if (signature != null ? !signature.equals(that.signature) : that.signature != null)
            return false;

        return true;
    }

    /**
     * Computes 31 times the signedJson hash plus the signature hash, using 0 for a null field, so
     * both fields null gives 0. This agrees with equals, and any setter call changes the result.
     */
    @Override
    public int hashCode() {
        int result = signedJson != null ? signedJson.hashCode() : 0;
        result = 31 * result + (signature != null ? signature.hashCode() : 0);
        return result;
    }

    /**
     * Prints both fields inside single quotes, and a null field appears as the text null.
     */
    @Override
    public String toString() {
        return
                "SignedPaymentWall{"   +
                "signedJson='"         + signedJson + '\'' +
                ", signature='"        + signature + '\'' +
                '}';
    }
}
