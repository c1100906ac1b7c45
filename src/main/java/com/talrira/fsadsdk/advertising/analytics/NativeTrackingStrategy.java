/*
 * Turns a slash-separated tracking string into a Flurry event with named parameters. The first
 * segment's prefix picks the event name, and the position of each later segment picks its key. For
 * example, "upgrade/turbo/3" logs upgrade_purchased with name=turbo and level=3. The prefixes are
 * checked in order and the first match wins, so "moreGames" counts as "more". A string that
 * matches no prefix is logged as an event named by the whole string, with no parameters.
 */
package com.talrira.fsadsdk.advertising.analytics;

import com.talrira.fsadsdk.advertising.utils.AdUtils;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class NativeTrackingStrategy implements ITrackingStrategy {

	@Override
	public void track(String category) {
		try{
			// params[0] is the prefix, and each later index is a parameter read by its position.
			String[] params = category.split("/");
			
			  Map<String, String> eventParams = new HashMap<String, String>();
		     
			// Any stage string without "level_complete" counts as a stage start. Both branches
			// read params[1] and params[3], so a string with fewer than four segments throws, and
			// the catch block skips the event. For example, "stage/2/level_complete/5" gives
			// stage=2 and level=5.
			if(category.startsWith("stage")){
				if (category.contains("level_complete")){
					AdUtils.log("Tracking: Event = level_complete, Stage = " + params[1] + ", level = " + params[3]);
					eventParams.put("event", "level_complete");
					eventParams.put("stage", params[1]);
					eventParams.put("level", params[3]);
				}
				else{
					AdUtils.log("Tracking: Event = stage_start, Stage = " + params[1] + ", vehicle= " + params[3]);
					eventParams.put("event", "stage_start");
					eventParams.put("stage", params[1]);
					eventParams.put("vehicle", params[3]);
				}
				FlurryAgent.logEvent("stage", eventParams);
			}
			else if(category.startsWith("upgrade")){
				// Needs at least three segments, or the index error is caught and nothing is
				// logged.
				AdUtils.log("Tracking: Event = upgrade_purchased, name = " + params[1] + ", level = " + params[2]);
				eventParams.put("name", params[1]);
				eventParams.put("level", params[2]);
				FlurryAgent.logEvent("upgrade_purchased", eventParams);
			}
			else if(category.startsWith("more")){
				// The more, adreceived, appStartup, provider_priority and iap events are still
				// logged when the parameters are missing, just with an empty map.
				if (params.length > 1){
					AdUtils.log("Tracking: Event = more, name = " + params[1]);
					eventParams.put("event", params[1]);
				}
				FlurryAgent.logEvent("more", eventParams);
			}
			else if (category.startsWith("adreceived")){
				if(params.length > 1){
					AdUtils.log("Tracking: Event = ad_received, provider = " + params[1]);
					eventParams.put("provider", params[1]);
				}
				FlurryAgent.logEvent("ad_received", eventParams);
			}
			else if (category.startsWith("appStartup")){
				if (params.length > 2){
					AdUtils.log("Tracking: Event = appStartup, version = " + params[1] + ", release = " + params[2]);
					eventParams.put("version", params[1]);
					eventParams.put("release", params[2]);
				}
				FlurryAgent.logEvent("app_startup", eventParams);
			}
			else if (category.startsWith("provider_priority")){
				if (params.length > 1){
					AdUtils.log("Tracking: Event = provider_priority");
					eventParams.put("event", params[1]);
				}
				FlurryAgent.logEvent("provider_priority", eventParams);
			}
			else if (category.startsWith("iap")){
				if (params.length >=3){
					AdUtils.log("Tracking: Event = iap, event = " + params[1] + ", release = " + params[2]);
					// "iap/buy/coins" gives event=buy_coins.
					eventParams.put("event", params[1] + "_" + params[2]);
				}
				FlurryAgent.logEvent("iap", eventParams);
			}
			else if (category.startsWith("firstbanner")){
				
				AdUtils.log("Tracking: Event = firstbanner, params len " + params.length);

				// Needs six segments in this order: locale, provider, load time, failed provider
				// count and failed provider list. With fewer, the event is logged with no
				// parameters.
				if (params.length >=6){
					eventParams.put("event", "firstbanner");	
					eventParams.put("locale", params[1]);
					eventParams.put("provider", params[2]);
					eventParams.put("loadtime", params[3]);
					eventParams.put("failedproviderscount", params[4]);
					eventParams.put("failedproviders", params[5]);
					AdUtils.log("Tracking: Event = firstbanner " + eventParams.toString());
				}
				
				FlurryAgent.logEvent("firstbanner", eventParams);
			}
			else{
				AdUtils.log("Strategy is Tracking: " + category);
				FlurryAgent.logEvent(category);
			}
		}
		catch(Exception e)
		{
			// A malformed string ends here and no Flurry event is sent.
			AdUtils.log("Error tracking data.");
		}
	}

}
