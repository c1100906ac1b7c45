/*
 * Declares one method, isReady, that reports whether the implementer is ready.
 */
package com.dormevo;

interface ReadyCheck {
    boolean isReady();
}
