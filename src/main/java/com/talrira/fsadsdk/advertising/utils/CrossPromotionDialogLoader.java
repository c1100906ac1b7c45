/*
 * Downloads a cross promotion's image in the background and shows it in an ImageView.
 * doInBackground decodes the stream from the image URL into a Drawable, and onPostExecute sets it
 * on the view only if that worked, so a failed download leaves the current image.
 */
package com.talrira.fsadsdk.advertising.utils;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.talrira.fsadsdk.advertising.json.CrossPromotionCollection;

import java.io.InputStream;
import java.net.URL;

/**
 * Cross Promotion Dialog Loader
 */
public class CrossPromotionDialogLoader extends AsyncTask<CrossPromotionCollection.CrossPromotion, Void, Drawable> {

    ImageView imageView;

    public CrossPromotionDialogLoader(ImageView imageView) {
        this.imageView = imageView;
    }

    protected Drawable doInBackground(CrossPromotionCollection.CrossPromotion... crossPromotions) {
        try {
            // Only the first promotion passed to execute is used; any others are ignored.
            InputStream is = new URL(crossPromotions[0].getImage()).openStream();
            return Drawable.createFromStream(is, "src");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected void onPostExecute(Drawable image) {
        if (image != null) {
            imageView.setImageDrawable(image);
        }
    }
}
