/*
 * Reads ad-provider rules from a JSON array and exposes each rule's provider identifiers as a
 * priority string. The constructor narrows the array through the rulesets and rules sub-arrays via
 * JSONUtils, then creates one Rule per element.
 */
package com.talrira.fsadsdk.advertising.json;

import android.util.Log;

import com.talrira.fsadsdk.advertising.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RuleSet {

	ArrayList<Rule> rules = new ArrayList<RuleSet.Rule>();

	public RuleSet(JSONArray array) {
		parseJson(array);
		processRules();
	}

	private void parseJson(JSONArray array) {
		try {
			array = JSONUtils.getSubArray(array, "rulesets");
			array = JSONUtils.getSubArray(array, "rules");
			
			for (int i = 0; i < array.length(); ++i) {
				Rule rule= new Rule(array.getJSONObject(i));
				Log.d("fsad-sdk", "Adding rule");
				rules.add(rule);				
			}
		} catch (JSONException e) {
			Log.d("fsad-sdk", e.getMessage());
		}
		
		
	}

	public void addRule(Rule rule) {
		rules.add(rule);
	}

	/**
	 * Returns the live list, so rules added later through addRule appear in it.
	 */
	public List<Rule> getRules() {
		return rules;
	}

	public class Rule {
		private List<String> providers = new ArrayList<String>();
		private String name;
		private int version;

		public Rule(JSONObject json) {
			parseJson(json);
		}

		private void parseJson(JSONObject json) {
			try {
				name = json.getString("name");
				// The version arrives as a string. A non-numeric value is caught below, which
				// leaves version at 0 and the providers list empty.
				version = Integer.parseInt(json.getString("version"));
				
				JSONArray array = json.getJSONArray("ad_providers");
				for (int i = 0; i < array.length(); ++i) {
					JSONObject obj = array.getJSONObject(i);
					providers.add(obj.getString("identifier"));					
				}
				
			} catch (JSONException | NumberFormatException e) {

				Log.d("fsad-sdk", e.getMessage());
			}

		}

		/**
		 * Each identifier is followed by a comma, so providers a and b give "a,b," and an empty
		 * list gives an empty string.
		 */
		public String getPriorityList()
		{
			String priorityList = "";
			
			for (String name : providers)
			{
				priorityList += name + ",";
			}
			
			return priorityList;
		}
		
		public String getName() {
			return name;
		}

		public int getVersion() {
			return version;
		}
		
		
	}

	private void processRules() {
	}

}
