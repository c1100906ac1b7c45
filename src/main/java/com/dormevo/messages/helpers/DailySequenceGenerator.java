package com.dormevo.messages.helpers;

import java.util.Date;

public interface DailySequenceGenerator {
	/**
	 * @return the next value in the sequence.
	 */
	Long sequence();
	/**
	 * Get record creation time
	 *
	 * @return a {@link Date} object that reflects the time at which the record being sequenced was created.
	 */
	Date timestamp();
}
