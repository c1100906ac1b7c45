/*
 * Opens a popup over the current screen whose content is a WebView loading MAILBOX_URL, kept
 * hidden until the page has finished loading. The popup and WebView are static, so every
 * MailBoxWindow shares one open mailbox; show returns early while one exists, and dismiss releases
 * both so the next show builds them again. If setup throws, the partial state is torn down and
 * show reports false.
 */
package com.talrira.fssdk.account;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

public class MailBoxWindow
{
	/**
	 * Shared across instances; non-null means a mailbox is already showing or loading.
	 */
	private static PopupWindow mPopupWindow;
	private static WebView		mWebView;
	private Activity 					mActivity;
	private static final String 			MAILBOX_URL = "http://mailbox.example/acs";
	
	public MailBoxWindow(Activity activity)
	{
		mActivity = activity;
	}
	public boolean show()
	{
		try{
			// Repeated calls do not stack popups; they report success without reloading.
			if(mPopupWindow != null)
			{
				AccountManager.log("Mailbox already exists");
				return true;
			}
			
			// Setup webview controller
			mPopupWindow = new PopupWindow();
			mWebView = new WebView(mActivity);
			
			mWebView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			
			WebSettings settings = mWebView.getSettings();			
           // JavaScript and no-cache loading are enabled only on API 17 and above.
           if (Build.VERSION.SDK_INT >= 17) {
               settings.setJavaScriptEnabled(true);
               settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
               AccountManager.log("jscript enabled");
           }
           
	       // Used as the anchor and to size the popup; if nothing has focus the later dereferences
	       // throw into the catch below.
	       final View focusedView = mActivity.getCurrentFocus();
	
	       mWebView.loadUrl(MAILBOX_URL);
			mWebView.setWebChromeClient(new WebChromeClient(){

				public void onConsoleMessage(String message, int lineNumber, String sourceID) {
					AccountManager.log("WEB :: " + message + " (@line " + lineNumber
							+ ")");
					
				}

			});
			
			// Add listener to detect available contents, only then show mailbox
			mWebView.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view,
			                                      String url) {
					// Every link is loaded inside the same WebView instead of leaving the app.
					view.loadUrl(url);
					AccountManager.log("loading url " + url);
			    	   return true;
				}

				public void onPageFinished(WebView view, String url){
	               super.onPageFinished(view, url);
	               
                  // The popup is displayed only now, so the user never sees a blank page; the
                  // negative y offset of the view's height puts it over the focused view instead
                  // of below it.
                  view.setVisibility(View.VISIBLE);
				  mPopupWindow.showAsDropDown(focusedView, 0, -focusedView.getHeight());
				  // Touch stays off during loading and is enabled once content is shown.
				  mPopupWindow.setTouchable(true);
		          mPopupWindow.update();
                  view.setBackgroundColor(Color.TRANSPARENT);
	            }
			});
		       
			mPopupWindow.setContentView(mWebView);
			
	       WindowManager.LayoutParams webLayout = new WindowManager.LayoutParams();
	       webLayout.gravity = Gravity.CENTER;
	       mWebView.setLayoutParams(webLayout);

						
			mWebView.clearCache(true);
	       mWebView.getSettings().setLoadWithOverviewMode(true);
	       mWebView.getSettings().setUseWideViewPort(true);
	       mWebView.setScrollbarFadingEnabled(true);
	       mWebView.setVerticalScrollBarEnabled(false);
	       mWebView.setHorizontalScrollBarEnabled(false);
	       // stop long press
	       mWebView.setOnLongClickListener(new View.OnLongClickListener() {
		        // Consuming the long click stops the WebView's default long-press handling.
		        public boolean onLongClick(View v) {
		        	return true;
		        }
		      });
		    
  		       
		    // Width and height are read crossed and then swapped if needed so the popup's width is
		    // the larger side: a 1080x1920 view gives width 1920, height 1080.
		    int height = focusedView.getWidth();
		    int width = focusedView.getHeight();
		    
		    if (height > width) {
		        int temp = height;
		        height = width;
		        width = temp;
		    }
		
		    this.mPopupWindow.setWidth(width);
		    this.mPopupWindow.setHeight(height);
		    
		    this.mPopupWindow.setTouchable(false);
		    
	        this.mPopupWindow.setAnimationStyle(android.R.style.Animation);
	        this.mPopupWindow.update();
			// An almost fully transparent background plus INVISIBLE hides the WebView until
			// onPageFinished reveals it.
			mWebView.setBackgroundColor(Color.argb(1,0,0,0));
			mWebView.setVisibility(View.INVISIBLE);
			mWebView.setInitialScale(1);
			return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			AccountManager.log("Error showing mailbox");
			dismiss();
		}
		return false;
	}
	/**
	 * Does nothing for fields already null, so it can run after a failed show or twice in a row.
	 */
	public void dismiss()
	{
		if(mPopupWindow != null)
		{
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
		if(mWebView != null)
		{
			// Destroying the WebView releases its resources; it is not reused after dismissal.
			mWebView.destroy();
			mWebView = null;
		}
	}

}
