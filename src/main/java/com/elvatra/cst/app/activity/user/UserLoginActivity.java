/*
 * Button clicks route through onClick. The login button validates both fields, shows the wait
 * dialog and posts the credentials through UserApi with mHandler. The three text links open the
 * register screen for a result in one of three modes, passing the trimmed name typed so far.
 * mHandler hides the wait dialog on every outcome. On an OK result it stores uid, name and digest
 * and opens the main screen; otherwise it toasts the server's error message.
 */
package com.elvatra.cst.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.elvatra.cst.app.AppContext;
import com.elvatra.cst.app.R;
import com.elvatra.cst.app.api.remote.UserApi;
import com.elvatra.cst.app.base.BaseActivity;
import com.elvatra.cst.app.model.Result;
import com.elvatra.cst.app.utils.StringUtils;
import com.elvatra.cst.app.utils.UIHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Login: the server checks the name and password and answers the login (uid, name, digest),
 * which is saved before the main screen opens. Register and find password come back with the
 * phone, which fills the name.
 */
public class UserLoginActivity extends BaseActivity {

	/**
	 * One request code serves all three register modes, since each returns the same phone extra.
	 */
	private static final int REQUEST_REGISTER = 1;

	private EditText mEtUserName;
	private EditText mEtPassword;

	private AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			hideWaitDialog();
			try {
				// The body is decoded with the platform default charset and then read twice:
				// Result decides success and gives the message, and JSONObject pulls out the data
				// object.
				String json = new String(responseBody);
				Result res = Result.parse(json);
				if (res.OK()) {
					// getJSONObject throws when data is missing, and the catch below turns that
					// into the network error toast.
					JSONObject data = new JSONObject(json).getJSONObject("data");
					AppContext.instance().saveLoginInfo(data.optString("uid"),
							data.optString("name"), data.optString("digest"));
					AppContext.showToastShort(R.string.tip_login_success);
					UIHelper.showMainActivity(UserLoginActivity.this);
				} else {
					AppContext.showToastShort(res.getErrorMessage());
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception here, a parse error included, is reported as a network failure.
				// hideWaitDialog then runs a second time and finds mWaitDialog already null.
				onFailure(statusCode, headers, responseBody, e);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			hideWaitDialog();
			AppContext.showToastShort(R.string.tip_login_error_for_network);
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.v2_activity_user_login;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setActionBarTitle(R.string.title_login);
		mEtUserName = (EditText) findViewById(R.id.et_username);
		mEtPassword = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.tv_register_personal).setOnClickListener(this);
		findViewById(R.id.tv_register_company).setOnClickListener(this);
		findViewById(R.id.tv_find_password).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The name is trimmed before any use, but the password is sent as typed, so leading or
		// trailing spaces stay part of it.
		String name = mEtUserName.getText().toString().trim();
		switch (v.getId()) {
		case R.id.btn_login:
			login(name, mEtPassword.getText().toString());
			break;
		case R.id.tv_register_personal:
			UIHelper.showRegisterActivityForResult(this, REQUEST_REGISTER,
					UserRegisterActivity.USERREGISTER_REGISTER_P, name);
			break;
		case R.id.tv_register_company:
			UIHelper.showRegisterActivityForResult(this, REQUEST_REGISTER,
					UserRegisterActivity.USERREGISTER_REGISTER_C, name);
			break;
		case R.id.tv_find_password:
			UIHelper.showRegisterActivityForResult(this, REQUEST_REGISTER,
					UserRegisterActivity.USERREGISTER_FIND, name);
			break;
		}
	}

	private void login(String name, String password) {
		// The name is checked first, so with both fields empty only the name toast shows and the
		// name field takes focus.
		if (StringUtils.isEmpty(name)) {
			AppContext.showToastShort(R.string.tip_please_input_username);
			mEtUserName.requestFocus();
			return;
		}
		if (StringUtils.isEmpty(password)) {
			AppContext.showToastShort(R.string.tip_please_input_password);
			mEtPassword.requestFocus();
			return;
		}
		showWaitDialog(R.string.progress_login);
		UserApi.login(name, password, mHandler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result that carries data and a non-empty phone changes the form. The password
		// is then cleared and focused, ready for entry under the new name.
		if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK && data != null) {
			String phone = data.getStringExtra(UserRegisterActivity.BUNDLE_KEY_PHONE);
			if (StringUtils.isNotEmpty(phone)) {
				mEtUserName.setText(phone);
				mEtPassword.setText("");
				mEtPassword.requestFocus();
			}
		}
	}
}
