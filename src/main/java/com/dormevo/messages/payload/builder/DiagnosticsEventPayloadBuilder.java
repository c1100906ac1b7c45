/*
 * Holds a log level and message for one diagnostics event and builds a DiagnosticsEventPayload
 * from them; either value left unset is passed as null.
 */
package com.dormevo.messages.payload.builder;

import com.dormevo.api.DiagnosticsEventLevel;
import com.dormevo.messages.payload.DiagnosticsEventPayload;

public class DiagnosticsEventPayloadBuilder {

	  private DiagnosticsEventLevel logLevel;
	  private String logMessage;

	  public DiagnosticsEventPayloadBuilder setLogLevel(DiagnosticsEventLevel logLevel) {
	    this.logLevel = logLevel;
	    return this;
	  }

	  public DiagnosticsEventPayloadBuilder setLogMessage(String logMessage) {
	    this.logMessage = logMessage;
	    return this;
	  }

	  public DiagnosticsEventPayload build() {
	    return new DiagnosticsEventPayload(logLevel, logMessage);
	  }

}
