/*
 * Declares an empty type with no fields or behavior of its own.
 */
package com.dormevo.messages.payload;

public class SessionAction {
}
