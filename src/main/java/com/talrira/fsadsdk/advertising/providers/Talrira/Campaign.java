package com.talrira.fsadsdk.advertising.providers.Talrira;

import com.talrira.fsadsdk.advertising.AdManager;
import com.talrira.fsadsdk.advertising.utils.AdUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Container class handling all campaigns as well as the campaign JSON object
 * parsing
 */
public class Campaign implements Comparable<Campaign> {

	// Private attributes
	private String clickLink = null, campaignType = null,
			adImage = null, guid = null, identifier = null, imageData = null;

	private int campaignMaxShowTimes = Integer.MIN_VALUE, campaignDisplayTime = Integer.MIN_VALUE, adMaxShowTimes = Integer.MIN_VALUE, adDisplayTime = Integer.MIN_VALUE, position = 0, startCount = 0;

	private AdManager adManager = null;

	/**
	 * Construct a new campaign
	 *
	 * @param obj
	 *            JSONObject to be parsed
	 * @param manager
	 *            AdManager for this campaign
	 */
	private Campaign(JSONObject obj, AdManager manager) {

		imageData = "";

		this.adManager = manager;

		this.parseJson(obj);

	}

	/**
	 * Returns the sorted list of active campaigns.
	 *
	 * @param response
	 *            unparsed JSON Object holding the campaigns
	 * @param manager
	 *            AdManager handed to each campaign
	 * @return returns appropriate campaigns
	 */
	public static List<Campaign> getCampaigns(String response, AdManager manager) {
		List<Campaign> campaignArray = new ArrayList<Campaign>();
		JSONObject responseObj;

		try {
			// Parse the array into a more manage Arraylist
			responseObj = new JSONObject(response);
			JSONArray parsedArray = responseObj.getJSONArray("campaigns");

			for (int i = 0; i < parsedArray.length(); i++) {
				campaignArray.add(new Campaign(parsedArray.getJSONObject(i),
						manager));
			}

		} catch (Exception e) {
			AdUtils.log("Error parsing campaigns: " + e.getMessage());
		}

		Collections.sort(campaignArray);

		return campaignArray;
	}

	/**
	 * Parse a JSONObject into this campaign
	 *
	 * @param obj
	 *            JSONObject to be parsed
	 */
	private void parseJson(JSONObject obj) {

		try {
			clickLink = obj.getString("click_url");
			campaignType = obj.getString("advert_type");
			guid = obj.getString("guid");
			adImage = obj.getString("ad_image");
			identifier = obj.getString("identifier");
			position = obj.getInt("position");
			startCount = obj.getInt("start_count");

			if (obj.has("campaign_max_show_times")
					&& !"".equals(obj.getString("campaign_max_show_times")))
				campaignMaxShowTimes = Integer.parseInt(obj
						.getString("campaign_max_show_times"));

			if (obj.has("campaign_display_time")
					&& !"".equals(obj.getString("campaign_display_time")))
				campaignDisplayTime = Integer.parseInt(obj
						.getString("campaign_display_time"));

			if (obj.has("ad_max_show_times")
					&& !"".equals(obj.getString("ad_max_show_times")))
				adMaxShowTimes = Integer.parseInt(obj
						.getString("ad_max_show_times"));

			if (obj.has("ad_display_time")
					&& !"".equals(obj.getString("ad_display_time")))
				adDisplayTime = Integer.parseInt(obj
						.getString("ad_display_time"));

			if (obj.has("image_data") && !"".equals(obj.getString("image_data"))) {
				imageData = obj.getString("image_data");
			}

		} catch (Exception e) {
			AdUtils.log("Error parsing response: " + e.getMessage());
		}
	}

	/**
	 * Returns the Ad Image set out for the campaign
	 *
	 * @return Ad Image set out for the campaign
	 */
	public String getAdImage() {
		return adImage;
	}

	/**
	 * Returns the click link for the image
	 *
	 * @return click link for the image
	 */
	public String getClickLink() {
		return clickLink;

	}

	/**
	 * Returns identifier for the campaign type
	 *
	 * @return identifier for the campaign type
	 */
	public String getCampaignType() {
		return this.campaignType;
	}

	/**
	 * Returns a campaign ID
	 *
	 * @return campaign ID
	 */
	public String getGuid() {
		return guid;
	}

	/**
	 * Returns the campaign identifier
	 *
	 * @return campaign identifier
	 */
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * Returns the image data
	 *
	 * @return returns string
	 */
	public String getImageData() {
		return this.imageData;
	}

	/**
	 * Get the display time of this advert, preferring the campaign value
	 *
	 * @return the display time of this advert
	 */
	public int getDislayTime() {
		int displayTime;

		if (campaignDisplayTime == Integer.MIN_VALUE)
			displayTime = adDisplayTime;
		else
			displayTime = campaignDisplayTime;

		return displayTime;
	}

	/**
	 * Get maximum numbers of times the advert should be shown
	 *
	 * @return the maximum times the advert should be shown
	 */
	public int getMaxShowTimes() {
		int showTimes;

		if (campaignMaxShowTimes == Integer.MIN_VALUE)
			showTimes = adMaxShowTimes;
		else
			showTimes = campaignMaxShowTimes;

		return showTimes;
	}

	/**
	 * Get start count from cloud side
	 *
	 * @return the start Count from cloud side
	 */
	public int getStartCount() {
		return startCount;
	}

	/**
	 * Compare two campaigns by their position
	 *
	 * @param obj
	 *            other object to compare to
	 * @return -1, 0 or 1 if this position is lower, equal or higher
	 */
	public int compareTo(Campaign obj) {
		if (this.position < obj.position)
			return -1;
		else if (this.position == obj.position)
			return 0;

		return 1;
	}

}
