package com.dormevo.api;

/** Indicates how urgently an UI element describing the promotion should be displayed. */
public enum PaymentWallAdUrgency {
    ORDINARY,
    MEDIUM,
    CRITICAL
}
