/*
 * Plain stand-in for the myTarget SDK class DipUtils: draws the default close button, a white cross
 * on a dark circle.
 */
package com.my.target;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;

public final class DipUtils {
    @NonNull
    public static Bitmap getCloseBitmap(int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.argb(136, 0, 0, 0));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(size / 14f);
        float from = size * 0.3f;
        float to = size * 0.7f;
        canvas.drawLine(from, from, to, to, paint);
        canvas.drawLine(from, to, to, from, paint);
        return bitmap;
    }
}
