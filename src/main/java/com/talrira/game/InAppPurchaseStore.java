/*
 * Keeps purchased coins, gems, an ad-free flag, a bundle value and a queue of install rewards in
 * static fields, mirrored to one SharedPreferences file, and keeps processed order IDs in a second
 * file. Every public accessor lazily calls loadStore once per process, then works on the in-memory
 * copy. Purchases are added with the add and set methods and collected through the getters. They
 * are cleared by inappPurchasesProcessed or markAsProcessed, which save the store and reset the
 * modified flag. A consumed install reward is saved at once.
 */
package com.talrira.game;

import android.content.Context;
import android.content.SharedPreferences.Editor;

import com.talrira.utils.Log;

import java.util.ArrayList;

public class InAppPurchaseStore {
	// Utility for storing information about the in app purchase
	static final String TAG = "fsiap";
	static final String PREFS_NAME = "iap_db";
	static final String PREFS_PROCESSED = "iap_processed";
	
	
	private static final String NUM_COINS = "numCoins";
	private static final String NUM_GEMS = "numGems";
	private static final String AD_FREE = "adfree";
	private static final String BUNDLE = "bundle";
	
	private static final String INSTALL_REWARDS = "installRewards";
	private static final String INSTALL_REWARD_SEPARATOR = "###";
	
	
	static volatile int mCoins;
	static volatile int mGems;
	static volatile int mAdFree;
	static volatile int mBundle;
	
	/**
	 * Set by every add or set method and cleared only after a save; while it is true, the four
	 * getters report zero.
	 */
	static volatile boolean mModified = false;
	static volatile boolean mLoaded = false;
	
	static volatile ArrayList<String> mInstallRewards = new ArrayList<String>();
	
	/**
	 * Concatenated bracketed order IDs, for example "[a1][b2]", kept in the PREFS_PROCESSED file.
	 */
	static volatile String mProcessedOrders = "";
	
	public static void loadStore(Context c)
	{
		mProcessedOrders = c.getSharedPreferences(PREFS_PROCESSED, Context.MODE_PRIVATE)
				.getString("processed_orders", "");
		
		mCoins = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(NUM_COINS, 0);
		mGems = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(NUM_GEMS, 0);
		mAdFree = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(AD_FREE, 0);
		mBundle = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(BUNDLE, 0);
		
		// load the installRewards array containing strings
		mInstallRewards.clear();
		// The list is stored as a count under installRewards_size plus one string per index, from
		// installRewards_0 up to installRewards_(size-1).
		int size = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.getInt(INSTALL_REWARDS + "_size", 0);
		for (int i = 0; i < size; i++)
		{
			String v = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.getString(INSTALL_REWARDS + "_" + i, "");
			mInstallRewards.add(v);
		}
		
		mLoaded = true;
	}
	
	public static void saveStore(Context c)
	{
		Editor e = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
	    
		// Clearing first drops index keys left over from a longer earlier list; processed orders
		// live in the other file and survive this.
		e.clear();
	    e.putInt(NUM_COINS, mCoins);
	    e.putInt(NUM_GEMS, mGems);
		e.putInt(AD_FREE, mAdFree);
		e.putInt(BUNDLE, mBundle);
	    
		// save the installRewards array containing strings
	    e.putInt(INSTALL_REWARDS + "_size", mInstallRewards.size());
	    for (int i = 0; i < mInstallRewards.size(); i++)
	    {
	    	e.putString(INSTALL_REWARDS + "_" + i, mInstallRewards.get(i));	    	
	    }
	    
	    
	    e.commit();
	}
	
	public synchronized static void addInstallReward(Context c, String v, int count)
	{
		mModified = true;
		if (!mLoaded)
			loadStore(c);
		
		// Each entry joins the name and the count, so addInstallReward(c, "coins", 5) queues
		// "coins###5".
		mInstallRewards.add(v + INSTALL_REWARD_SEPARATOR + count);
		Log.d(TAG, "Install reward added: " + v);
	}
	
	public synchronized static String getInstallReward(Context c)
	{
		if (!mLoaded)
			loadStore(c);
		
		if (mInstallRewards.size() == 0)
			return null;
		
		// Rewards leave in the order they were added. The removal is persisted immediately, so a
		// consumed reward is not handed out again after a restart. Returns null when the queue is
		// empty.
		String reward = mInstallRewards.get(0);		
		mInstallRewards.remove(0);
		
		Log.d(TAG, "Install reward consumed: " + reward);
		
		saveStore(c);
		
		return reward;
	}
	
	public synchronized static boolean hasInstallReward(Context c)
	{
		if (!mLoaded)
			loadStore(c);
		
		return mInstallRewards.size() > 0; 
	}
	
	public synchronized static void addCoins(Context c, int coins)
	{
		mModified = true;
		if (!mLoaded)
			loadStore(c);
		
		mCoins += coins;
	}
	
	public synchronized static void addGems(Context c, int gems)
	{
		mModified = true;
		if (!mLoaded)
			loadStore(c);
		
		mGems += gems;
	}
	
	public synchronized static void setAdFree(Context c)
	{
		mModified = true;
		if (!mLoaded)
			loadStore(c);
		
		mAdFree = 1;
	}

	public synchronized static void setBundle(Context c, int x)
	{
		mModified = true;
		if (!mLoaded)
			loadStore(c);
		
		mBundle = x;
	}
	
	public synchronized static int getCoins(Context c)
	{
		// Returns zero, without loading, while additions are pending that inappPurchasesProcessed
		// or markAsProcessed has not yet saved.
		if (mModified)
			return 0;
		
		if (!mLoaded)
			loadStore(c);
		
		if (mCoins > 0)
			Log.d(TAG, "Player received " + mCoins + " stored coins");
		
		return mCoins;
	}
	
	public synchronized static int getGems(Context c)
	{
		if (mModified)
			return 0;
		
		if (!mLoaded)
			loadStore(c);
		
		if (mGems > 0)
			Log.d(TAG, "Player received " + mGems + " stored gems");
		
		return mGems;
	}
	
	public synchronized static int getAdFree(Context c)
	{
		if (mModified)
			return 0;
		
		if (!mLoaded)
			loadStore(c);
		
		if (mAdFree > 0)
			Log.d(TAG, "Player received " + mAdFree + " stored ad-free");
		
		return mAdFree;
	}

	public synchronized static int getBundle(Context c)
	{
		if (mModified)
			return 0;
		
		if (!mLoaded)
			loadStore(c);
		
		if (mBundle > 0)
			Log.d(TAG, "Player received " + mBundle + " bundle");
		
		return mBundle;
	}
	
	public synchronized static void inappPurchasesProcessed(Context c)
	{
		// clear the stored purchases and persist the cleared state
		mCoins = 0;
		mGems = 0;
		mAdFree = 0;
		mBundle = 0;
		
		saveStore(c);
		
		mModified = false;
		
		Log.d(TAG, "inappPurchasesProcessed");
	}
	
	public synchronized static boolean isOrderProcessed(Context c, String orderid)
	{
		if (!mLoaded)
			loadStore(c);
		
		// Wrapping the ID in brackets prevents partial matches: "[12]" is not found in "[123]".
		String tag = "[" + orderid + "]";
		if (mProcessedOrders.contains(tag))
		{
			return true;
		}
		
		return false;
	}
	
	public synchronized static void markAsProcessed(Context c, String orderid)
	{
		// With a null ID nothing is recorded, but the store is still saved and the modified flag
		// is still cleared.
		if (orderid != null)
		{
			String tag = "[" + orderid + "]";
			mProcessedOrders += tag;
			
			Editor e = c.getSharedPreferences(PREFS_PROCESSED, Context.MODE_PRIVATE).edit();
			e.putString("processed_orders", mProcessedOrders);
			
			e.commit();
		}
		
		saveStore(c);
		
		mModified = false;
	}
}
