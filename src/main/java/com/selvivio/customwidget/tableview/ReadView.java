/*
 * Builds a read-only form row: a title, a value TextView that can carry a hidden tag object, left
 * and right icons, and an optional toggle switch. As in the input row, the constructor reads XML
 * attributes into fields, and onFinishInflate binds the children and applies those fields in a
 * fixed order. Later steps in that order can override visibilities set by earlier ones. The toggle
 * switch is wired to this class's own onClick, which flips it on each click.
 */
package com.selvivio.customwidget.tableview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvivio.customwidget.R;
import com.selvivio.customwidget.tooglebutton.ToggleButton;

import org.apache.commons.lang3.StringUtils;

public class ReadView extends RelativeLayout implements View.OnClickListener{
    private boolean isRequir = true;
    /**
     * When true the row is made clickable in onFinishInflate; see setChangeBackgroud.
     */
    private boolean isChangeBackgroud;
    private boolean isShowTogglebutton;
    /**
     * Fed to setEditable, which sets the title colour and the right image's visibility. It
     * defaults to false.
     */
    private boolean isEditable;
    private int tableType = TableView.TABLETYPE_NORMAL;

    private String titleText;
    private String hintText;
    private Drawable rightImage;

    private TextView mTvTitle;
    private TextView mTvText;
    private ImageView mIvLeftImage;
    private ImageView mIvRightImage;
    private ToggleButton mTbTableToggleButton;

    public ReadView(Context context) {
        this(context, null);
    }

    public ReadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.widget_read_layout, this, true);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.readView);
        tableType = a.getInt(R.styleable.readView_table_backgroud_type, TableView.TABLETYPE_NORMAL);
        isRequir = a.getBoolean(R.styleable.readView_table_text_requir, true);
        isEditable = a.getBoolean(R.styleable.readView_table_text_editable, false);
        titleText = a.getString(R.styleable.readView_table_text_title);
        hintText = a.getString(R.styleable.readView_table_text_hint);
        rightImage = a.getDrawable(R.styleable.readView_table_text_image);
        isShowTogglebutton = a.getBoolean(R.styleable.readView_show_togglebutton, false);
        // Defaults to false here, while TableView defaults the same attribute to true.
        isChangeBackgroud = a.getBoolean(R.styleable.readView_table_backgroud_change, false);
        a.recycle();
        // Built in code there is no inflation to finish: bind the children now.
        if (attrs == null) {
            onFinishInflate();
        }
    }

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

    /**
     * Acts on the view alone. True shows the left image; false makes it INVISIBLE, keeping its
     * space.
     */
    public final void setRequired(boolean isRequir) {
        if (isRequir) {
            mIvLeftImage.setVisibility(View.VISIBLE);
        } else {
            mIvLeftImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Editable rows get a colorGray title and a visible right image. Non-editable rows get
     * colorLightGray and an INVISIBLE right image.
     */
    public final void setEditable(boolean isEditable) {
        mTvTitle.setTextColor(isEditable ? getResources().getColor(R.color.colorGray) : getResources().getColor(R.color.colorLightGray));
        mIvRightImage.setVisibility(isEditable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Only sets clickability. A clickable row enters the pressed state on touch, which a
     * state-list background such as the table selectors can draw.
     */
    public final void setChangeBackgroud(boolean isChangeBackgroud) {
        setClickable(isChangeBackgroud);
    }

    public final void setTitleText(String titleText){
        mTvTitle.setText(titleText);
    }

    public final void setHintText(String hintText){
        mTvText.setHint(hintText);
    }

    /**
     * Passes a null tag, so any value stored by an earlier two-argument call is cleared.
     */
    public final void setTextValue(String textValue){
        setTextValue(textValue, null);
    }

    /**
     * The tag carries a value behind the displayed text. For example, setTextValue("Red", 3) shows
     * Red, while getTextValue() returns 3.
     */
    public final void setTextValue(String textValue, Object tag){
        mTvText.setText(textValue);
        mTvText.setTag(tag);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the value keeps its space in the layout.
     */
    public final void hideText() {
        if (mTvText.getVisibility() != View.INVISIBLE) {
            mTvText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns the tag, not the text. It is null after setTextValue(String) or clearTextValue, and
     * otherwise whatever object the two-argument setter stored; getmTvTextText gives the displayed
     * string.
     */
    public final Object getTextValue() {
        return mTvText.getTag();
    }

    public final void clearTextValue(){
        mTvText.setText("");
        mTvText.setTag(null);
    }

    /**
     * The resource id lands on the background, while the Drawable overload sets the image source;
     * TableView instead uses setImageResource.
     */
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

    public final void hideRightImage() {
        if (mIvRightImage.getVisibility() != View.INVISIBLE) {
            mIvRightImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets the starting state before attaching the listener, so every later click goes through
     * onClick and flips it.
     */
    public final void showToggleButton(boolean tag) {
        mTbTableToggleButton.setVisibility(View.VISIBLE);
        if (tag) {
            mTbTableToggleButton.setToggleOn();
        } else {
            mTbTableToggleButton.setToggleOff();
        }
        mTbTableToggleButton.setOnClickListener(this);
    }

    /**
     * Only the toggle button reacts here; clicks from any other view are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(mTbTableToggleButton)){
            mTbTableToggleButton.toggle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mTvTitle = (TextView) findViewById(R.id.table_title);
        mTvText = (TextView) findViewById(R.id.table_text);
        mIvLeftImage = (ImageView) findViewById(R.id.table_left_image);
        mIvRightImage = (ImageView) findViewById(R.id.table_right_image);
        mTbTableToggleButton = (ToggleButton)findViewById(R.id.table_toggleButton);

        // Order matters here. setEditable may hide the right image, showRightImage below shows it
        // again when an image attribute is set, and the toggle branch at the end hides it once
        // more.
        setRequired(isRequir);
        setEditable(isEditable);
        setChangeBackgroud(isChangeBackgroud);
        initTableType(tableType);

        if (StringUtils.isNotEmpty(titleText)) {
            setTitleText(titleText);
        }

        if (StringUtils.isNotEmpty(hintText)) {
            setHintText(hintText);
        }

        if (rightImage != null) {
            showRightImage(rightImage);
        }

        // A toggle row shows neither the value text nor the right image. The switch's on/off state
        // is not set here; only showToggleButton sets it.
        if (isShowTogglebutton) {
            mTbTableToggleButton.setVisibility(View.VISIBLE);
            mTbTableToggleButton.setOnClickListener(this);

            hideText();
            hideRightImage();
        }
    }

    /**
     * This and the other view getters return null if called before onFinishInflate has bound the
     * children.
     */
    public final TextView getmTvTitle() {
        return mTvTitle;
    }

    public final String getmTvTitleText() {
        return mTvTitle.getText().toString();
    }

    public final TextView getmTvText() {
        return mTvText;
    }

    /**
     * Returns the displayed string; getTextValue returns the tag instead.
     */
    public final String getmTvTextText() {
        return mTvText.getText().toString();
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

    public final ToggleButton getToggleButton() {
        return mTbTableToggleButton;
    }
}
