package com.dormevo.api;

public enum Gender {
    MALE,
    FEMALE
}
