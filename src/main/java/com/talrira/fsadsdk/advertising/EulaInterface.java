/*
 * Exposes two JavaScript-callable methods to web page script, each forwarding a EULA button press
 * to the EulaWindow given at construction.
 */
package com.talrira.fsadsdk.advertising;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class EulaInterface {
	
	private Context mContext;
	private EulaWindow mEulaWindow;

	public EulaInterface(final Context context, EulaWindow eulaWindow) {
		mContext = context;
		mEulaWindow = eulaWindow;
	}

	@JavascriptInterface
	public void eulaAcceptButton() {
		mEulaWindow.onEulaAccepted();
	}
	
	@JavascriptInterface
	public void eulaCancelButton() {
		mEulaWindow.onEulaCanceled();
	}
}
