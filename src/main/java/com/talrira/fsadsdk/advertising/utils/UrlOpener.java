package com.talrira.fsadsdk.advertising.utils;

import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

/**
 * Thread running url calls
 */
public class UrlOpener extends AsyncTask<String, Void, Void> {

	@Override
	/**
	 * Opens HTTP connection and executes the call
	 */
	protected Void doInBackground(String... urls) {
		try {
			// Only the first URL is requested.
			URL url = new URL(urls[0]);
            InputStream stream = url.openConnection().getInputStream();
            try {
                // Reading one byte makes the request go out; the rest of the response is ignored.
                stream.read();
            } finally {
                stream.close();
            }

		} catch (Exception e) {                
			// Failures are ignored
		}
		return null;
	}

}
