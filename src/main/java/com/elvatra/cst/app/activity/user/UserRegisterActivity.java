/*
 * Runs a three-step phone sign-up and password-reset flow: phone number, SMS check code, then
 * password, with each step shown as one panel of the same layout. Each button validates its
 * panel's input, and submit posts the fields for the current step to UserApi.register, where step
 * is the panel on screen. When the server answers OK, mHandler calls handleSuccess, which moves to
 * the next panel or ends the activity. A Timer thread posts a message once a second to
 * timeHandler, which counts down before the resend button comes back. The step, countdown and
 * entered values are shared fields used by all of these methods.
 */
package com.elvatra.cst.app.activity.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvatra.cst.app.AppContext;
import com.elvatra.cst.app.R;
import com.elvatra.cst.app.api.remote.UserApi;
import com.elvatra.cst.app.base.BaseActivity;
import com.elvatra.cst.app.model.Result;
import com.elvatra.cst.app.utils.StringUtils;
import com.elvatra.cst.app.utils.UIHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * 注册界面
 */
public class UserRegisterActivity extends BaseActivity implements View.OnClickListener {
    
    protected static final String TAG = "UserRegisterActivity";
    public static final String BUNDLE_KEY_TYPE = "BUNDLE_KEY_TYPE"; // 注册类型 1:个人 2:企业 3:修改密码重置
    public static final int USERREGISTER_REGISTER_P = 1; // 注册类型 1:个人
    public static final int USERREGISTER_REGISTER_C = 2; // 注册类型 2:企业
    public static final int USERREGISTER_FIND = 3; // 注册类型 3:修改密码重置
    /**
     * Used for both directions: an optional phone number to prefill in the starting intent, and
     * the registered phone number in the result intent.
     */
    public static final String BUNDLE_KEY_PHONE = "BUNDLE_KEY_PHONE";
    private static final String REGISTER_SCREEN = "RegisterScreen";

    private static final int MSG_WHAT = 123;
    
    private Timer timer;
    private MyTimerTask myTimerTask;
    
    private EditText mEtPhone;
    private EditText mEtCheck;
    private EditText mEtPwd_First;
    private EditText mEtPwd_Second;
    private ImageView mIvStep;
    private TextView mTvTitle;
    private TextView mTvTime;
    private Button mBtnCheckCode;
    private LinearLayout mLlPhone;
    private LinearLayout mLlCheck;
    private LinearLayout mLlPwd;
    private CheckBox mCbShowPwd;

    private static final int STEP_PHONE = 1;
    private static final int STEP_CHECK = 2;
    private static final int STEP_PWD = 3;
    /**
     * Holds the BUNDLE_KEY_TYPE value from the intent, and 0 when it is absent; it is sent as the
     * "Type" request field.
     */
    private int type = 0;
    /**
     * Holds the panel on screen (a STEP_ constant) and stays 0 until initViews calls showContent;
     * submit and handleSuccess both read it.
     */
    private int step = 0;
    
    private boolean isShowTimer = false;
    /**
     * Seconds left before the resend button comes back; startTimer resets it to 60 and timeHandler
     * counts it down.
     */
    private int number = 60;
    private String str_phone = "";
    private String str_check = "";
    private String str_pwd_first = "";
    private String str_pwd_second = "";
    /**
     * Mirrors the show-password checkbox so its listener can toggle the input type.
     */
    private boolean cb_pwd = false;

    /**
     * Receives every register response. Any step's success goes to handleSuccess, which reads the
     * step still on screen.
     */
    private AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
        
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        	
            try {
                Result res = Result.parse(new String(responseBody));
                if (res.OK()) {
                	hideWaitDialog();
                	handleSuccess();
                } else {
                    hideWaitDialog();
                    AppContext.showToast(res.getErrorMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A body that fails to parse is reported the same way as a network failure, and
                // that path also hides the wait dialog.
                onFailure(statusCode, headers, responseBody, e);
            }
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        	hideWaitDialog();
            AppContext.showToast(R.string.tip_login_error_for_network);
        }
        
    };
    
    /**
     * Runs on the thread that created the activity, so the Timer thread never touches views
     * itself. Because the schedule has no delay, it shows 60 first, then 59 down to 1, and on the
     * 61st tick number is 0 and the timer stops.
     */
    private Handler timeHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == MSG_WHAT) {// 消息(一秒一次)
                if (number <= 0) {
                    timer.cancel();
                    mTvTime.setVisibility(View.INVISIBLE);
                    // Hides the countdown text and shows the resend button in its place.
                    mBtnCheckCode.setVisibility(View.VISIBLE);
                } else {
                    mTvTime.setText(getResources().getString(R.string.tip_resend_check_code, number));
                    number--;
                }
            }
        }
    };
    
    @Override
    protected int getLayoutId() {
        return R.layout.v2_activity_user_register;
    }
    
    @Override
    protected boolean hasActionBar() {
        return true;
    }
    
    @Override
    protected boolean hasBackButton() {
        return true;
    }
    
    @Override
    protected void onDestroy() {
        // Stops the Timer thread so it no longer posts ticks after the activity is gone.
        stopTimer();
        super.onDestroy();
    }
    
    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        
        if (getIntent() != null) {
            Intent intent = getIntent();
            // Any type other than 1, 2 or 3 (including a missing extra, which reads as 0) hits the
            // default case in initViews.
            type = intent.getIntExtra(BUNDLE_KEY_TYPE, 0);
            str_phone = intent.getStringExtra(BUNDLE_KEY_PHONE);
        }
        initViews();
    }
    
    private void initViews() {
        switch (type) {
		case USERREGISTER_REGISTER_P:
			setActionBarTitle(R.string.title_register_personal);
	        break;
		case USERREGISTER_REGISTER_C:
			setActionBarTitle(R.string.title_register_company);
	        break;
		case USERREGISTER_FIND:
			setActionBarTitle(R.string.title_find_password);
	        break;

		default:
			AppContext.showToastShort(R.string.error_view_load_error);
			// finish() does not return early, so the view setup below still runs for an unknown
			// type.
			finish();
			break;
		}
        mIvStep = (ImageView) findViewById(R.id.img_register_step);
        mLlPhone = (LinearLayout) findViewById(R.id.lL_phone);
        mLlCheck = (LinearLayout) findViewById(R.id.lL_check);
        mLlPwd = (LinearLayout) findViewById(R.id.lL_pwd);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtCheck = (EditText) findViewById(R.id.et_check);
        mEtPwd_First = (EditText) findViewById(R.id.et_pwd_first);
        mEtPwd_Second = (EditText) findViewById(R.id.et_pwd_second);
        mTvTitle = (TextView) findViewById(R.id.tv_title_check);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mBtnCheckCode = (Button) findViewById(R.id.btn_check_code);
        mCbShowPwd = (CheckBox) findViewById(R.id.checkbox_pwd);

        findViewById(R.id.btn_next).setOnClickListener(this);
        findViewById(R.id.btn_check_next).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        mBtnCheckCode.setOnClickListener(this);
        mCbShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
        	@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				// setChecked here always matches the box's new state, so CompoundButton sees no
				// change and does not call this listener again; cb_pwd mirrors that state. The
				// password variation masks input; the visible-password variation shows it.
				if(cb_pwd){
					cb_pwd = false;
					mCbShowPwd.setChecked(false);
					// 隐藏密码
					mEtPwd_First.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					mEtPwd_Second.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}else{
					cb_pwd = true;
					mCbShowPwd.setChecked(true);
					// 显示密码
			        mEtPwd_First.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			        mEtPwd_Second.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
			}
        	
        });
        
        // Prefills the phone number passed in by the caller; the user still has to press next to
        // validate and send it.
        if(!StringUtils.isEmpty(str_phone))
        	mEtPhone.setText(str_phone);
        showContent(STEP_PHONE);
        
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        	case R.id.btn_next:
	        	if (prepareForStep1()) {
	                // Sends Step 1 with the phone number; on success the server's check code is
	                // announced and the check panel opens.
	                submit();
	            }
	            break;
        	case R.id.btn_check_code:
        		// Resending the code is only allowed while the check-code panel is shown. It submits
        		// the phone step again, whose answer shows this panel with a new countdown.
        		if(STEP_CHECK == step){
        			// Setting step back to STEP_PHONE makes submit send Step 1 and empty AuthCode
        			// and PassWord, as the first request did.
        			showContent(STEP_PHONE);
        			submit();
        		}
        		break;
        	case R.id.btn_check_next:
        		if (prepareForStep2()) {
	                submit();
	            }
	            break;
        	case R.id.btn_submit:
	        	if (prepareForStep3()) {
	                submit();
	            }
	            break;
        }
    }

    @Override
    public void onBackPressed() {
        switch (step) {
        case STEP_CHECK:
        case STEP_PWD:
            // Past the phone step, leaving asks for confirmation, because the code already sent
            // and any progress would be dropped.
            UIHelper.showSureDialog(this, 0, R.string.message_register_cancel,
                    new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
            break;
        default:
            super.onBackPressed();
            break;
        }
    }
    
    /**
     * Shows one of the three panels and hides the other two. It also sets the step image and
     * focus, and starts or stops the countdown for that panel.
     */
    private void showContent(int step) {
        this.step = step;
        switch (step) {
        case STEP_PHONE:
            mIvStep.setImageResource(R.drawable.ic_register_step1);
            mLlPhone.setVisibility(View.VISIBLE);
            mLlCheck.setVisibility(View.GONE);
            mLlPwd.setVisibility(View.GONE);
            mEtPhone.requestFocus();
            break;
        case STEP_CHECK:
            mIvStep.setImageResource(R.drawable.ic_register_step2);
            mTvTitle.setText(getResources().getString(R.string.message_send_check_code, str_phone));
            mLlPhone.setVisibility(View.GONE);
            mLlCheck.setVisibility(View.VISIBLE);
            mLlPwd.setVisibility(View.GONE);
            if(!isShowTimer)
            	startTimer();
            mEtCheck.requestFocus();
            break;
        case STEP_PWD:
        	mIvStep.setImageResource(R.drawable.ic_register_step3);
            mLlPhone.setVisibility(View.GONE);
            mLlCheck.setVisibility(View.GONE);
            mLlPwd.setVisibility(View.VISIBLE);
            // The countdown is no longer needed once the code is accepted.
            stopTimer();
            mEtPwd_First.requestFocus();
            break;
        }
    }
    
    private boolean prepareForStep1() {
    	boolean valid = true;
    	// The trimmed number is stored before validation, so submit and the check panel title use
    	// the value that passed isMobile.
    	str_phone = mEtPhone.getText().toString().trim();
    	
    	if (!StringUtils.isMobile(str_phone)) {
            valid = false;
            AppContext.showToastShort("请输入支持接收短信的手机号码！");
            mEtPhone.requestFocus();
        }
    	
        return valid;
    }
    
    private boolean prepareForStep2() {
    	boolean valid = true;
    	str_check = mEtCheck.getText().toString().trim();
    	
    	// Only the length is checked here, so any trimmed input of exactly six characters is sent
    	// to the server.
    	if (6!= str_check.length()) {// 长度为6位
            valid = false;
            AppContext.showToastShort("请输入6位数字验证码！");
            mEtCheck.requestFocus();
        }
        
        return valid;
    }
    
    private boolean prepareForStep3() {
    	boolean valid = true;
    	str_pwd_first = mEtPwd_First.getText().toString().trim();
    	str_pwd_second = mEtPwd_Second.getText().toString().trim();
    	
    	// The checks run in order and only the first failure is reported. For example, "abc12" in
    	// both boxes passes the two empty checks and then fails the six-character minimum.
    	if (StringUtils.isEmpty(str_pwd_first)) {
            valid = false;
            AppContext.showToastShort("密码不能为空！");
            mEtPwd_First.requestFocus();
        } else if (StringUtils.isEmpty(str_pwd_second)) {
        	valid = false;
            AppContext.showToastShort("请再次输入密码！");
            mEtPwd_Second.requestFocus();
        } else if (str_pwd_first.length() < 6) {
            valid = false;
            AppContext.showToastShort("密码长度不能少于6位,请重新输入！");
            mEtPwd_First.requestFocus();
        } else if (!str_pwd_first.equals(str_pwd_second)) {
            valid = false;
            AppContext.showToastShort("两次输入的密码不一致！");
            mEtPwd_Second.requestFocus();
        }

        return valid;
    }
    
    /**
     * Builds the request for the current step. Each step sends every field: Step 1 sends empty
     * AuthCode and PassWord, Step 2 adds the check code, and Step 3 sends the check code again
     * along with the first password.
     */
    private void submit() {
        
        RequestParams params = new RequestParams();
        
        params.put("MapKey", timestamp);
        params.put("UserName", str_phone);
        params.put("Type", type);
        // Step goes as a string, while Type is put as an int.
        params.put("Step", String.valueOf(step));
        if(STEP_PHONE==step){
        	params.put("AuthCode", "");
        	params.put("PassWord", "");
        }else if(STEP_CHECK==step){
        	params.put("AuthCode", str_check);
        	params.put("PassWord", "");
        }else if(STEP_PWD==step){
        	params.put("AuthCode", str_check);
        	params.put("PassWord", str_pwd_first);
        }
        
        // The wait dialog stays up until mHandler hides it on success, on a server error or on
        // failure.
        showWaitDialog();
        UserApi.register(params, mHandler);
    }
    
    /**
     * Advances by the step that was submitted. After the last step it returns the phone number to
     * the caller with RESULT_OK and closes.
     */
    private void handleSuccess(){
    	switch (step) {
        case STEP_PHONE:
        	AppContext.showToastShort(R.string.tip_send_check_code);
        	showContent(STEP_CHECK);
        	break;
        case STEP_CHECK:
        	AppContext.showToastShort(R.string.tip_check_code_success);
        	showContent(STEP_PWD);
        	break;
        case STEP_PWD:
        	AppContext.showToastShort(R.string.operation_publish_success);
        	Intent intent = new Intent();
            intent.putExtra(BUNDLE_KEY_PHONE, str_phone);
            setResult(RESULT_OK, intent);
            finish();
            break;
        }
    }
    
    
    /**
     * Cancels any running countdown before making a new Timer, so repeated resends never leave two
     * timers ticking.
     */
    private void startTimer() {
        number = 60;
        try {
            stopTimer();
            timer = new Timer();
            myTimerTask = new MyTimerTask();
            // The first tick runs at once, so the countdown text appears without a one-second gap.
            timer.schedule(myTimerTask, 0, 1000);// 1秒执行一次
            isShowTimer = false;
            mBtnCheckCode.setVisibility(View.INVISIBLE);
            mTvTime.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.e(TAG, "startTimer:" + e.toString());
        }
    }
    
    /**
     * Cancels both the Timer and its task and clears the references, so this can be called any
     * number of times, including before a timer exists.
     */
    private void stopTimer() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        if (null != myTimerTask) {
            myTimerTask.cancel();
            myTimerTask = null;
        }   
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    /**
     * Runs on the Timer's background thread and only posts MSG_WHAT; all counting and view changes
     * happen in timeHandler.
     */
    private class MyTimerTask extends TimerTask {
        public void run() {
            timeHandler.sendEmptyMessage(MSG_WHAT);
        }
    }
}
