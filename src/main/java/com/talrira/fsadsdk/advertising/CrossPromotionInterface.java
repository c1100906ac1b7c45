/*
 * Bridges script calls from a promotion web page to the HtmlCrossPromotionDialog that owns it:
 * each button handler reports the choice to the dialog and dismisses it, while promoLoaded only
 * reports that the page is ready.
 */
package com.talrira.fsadsdk.advertising;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class CrossPromotionInterface {
    private Context mContext;
    private HtmlCrossPromotionDialog mCrossPromotionDialog;

    /** Instantiate the interface and set the context */
    public CrossPromotionInterface(Context c, HtmlCrossPromotionDialog htmlCrossPromotionDialog) {
        mContext = c;
        mCrossPromotionDialog = htmlCrossPromotionDialog;
    }

    /** Show a toast from the web page */
    @JavascriptInterface
    public void showToast(String toast) {
        // Shows whatever text the page script passes, using the context stored at construction.
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }

    /** When never button is clicked */
    @JavascriptInterface
    public void neverButton() {
        mCrossPromotionDialog.neverButtonClicked();
        mCrossPromotionDialog.dismissPromotion();
        Log.e("","never pressed");
    }

    /** When yes button is clicked */
    @JavascriptInterface
    public void yesButton() {
        Log.e("","yes pressed");
        // Unlike the never and no handlers, this dismisses the dialog before reporting the click.
        mCrossPromotionDialog.dismissPromotion();
        mCrossPromotionDialog.yesButtonClicked();
    }

    @JavascriptInterface
    public void noButton() {
        Log.e("","no pressed");
        mCrossPromotionDialog.noButtonClicked();
        mCrossPromotionDialog.dismissPromotion();
    }

    /**
     * Signals that the page finished loading and leaves the dialog open.
     */
    @JavascriptInterface
    public void promoLoaded(){
        Log.e("","On promo loaded");
        mCrossPromotionDialog.onPromotionLoaded();
    }
}
