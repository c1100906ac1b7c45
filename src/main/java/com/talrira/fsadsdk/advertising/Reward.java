package com.talrira.fsadsdk.advertising;

import android.app.Activity;

import com.talrira.fsadsdk.advertising.utils.AdUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is for holding an intermediate state for a reward
 * until the app is downloaded and then the reward amount is 
 * granted to the user and the appropriate coins are given. 

 */
public class Reward {
	
	public final static String DONE = "done";
	public final static String PENDING = "pending";
	
	// The amount of coins to give for this reward
	private int amount = 0;
	
	// The package name of the app that has been downloaded
	private String packageName = null;
	
	private String status = null;
	
	private static final String JSON_KEY = "hcrRewards";
	private static final String AMOUNT_KEY = "amount";
	private static final String PKG_KEY = "pkgname";
	private static final String STATUS_KEY = "status";
	
	/**
	 * Constructor for reward
	 * @param pkgName 
	 * @param amount
	 */
	public Reward(String pkgName, int amount, String status)
	{
		packageName = pkgName;
		this.amount = amount;
		this.status = status;
	}
	
	/**
	 * Get the amount associated with this reward
	 * @return
	 */
	public int Amount()
	{
		return amount;
	}
	
	/**
	 * Get the package name associated with this reward
	 * @return
	 */
	public String PackageName()
	{
		return packageName;
	}
	
	public String getStatus() {
		return status;
	}
	
	public void markAsDone()
	{
		this.status = DONE;
	}
	
	protected void setStatus(String status){
		this.status = status;
	}
	
	/**
	 * Get the list of the rewards that have not been given to the user
	 * @return
	 */
	public static List<Reward> getPendingInstallRewards(Activity activity)
	{
		List<Reward> rewards = new ArrayList<Reward>();
		List<Reward> savedRewards = getSavedRewards(activity);
		
		for(Reward r : savedRewards)
		{
			// Only get the rewards with status of pending
			if(r.status.equals(PENDING))
			{
				rewards.add(r);
			}
		}
				
		return rewards;
	}
	
	private static List<Reward> getSavedRewards(Activity activity)
	{
		List<Reward> rewards = new ArrayList<Reward>();
		final String hcrRewardsString = ApplicationSettings.getValueString(activity.getApplicationContext(), JSON_KEY, null);
		
		if(hcrRewardsString == null)
		{
			return rewards;
		}
		
		try
		{
			JSONObject json = new JSONObject(hcrRewardsString);
			
			JSONArray rew = json.getJSONArray("rewards");
			
			for (int i=0; i<rew.length(); i++)
			{
			
				JSONObject obj = rew.getJSONObject(i);
				
				String pkg = obj.getString(PKG_KEY);
				String status = obj.getString(STATUS_KEY);
				int amount = obj.getInt(AMOUNT_KEY);
				
				rewards.add(new Reward(pkg, amount, status));
			}
		}
		catch (JSONException e)
		{
			AdUtils.log(e.getMessage());
		}
		
		return rewards;
	}
	
	/**
	 * Save the provided list of rewards
	 * @param rewards
	 */
	public static void saveRewards(List<Reward> rewards, Activity activity)
	{
		AdUtils.log("Save rewards");
		try {
			JSONArray rewardsArray = new JSONArray();
			
			for(Reward r : rewards)
			{
				JSONObject rew = new JSONObject();
				
				rew.put(PKG_KEY, r.PackageName());
				rew.put(AMOUNT_KEY, r.Amount());
				rew.put(STATUS_KEY, r.getStatus());
				
				rewardsArray.put(rew);
			}
			
			JSONObject json = new JSONObject();
			json.put("rewards", rewardsArray);
			
			ApplicationSettings.setValue(activity.getApplicationContext(), JSON_KEY, json.toString());
			
		}
		catch (JSONException e)
		{
			AdUtils.log(e.getMessage());
		}
	}
	
	/**
	 * Add the supplied reward to the list of cached reward. If the reward matches an item 
	 * that already exists then it will not be added.
	 * @param pkgName
	 * @param amount
	 * @param activity
	 */
	public static void addPendingReward(String pkgName, int amount, Activity activity)
	{
		List<Reward> rewards = getSavedRewards(activity);
		
		for (Reward r : rewards)
		{
			AdUtils.log("Add pending reward: " + r.PackageName());
			if(r.packageName.equals(pkgName)){
				AdUtils.log("Reward already exists: " + pkgName);
				// reward exists already
				return;
			}
		}
		
		rewards.add(new Reward(pkgName, amount, PENDING));
		saveRewards(rewards, activity);
	}
	
	public static void updateRewardsStatus(List<Reward> toExchange, Activity activity)
	{
		AdUtils.log("Update rewards status");
		List<Reward> currentRewards = getSavedRewards(activity);
		
		for (Reward current : currentRewards){
			for (Reward updated : toExchange){
				
				if (current.PackageName().equals(updated.PackageName())){
					
					current.setStatus(updated.getStatus());
					
				}
				
			}
		}
		
		saveRewards(currentRewards, activity);
		
	}
	
	// Get the pending reward (This should still exist in the cache)
	public static Reward getPendingInstallReward(Activity activity, String pkgName)
	{
		List<Reward> rewards = getSavedRewards(activity);
		
		for (Reward r : rewards)
		{
			if(r.packageName.equals(pkgName))
				return r;
		}
			return null;
	}
}
