/*
 * Picks one cross promotion from the ad manager's container and prepares a hidden popup WebView
 * holding its HTML, then shows it on request. execute() calls showDialog(). showDialog() reloads
 * the persisted ignore list, chooses a promotion through getCrossPromotion() and builds the popup
 * untouchable and invisible. showPromotion() later reveals it on the UI thread and records the
 * impression. The popup, WebView and current promotion are static, so all instances share them.
 * The yes and never handlers append the promotion's guid to a comma-separated ignore list in the
 * "ignored_appreleases" preferences, so getCrossPromotion() skips it afterwards. The page reaches
 * this object through a JavaScript bridge named "Android".
 */
package com.talrira.fsadsdk.advertising;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.talrira.fsadsdk.advertising.json.CrossPromotionCollection.CrossPromotion;
import com.talrira.fsadsdk.advertising.json.CrossPromotionCollection.PromotionType;
import com.talrira.fsadsdk.advertising.utils.AdUtils;

public class ForcedHtmlCrossPromotion {
	AdManager mAdManager;
	/**
	 * Holds an absolute deadline in epoch milliseconds, or 0 when no deadline is set.
	 */
	volatile long mTimeout = 0;
	int mStartupCount = 0;
	private boolean mForceShowPromotion = false;
	private CrossPromotionManager mCrossPromotionManager;
	LinkListener mLinkListener;
	private ICrossPromotionListener mCrossPromotionListener;
	
	static final String APPRELEASE_DATAFILE = "ignored_appreleases";
	static final String APPRELEASE_TITLE_ID = "app_title";
	static final String APPRELEASE_DESCRIPTION_ID = "app_desc";
	static final String APPRELEASE_APPNAME_ID = "app_name";
	static final String APPRELEASE_PACKAGE_ID = "app_package_id";
	
	
	private static PopupWindow mPopupWindow;
	private static WebView mWebView;
	private static CrossPromotion mCurrentPromotion;
	/**
	 * Comma-joined guids, reloaded from preferences in showDialog() and extended by the yes and
	 * never handlers.
	 */
	String mIgnoreList = "";
	
	public ForcedHtmlCrossPromotion(AdManager adManager, CrossPromotionManager crossPromotionManager, boolean forceShow, LinkListener linkListener, ICrossPromotionListener crossPromotionListener) {
		mAdManager = adManager;
		mLinkListener = linkListener;
		mCrossPromotionListener = crossPromotionListener;
		mCrossPromotionManager = crossPromotionManager;
		mForceShowPromotion = forceShow;
	}
	
	/**
	 * Returns the first promotion, in container order, that passes every filter. It returns null
	 * for VIP users, when there is no container or promotion list, or when nothing passes. In the
	 * non-forced path a promotion is skipped if its reshow time has not passed or it is ignored or
	 * installed. It is also skipped if the link listener refuses a non-HTML link, its start count
	 * is out of range, or notNow() is true. The forced path checks only the ignore list and
	 * installed state.
	 */
	private CrossPromotion getCrossPromotion() {
		
		AdUtils.log("Getting crosspromotion");		
		if (!mAdManager.getVIPStatus() && mAdManager.getContainer() != null && mAdManager.getContainer().getPromotions() != null) {			
			for (CrossPromotion xpromo : mAdManager.getContainer().getPromotions().getCrossPromotions()) {
				if (!mForceShowPromotion) {
					boolean nextShowIsOk = mCrossPromotionManager.checkIfReshowTimeHasPassed(xpromo.getGuid(), xpromo.getReshowTime());

					// The ignore check is a substring test on the comma-joined string.
					if (!nextShowIsOk || mIgnoreList.contains(xpromo.getGuid())
							|| isInstalled(xpromo.getTargetPackageName())) {
						continue;
					}
					AdUtils.log("Crosspromotion target package not found, ok");
					
					// When the link listener refuses the click URL, only HTML promotions go on to
					// the next checks.
					if (mLinkListener != null && !mLinkListener.canShowAdWithLink(xpromo.getClickUrl())) {
						if (xpromo.getPromotionType() != PromotionType.HTML) {
							continue;
						}														
					}
					
					AdUtils.log("Crosspromotion can show ads, ok " + xpromo.getStartCount() + " " + mAdManager.getStartCountWithVersion());					
					// A negative start count always skips. With a start count of 3 and an app
					// start count of 2, the promotion is skipped until the app has started three
					// times.
					if (xpromo.getStartCount() < 0 || xpromo.getStartCount() > mAdManager.getStartCountWithVersion()) {
						continue;
					}
					
					AdUtils.log("Crosspromotion startcount, ok");
					
					
					if (xpromo.notNow() == true) {
						AdUtils.log("No ads clicked for this promo, not showing.");
						continue;
					}
					
				} else {
					if (mIgnoreList.contains(xpromo.getGuid())
							|| isInstalled(xpromo.getTargetPackageName())) {
						continue;
					}
				}
				
				return xpromo;
			} //for
		} else {
			AdUtils.log("Crosspromotion aborted in force");
		}
		
		return null;
	}							
		
	/**
	 * Returns true when a popup already exists or one was prepared. It returns false when no
	 * promotion qualifies, a reward for it is already pending, or its HTML is null.
	 */
	private boolean showDialog() {
		try {
			
			if (mPopupWindow != null) {
				AdUtils.log("Promo already exists");
				return true;
			}
			
			Log.e("", "Showing promo");

			SharedPreferences settings = mAdManager.getActivity().getSharedPreferences(
					APPRELEASE_DATAFILE, Activity.MODE_PRIVATE);
			// Reloading here makes choices saved by earlier yes or never clicks count in this
			// selection.
			mIgnoreList = settings.getString("ignore", "");				
			
			CrossPromotion xpromo = getCrossPromotion();
						
			if (xpromo == null) {
				AdUtils.log("Promotion null or VIP");
				return false;
			}
			
			AdUtils.log("got promo");
			
			// A reward promotion with a pending install reward is not offered again, so the same
			// reward is not queued twice.
			if (xpromo.getPromotionType().equals(PromotionType.REWARD)) {				
				// We have a reward! Check if it is already pending one?
				Reward pending = Reward.getPendingInstallReward(mAdManager.getActivity(), xpromo.getGuid());
				if (pending != null) {
					AdUtils.log("reward pending, canceling promotion");
					return false;
				}
			}
			
			// Stored statically, so showPromotion and the button handlers act on this promotion.
			mCurrentPromotion = xpromo;
			mCrossPromotionManager.setCrossPromotionPlacementInt(xpromo.getPromotionPlacement());
			
			final Activity context = mAdManager.getActivity();						
			mPopupWindow = new PopupWindow();
			
			mWebView = new WebView(context);
			mWebView.setSystemUiVisibility(WebView.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
						
			WebSettings webSettings = mWebView.getSettings();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				webSettings.setJavaScriptEnabled(true);
				webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
				Log.e("", "jscript enabled");
	
				mWebView.addJavascriptInterface(new ForcedCrossPromotionInterface(context, this), "Android");
			}
			
			String html = mCurrentPromotion.getHtmlString();
			if (html == null) {
				AdUtils.log("html string is null");
				// Clearing the reference lets the next showDialog() build a fresh popup instead of
				// returning early.
				mPopupWindow = null;
				return false;
			}

			// A null base URL loads the promotion's HTML inline rather than from a file or network
			// address.
			mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
			
			mWebView.setWebChromeClient(new WebChromeClient() {
	            @Override
	            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
	                // Log to LogCat
	                Log.e("", "WEB :: " + message + " (@line " + lineNumber + ")");
	            }
	        });			
			
			
			mWebView.setWebViewClient(new WebViewClient() {
	            @Override
	            public boolean shouldOverrideUrlLoading(WebView view, String url)
	            {
	               // Every link is loaded inside this WebView, and returning true stops the
	               // default handling.
	               view.loadUrl(url);
	               Log.e("", "loading url " + url);
	               return true;
	            }      
	            
	            @Override
	            public void onPageFinished(WebView view, String url) {
	            	super.onPageFinished(view, url);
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
			
			View parent = mAdManager.getActivity().getCurrentFocus();
			
			mWebView.setOnLongClickListener(new View.OnLongClickListener() {				
				@Override
				public boolean onLongClick(View arg0) {
					return true;
				}
			});
			
			Point size = new Point();
			mAdManager.getActivity().getWindowManager().getDefaultDisplay().getRealSize(size);
			int width = size.x;
			int height = size.y;
			
			// Swaps the sides so width is the longer one, as in EulaWindow, giving a
			// landscape-sized window.
			if (height > width) {
				int temp = width;
				width = height;
				height = temp;
			}
			
			mPopupWindow.setWidth(width);
		    mPopupWindow.setHeight(height);
		    // The popup stays untouchable and invisible until showPromotion() reveals it.
		    mPopupWindow.setTouchable(false);
		    mPopupWindow.setAnimationStyle(android.R.style.Animation);
		    mPopupWindow.update();				
			mWebView.setBackgroundColor(Color.argb(1, 0, 0, 0));
			mWebView.setVisibility(View.INVISIBLE);
			mWebView.setInitialScale(1);
			
		    AdUtils.log("Promo done");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			AdUtils.log("Error showing cross promotion: " + e.getMessage());
			Log.e("","error showing promo " + e );
			return true;
		}
	}
		
	/**
	 * Handles a click on a reward promotion first. It queues a pending reward only when the guid
	 * is non-empty, the amount is positive and the target package is not installed. It then adds
	 * the guid to the ignore list. If the link listener returns true from clickAdWithLink, the
	 * listener has taken the click; otherwise an ACTION_VIEW intent opens the URL. The click is
	 * recorded in both cases.
	 */
	public void yesButtonClicked() {
		if (mCurrentPromotion == null) {
			return;
		}
		
		if (mCurrentPromotion.getPromotionType().equals(PromotionType.REWARD)) {			
			String guid = mCurrentPromotion.getGuid();
			int rewardAmount = mCurrentPromotion.getRewardAmount();
			
			if (guid != null && !guid.equals("") && rewardAmount > 0) {
				if (!mAdManager.isPackageInstalled(mCurrentPromotion.getTargetPackageName())) {
					// Add pending reward...
					Reward.addPendingReward(guid, rewardAmount, mAdManager.getActivity());
				}
			}
		}
		
		try {
			// Keeps the list comma-separated: "" becomes "g1", and "g1" becomes "g1,g2".
			if (mIgnoreList.length() > 0) {
				mIgnoreList += "," + mCurrentPromotion.getGuid();
			} else {
				mIgnoreList += mCurrentPromotion.getGuid();
			}

			SharedPreferences settings = mAdManager.getActivity().getSharedPreferences(
					APPRELEASE_DATAFILE, Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("ignore", mIgnoreList);
			// commit() writes synchronously, so the next showDialog() reads the updated list.
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
			AdUtils.log("Yes button clicked, failure");
		}
		try {
			boolean normalClick = true;
			if (mLinkListener != null) {
				normalClick = !mLinkListener.clickAdWithLink(mCurrentPromotion.getClickUrl());
			} 
			
			if (normalClick == true) {				
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mCurrentPromotion.getClickUrl()));
				mAdManager.getActivity().startActivity(intent);
			}
			
			mAdManager.recordCrosspromotionClick(mCurrentPromotion.getGuid());
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}
    	
	public void noButtonClicked() {
		if (mCurrentPromotion == null) {
			return;
		}
	}
	
	/**
	 * Adds the current guid to the persisted ignore list without opening a link or queuing a
	 * reward.
	 */
	public void neverButtonClicked() {
		try {
			if (mIgnoreList.length() > 0) {
				mIgnoreList += "," + mCurrentPromotion.getGuid();
			} 
			else {
				mIgnoreList += mCurrentPromotion.getGuid();
			}

			SharedPreferences settings = mAdManager.getActivity().getSharedPreferences(APPRELEASE_DATAFILE, Activity.MODE_PRIVATE);			
			SharedPreferences.Editor editor = settings.edit();			
			editor.putString("ignore", mIgnoreList);			    
			editor.commit();
		} catch (Exception e){
			e.printStackTrace();
			AdUtils.log("Never button clicked, failure");
		}			
	}
	
	public void onPromotionLoaded() {
		AdUtils.log("On promotion loaded");
		if (mCrossPromotionListener != null) {
			mCrossPromotionListener.onCrossPromotionLoaded();
		}
	}
   	
	/**
	 * Does nothing unless showDialog() has prepared a popup. On the UI thread it may first ask
	 * AdManager.canShowPromotion(). The reference is cleared when that refuses or no view has
	 * focus, so the next showDialog() rebuilds. The reshow time is saved only in non-forced mode,
	 * which is what checkIfReshowTimeHasPassed reads later.
	 */
	public void showPromotion(final boolean checkIfCanBeShown) {				
		if (mPopupWindow != null) {
			mAdManager.getActivity().runOnUiThread(
		        new Runnable() {
					@Override
		            public void run() {
					
					if (checkIfCanBeShown == true && mAdManager.canShowPromotion() == false) {
						AdUtils.log("Cross promotion cannot be shown");
						mPopupWindow = null;
						return;
					}
					
					View view = mAdManager.getActivity().getCurrentFocus();
					if (view != null) {
						if (!mAdManager.getActivity().isFinishing()) {
							mWebView.setVisibility(View.VISIBLE);						    
							// Anchoring at minus the focused view's height places the popup at the
							// view's top edge rather than below it.
							mPopupWindow.showAsDropDown(view, 0, -view.getHeight());
							mPopupWindow.setTouchable(true);
							mPopupWindow.update();										
							
							mAdManager.recordCrosspromotionImpression(mCurrentPromotion.getGuid());
							
							if (!mForceShowPromotion) {
								mCrossPromotionManager.savePromotionShowTime(mCurrentPromotion.getGuid());
								mCrossPromotionManager.onCrossPromotionShow();
							}
						}												
					} else {
						AdUtils.log("Cross promotion parent null");
						mPopupWindow = null;						
					}
				}
		});
	}		
}
		
	public void dismissPromotion() {
		if (mPopupWindow != null) {
			mAdManager.getActivity().runOnUiThread(
				new Runnable() {
					@Override
			         public void run() {
							// Checked again because another queued runnable may have cleared the
							// popup before this one ran.
							if (mPopupWindow != null) {
							mPopupWindow.dismiss();							
							mPopupWindow = null;
							hideNavigationKeys();
	    					AdUtils.log("dismiss called");
						}
					}
			});
		}
	}                
	
	public String getPromotionGUID() {
		if (mCurrentPromotion != null) {
			return mCurrentPromotion.getGuid();
		}
		
		return null;
	}
	
	private boolean isInstalled(String packagename) {										
		return mAdManager.isPackageInstalled(packagename);		
	}
	
	@SuppressLint("NewApi")
	private void hideNavigationKeys() {
		mAdManager.getActivity().getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}
	
	/**
	 * Dismisses on the calling thread, unlike dismissPromotion(), which posts to the UI thread.
	 */
	public void destroy() {
    	if (mPopupWindow != null) {
    		mPopupWindow.dismiss();    		
    		mPopupWindow = null;
    	}
    }
	
	/**
	 * A value of 0 clears the deadline. Otherwise the deadline is now plus timeout; a 5000 ms
	 * timeout at time T gives T+5000.
	 */
	public void setTimeout(long timeout) {
		if (timeout == 0) mTimeout = 0;
		else mTimeout = System.currentTimeMillis() + timeout;
	}
	
	/**
	 * Failures from showDialog() are logged here and do not reach the caller.
	 */
	public void execute(long timeout, int startupCount) {
		try {			
			showDialog();
		} catch (Exception e) {
			e.printStackTrace();
			AdUtils.log("Show x promo html dialog failed");
		}
	}					

}
