/*
 * Lays out three tappable layouts whose icons are chosen by the saved skin. The constructor reads
 * the skin name from the private "setting" preferences, defaulting to skin1, and asks AppContext
 * for the sign, feedback and leave images under that folder. onFinishInflate then binds the three
 * layouts, and the listener setters attach click handlers to them, so the setters need that
 * binding done first.
 */
package com.elvatra.cst.app.ui.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvatra.cst.app.AppContext;
import com.elvatra.cst.app.R;

/**
 * The click layouts are bound in onFinishInflate, which a view built in code runs from its
 * constructor.
 */
public class FastButtonsView extends LinearLayout{

    private LinearLayout mLayoutSign;
    private LinearLayout mLayoutFeedback;
    private LinearLayout mLayoutLeave;

    private AppContext mAppContext;
    private SharedPreferences settings;
    private String skin;
    public FastButtonsView(Context context) {
        this(context,null);
    }

    public FastButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.v2_activity_main_fast,this,true);

        // 获取preference
        this.settings = context.getSharedPreferences("setting", Context.MODE_PRIVATE);

        // The skin name prefixes every icon path, so the default gives "skin1/signin.png"; it is
        // read once here, so changing the preference affects only views built afterwards.
        skin = settings.getString("skin", "skin1");

        mAppContext = AppContext.instance();
        // These lookups run right after inflation and do not depend on onFinishInflate, so the
        // icons are set in both construction paths.
        ImageView qd =  (ImageView)findViewById(R.id.sign_icon);
        ImageView fk =  (ImageView)findViewById(R.id.feedback_icon);
        ImageView lv = (ImageView)findViewById(R.id.leave_icon);

        qd.setImageDrawable(mAppContext.getDrawableByPath(skin+"/signin.png"));
        fk.setImageDrawable(mAppContext.getDrawableByPath(skin + "/feedback.png"));
        lv.setImageDrawable(mAppContext.getDrawableByPath(skin + "/leave.png"));
        // Built in code there is no inflation to finish: bind the children now.
        if (attrs == null) {
            onFinishInflate();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLayoutSign = (LinearLayout)findViewById(R.id.sign_layout);
        mLayoutFeedback = (LinearLayout)findViewById(R.id.feedback_layout);
        mLayoutLeave = (LinearLayout)findViewById(R.id.leave_layout);
    }


    /**
     * A null listener is ignored, so passing null cannot clear a handler already set on the
     * layout.
     */
    public void setOnSignClickListener(OnClickListener listener){
        if(null != listener){
            mLayoutSign.setOnClickListener(listener);
        }
    }

    public void setOnFeedbackClickListener(OnClickListener listener){
        if(null != listener){
            mLayoutFeedback.setOnClickListener(listener);
        }
    }

    public void setOnLeaveClickListener(OnClickListener listener){
        if(null != listener){
            mLayoutLeave.setOnClickListener(listener);
        }
    }


}
