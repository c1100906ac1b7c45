package com.dormevo.service;

/**
 * Enumeration of SDK environment choices.
 */
public enum Environment {
    STAGING,
    DEVELOPMENT,
    PRODUCTION
}
