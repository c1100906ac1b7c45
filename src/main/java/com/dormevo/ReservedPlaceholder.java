package com.dormevo;

/**
 * Placeholder class with no members.
 */
public final class ReservedPlaceholder {
}
