package com.talrira.fsadsdk.advertising.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.talrira.fsadsdk.advertising.json.CrossPromotionCollection;

import java.io.InputStream;
import java.net.URL;

/**
 * Cross Promotion Dialog Loader
 */
public class CrossPromotionDialogLoader {

    ImageView imageView;

    public CrossPromotionDialogLoader(ImageView imageView) {
        this.imageView = imageView;
    }

    protected Drawable doInBackground(CrossPromotionCollection.CrossPromotion... crossPromotions) {
        try {
            InputStream is = (InputStream) new URL("http://192.168.1.84/adverts/" + crossPromotions[0].getImage()).getContent();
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
