package com.talrira.billing.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class IabExceptionTest {

	@Test
	public void carriesTheMessageOfItsResult() {
		IabResult result = new IabResult(7, "Item already owned");
		IabException exception = new IabException(result);
		assertEquals("Item already owned", exception.getMessage());
		assertSame(result, exception.getResult());
		assertEquals("Refund failed", new IabException(8, "Refund failed", new IllegalStateException()).getMessage());
	}
}
