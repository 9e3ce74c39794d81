/*
 * Draws a fixed three-bar menu icon scaled by screen density, with an optional translucent circle
 * while the hosting view is pressed. The constructor converts the stroke to pixels once;
 * onStateChange tracks the pressed state, and draw reads it together with neverDrawTouch on each
 * frame.
 */
package com.elvatra.cst.app.ui.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The home icon: three bars in the given colour and stroke. While pressed it draws a round touch
 * mark behind them, unless setNeverDrawTouch(true).
 */
public class MaterialMenuDrawable extends Drawable {

    /** Bar thickness in dp. */
    public enum Stroke {
        REGULAR(3), THIN(2), EXTRA_THIN(1);

        private final int strokeWidth;

        Stroke(int strokeWidth) {
            this.strokeWidth = strokeWidth;
        }
    }

    /**
     * Sizes in dp, multiplied by density when used: at density 2 the icon reports 80 px, each bar
     * is 40 px long and the bars sit 12 px apart.
     */
    private static final int SIZE = 40;
    private static final int BAR_WIDTH = 20;
    private static final int BAR_GAP = 6;

    private final float dip;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint touchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean neverDrawTouch;
    private boolean pressed;

    public MaterialMenuDrawable(Context context, int color, Stroke stroke) {
        dip = context.getResources().getDisplayMetrics().density;
        barPaint.setColor(color);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(stroke.strokeWidth * dip);
        touchPaint.setColor(color);
        // 0x40 is 64 of 255, so the touch circle is about a quarter as opaque as the bar colour.
        touchPaint.setAlpha(0x40);
    }

    public void setNeverDrawTouch(boolean neverDrawTouch) {
        this.neverDrawTouch = neverDrawTouch;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        if (pressed && !neverDrawTouch) {
            // The radius is half the shorter side of the bounds, so the circle fits inside
            // non-square bounds.
            canvas.drawCircle(cx, cy, Math.min(bounds.width(), bounds.height()) / 2f, touchPaint);
        }
        float half = BAR_WIDTH * dip / 2;
        for (int i = -1; i <= 1; i++) {
            float y = cy + i * BAR_GAP * dip;
            canvas.drawLine(cx - half, y, cx + half, y, barPaint);
        }
    }

    /**
     * Returning true makes the framework pass view states to onStateChange; without it the pressed
     * circle would never appear.
     */
    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean nowPressed = false;
        for (int s : state) {
            nowPressed |= s == android.R.attr.state_pressed;
        }
        if (nowPressed == pressed) {
            return false;
        }
        pressed = nowPressed;
        invalidateSelf();
        return true;
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) (SIZE * dip);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) (SIZE * dip);
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the bars take the alpha; the touch circle keeps its own fixed transparency.
        barPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        barPaint.setColorFilter(colorFilter);
        touchPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
