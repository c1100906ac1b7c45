/*
 * Plain stand-in for the myTarget SDK class AgeRestrictionView: a TextView (e.g. "18+") in a border.
 */
package com.my.target;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.widget.TextView;

public final class AgeRestrictionView extends TextView {
    @NonNull
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    @NonNull
    private final RectF bounds = new RectF();
    private int radius;

    public AgeRestrictionView(@NonNull Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.TRANSPARENT);
    }

    public void setBorder(int width, int color) {
        setRoundedBorder(width, color, 0);
    }

    public void setRoundedBorder(int width, int color, int radius) {
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(bounds, radius, radius, borderPaint);
    }
}
