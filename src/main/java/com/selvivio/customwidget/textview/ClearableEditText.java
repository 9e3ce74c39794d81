/*
 * Shows a clear button as the right compound drawable whenever the field holds text, and hides it
 * when the field is empty. A tap released over the right padding empties the field and then tells
 * the listener. The button is refreshed from onTextChanged, and once more at the end of
 * construction.
 */
package com.selvivio.customwidget.textview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.selvivio.customwidget.R;

/**
 * EditText with a clear button at its right end while it holds text. Tapping the button empties
 * the text and calls the OnTextClearListener.
 */
public class ClearableEditText extends EditText {
    private Drawable mClearDrawable;
    private OnTextClearListener onTextClearListener;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // setCompoundDrawables draws a drawable only within its bounds, so they are set here to
        // the intrinsic size.
        mClearDrawable = getResources().getDrawable(R.drawable.text_clear_selector);
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        // Text set from XML arrives while mClearDrawable is still null, so the button for that
        // text is shown here.
        updateClearButton();
    }

    public void setOnTextClearListener(OnTextClearListener listener) {
        onTextClearListener = listener;
    }

    public interface OnTextClearListener {
        void onTextClear();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The super constructor sets the text before mClearDrawable exists.
        if (mClearDrawable != null) {
            updateClearButton();
        }
    }

    private void updateClearButton() {
        Drawable[] drawables = getCompoundDrawables();
        // Index 2 is the right drawable; the left, top and bottom ones are passed back unchanged.
        setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getTotalPaddingRight includes the drawable's width, so with a width of 400 and a total
        // right padding of 60, any release at x of 340 or more counts as a tap on the button.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            // This goes through onTextChanged, which removes the button again.
            setText("");
            if (onTextClearListener != null) {
                onTextClearListener.onTextClear();
            }
            // Only the release is consumed; the press before it already went to the EditText.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
