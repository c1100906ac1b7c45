/*
 * Bridges JavaScript in a promotion web page to its dialog: each @JavascriptInterface method
 * forwards a button press or the load signal to the ForcedHtmlCrossPromotion given at
 * construction, and showToast shows page text as a short toast.
 */
package com.talrira.fsadsdk.advertising;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class ForcedCrossPromotionInterface {
    private Context mContext;
    private ForcedHtmlCrossPromotion mCrossPromotionDialog;

    public ForcedCrossPromotionInterface(Context c, ForcedHtmlCrossPromotion dialog) {
        mContext = c;
        mCrossPromotionDialog = dialog;
        
    }

    @JavascriptInterface
    public void showToast(String toast) {
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void neverButton() {        
    	// The click is reported before the dialog is dismissed, the same order noButton uses.
    	mCrossPromotionDialog.neverButtonClicked();
    	mCrossPromotionDialog.dismissPromotion();
    	Log.e("","never pressed");
    }
    
    @JavascriptInterface
    public void yesButton() {    
    Log.e("","yes pressed");
    	// Unlike the never and no buttons, dismissal here happens before the click callback.
    	mCrossPromotionDialog.dismissPromotion();
    	mCrossPromotionDialog.yesButtonClicked();    	
    }
    
    @JavascriptInterface
    public void noButton() {
    	Log.e("","no pressed");
    	mCrossPromotionDialog.noButtonClicked();
    	mCrossPromotionDialog.dismissPromotion();
    }

    @JavascriptInterface
    public void promoLoaded() {
        Log.e("","On promo loaded");
        mCrossPromotionDialog.onPromotionLoaded();
    }    
}
