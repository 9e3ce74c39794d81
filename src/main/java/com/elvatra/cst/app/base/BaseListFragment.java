/*
 * Base list fragment that turns its argument bundle into query fields before any view exists.
 * onCreate resets every field to zero or empty, requires an argument bundle with a positive
 * display type, and copies each optional key that is present. It then passes the bundle to
 * initCustomArguments, so subclasses read their own arguments after the shared fields are set.
 * onCreateView inflates the subclass layout, lets initIntent read the host activity's intent, then
 * calls initViews, so intent data is available when the views are wired.
 */
package com.elvatra.cst.app.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Description: 带数据列表的Fragment
 */
public abstract class BaseListFragment extends BaseTabFragment {

    /**
     * Argument keys read in onCreate; only the display type is required, and the others fall back
     * to the defaults set there.
     */
    public static final String BUNDLE_KEY_DISPLAY_TYPE = "BUNDLE_KEY_DISPLAY_TYPE";
    public static final String BUNDLE_KEY_DISPLAY_OPERATE = "BUNDLE_KEY_DISPLAY_OPERATE";
    public static final String BUNDLE_KEY_DISPLAY_KEYID = "BUNDLE_KEY_DISPLAY_KEYID";
    public static final String BUNDLE_KEY_DISPLAY_PROPERTY = "BUNDLE_KEY_DISPLAY_PROPERTY";
    public static final String BUNDLE_KEY_DISPLAY_KEYWORD = "BUNDLE_KEY_DISPLAY_KEYWORD";
    public static final String BUNDLE_KEY_DISPLAY_STARTTIME = "BUNDLE_KEY_DISPLAY_STARTTIME";
    public static final String BUNDLE_KEY_DISPLAY_ENDTIME = "BUNDLE_KEY_DISPLAY_ENDTIME";

    /**
     * 数据显示方式
     */
    protected int dataType;
    /**
     * 当前数据显示方式
     */
    protected int curDataType;
    /**
     * 查询操作类型
     */
    protected int operateType;
    /**
     * 查询条件类型ID
     */
    protected String keyId;
    /**
     * 查询条件标识
     */
    protected String property;
    /**
     * 查询关键字
     */
    protected String keyword;
    /**
     * 查询开始时间
     */
    protected long startTime;
    /**
     * 查询结束时间
     */
    protected long endTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Every field is reset first, so any key missing from the bundle leaves the zero or empty
        // default given here.
        dataType = 0;
        curDataType = 0;
        operateType = 0;
        keyId = "";
        property = "";
        keyword = "";
        startTime = 0;
        endTime = 0;
        // A missing bundle, or a missing or non-positive display type, fails fast with
        // NullPointerException; for example, dataType 0 or -1 throws and 3 passes.
        if(bundle==null) {
            throw new NullPointerException("未设置初始化参数");
        }
        if(bundle.containsKey(BUNDLE_KEY_DISPLAY_TYPE)) {
            dataType = bundle.getInt(BUNDLE_KEY_DISPLAY_TYPE, 0);
            if(dataType<=0) {
                throw new NullPointerException("初始化参数[dataType]异常："+dataType);
            }
            // curDataType starts equal to the requested display type.
            curDataType = dataType;
        } else {
            throw new NullPointerException("未设置初始化参数[dataType]");
        }
        if(bundle.containsKey(BUNDLE_KEY_DISPLAY_OPERATE)) {
            operateType = bundle.getInt(BUNDLE_KEY_DISPLAY_OPERATE, 0);
        }
        if(bundle.containsKey(BUNDLE_KEY_DISPLAY_KEYID)) {
            // Bundle.getString returns null when the key is present but maps to null, so these
            // string fields can be null despite the empty defaults.
            keyId = bundle.getString(BUNDLE_KEY_DISPLAY_KEYID);
        }
        if(bundle.containsKey(BUNDLE_KEY_DISPLAY_PROPERTY)) {
            property = bundle.getString(BUNDLE_KEY_DISPLAY_PROPERTY);
        }
        if(bundle.containsKey(BUNDLE_KEY_DISPLAY_KEYWORD)) {
            keyword = bundle.getString(BUNDLE_KEY_DISPLAY_KEYWORD);
        }
        if(bundle.containsKey(BUNDLE_KEY_DISPLAY_STARTTIME)) {
            startTime = bundle.getLong(BUNDLE_KEY_DISPLAY_STARTTIME, 0);
        }
        if(bundle.containsKey(BUNDLE_KEY_DISPLAY_ENDTIME)) {
            endTime = bundle.getLong(BUNDLE_KEY_DISPLAY_ENDTIME, 0);
        }

        // Called last, so subclass parsing can rely on the shared fields already being set.
        initCustomArguments(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false; the container supplies layout params only, and the returned view
        // is attached by the framework.
        View view = inflater.inflate(getLayoutRes(), container, false);
        // Runs before initViews so that views can be set up from data passed in the activity
        // intent.
        initIntent(getActivity().getIntent());  // 初始化传递的数据
        initViews(view);    // 视图及事件初始化
        return view;
    }

    /** 获取布局文件 */
    protected abstract int getLayoutRes();
    /** 视图及事件初始化 */
    protected abstract void initViews(View view);

    /** 初始化自定义参数 */
    protected void initCustomArguments(Bundle arguments) { }
    /** 初始化传递的数据 */
    protected void initIntent(Intent intent) { }
}
