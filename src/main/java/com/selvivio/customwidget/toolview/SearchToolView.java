/*
 * A compound search bar that inflates a layout with a clearable edit box, a filter button and a
 * search button, and reads the hint, input type and filter visibility from XML attributes. The
 * constructor only stores those attribute values. onFinishInflate binds the children, applies the
 * stored values and wires the edit box's keyboard search action and clear event to the caller's
 * listeners. Callers register listeners through setters and read the typed text through getters.
 * Every setter that touches a child view needs onFinishInflate to have run first.
 */
package com.selvivio.customwidget.toolview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvivio.customwidget.R;
import com.selvivio.customwidget.textview.ClearableEditText;

import org.apache.commons.lang3.StringUtils;

/**
 * 带有搜索功能按钮的文本编辑器
 */
public class SearchToolView extends LinearLayout {

    private String hintText;
    private boolean show_filter;
    private int textType;
    private ClearableEditText mEtText;
    private Button mBtnFilter;
    private Button mBtnSearch;

    public SearchToolView(Context context) {
        this(context, null);
    }

    public SearchToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_tool_search_layout, this, true);

        // The attributes are read here but only stored in fields. They are applied in
        // onFinishInflate, once the child views have been found.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.searchToolView);
        // Zero is the default when the attribute is absent and means the edit box keeps its own
        // input type, because onFinishInflate only applies values above zero.
        textType = array.getInt(R.styleable.searchToolView_android_inputType, 0);
        hintText = array.getString(R.styleable.searchToolView_table_text_hint);
        show_filter = array.getBoolean(R.styleable.searchToolView_show_filter, false);
        // Recycling returns the TypedArray to the framework for reuse, so it must not be read
        // after this line.
        array.recycle();
        // Built in code there is no inflation to finish: bind the children now.
        if (attrs == null) {
            onFinishInflate();
        }
    }

    /**
     * This is the only place mEtText and both buttons are assigned, so the setters below depend on
     * it having run: after XML inflation, or from the constructor for a view built in code.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mEtText = (ClearableEditText) findViewById(R.id.search_editer);
        mBtnFilter = (Button) findViewById(R.id.search_filter);
        mBtnSearch = (Button) findViewById(R.id.search_search);

        if (StringUtils.isNotEmpty(hintText)) {
            setHintText(hintText);
        }
        if (textType > 0) {
            setTextTpye(textType);
        }
        // The filter button starts hidden unless show_filter is set. Registering a filter click
        // listener later makes it visible regardless.
        if (show_filter) {
            mBtnFilter.setVisibility(VISIBLE);
        } else {
            mBtnFilter.setVisibility(GONE);
        }
        mEtText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers the callback, and only when a
                // listener is set. The text is trimmed first, so "  abc " is passed as "abc".
                if (actionId == EditorInfo.IME_ACTION_SEARCH && onSearchActionListener != null) {
                    String text = mEtText.getText().toString().trim();
                    onSearchActionListener.search(v, StringUtils.isNotEmpty(text) ? text : "");
                }
                // Returning false leaves the action unconsumed, so the keyboard's default handling
                // still runs.
                return false;
            }
        });
        // Forwards the edit box's own clear event to this view's listener, if one is registered.
        mEtText.setOnTextClearListener(new ClearableEditText.OnTextClearListener() {
            @Override
            public void onTextClear() {
                if (onTextClearListener != null) {
                    onTextClearListener.onTextClear();
                }
            }
        });
    }

    /**
     * 设置清空监听器
     *
     * @param listener
     */
    public void setOnTextClearListener(OnTextClearListener listener) {
        // A null listener is ignored rather than clearing the current one, so a listener cannot be
        // removed through this setter.
        if (listener != null) {
            onTextClearListener = listener;
        }
    }

    private OnTextClearListener onTextClearListener;

    public interface OnTextClearListener {
        void onTextClear();
    }

    public void setOnSearchActionListener(OnSearchActionListener listener) {
        if (listener != null) {
            onSearchActionListener = listener;
        }
    }


    private OnSearchActionListener onSearchActionListener;

    public interface OnSearchActionListener {
        void search(View view, String text);
    }

    /**
     * 设置提示文字
     *
     * @param hint
     */
    public final void setHintText(String hint) {
        mEtText.setHint(hint);
    }

    /**
     * Resolves the string through the view's resources; an unknown id makes getString throw.
     */
    public final void setHintText(int ResourceId) {
        mEtText.setHint(getResources().getString(ResourceId));
    }

    /**
     * 设置编辑框类型
     *
     * @param type
     */
    public final void setTextTpye(int type) {
        mEtText.setInputType(type);
    }

    /**
     * 清空编辑框的同时触发清空事件
     */
    public final void clearTextText() {
        mEtText.setText("");
        // Calling the listener here means a clear done in code reports the same event as a clear
        // done by the user in the edit box.
        if (onTextClearListener != null) {
            onTextClearListener.onTextClear();
        }
    }

    public final ClearableEditText getmEtText() {
        return mEtText;
    }

    public final String getSearchTextValue() {
        // Unlike the keyboard search action, this returns the text untrimmed, so "  abc " stays "
        // abc ".
        String text = mEtText.getText().toString();
        return StringUtils.isNotEmpty(text) ? text : "";
    }

    public void setOnFilterClickListener(OnClickListener listener) {
        // Passing a listener always shows the filter button, even when show_filter was false. A
        // null listener leaves both the visibility and the old listener unchanged.
        if (listener != null) {
            mBtnFilter.setVisibility(VISIBLE);
            mBtnFilter.setOnClickListener(listener);
        }
    }

    public void setOnSearchClickListener(OnClickListener listener) {
        // Passing a listener always makes the search button visible; null is ignored in the same
        // way as for the filter button.
        if (listener != null) {
            mBtnSearch.setVisibility(VISIBLE);
            mBtnSearch.setOnClickListener(listener);
        }
    }
}
