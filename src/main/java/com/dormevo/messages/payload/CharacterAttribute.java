/*
 * Pairs an attribute kind with a string value. Equality and hashing look only at the kind, so two
 * attributes with the same kind but different values count as equal.
 */
package com.dormevo.messages.payload;

import com.dormevo.messages.kinds.CharacterAttributeKind;

import java.io.Serializable;

public class CharacterAttribute implements Serializable {

    private CharacterAttributeKind kind;
    private String value;

    public CharacterAttribute(){}

    public CharacterAttribute(CharacterAttributeKind kind, String value) {
        this.kind = kind;
        this.value = value;
    }

    public CharacterAttributeKind getKind() {
        return kind;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CharacterAttribute that = (CharacterAttribute) o;

        // value is never compared here. A HashSet therefore keeps only the first attribute added
        // for each kind, and a later one with another value is rejected by add.
        if (kind != that.kind) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // A null kind hashes to 0. This matches equals, where two null kinds pass the != check and
        // count as equal.
        return kind != null ? kind.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "CharacterAttribute{" +
                "kind=" + kind +
                ", value=" + value +
                '}';
    }

}
