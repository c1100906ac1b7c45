package com.talrira.fsadsdk.advertising.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UrlBuilder {

	/**
	 * HashMap order is unspecified, so key-value pairs may come out in any order, and a repeated
	 * key keeps only its last value.
	 */
	private Map<String, Object> keyValMap = new HashMap<>();
	private List<String> parameterStrings = new ArrayList<>();

	/**
	 * Accumulates across buildUrl calls until clear() is called.
	 */
	StringBuilder url = new StringBuilder();

	/**
	 * Adds a key value pair to the map.
	 * @param key - the key.
	 * @param value - the value pair.
	 * @return - this UrlBuilder with the added key value.
	 */
	public UrlBuilder add(String key, Object value)
	{
		keyValMap.put(key, value);
		return this;
	}

	/**
	 * Add a string. The string will appear as both the key and value.
	 * @param key - the string added as a parameter.
	 * @return - this UrlBuilder with the added key value.
	 */
	public UrlBuilder add(String key)
	{
		parameterStrings.add(key);
		return this;
	}

	/**
	 * Clears the url built so far in this UrlBuilder.
	 * @return the cleared UrlBuilder
	 */
	public UrlBuilder clear()
	{
		url = new StringBuilder();
		return this;
	}

	/**
	 * Appends the key-value pairs already added to the url; the pairs are consumed,
	 * the parameter strings are kept.
	 *
	 * @param addQuestionMark - if the question mark should be added before the parameters
	 * @return - the URL as string
	 */
	public String buildUrl(Boolean addQuestionMark)
	{
		Iterator keyValIterator = keyValMap.entrySet().iterator();
		int i = 0;
		if(addQuestionMark)
		{
			url.append("?");
		}
		while (keyValIterator.hasNext()) {

			// Retrieve the map key-value
			Map.Entry pair = (Map.Entry)keyValIterator.next();

			String startViewString = "&";
			if(i == 0)
			{
				startViewString = "";
			}
			// Keys and values are written as given, with no URL encoding; a null value becomes the
			// text "null".
			String keyValPairString = startViewString + pair.getKey() + "=" + pair.getValue();
			url.append(keyValPairString);
			// Removing the pair means a second buildUrl appends only the parameter strings. For
			// example, add("a", 1).add("b") builds "a=1&b=b", and building again without clear()
			// gives "a=1&b=bb=b".
			keyValIterator.remove();
			
			i++;
			
		}

		// Add the strings- they appear as keys and values
		for(String param: parameterStrings)
		{
			String startViewString = "&";
			if(i == 0)
			{
				startViewString = "";
			}

			String keyValuePair = startViewString + param + "=" + param;
			url.append(keyValuePair);

			i++;
		}


		return this.url.toString();
	}
}
