package com.talrira.fsadsdk.advertising.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Utilities class handling everything HTTP related
 */
public class HttpUtils {

    /**
     * Sends request to the specified URL
     *
     * @param urlString URL to be sent the request
     * @return the first line of the response, or an empty string on failure
     */
    public static String sendJsonRequest(String urlString) {
        String response;

        try {
            URI requestUri = new URI(urlString);

            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(requestUri);
            HttpResponse httpResponse = httpClient.execute(httpGet);

            // Read the response
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    httpResponse.getEntity().getContent(), "UTF-8"));

            response = reader.readLine();

        } catch (Exception e) {
            response = "";
        }

        return response;
    }

    /**
     * Executes call to the specified URL
     *
     * @param url URL to be sent the request
     */
    public static void callUrl(String url) {
        AdUtils.log("Calling URL: " + url);
        new UrlOpener().execute(url);
    }
}
