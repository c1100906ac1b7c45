package com.dormevo.messages.handler;

/**
 * This interface allows the handler to run behavior just after the connector has
 * performed startup functions.
 */

public interface AfterStart {

    public void onStart();

}
