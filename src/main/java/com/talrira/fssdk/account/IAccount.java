/*
 * Contract exposing one login operation that takes no arguments and returns nothing.
 */
package com.talrira.fssdk.account;

public interface IAccount {
	public void logIn();
}
