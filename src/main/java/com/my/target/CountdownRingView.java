/*
 * Draws a small countdown badge: a translucent dark disc, a white ring that sweeps clockwise from
 * twelve o'clock, and a number in the centre. setProgress sets a target angle, and onDraw moves
 * the drawn angle towards it in small time-based steps. onDraw keeps calling invalidate until the
 * ring reaches the target, so the sweep animates smoothly. setMax sets how fast the ring moves,
 * and lastUpdateTime is the shared clock that setProgress, onDraw and onVisibilityChanged all
 * reset.
 */
package com.my.target;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.view.View;

public final class CountdownRingView extends View
{
    @NonNull
    private final Paint progressPaint = new Paint();
    @NonNull
    private final Paint fillPaint = new Paint();
    @NonNull
    private final Paint textPaint = new Paint();

    @NonNull
    private RectF bounds = new RectF();
    @NonNull
    private final DensityHelper density;


    private int digit;
    private long lastUpdateTime = 0L;
    /**
     * Angle in degrees currently drawn; onDraw moves it towards targetProgress.
     */
    private float currentProgress = 0f;
    /**
     * Angle in degrees, from 0 to 360, that the ring is animating towards.
     */
    private float targetProgress = 0f;
    /**
     * Sweep speed in degrees per second.
     */
    private float speed = 230f;
    private boolean resetPending = false;

    public CountdownRingView(@NonNull Context context)
    {
        super(context);
        density = DensityHelper.with(context);
    }

    public final void setDigit(int digit)
    {
        this.digit = digit;
    }

    public final void setProgress(float value)
    {
        if (resetPending)
        {
            currentProgress = 0f;
            resetPending = false;
        }


        if (value > 1f)
        {
            value = 1f;
        }
        else if (value < 0f)
        {
            value = 0f;
        }

        if (value == targetProgress)
        {
            return;
        }

        // If the ring is standing still, the clock restarts here so the idle time is not counted
        // as animation time, which would make the ring jump.
        if (currentProgress == targetProgress)
        {
            lastUpdateTime = SystemClock.uptimeMillis();
        }

        // A fraction becomes degrees here, so 0.25 becomes 90.
        targetProgress = Math.min(value * 360f, 360f);

        invalidate();
    }

    /**
     * A max of zero or less is ignored. For example, setMax(5) gives 72 degrees per second, so a
     * full ring takes 5 seconds.
     */
    public final void setMax(float max)
    {
        if (max > 0f)
        {
            speed = 360f / max;
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The default size is 28 dp plus padding, used when the parent sets no exact size.
        int w = density.getPx(28) + getPaddingLeft() + getPaddingRight();
        int h = density.getPx(28) + getPaddingTop() + getPaddingBottom();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        switch (widthMode)
        {
            case MeasureSpec.EXACTLY:
                w = widthSize;
                break;
            case MeasureSpec.AT_MOST:
                w = Math.min(w, widthSize);
                break;
        }

        switch (heightMode)
        {
            case MeasureSpec.EXACTLY:
                h = heightSize;
                break;
            case MeasureSpec.AT_MOST:
                h = Math.min(h, heightSize);
                break;
        }

        // an exact width and height are taken as they are
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY)
        {
            h = heightSize;
        }

        //MUST CALL THIS
        setMeasuredDimension(w, h);
    }

    @Override
    protected final void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
    {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        int top = getPaddingTop();
        int bottom = getPaddingBottom();
        int left = getPaddingLeft();
        int right = getPaddingRight();

        // The oval is inset by 1 dp on each side so that the 1 dp stroke is not clipped at the
        // view edges.
        bounds = new RectF(left + density.getPx(1), top + density.getPx(1), width - right - density.getPx(1), height - bottom - density.getPx(1));

        progressPaint.setColor(Color.WHITE);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(density.getPx(1));

        fillPaint.setColor(Color.argb(136, 0, 0, 0));
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(density.getPx(4));

        invalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        canvas.drawOval(bounds, fillPaint);

        boolean pending = false;

        if (currentProgress != targetProgress)
        {
            // The angle grows by elapsed time times speed. For example, 50 ms at 72 deg/s adds 3.6
            // degrees, and the result is capped at the target.
            long timeOffset = SystemClock.uptimeMillis() - lastUpdateTime;
            float progressOffset = timeOffset / 1000f * speed;
            currentProgress = Math.min(currentProgress + progressOffset, targetProgress);
            lastUpdateTime = SystemClock.uptimeMillis();
            pending = true;
        }

        // The arc starts at -90 degrees, which is the top of the oval, and in the layout editor it
        // is drawn as a full ring.
        canvas.drawArc(bounds, -90f, isInEditMode() ? 360f : currentProgress, false, progressPaint);

        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(density.getPx(12));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);

        int xPos = (int) bounds.centerX();
        // This centres the text vertically on its baseline, because ascent is negative. For
        // example, with ascent -11 and descent 3, the baseline sits 4 px below the centre.
        int yPos = (int) (bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2);

        canvas.drawText(String.valueOf(digit), xPos, yPos, textPaint);

        // Another frame is requested only while the ring is still moving.
        if (pending)
        {
            invalidate();
        }
    }

    @Override
    protected final void onVisibilityChanged(@NonNull View changedView, int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);
        if(visibility == VISIBLE){
            // Resetting the clock when the view becomes visible stops the time spent hidden from
            // being added to the ring in one step.
            lastUpdateTime= SystemClock.uptimeMillis();
        }
    }
}
