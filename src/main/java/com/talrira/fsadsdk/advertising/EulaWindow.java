/*
 * Shows the bundled EULA page in a full-screen popup WebView and records acceptance in
 * preferences. show() builds the popup and starts the page load, but the window appears only once
 * onPageFinished runs. The page can reach this object through a JavaScript bridge named "Android".
 * onEulaAccepted and onEulaCanceled dismiss the popup and notify the listener. The popup and
 * WebView are static, so all instances share one window. Accepting stores a flag under a key that
 * embeds EULA_VERSION, which isEulaAcceptedAlready reads back.
 */
package com.talrira.fsadsdk.advertising;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.talrira.fssdk.account.AccountManager;

public class EulaWindow {

	/**
	 * Shared by every instance. A non-null value means a window is already built, and show()
	 * returns at once. It is cleared only in the accept and cancel runnables.
	 */
	private static PopupWindow mPopupWindow;
	private static WebView mWebView;
	private EULAListener mEulaListener;
	private Activity mActivity;
	private View mDecorView;
	private static final int EULA_VERSION = 1;
	/**
	 * With version 1 the key is "EULAVERSION_1_SHOWED". A new version produces a new key, so an
	 * earlier acceptance no longer counts.
	 */
	private static final String EULA_KEY = "EULAVERSION_"+EULA_VERSION+"_SHOWED"; 

	public EulaWindow(Activity context, EULAListener listener) {
		mEulaListener = listener;
		mActivity = context;
	}

	/**
	 * Returns true when a window already exists or setup completes, and false when any step
	 * throws. The window is still untouchable and invisible at return; onPageFinished attaches and
	 * reveals it.
	 */
	public boolean show() {
		try {
			if (mPopupWindow != null) {
				return true;
			}
			mPopupWindow = new PopupWindow();

			mWebView = new WebView(mActivity);
			mWebView.setSystemUiVisibility(WebView.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			mDecorView = mActivity.getWindow().getDecorView();

			// for js scripts
			WebSettings webSettings = mWebView.getSettings();
			// Below API 17 the page loads with neither JavaScript nor the bridge.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				webSettings.setJavaScriptEnabled(true);
				webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
				AccountManager.log("jscript enabled");

				mWebView.addJavascriptInterface(
						new EulaInterface(mActivity, this), "Android");
			}

			// with no focused view, the window hangs from the decor view
			final View parent = mActivity.getCurrentFocus() != null ? mActivity.getCurrentFocus() : mDecorView;

			mWebView.loadUrl("file:///android_asset/eula.html");

			mWebView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onConsoleMessage(String message, int lineNumber,
						String sourceID) {
					// Log console messages
					AccountManager.log("WEB :: " + message + " (@line "
							+ lineNumber + ")");
				}
			});


			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if (url != null && url.startsWith("file://")) {
						view.loadUrl(url);
						AccountManager.log("loading url " + url);
						return false;
					} else {
						view.getContext().startActivity(
								new Intent(Intent.ACTION_VIEW, Uri.parse(url))); 
						return true;
					}
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					view.setVisibility(View.VISIBLE);
					
					// A y offset of minus the parent's height lifts the popup from below the
					// parent to the parent's top edge.
					mPopupWindow.showAsDropDown(parent, 0, -parent.getHeight());
					mPopupWindow.setOutsideTouchable(false);					
					mPopupWindow.setTouchable(true);
					// The popup stays touchable but not focusable, so PopupWindow does not take
					// key focus from the activity.
					mPopupWindow.setFocusable(false);					
					mPopupWindow.update();
					
					view.setBackgroundColor(Color.TRANSPARENT);
				}
			});

			mPopupWindow.setContentView(mWebView);
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.gravity = Gravity.CENTER;
			mWebView.setLayoutParams(params);
			mWebView.clearCache(true);
			mWebView.getSettings().setLoadWithOverviewMode(true);
			mWebView.getSettings().setUseWideViewPort(true);
			mWebView.setScrollbarFadingEnabled(true);
			mWebView.setVerticalScrollBarEnabled(false);
			mWebView.setHorizontalScrollBarEnabled(false);

			mWebView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View arg0) {
					return true;
				}
			});

			Point size = new Point();
			mActivity.getWindowManager().getDefaultDisplay().getRealSize(size);
			int width = size.x;
			int height = size.y;
			// Swaps the sides so width is the longer one. For example, 1080x2340 becomes
			// 2340x1080, sizing the window for landscape.
			if (height > width) {
				int tmp = width;
				width = height;
				height = tmp;
			}

			mPopupWindow.setWidth(width);
			mPopupWindow.setHeight(height);
			mPopupWindow.setTouchable(false);
			mPopupWindow.setAnimationStyle(android.R.style.Animation);
			mPopupWindow.update();
			// Alpha 1 of 255 makes the view almost fully transparent until the page has loaded.
			mWebView.setBackgroundColor(Color.argb(1, 0, 0, 0));
			mWebView.setVisibility(View.INVISIBLE);
			mWebView.setInitialScale(1);

			hideSystemUI(mPopupWindow.getContentView());

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			AccountManager.log("Error showing mailbox");
			return false;
		}
	}

	@SuppressLint("NewApi")
	private void hideSystemUI(View v) {
		v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | 
				View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |  
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE |  
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
				View.SYSTEM_UI_FLAG_FULLSCREEN); 
	}

	/**
	 * The dismissal runs later on the UI thread, while the flag write and listener call run at
	 * once on the caller's thread.
	 */
	public void onEulaAccepted() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mPopupWindow.dismiss();
				mPopupWindow = null;				
			}
		});		
		
		setEulaAccepted();
		
		if (mEulaListener != null) {
			mEulaListener.onEULAAccepted();
		}
	}

	public void onEulaCanceled() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mPopupWindow.dismiss();
				mPopupWindow = null;				
			}
		});
		
		if (mEulaListener != null) {
			mEulaListener.onEULACanceled();
		}
	}
	
	/**
	 * Reads 0 when the key was never written, so only a stored non-zero value counts as accepted.
	 */
	public static boolean isEulaAcceptedAlready(Activity context) {
		return (AdManager.getPrefValueInt(context, EULA_KEY, 0) != 0);
	}
	
	private void setEulaAccepted() {
		AdManager.setPrefValueInt(mActivity, EULA_KEY, 1);
	}

	public static int getEulaVersion() {
		return EULA_VERSION;
	}
	
}
