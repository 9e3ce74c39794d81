/*
 * Builds a general table row: up to three left texts, a left icon, a right text, a right image, an
 * arrow and an optional toggle switch, inflated into this RelativeLayout. The constructor reads
 * the XML attributes listed in the class Javadoc into fields. onFinishInflate binds the child
 * views and applies those fields in order, with the toggle step last so it can hide the arrow.
 * InputView and ReadView use the four TABLETYPE_ constants to pick the same background selectors.
 */
package com.selvivio.customwidget.tableview;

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

import com.selvivio.customwidget.R;
import com.selvivio.customwidget.tooglebutton.ToggleButton;

/**
 * 可变的表格显示控件，用法如下
 *
 *      app:table_backgroud_type="top"      表格的类型(top-顶部，center-中间，bottom-底部，normal-独立）
 *      app:show_arrow="true"               是否显示右箭头
 *      app:left_text="左侧文字"             左侧文本内容
 *      app:left_text_change="false"        左侧文字是否被改变
 *      app:left_text_2="左侧文字2"           左侧文本第二个内容
 *      app:left_text_3="左侧文字2"           左侧文本第三个内容
 *      app:left_image="@mipmap/ic_person"  左侧图片
 *      app:right_text="右侧文字"            右侧文本内容
 *      app:right_image="@mipmap/ic_person" 右侧图片
 *      app:show_togglebutton="false"       是否开启开关
 *      app:left_largeSize="false"          是否左侧图片为较大的图片 （如头像） 默认为false
 *      app:table_backgroud_change="false"  是否使表格能够被点击改变其的背景 默认为true
 *      app:left_imageWidth="29dp"          左侧图片宽度 默认为29px
 *      app:left_imageHeight="29dp"         左侧图片高度 默认为29px
 *
 */
public class TableView extends RelativeLayout implements View.OnClickListener{
    /**
     * Background kinds that initTableType maps to the normal, top, center and bottom selectors.
     * NORMAL is the fallback when the attribute is absent.
     */
    public static final int TABLETYPE_NORMAL = 0x10;
    public static final int TABLETYPE_TOP = 0x11;
    public static final int TABLETYPE_CENTER = 0x12;
    public static final int TABLETYPE_BOTTOM = 0x13;

    private int tableType = TABLETYPE_NORMAL;

    /**
     * Defaults to true, so the arrow shows unless the attribute turns it off.
     */
    private boolean isShowArrow = true;
    private boolean isChangeLeftText;
    private boolean isLeftLargeSize;
    private boolean isShowTogglebutton;
    private boolean isChangeBackgroud;

    private String leftText;
    private String leftText_2;
    private String leftText_3;
    private String rightText;

    /**
     * Pixel sizes for the left icon. They are applied only when isLeftLargeSize is set and a left
     * image exists.
     */
    private float leftImageWidth;
    private float leftImageHeight;

    private Drawable leftImage;
    private Drawable rightImage;

    private ImageView mIvTableIconView;
    private ImageView mIvTableArrow;
    private ImageView mIvTableRightImage;
    private TextView mTvTableLeftText;
    private TextView mTvTableLeftText_2;
    private TextView mTvTableLeftText_3;
    private TextView mTvTableRightText;
    private ToggleButton mTbTableToggleButton;

    public TableView(Context context) {
        this(context, null);
    }

    public TableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.widget_table_layout, this, true);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.tableView);
        tableType = a.getInt(R.styleable.tableView_table_backgroud_type, TABLETYPE_NORMAL);
        isShowArrow = a.getBoolean(R.styleable.tableView_show_arrow, true);
        leftText = a.getString(R.styleable.tableView_left_text);
        isChangeLeftText = a.getBoolean(R.styleable.tableView_left_text_change, false);
        leftText_2 = a.getString(R.styleable.tableView_left_text_2);
        leftText_3 = a.getString(R.styleable.tableView_left_text_3);
        leftImage = a.getDrawable(R.styleable.tableView_left_image);
        rightText = a.getString(R.styleable.tableView_right_text);
        rightImage = a.getDrawable(R.styleable.tableView_right_image);
        isShowTogglebutton = a.getBoolean(R.styleable.tableView_show_togglebutton, false);
        isLeftLargeSize = a.getBoolean(R.styleable.tableView_left_largeSize, false);
        // Defaults to true here, while ReadView defaults the same attribute to false.
        isChangeBackgroud = a.getBoolean(R.styleable.tableView_table_backgroud_change, true);
        // getDimension converts a dp value to pixels, but the fallback 29 is returned as is, i.e.
        // 29 pixels rather than 29dp.
        leftImageWidth = a.getDimension(R.styleable.tableView_left_imageWidth, 29);
        leftImageHeight = a.getDimension(R.styleable.tableView_left_imageHeight, 29);
        a.recycle();
        // Built in code there is no inflation to finish: bind the children now.
        if (attrs == null) {
            onFinishInflate();
        }
    }

    /**
     * The default branch leaves the current background untouched for any other value.
     */
    public final void initTableType(int tableType){
        switch (tableType) {
            case TABLETYPE_TOP:
                setBackgroundResource(R.drawable.table_top_selector);
                break;
            case TABLETYPE_CENTER:
                setBackgroundResource(R.drawable.table_center_selector);
                break;
            case TABLETYPE_BOTTOM:
                setBackgroundResource(R.drawable.table_bottom_selector);
                break;
            case TABLETYPE_NORMAL:
                setBackgroundResource(R.drawable.table_normal_selector);
                break;
            default:
                break;
        }
    }

    /**
     * Each text show method makes its view visible first, so a view hidden earlier is revealed
     * along with its new text.
     */
    public final void showLeftText(String text) {
        if (mTvTableLeftText.getVisibility() != View.VISIBLE) {
            mTvTableLeftText.setVisibility(View.VISIBLE);
        }
        mTvTableLeftText.setText(text);
    }

    public final void showLeftText_2(String text) {
        if (mTvTableLeftText_2.getVisibility() != View.VISIBLE) {
            mTvTableLeftText_2.setVisibility(View.VISIBLE);
        }
        mTvTableLeftText_2.setText(text);
    }

    public final void showLeftText_3(String text) {
        if (mTvTableLeftText_3.getVisibility() != View.VISIBLE) {
            mTvTableLeftText_3.setVisibility(View.VISIBLE);
        }
        mTvTableLeftText_3.setText(text);
    }

    public final void showRightText(String text) {
        if (mTvTableRightText.getVisibility() != View.VISIBLE) {
            mTvTableRightText.setVisibility(View.VISIBLE);
        }
        mTvTableRightText.setText(text);
    }

    /**
     * Resource ids go to the background, while the Bitmap and Drawable overloads set the image
     * source, so mixing them can draw two images at once.
     */
    public final void showTableIcon(int resId) {
        mIvTableIconView.setVisibility(View.VISIBLE);
        mIvTableIconView.setBackgroundResource(resId);
    }

    public final void showTableIcon(Bitmap bm) {
        mIvTableIconView.setVisibility(View.VISIBLE);
        mIvTableIconView.setImageBitmap(bm);
    }

    public final void showTableIcon(Drawable drawable) {
        mIvTableIconView.setVisibility(View.VISIBLE);
        mIvTableIconView.setImageDrawable(drawable);
    }

    /**
     * Changes the existing layout params in place, and the casts truncate, e.g. 29.7f becomes 29.
     * Passing -1 or -2 gives MATCH_PARENT or WRAP_CONTENT. When called from onFinishInflate this
     * happens before the first layout, so the new size is used there.
     */
    public final void setTableIconWidthAndHeight(float width, float height) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mIvTableIconView.getLayoutParams();
        lp.width = (int) width;
        lp.height = (int) height;
    }

    /**
     * Unlike showTableIcon(int) and ReadView, the resource id here becomes the image source, not
     * the background.
     */
    public final void showRightImage(int resId) {
        if (mIvTableRightImage.getVisibility() != View.VISIBLE) {
            mIvTableRightImage.setVisibility(View.VISIBLE);
        }
        mIvTableRightImage.setImageResource(resId);
    }

    public final void showRightImage(Drawable drawable) {
        if (mIvTableRightImage.getVisibility() != View.VISIBLE) {
            mIvTableRightImage.setVisibility(View.VISIBLE);
        }
        mIvTableRightImage.setImageDrawable(drawable);
    }

    /**
     * The state is set before the listener is attached, so each later click on the switch flips it
     * through onClick.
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
     * Also receives clicks on the whole row when isChangeBackgroud registered this as its
     * listener; those clicks match no branch and do nothing.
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

        mTvTableLeftText = (TextView) findViewById(R.id.table_left_text);
        mTvTableLeftText_2 = (TextView) findViewById(R.id.table_left_text_2);
        mTvTableLeftText_3 = (TextView) findViewById(R.id.table_left_text_3);
        mTvTableRightText = (TextView) findViewById(R.id.table_right_text);
        mIvTableIconView = (ImageView) findViewById(R.id.table_iconView);
        mIvTableRightImage = (ImageView) findViewById(R.id.table_right_image);
        mIvTableArrow = (ImageView)findViewById(R.id.table_arrow);
        mTbTableToggleButton = (ToggleButton)findViewById(R.id.table_toggleButton);

        // GONE frees the arrow's space, whereas the toggle branch below uses INVISIBLE and keeps
        // it.
        if (isShowArrow) {
            mIvTableArrow.setVisibility(View.VISIBLE);
        } else {
            mIvTableArrow.setVisibility(View.GONE);
        }

        // setOnClickListener also makes the row clickable, so touches put it in the pressed state.
        // A caller's own setOnClickListener later replaces this listener.
        if (isChangeBackgroud) {
            setOnClickListener(this);
        }

        initTableType(tableType);
        // Unless the left text is marked changeable, it is forced to colorBlack, overriding the
        // layout's colour.
        if (!isChangeLeftText) {
            mTvTableLeftText.setTextColor(getResources().getColor(R.color.colorBlack));
        }
        // These are null checks only, so an empty string attribute still makes its view visible
        // with empty text, unlike the isNotEmpty checks in the other row classes.
        if (leftText != null) {
            showLeftText(leftText);
        }
        if (leftText_2 != null) {
            showLeftText_2(leftText_2);
        }
        if (leftText_3 != null) {
            showLeftText_3(leftText_3);
        }
        if (leftImage != null) {
            showTableIcon(leftImage);
            // The size attributes are ignored unless isLeftLargeSize is set, and the whole block
            // runs only when a left image exists.
            if (isLeftLargeSize) {
                setTableIconWidthAndHeight(leftImageWidth, leftImageHeight);
            }
        }
        if (rightText != null) {
            showRightText(rightText);
        }
        if (rightImage != null) {
            showRightImage(rightImage);
        }

        // Runs last, so it overrides the arrow visibility set above. The switch's on/off state is
        // not set here; only showToggleButton sets it.
        if (isShowTogglebutton) {
            mTbTableToggleButton.setVisibility(View.VISIBLE);
            setTableArrowVisibility(View.INVISIBLE);
            mTbTableToggleButton.setOnClickListener(this);
        }
    }

    /**
     * The text getters throw, and the view getters return null, if used before onFinishInflate
     * binds the children.
     */
    public final String getTableLeftText() {
        return mTvTableLeftText.getText().toString();
    }

    public final String getTableRightText() {
        return mTvTableRightText.getText().toString();
    }

    public final TextView getLeftTextView() {
        return mTvTableLeftText;
    }

    public final TextView getLeftTextView_2() {
        return mTvTableLeftText_2;
    }

    public final TextView getLeftTextView_3() {
        return mTvTableLeftText_3;
    }

    public final ImageView getTableIconView() {
        return mIvTableIconView;
    }

    public final ImageView getArrow() {
        return mIvTableArrow;
    }
    public final void setTableArrowVisibility(int visibility) {
        mIvTableArrow.setVisibility(visibility);
    }

    public final TextView getRightTextView() {
        return mTvTableRightText;
    }

    public final ImageView getRightImageView() {
        return mIvTableRightImage;
    }

    public final ToggleButton getToggleButton(){
        return mTbTableToggleButton;
    }
}
