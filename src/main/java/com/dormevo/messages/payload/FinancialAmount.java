/*
 * Declares an empty class with no fields or methods, so instances hold no amount.
 */
package com.dormevo.messages.payload;

public class FinancialAmount {
}
