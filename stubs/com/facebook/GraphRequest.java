package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's GraphRequest. It answers "me/friends" (GET) for the user of the access token
 * from the stand-in's Facebook users (see FacebookSdk): each friend's id, first name and picture. The callback
 * runs on the main thread, as the SDK's does.
 */
public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken mAccessToken;
    private final String mGraphPath;
    private final Bundle mParameters;
    private final HttpMethod mHttpMethod;
    private final Callback mCallback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        mAccessToken = accessToken;
        mGraphPath = graphPath;
        mParameters = parameters;
        mHttpMethod = httpMethod;
        mCallback = callback;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mCallback.onCompleted(execute());
            }
        });
    }

    private GraphResponse execute() {
        try {
            JSONObject user = mAccessToken == null ? null : FacebookSdk.user("token", mAccessToken.getToken());
            if (user == null) {
                return new GraphResponse(this, null, new FacebookException("invalid access token"));
            }
            if (!"me/friends".equals(mGraphPath) || mHttpMethod != HttpMethod.GET) {
                return new GraphResponse(this, null, new FacebookException("unknown path " + mHttpMethod + " " + mGraphPath));
            }
            JSONArray friends = new JSONArray();
            JSONArray ids = user.getJSONArray("friends");
            for (int i = 0; i < ids.length(); i++) {
                JSONObject friend = FacebookSdk.user("id", ids.getString(i));
                friends.put(new JSONObject().put("id", friend.getString("id")).put("first_name", friend.getString("first_name"))
                        .put("picture", new JSONObject().put("data", new JSONObject().put("url", friend.getString("picture")))));
            }
            return new GraphResponse(this, new JSONObject().put("data", friends), null);
        } catch (Exception e) {
            return new GraphResponse(this, null, new FacebookException(e.toString()));
        }
    }

    @Override
    public String toString() {
        return "{Request: path: " + mGraphPath + ", method: " + mHttpMethod + ", parameters: " + mParameters + "}";
    }
}
