package com.talrira.fsadsdk;

import org.json.JSONObject;

public interface GameNewsListener {
    void onNewsDataAvailable(JSONObject jsNewsData);
}
