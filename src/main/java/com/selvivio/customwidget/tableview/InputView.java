/*
 * Builds one form row: a title, an editable text field, and left and right icons, all inflated
 * from a layout into this RelativeLayout. The constructor reads the XML attributes into fields.
 * onFinishInflate then looks up the child views and applies those fields to them, so every setter
 * and getter that touches a child needs that binding to have run first. initTableType chooses one
 * of four background selectors, using the constants defined on TableView.
 */
package com.selvivio.customwidget.tableview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvivio.customwidget.R;

import org.apache.commons.lang3.StringUtils;

public class InputView extends RelativeLayout {
    /**
     * Background kind, one of the TableView.TABLETYPE_ constants. It is read in the constructor
     * and applied in onFinishInflate, like the other attribute fields below.
     */
    private int tableType = TableView.TABLETYPE_NORMAL;
    /**
     * True shows the left image. False makes it INVISIBLE, so it still keeps its space in the
     * layout.
     */
    private boolean isRequir = true;

    private String titleText;
    private String hintText;
    /**
     * Raw android:inputType flags. A value of 0 means the attribute was absent, and the layout's
     * own input type is then kept.
     */
    private int textType;
    private Drawable leftImage;
    private Drawable rightImage;

    private TextView mTvTitle;
    private EditText mEtText;
    private ImageView mIvLeftImage;
    private ImageView mIvRightImage;

    public InputView(Context context) {
        this(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * inflate attaches the layout to this view. The child view fields are assigned in
     * onFinishInflate, which a view built in code (no attributes) runs at the end of this.
     */
    public InputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // attachToRoot true makes the inflated views children of this layout, which is why
        // findViewById on this finds them later.
        LayoutInflater.from(context).inflate(R.layout.widget_input_layout, this, true);

        // Every value is read out before recycle(), and the array must not be touched after that
        // call.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.inputView);
        tableType = a.getInt(R.styleable.inputView_table_backgroud_type, TableView.TABLETYPE_NORMAL);
        isRequir = a.getBoolean(R.styleable.inputView_table_text_requir, true);
        titleText = a.getString(R.styleable.inputView_table_text_title);
        hintText = a.getString(R.styleable.inputView_table_text_hint);
        // A missing inputType gives 0, which onFinishInflate treats as "leave the field's type
        // unchanged".
        textType = a.getInt(R.styleable.inputView_android_inputType, 0);
        rightImage = a.getDrawable(R.styleable.inputView_table_text_image);
        a.recycle();
        // Built in code there is no inflation to finish: bind the children now.
        if (attrs == null) {
            onFinishInflate();
        }
    }

    /**
     * A value other than the four constants matches no case and leaves the current background as
     * it is.
     */
    public final void initTableType(int tableType){
        switch (tableType) {
            case TableView.TABLETYPE_TOP:
                setBackgroundResource(R.drawable.table_top_selector);
                break;
            case TableView.TABLETYPE_CENTER:
                setBackgroundResource(R.drawable.table_center_selector);
                break;
            case TableView.TABLETYPE_BOTTOM:
                setBackgroundResource(R.drawable.table_bottom_selector);
                break;
            case TableView.TABLETYPE_NORMAL:
                setBackgroundResource(R.drawable.table_normal_selector);
                break;
        }
    }

    public final void setTitleText(String titleText){
        mTvTitle.setText(titleText);
    }

    public final void setTextValue(String textValue){
        mEtText.setText(textValue);
    }

    public final void setHintText(String hintText){
        mEtText.setHint(hintText);
    }

    /**
     * Replaces the field's input-type flags as a whole rather than adding to them.
     */
    public final void setTextTpye(int textType){
        mEtText.setInputType(textType);
    }

    /**
     * The resource id goes to the background, while the Drawable overload sets the image source,
     * so a drawable set by the other overload stays drawn above it.
     */
    public final void showLeftImage(int resId) {
        if (mIvLeftImage.getVisibility() != View.VISIBLE) {
            mIvLeftImage.setVisibility(View.VISIBLE);
        }
        mIvLeftImage.setBackgroundResource(resId);
    }

    public final void showLeftImage(Drawable drawable) {
        if (mIvLeftImage.getVisibility() != View.VISIBLE) {
            mIvLeftImage.setVisibility(View.VISIBLE);
        }
        mIvLeftImage.setImageDrawable(drawable);
    }

    public final void showRightImage(int resId) {
        if (mIvRightImage.getVisibility() != View.VISIBLE) {
            mIvRightImage.setVisibility(View.VISIBLE);
        }
        mIvRightImage.setBackgroundResource(resId);
    }

    public final void showRightImage(Drawable drawable) {
        if (mIvRightImage.getVisibility() != View.VISIBLE) {
            mIvRightImage.setVisibility(View.VISIBLE);
        }
        mIvRightImage.setImageDrawable(drawable);
    }

    public final void setRightImageOnClickListener(OnClickListener onClickListener){
        mIvRightImage.setOnClickListener(onClickListener);
    }

    /**
     * Empties the field, which lets the hint show again.
     */
    public final void clearTextText(){
        mEtText.setText("");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mTvTitle = (TextView) findViewById(R.id.table_title);
        mEtText = (EditText) findViewById(R.id.table_text);
        mIvLeftImage = (ImageView) findViewById(R.id.table_left_image);
        mIvRightImage = (ImageView) findViewById(R.id.table_right_image);

        // Both branches set the visibility, so the attribute decides it rather than the layout's
        // default.
        if (isRequir) {
            mIvLeftImage.setVisibility(View.VISIBLE);
        } else {
            mIvLeftImage.setVisibility(View.INVISIBLE);
        }

        initTableType(tableType);
        // isNotEmpty skips both null and "", so an absent or blank attribute leaves the layout's
        // own title text in place.
        if (StringUtils.isNotEmpty(titleText)) {
            setTitleText(titleText);
        }

        if (StringUtils.isNotEmpty(hintText)) {
            setHintText(hintText);
        }

        // Only positive flag sets are applied, e.g. 0 from a missing attribute is skipped.
        if (textType > 0) {
            setTextTpye(textType);
        }

        if (leftImage != null) {
            showLeftImage(leftImage);
        }

        if (rightImage != null) {
            showRightImage(rightImage);
        }
    }

    public final TextView getmTvTitle() {
        return mTvTitle;
    }

    /**
     * Copies the current text into a String, so later edits do not change the returned value.
     */
    public final String getmTvTitleText() {
        return mTvTitle.getText().toString();
    }

    public final EditText getmEtText() {
        return mEtText;
    }

    /**
     * Returns what the user has typed; an empty field gives "".
     */
    public final String getmEtTextText() {
        return mEtText.getText().toString();
    }

    public final ImageView getmIvLeftImage() {
        return mIvLeftImage;
    }
    public final void setmIvLeftImageVisibility(int visibility) {
        mIvLeftImage.setVisibility(visibility);
    }

    public final ImageView getmIvRightImage() {
        return mIvRightImage;
    }
    public final void setmIvRightImageVisibility(int visibility) {
        mIvRightImage.setVisibility(visibility);
    }
}
