/*
 * Holds a character's race, name and profession as three strings inside a serializable value. The
 * fields are set only through the constructor, or stay null after the empty one. Equality and
 * hashing use all three fields, with null equal only to null.
 */
package com.dormevo.messages.payload;

import java.io.Serializable;

/**
 * Data used to identify an in-game character profile.
 */
public class CharacterProfileInfo implements Serializable {

    private String characterRace;
    private String characterName;
    private String characterProfession;

    public CharacterProfileInfo() {
    }

    public CharacterProfileInfo(String characterRace, String characterName, String characterProfession) {
        this.characterRace = characterRace;
        this.characterName = characterName;
        this.characterProfession = characterProfession;
    }

    public String getCharacterRace() {
        return characterRace;
    }

    public String getCharacterName() {
        return characterName;
    }

    public String getCharacterProfession() {
        return characterProfession;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using instanceof lets subclass instances compare equal to this type, and it returns
        // false when o is null.
        if (!(o instanceof CharacterProfileInfo)) return false;

        CharacterProfileInfo that = (CharacterProfileInfo) o;

        // Name, profession and race must all match, and the first mismatch returns false. The
        // checking order differs from the hash order but covers the same fields.
        if (characterName != null ? !characterName.equals(that.characterName) : that.characterName != null)
            return false;
        if (characterProfession != null ? !characterProfession.equals(that.characterProfession) : that.characterProfession != null)
            return false;
        if (characterRace != null ? !characterRace.equals(that.characterRace) : that.characterRace != null)
            return false;

        return true;

    }

    @Override
    public int hashCode() {
        // The hash folds race, name and profession with multiplier 31, and a null field adds 0.
        // For example, three null fields give 0.
        int result = characterRace != null ? characterRace.hashCode() : 0;
        result = 31 * result + (characterName != null ? characterName.hashCode() : 0);
        result = 31 * result + (characterProfession != null ? characterProfession.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The printed label is "GameCharacter", not the class name, so log searches for this
        // object must use that label.
        return "GameCharacter{" +
                "characterRace='" + characterRace + '\'' +
                ", characterName='" + characterName + '\'' +
                ", characterProfession='" + characterProfession + '\'' +
                '}';
    }

}
