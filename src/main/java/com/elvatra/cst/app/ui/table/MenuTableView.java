/*
 * A RelativeLayout row that inflates its own child layout, copies styleable attributes into
 * private fields in the constructor, and applies them once the children are bound. Order matters
 * here: the constructor fills the fields first, then onFinishInflate looks up the children and
 * uses those fields to set arrow visibility, click handling, background selector, left texts, icon
 * and font icon. Every public show, get and set method works on the child view fields directly, so
 * none of them may be called before onFinishInflate has run. Calls made later replace whatever the
 * attributes set up.
 */
package com.elvatra.cst.app.ui.table;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.FontAwesomeText;
import com.elvatra.cst.app.R;

/**
 * Table-style row. The child view fields are bound only in onFinishInflate, which a view built
 * in code runs from its constructor.
 */
public class MenuTableView extends RelativeLayout implements View.OnClickListener {


    private ImageView mIvTableIconView;
    private FontAwesomeText mTvTableFontView;
    private ImageView mIvTableIndicator;
    private TextView mTvTableLeftText;
    private TextView mTvTableLeftText_2;
    private ImageView mIvTableArrow;


    public MenuTableView(Context context) {
        this(context,null);
    }

    public MenuTableView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * All constructors end here. With a null attribute set, as from the one-argument constructor,
     * each getter below returns its default argument unless the theme supplies a value, so such a
     * row shows the arrow, registers its click handler and gets the normal background.
     */
    public MenuTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true adds the layout's views as children of this row, which
        // is what lets findViewById in onFinishInflate find them.
        LayoutInflater.from(context).inflate(R.layout.v2_widget_table_layout,this,true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconTableView);
        tableType = typedArray.getInt(R.styleable.IconTableView_table_backgroud_type,TABLETYPE_NORMAL);
        isChangeBackgroud = typedArray.getBoolean(R.styleable.IconTableView_table_backgroud_change,true);
        isShowArrow = typedArray.getBoolean(R.styleable.IconTableView_show_arrow,true);
        leftText = typedArray.getString(R.styleable.IconTableView_left_text);
        isChangeLeftText = typedArray.getBoolean(R.styleable.IconTableView_left_text_change,false);
        leftText_2 = typedArray.getString(R.styleable.IconTableView_left_text_2);
        leftImage = typedArray.getDrawable(R.styleable.IconTableView_left_image);
        isLeftLargeSize = typedArray.getBoolean(R.styleable.IconTableView_left_largeSize,false);
        // getDimension returns pixels and hands back the default 29 unconverted, so a missing size
        // means 29 pixels.
        leftImageWidth = typedArray.getDimension(R.styleable.IconTableView_left_imageWidth,29);
        leftImageHeight = typedArray.getDimension(R.styleable.IconTableView_left_imageHeight,29);
        leftFont = typedArray.getString(R.styleable.IconTableView_left_font);
        // Recycled only after every value has been copied into fields; the TypedArray must not be
        // read after this.
        typedArray.recycle();
        // Built in code there is no inflation to finish: bind the children now.
        if (attrs == null) {
            onFinishInflate();
        }
    }

    /**
     * Values of the table_backgroud_type attribute; initTableType maps each of the four to its own
     * selector background.
     */
    public static final int TABLETYPE_NORMAL = 0x10;
    public static final int TABLETYPE_TOP = 0x11;
    public static final int TABLETYPE_CENTER = 0x12;
    public static final int TABLETYPE_BOTTOM = 0x13;


    private int tableType;

    private boolean isChangeBackgroud;

    /**
     * A value outside the four constants matches no case and leaves the current background
     * unchanged; for example TABLETYPE_TOP (0x11) selects the top selector.
     */
    public final void initTableType(int currentType){
        switch(currentType){
            case TABLETYPE_NORMAL:
                this.setBackgroundResource(R.drawable.table_normal_selector);
                break;
            case TABLETYPE_TOP:
                this.setBackgroundResource(R.drawable.table_top_selector);
                break;
            case TABLETYPE_CENTER:
                this.setBackgroundResource(R.drawable.table_center_selector);
                break;
            case TABLETYPE_BOTTOM:
                this.setBackgroundResource(R.drawable.table_bottom_selector);
                break;
        }
    }


    /**
     * Makes the left text visible if it was hidden, then sets it; the check avoids a redundant
     * visibility change when it is already shown.
     */
    public final void showLeftText(String text){
        if(mTvTableLeftText.getVisibility() != View.VISIBLE){
            mTvTableLeftText.setVisibility(View.VISIBLE);
        }
        mTvTableLeftText.setText(text);
    }

    public final void showLeftText_2(String text){
        if(mTvTableLeftText_2.getVisibility() != View.VISIBLE){
            mTvTableLeftText_2.setVisibility(View.VISIBLE);
        }
        mTvTableLeftText_2.setText(text);
    }


    /**
     * This overload sets the resource as the icon view's background, while the Bitmap and Drawable
     * overloads set its image, so both can be present at once with the image drawn over the
     * background.
     */
    public final void showTableIcon(int resourceId){
        mIvTableIconView.setVisibility(View.VISIBLE);
        mIvTableIconView.setBackgroundResource(resourceId);
    }

    public final void showTableIcon(Bitmap bitmap){
        mIvTableIconView.setVisibility(View.VISIBLE);
        mIvTableIconView.setImageBitmap(bitmap);
    }

    public final void showTableIcon(Drawable drawable){
        mIvTableIconView.setVisibility(View.VISIBLE);
        mIvTableIconView.setImageDrawable(drawable);
    }

    /**
     * Writes the sizes into the existing layout params object without calling setLayoutParams, so
     * they are used by the next layout pass; the int casts truncate, so 48.7f becomes 48 pixels.
     */
    public final void setTableIconWidthAndHeight(float width,float height){
        LayoutParams lp = (LayoutParams)mIvTableIconView.getLayoutParams();
        lp.width = (int)width;
        lp.height = (int)height;
    }

    public final void showTableFontIcon(String font){
        if(mTvTableFontView.getVisibility() != View.VISIBLE){
            mTvTableFontView.setVisibility(View.VISIBLE);
        }
        mTvTableFontView.setIcon(font);
    }

    public final void showIndicator(){
        if(mIvTableIndicator.getVisibility() != View.VISIBLE)
            mIvTableIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the indicator keeps its space and nearby views do
     * not move when it toggles.
     */
    public final void hideIndicator(){
        if(mIvTableIndicator.getVisibility() != View.INVISIBLE)
            mIvTableIndicator.setVisibility(View.INVISIBLE);
    }


    private boolean isShowArrow;

    private String leftText;

    private boolean isChangeLeftText;

    private String leftText_2;

    private Drawable leftImage;

    private boolean isLeftLargeSize;

    private float leftImageWidth;
    private float leftImageHeight;

    private String leftFont;


    /**
     * The handler does nothing itself; registering it (when isChangeBackgroud is true) is what
     * makes the row clickable so it receives presses and its drawable state changes.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTvTableLeftText = (TextView)findViewById(R.id.table_left_text);
        mTvTableLeftText_2 = (TextView)findViewById(R.id.table_left_text_2);
        mIvTableIconView = (ImageView)findViewById(R.id.table_icon_view);
        mTvTableFontView = (FontAwesomeText)findViewById(R.id.table_font_view);
        mIvTableIndicator = (ImageView)findViewById(R.id.table_new_indicator);
        mIvTableArrow = (ImageView)findViewById(R.id.table_arrow);
        // The show_arrow attribute decides the initial arrow state; GONE also frees the arrow's
        // space.
        if(isShowArrow) {
            mIvTableArrow.setVisibility(VISIBLE);
        }else{
            mIvTableArrow.setVisibility(GONE);
        }

        // When false no listener is set here, so the row stays non-clickable unless a caller sets
        // one.
        if(isChangeBackgroud){
            this.setOnClickListener(this);
        }

        initTableType(tableType);

        // Unless the left text is marked as changeable, its colour is forced to colorBlack;
        // otherwise the colour from the layout stays.
        if(!isChangeLeftText){
            mTvTableLeftText.setTextColor(getResources().getColor(R.color.colorBlack));
        }

        // Texts are applied only when the attribute was given, so an unset left_text leaves that
        // view's visibility as the layout defines it.
        if(leftText != null)
            showLeftText(leftText);

        if(leftText_2 != null){
            showLeftText_2(leftText_2);
        }

        // The attribute size is applied only with left_largeSize set; otherwise the icon keeps the
        // size from the layout.
        if(leftImage != null){
            showTableIcon(leftImage);
            if(isLeftLargeSize){
                setTableIconWidthAndHeight(leftImageWidth,leftImageHeight);
            }
        }

        if(leftFont != null){
            showTableFontIcon(leftFont);
        }


    }

    /**
     * Returns the text currently shown, which reflects the latest showLeftText call rather than
     * the left_text attribute.
     */
    public final String getTableLeftText(){
        return mTvTableLeftText.getText().toString();
    }

    public final TextView getLeftTextView(){
        return mTvTableLeftText;
    }

    public final TextView getLeftTextView_2(){
        return mTvTableLeftText_2;
    }

    public final ImageView getTableIconView(){
        return mIvTableIconView;
    }

    public final ImageView getArrow(){
        return mIvTableArrow;
    }


    /**
     * Overrides the show_arrow attribute at any time; takes View.VISIBLE, INVISIBLE or GONE.
     */
    public final void setTableArrowVisibility(int visibility){
        mIvTableArrow.setVisibility(visibility);
    }



}
