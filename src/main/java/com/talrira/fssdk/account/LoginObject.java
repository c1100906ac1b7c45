/*
 * Holds a token and its token ID as passed to the constructor and returns them through getters.
 */
package com.talrira.fssdk.account;

/**
* contains Login data
*/
public class LoginObject
{
	String mToken, mTokenID;
	public LoginObject(String token, String tokenID)
	{
		this.mToken = token;
		this.mTokenID = tokenID;
	}
	public String getToken()
	{
		return mToken;
	}
	public String getTokenID()
	{
		return mTokenID;
	}
	public String getEmail()
	{
		return "";
	}
}
