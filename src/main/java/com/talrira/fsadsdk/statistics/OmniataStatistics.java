/*
 * Sends events and user updates to a server over blocking Apache HttpClient requests on the
 * calling thread. Both public methods turn a string map into URL-encoded key=value pairs joined by
 * "&". sendEvent puts the pairs in the query of a GET to the base address plus "/event" and
 * returns whether the status was 200. sendUser posts them as a form body to "/user" through
 * httpPost and returns the first reply line. Errors come back as false or null rather than
 * exceptions.
 */
package com.talrira.fsadsdk.statistics;

import com.talrira.fsadsdk.advertising.utils.AdUtils;
import com.talrira.fssdk.account.AccountManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Omniata stats sender
 *
 */
public class OmniataStatistics {
	/**
	 * The base address is joined to "/event" or "/user" with no separator added, so base "x" gives
	 * "x/event?a=1".
	 */
	private String mBaseServerAddress = "";

	/**
	 * @param baseServerAddress address of the server the events and user data are sent to
	 */
	public OmniataStatistics(String baseServerAddress) {
		mBaseServerAddress = baseServerAddress;
	}

	/**
	 * Send event to the server.
	 * 
	 * @param eventParams includes event parameters as key - value pairs
	 */
	public boolean sendEvent(HashMap<String, String> eventParams) {
		if (eventParams == null) {
			return false;
		}
		try {
			String parameters = parseParameters(eventParams);
			String path = "/event?" + parameters;
			String url = mBaseServerAddress + path;

			DefaultHttpClient client = new DefaultHttpClient();

			URI uri = new URI(url);
			HttpGet get = new HttpGet(uri);
			HttpResponse responseGet = client.execute(get);
			AdUtils.log("Response code is "+ responseGet.getStatusLine().getStatusCode());

			// Any status other than 200, including other 2xx codes, counts as failure.
			return responseGet.getStatusLine().getStatusCode() == 200;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Update user data on the server
	 * 
	 * @param userParams Includes the new fields to update on the server
	 */
	public String sendUser(HashMap<String, String> userParams) {
		try {
			// On a non-200 reply or an error, httpPost returns null, and the resulting exception
			// is caught below. A null map is handled the same way and yields null.
			HttpResponse response = httpPost("/user", parseParameters(userParams));

			String result;
			if (response.getStatusLine().getStatusCode() == 200) {
				BufferedReader in = new BufferedReader(
				new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
				// Only the first line of the body is read, and an empty body gives null.
				result = in.readLine();
			} else {
				return null;
			}

			return result;
		} catch (Exception e) {
			return null;
		}

	}

	private HttpResponse httpPost(String type, String data) {
		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpPost post = new HttpPost(mBaseServerAddress + type);
			post.addHeader("content-type",
					"application/x-www-form-urlencoded");

			AccountManager.log("OMNIATA POST: " + mBaseServerAddress + type);
			post.setEntity(new StringEntity(data));

			HttpResponse response = httpclient.execute(post);
			AccountManager.log("Response code is "
					+ response.getStatusLine().getStatusCode());

			HttpResponse okResponse = null;
			// Callers cannot tell HTTP errors from exceptions, because both produce null.
			if (response.getStatusLine().getStatusCode() == 200) {
				okResponse = response;
			} else {
				AdUtils.log("OMNIATA RESULT FAILED " + response.getStatusLine().getStatusCode());
			}

			return okResponse;
		} catch (Exception e) {
			AdUtils.log("OMNIATA FAIL Post exception: " + e);

			return null;
		}
	}

	private String parseParameters(HashMap<String, String> data) throws UnsupportedEncodingException {
		String parameters = "";

		String[] keys = data.keySet().toArray(new String[0]);
		// Keys and values are paired by index, which relies on both views of the same unmodified
		// map iterating in one order. An empty map gives "", and a null value makes encode throw.
		String[] values = data.values().toArray(new String[0]);

		for (int i = 0; i < keys.length; i++) {
			// Spaces encode as "+", so {a="1 2"} becomes "a=1+2".
			parameters += (i == 0 ? "" : "&") + URLEncoder.encode(keys[i], "UTF-8") + "=" + URLEncoder.encode(values[i], "UTF-8");
		}

		return parameters;
	}
}
