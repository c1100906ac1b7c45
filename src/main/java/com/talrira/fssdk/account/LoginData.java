/*
 * Keeps the signed-in state for the Talrira, Facebook and Google accounts and mirrors every change
 * into storage reached through Utils, keyed by fixed strings. The constructor loads all values at
 * once; each setter writes storage first and then updates the cached field, so getters only read
 * memory. The three login-flag setters also choose a primary account from the other accounts'
 * flags and persist it as an integer code. clearLoginData wipes one provider's credentials and
 * routes through those setters, so the primary account moves on as well.
 */
package com.talrira.fssdk.account;

import android.app.Activity;

import com.talrira.fssdk.account.AccountManager.AccountID;

public class LoginData
{
	/**
	 * Null means no account is connected, matching code ACCOUNT_NOT_CONNECTED in storage.
	 */
	private AccountID	mPrimaryAccount;
	private String		mEmail;
	private String		mToken;			
	private String		mBid;
	private String		mGlobalGuid;			
	private String		mFacebookToken;
	private String		mFacebookID;
	private String		mGoogleIDToken;
	private String		mGoogleID;
	private boolean		mLoggedInTalrira;
	private boolean		mLoggedInFacebook;
	private boolean		mLoggedInGoogle;
	private Activity	mActivity;
	
	/**
	 * Integer codes stored under "primary_account"; getAccountIDByInt and getAccountIntByID
	 * convert between them and AccountID.
	 */
	private final static int ACCOUNT_NOT_CONNECTED	= 0;
	private final static int ACCOUNT_TALRIRA			= 1;
	private final static int ACCOUNT_FACEBOOK				= 2;
	private final static int ACCOUNT_GOOGLE					= 3;
	
	public LoginData(Activity activity)
	{
		mActivity = activity;
		readLoginData();
	}
	/**
	 * Reloads every cached field from storage, defaulting strings to "" and flags to 0, so calling
	 * it again discards any in-memory state not written through a setter.
	 */
	public void readLoginData()
	{
		AccountManager.log("activity " +  mActivity);
		mEmail  							= Utils.getValueString(mActivity, "email", "");
		mToken         				= Utils.getValueString(mActivity, "token", "");
		mBid           				= Utils.getValueString(mActivity, "bid", "");
		mGlobalGuid           = Utils.getValueString(mActivity, "global_guid", "");
		mFacebookToken        = Utils.getValueString(mActivity, "fbtoken", "");
		mFacebookID            = Utils.getValueString(mActivity, "fbidtoken", "");
		mGoogleIDToken            = Utils.getValueString(mActivity, "googleidtoken", "");
		mGoogleID            = Utils.getValueString(mActivity, "googleserverauthcode", "");
		// Flags are kept as ints and any nonzero value reads as logged in; the setters write "1"
		// or "0".
		mLoggedInFacebook 	= Utils.getValueInt(mActivity, "logged_in_facebook", 0) != 0;
		mLoggedInTalrira 	= Utils.getValueInt(mActivity, "logged_in_talrira", 0) != 0;
		mLoggedInGoogle 	= Utils.getValueInt(mActivity, "logged_in_google", 0) != 0;
		
		// A missing or unknown stored code gives a null primary account.
		mPrimaryAccount = getAccountIDByInt(Utils.getValueInt(mActivity, "primary_account", ACCOUNT_NOT_CONNECTED));
		AccountManager.log("Login data read " + mEmail + " \n" + mBid + " \n" + mGlobalGuid);			
	}
	/**
	 * Codes 0 and any value outside 1..3 both map to null.
	 */
	private AccountID getAccountIDByInt(int intValue)
	{
		switch(intValue)
		{
			case ACCOUNT_NOT_CONNECTED: {return null;}
			case ACCOUNT_TALRIRA:			{return AccountID.TALRIRA;}
			case ACCOUNT_FACEBOOK:				{return AccountID.FACEBOOK;}
			case ACCOUNT_GOOGLE:				{return AccountID.GOOGLE;}
		}
		return null;
	}
	/**
	 * Inverse of getAccountIDByInt; null maps back to 0.
	 */
	private int getAccountIntByID(AccountID accountID)
	{
		if(accountID == null) return ACCOUNT_NOT_CONNECTED;
		switch(accountID)
		{
			case TALRIRA :			{return ACCOUNT_TALRIRA;}
			case FACEBOOK		:				{return ACCOUNT_FACEBOOK;}
			case GOOGLE:				{return ACCOUNT_GOOGLE;}
		}
		return ACCOUNT_NOT_CONNECTED;
	}
	public AccountID getPrimaryAccount()
    {
    	return mPrimaryAccount;
    }
	public String getEmail()
    {
    	return mEmail;
    }
	public String getToken()
    {
    	return mToken;
    }
	public String getBid()
    {
    	return mBid;
    }
	public String getGlobalGuid()
    {
    	return mGlobalGuid;
    }
	public String getFacebookToken()
    {
    	return mFacebookToken;
    }
	public String getGoogleIDToken()
    {
    	return mGoogleIDToken;
    }
	public String getGoogleID()
    {
    	return mGoogleID;
    }
	public boolean getLoggedInTalrira()
    {
    	return mLoggedInTalrira;
    }
	public boolean getLoggedInFacebook()
    {
    	return mLoggedInFacebook;
    }
	public boolean getLoggedInGoogle()
    {
    	return mLoggedInGoogle;
    }
	
	public void setLoggedInFacebook(boolean enabled)
    {
		// Facebook becomes primary only if no other account is logged in; otherwise Google wins
		// over Talrira, and with neither the primary is cleared. E.g. with Talrira logged in and
		// Google not, enabling Facebook leaves Talrira as primary.
		if(enabled &&  !getLoggedInTalrira()  && !getLoggedInGoogle())  setPrimaryAccount(AccountID.FACEBOOK);
		else if  (getLoggedInGoogle()) setPrimaryAccount(AccountID.GOOGLE);
		else if  (getLoggedInTalrira()) setPrimaryAccount(AccountID.TALRIRA);
		else setPrimaryAccount(null);
		// The flag is stored after the primary is chosen, so the checks above see the other
		// accounts' flags only, never this one.
		Utils.setValue(mActivity, "logged_in_facebook",  enabled ? "1" : "0");	
		this.mLoggedInFacebook = enabled;
    }
	public void setLoggedInTalrira(boolean enabled)
    {
		// Same precedence as for Facebook, but with Facebook ahead of Google when Talrira is not
		// the one chosen.
		if(enabled  && !getLoggedInFacebook()  && !getLoggedInGoogle()) setPrimaryAccount(AccountID.TALRIRA);
		else if  (getLoggedInFacebook()) setPrimaryAccount(AccountID.FACEBOOK);
		else if  (getLoggedInGoogle()) setPrimaryAccount(AccountID.GOOGLE);
		else setPrimaryAccount(null);
		
		Utils.setValue(mActivity, "logged_in_talrira",  enabled ? "1" : "0");	
		this.mLoggedInTalrira = enabled;
    }
	public void setLoggedInGoogle(boolean enabled)
    {
		// Enabling Google with no primary set always makes it primary, even if another account is
		// logged in.
		if(enabled&& mPrimaryAccount == null) setPrimaryAccount(AccountID.GOOGLE);
		else if(enabled && !getLoggedInTalrira() && !getLoggedInFacebook()) setPrimaryAccount(AccountID.GOOGLE);
		else if  (getLoggedInFacebook()) setPrimaryAccount(AccountID.FACEBOOK);
		else if  (getLoggedInTalrira()) setPrimaryAccount(AccountID.TALRIRA);
		else setPrimaryAccount(null);
		Utils.setValue(mActivity, "logged_in_google",  enabled ? "1" : "0");
		this.mLoggedInGoogle = enabled;
    }
	
	/**
	 * Logs the change and stores the account as its integer code, e.g. GOOGLE is written as "3".
	 */
	private void setPrimaryAccount(AccountID accountID)
    {
		AccountManager.log("Primary account changed to " + accountID);
		this.mPrimaryAccount = accountID;
		Utils.setValue(mActivity, "primary_account",  "" + getAccountIntByID(accountID));
    }
	/**
	 * Setters write storage before the field, so a later readLoginData returns the same value.
	 */
	public void setEmail(String email)
    {
		Utils.setValue(mActivity, "email",  email);
		mEmail = email;
    }
	public void setToken(String token)
    {
		Utils.setValue(mActivity, "token",  token);
		mToken= token;
    }
	public void setBid(String bid)
    {
		Utils.setValue(mActivity, "bid",  bid);
		mBid= bid;
    }
	public void setGlobalGuid(String globalGuid)
    {
		Utils.setValue(mActivity, "global_guid",  globalGuid);
		mGlobalGuid= globalGuid;
    }
	public void setFacebookToken(String token)
    {
		Utils.setValue(mActivity, "fbtoken",  token);
		mFacebookToken= token;
    }
	public void setGoogleIDToken(String token)
    {
		Utils.setValue(mActivity, "googleidtoken",  token);
		mGoogleIDToken= token;
    }
	public void setGoogleID(String googleID)
    {
		// The Google ID is stored under "googleserverauthcode".
		Utils.setValue(mActivity, "googleserverauthcode",  googleID);
		mGoogleID= googleID;
    }

	public void setFacebookID(String facebookID)
    {
		// The Facebook ID is stored under "fbidtoken".
		Utils.setValue(mActivity, "fbidtoken",  facebookID);
		mFacebookID= facebookID;
    }
	public String getFacebookID( )
    {
		return mFacebookID;
    }
	/**
	 * Clears only the given provider: email for Talrira, token for Facebook, ID token for Google;
	 * bid, guid, the Talrira token and the Facebook and Google IDs are left untouched. A null or
	 * other id does nothing.
	 */
	public void clearLoginData(AccountID accountID)
    {
		if(accountID == AccountID.TALRIRA)
		{
			setEmail("");
			setLoggedInTalrira(false);
		}
		else if(accountID == AccountID.FACEBOOK)
		{
			// Same effect as setFacebookToken("").
			Utils.setValue(mActivity, "fbtoken",  "");
			mFacebookToken= "";
			setLoggedInFacebook(false);
		}
		else if(accountID == AccountID.GOOGLE)
		{
			mGoogleIDToken= "";
			Utils.setValue(mActivity, "googleidtoken",  "");
			setLoggedInGoogle(false);
		}
    }
}
