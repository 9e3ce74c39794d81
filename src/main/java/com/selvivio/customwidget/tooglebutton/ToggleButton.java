package com.selvivio.customwidget.tooglebutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.selvivio.customwidget.R;

/**
 * On/off switch: a rounded track (onColor when on; offBorderColor ring around offColor when off)
 * with a round spot at the right end when on and at the left end when off. Its owner turns clicks
 * into toggle(); only toggle() reports to the OnToggleChanged listener. It is activated while on.
 */
public class ToggleButton extends View {
    private boolean toggleOn;
    private final int borderWidth;
    private final int offBorderColor;
    private final int offColor;
    private final int onColor;
    private final int spotColor;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnToggleChanged listener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToggleButton);
        borderWidth = a.getDimensionPixelSize(R.styleable.ToggleButton_borderWidth,
                (int) (2 * getResources().getDisplayMetrics().density));
        offBorderColor = a.getColor(R.styleable.ToggleButton_offBorderColor, 0xffdadbda);
        offColor = a.getColor(R.styleable.ToggleButton_offColor, 0xffffffff);
        onColor = a.getColor(R.styleable.ToggleButton_onColor, 0xff4ebb7f);
        spotColor = a.getColor(R.styleable.ToggleButton_spotColor, 0xffffffff);
        a.recycle();
        setClickable(true);
    }

    public void toggle() {
        toggleOn = !toggleOn;
        setActivated(toggleOn);
        invalidate();
        if (listener != null) {
            listener.onToggle(toggleOn);
        }
    }

    public void setToggleOn() {
        toggleOn = true;
        setActivated(toggleOn);
        invalidate();
    }

    public void setToggleOff() {
        toggleOn = false;
        setActivated(toggleOn);
        invalidate();
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        listener = onToggleChanged;
    }

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(toggleOn ? onColor : offBorderColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (!toggleOn) {
            rect.inset(borderWidth, borderWidth);
            paint.setColor(offColor);
            canvas.drawRoundRect(rect, radius - borderWidth, radius - borderWidth, paint);
            // Ring around the spot, so a spot of the off colour still shows.
            paint.setColor(offBorderColor);
            canvas.drawCircle(radius, radius, radius, paint);
        }
        paint.setColor(spotColor);
        canvas.drawCircle(toggleOn ? getWidth() - radius : radius, radius, radius - borderWidth, paint);
    }
}
