/*
 * Implemented by types that expose a message header, such as SRBaseMessageBuilder.
 */
package com.dormevo.messages;

public interface WithSRMessageHeader {

    SRMessageHeader getHeader();
}
