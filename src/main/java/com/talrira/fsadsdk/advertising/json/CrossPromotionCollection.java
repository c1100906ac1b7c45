/*
 * Turns the promotions array of a server response into CrossPromotion objects, each parsed
 * according to the response's JSON version, and hands them out ordered by position. Parsing
 * happens once in the constructor. addPromotion can append more later, and getCrossPromotions
 * sorts the shared list in place each time it is called. CrossPromotion is an inner class, so each
 * instance is tied to the collection that created it.
 */
package com.talrira.fsadsdk.advertising.json;

import android.util.Log;

import com.talrira.fsadsdk.advertising.DeviceCapabilities;
import com.talrira.fsadsdk.advertising.utils.AdUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrossPromotionCollection 
{
	/**
	 * This is a mutable list that getCrossPromotions returns directly after sorting, so changes
	 * made by callers show up here.
	 */
	ArrayList<CrossPromotion> promotions = new ArrayList<CrossPromotionCollection.CrossPromotion>(); 
	
	public CrossPromotionCollection(JSONArray array, int versionNumber)
	{
		parseJson(array, versionNumber);
	}
	
	private void parseJson(JSONArray array, int versionNumber)
	{
		try {
			Log.e("", "parsing json array, length " +array.length());
			// An element that is not an object ends the loop and keeps the promotions already
			// added. A promotion with missing fields is still added, because CrossPromotion
			// catches its own parse errors.
			for (int i=0; i < array.length(); ++i) {
				CrossPromotion promotion = new CrossPromotion(array.getJSONObject(i), versionNumber);
				promotions.add(promotion);
				
			}
		} catch (JSONException e) {
			AdUtils.log(e.getMessage());			
		}
	}
	
	public void addPromotion(CrossPromotion promotion)
	{
		promotions.add(promotion);
	}
	
	public List<CrossPromotion> getCrossPromotions()
	{
		// Collections.sort is stable, so promotions with equal position keep their insertion
		// order. For example, positions 2, 1, 2 become 1, 2, 2, and the two 2s stay in their
		// original relative order.
		Collections.sort(promotions);
		
		return promotions;
	}

	public boolean hasPromotions() 
	{
		return promotions.size() > 0;
	}
	
	public enum PromotionType { 
		NORMAL, 
		REWARD, 
		HTML 
	}
	
	public class CrossPromotion implements Comparable<CrossPromotion> {
		/**
		 * Responses with jsonver 3 or above use the HTML promotion layout, and lower versions use
		 * the image-based layout.
		 */
		private static final int HTML_CROSS_PROMOTION_JSON_VERSION = 0x3;
		
		private String title = "";
		private String description = "";
		private String clickUrl = "";
		private String image = "";
		private String guid = "";
		private String identifier = "";
		private String dialogTitle = "";
		private String cpuArchitecture = "";
		private String imageData = "";
		private String htmlString;
		
		private PromotionType promotionType = PromotionType.NORMAL;
		
		private boolean active = false;
		private String targetPackageName = null;
		
		private int versionNumber = 0;
		private int resolutionWidth = 0;
		private int resolutionHeight = 0;
		private int ramAmount = 0;
		private int rewardAmount = 0;
		private int position = 0;
		private int startCount = 0;
		
		private int promotionPlacement = 0;
		private int reshowTime = 0;
		private boolean unitySupport = false;
		
		/**
		 * Only setNotNow sets this, and it lives in memory only; parsing never touches it.
		 */
		private boolean notNow = false;
		
		protected CrossPromotion(JSONObject data, int version)
		{
			Log.e("", "promotion created, doing parse with version " + version);
			parseJson(data, version);
		}
		
		public void setNotNow()
		{
			notNow = true;
		}
		
		public boolean notNow()
		{
			return notNow;
		}
		
		private void parseJson(JSONObject data, int version) {
			try {
				// Keys are read one at a time, so a missing key leaves every later field at its
				// default while the earlier fields keep what was read.
				if (version < HTML_CROSS_PROMOTION_JSON_VERSION) {
					title = data.getString("title");
					dialogTitle = data.getString("dialog_title");
					description = data.getString("description");
					clickUrl = data.getString("click_url");
					image = data.getString("promotion_image");
					guid = data.getString("guid");
					identifier = data.getString("identifier");
					imageData = data.getString("image_data");
					active = data.getBoolean("active");
					position = data.getInt("position");
					startCount = data.getInt("start_count");
					targetPackageName = data.getString("targetPackageName");
					if (data.has("reward")) {
						rewardAmount = data.getInt("reward");
					}
					
					// An unrecognised type makes valueOf throw IllegalArgumentException. The
					// JSONException handler below does not catch it, so it reaches the caller.
					String type = data.getString("type");
					if (!type.equals(null))
						promotionType = PromotionType.valueOf(type.toUpperCase());					
				} else {
					// The HTML layout has no title, description or image keys, so those fields
					// keep their empty-string defaults and htmlString is set instead.
					guid = data.getString("guid");
					position = data.getInt("position");
					startCount = data.getInt("start_count");
					targetPackageName = data.getString("targetPackageName");
					htmlString = data.getString("html");				
					clickUrl = data.getString("click_url");
					promotionPlacement = data.getInt("promo_placement");
					reshowTime = data.getInt("reshow");
					
					if (data.has("reward")) {
						rewardAmount = data.getInt("reward");
					}
					
					
					String type = data.getString("type");
					if (!type.equals(null))
						promotionType = PromotionType.valueOf(type.toUpperCase());
					
				}
			} catch (JSONException e) {
				Log.e("fsad-sdk", "Json parse error " + e);
			}
		}
		
		
		public String getTitle() {
			return title;
		}
		public String getDescription() {
			return description;
		}
		public String getClickUrl() {
			return clickUrl;
		}
		public String getImage() {
			return image;
		}
		public String getGuid() {
			return guid;
		}
		public String getIdentifier() {
			return identifier;
		}
		public String getCpuArchitecture() {
			return cpuArchitecture;
		}
		public int getRamAmount() {
			return ramAmount;
		}
		public int getResolutionHeight() {
			return resolutionHeight;
		}
		public int getResolutionWidth() {
			return resolutionWidth;
		}
		public int getVersionNumber() {
			return versionNumber;
		}
		
		public boolean getUnitySupport() {
			return unitySupport;
		}
		
		public String getDialogTitle() {
			return dialogTitle;
		}
		public String getImageData() {
			return imageData;
		}

		public String getHtmlString() {
			return htmlString;
		}
		
		/**
		 * True unless the promotion requires Unity support and the device reports none.
		 */
		public boolean matchesCapabilities()
		{		
			return (!unitySupport || DeviceCapabilities.isUnitySupported());		
		}


		@Override
		public int compareTo(CrossPromotion another) {
			if (position < another.position)
				return -1;
			else if (position == another.position)
				return 0;
			else 
				return 1;
		}
		
		public PromotionType getPromotionType()
		{
			return promotionType;
		}

		public int getRewardAmount() 
		{
			return rewardAmount;
		}

		public boolean isActive()
		{
			return active;
		}

		public int getStartCount()
		{
			return startCount;
		}

		public int getPromotionPlacement()
		{
			return promotionPlacement;
		}

		public int getReshowTime()
		{
			return reshowTime;
		}

		public String getTargetPackageName()
		{
			return targetPackageName;
		}
	}
}
