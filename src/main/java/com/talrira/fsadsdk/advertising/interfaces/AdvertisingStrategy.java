package com.talrira.fsadsdk.advertising.interfaces;

/**
 * This interface represents an advertising strategy.
 *
 */
public interface AdvertisingStrategy {
	/**
	 * Resumes the advertising strategy, enabling the appropriate ad(s). For those 
	 * ad providers that don't support procedural calls, this may be a NOOP, but the
	 * AdvertisingStrategy should keep track of it's state. 
	 */
	void resume();
	
	/**
	 * Pauses the advertising strategy, disabling any ads. For those 
	 * ad providers that don't support procedural calls, this may be a NOOP, but the 
	 * AdvertisingStrategy should keep track of it's state. 
	 */
	void pause();
	
    /**
     * Call this function when the strategy is no longer needed, 
     * to make sure it properly handles the shutdown. 
     */
	void close();
}
