/*
 * Marker interface with no methods; implementing it only tags a type.
 */
package com.dormevo.messages;

public interface SRCommand {
}
