/*
 * Callbacks through which account code reports login results, data-slot reads and writes, friend
 * data, friend requests and logout to the caller, keyed by the enums AccountManager declares.
 */
package com.talrira.fssdk.account;

public interface AccountListener {
	public abstract void onEvent(AccountManager.AccountEvent eventCode);

	public abstract void onLoginSuccess(AccountManager.AccountID accountId, int eventCode);

	public abstract void onDataRead(AccountManager.DataSlotType dataSlotType, int slotIndex, String guid, String data, int statusCode);

	public abstract void onFriendDataRead(AccountManager.DataSlotType dataSlotType, int slotIndex, Friend[] friends);

	public abstract void onDataWrite(boolean success);

	public abstract void onReadFriendRequests(String[] friendRequests);

	public abstract void onLoginError(AccountManager.AccountID accountId, int eventCode);

	public abstract void onLoginCancelled(AccountManager.AccountID accountId);

	public abstract void onLogout(AccountManager.AccountID accountId);
}
