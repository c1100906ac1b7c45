package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's GraphResponse: the answer to a Graph request, its JSON or its error.
 */
public class GraphResponse {
    private final GraphRequest mRequest;
    private final JSONObject mJSONObject;
    private final FacebookException mError;

    GraphResponse(GraphRequest request, JSONObject jsonObject, FacebookException error) {
        mRequest = request;
        mJSONObject = jsonObject;
        mError = error;
    }

    public JSONObject getJSONObject() {
        return mJSONObject;
    }

    public FacebookException getError() {
        return mError;
    }

    public GraphRequest getRequest() {
        return mRequest;
    }

    public String getRawResponse() {
        return mJSONObject == null ? null : mJSONObject.toString();
    }
}
