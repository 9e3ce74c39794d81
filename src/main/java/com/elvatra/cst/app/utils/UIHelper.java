/*
 * Static helpers that start the app's screens with intent extras, show confirm, input, pick and
 * select dialogs, send app-wide broadcasts, and report a document as read over HTTP. Most
 * launchers put a record id and an integer display type under "BUNDLE_KEY_*" extra names that the
 * receiving activity reads back. Those names and the integer constants are therefore a contract
 * between callers and screens, and changing one side means changing the other. Dialog helpers
 * write the chosen value into a TextView or ReadView passed by the caller, through listeners
 * attached to the dialog. Many launchers catch any exception and only print it, so a failed start
 * never reaches the caller. markRead sends its request through one static response handler, which
 * broadcasts on success and shows a toast on failure.
 */
package com.elvatra.cst.app.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.selvivio.customwidget.tableview.ReadView;
import com.selvivio.customwidget.textview.ClearableEditText;
import com.elvatra.cst.app.AppContext;
import com.elvatra.cst.app.R;
import com.elvatra.cst.app.activity.MainActivity;
import com.elvatra.cst.app.activity.SplashActivity;
import com.elvatra.cst.app.activity.common.DetailActivity;
import com.elvatra.cst.app.activity.common.InputActivity;
import com.elvatra.cst.app.activity.common.SimpleBackActivity;
import com.elvatra.cst.app.activity.common.view.DatePickDialog;
import com.elvatra.cst.app.activity.common.view.DateWeekPickDialog;
import com.elvatra.cst.app.activity.common.view.TimePickDialog;
import com.elvatra.cst.app.activity.image.MultiImageActivity;
import com.elvatra.cst.app.activity.more.WebViewActivity;
import com.elvatra.cst.app.activity.user.UserLoginActivity;
import com.elvatra.cst.app.activity.user.UserRegisterActivity;
import com.elvatra.cst.app.api.ApiHttpClient;
import com.elvatra.cst.app.base.BaseApplication;
import com.elvatra.cst.app.model.Result;
import com.elvatra.cst.app.model.SimpleBackPage;
import com.elvatra.cst.app.model.entity.Comment;
import com.elvatra.cst.app.model.entity.DictEntry;
import com.elvatra.cst.app.model.entity.list.DictEntryList;
import com.elvatra.cst.app.ui.dialog.CommonDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

public class UIHelper {

	private static final String TAG = "UIHelper";

	public final static String DELETE = "del";

	public final static int LISTVIEW_DATATYPE_PROINFO_NOTFINISH = 1;
	public final static int LISTVIEW_DATATYPE_PROINFO_FINISHED = 2;

	/**
	 * Values for the BUNDLE_KEY_DISPLAY_TYPE extra. The detail, input and list launchers below
	 * pass them to tell the receiving screen which kind of record it shows.
	 */
	public final static int LISTVIEW_DATATYPE_CLIENT = 1;
	public final static int LISTVIEW_DATATYPE_LINKMAN = 2;
	public final static int LISTVIEW_DATATYPE_PROINFO = 3;
	public final static int LISTVIEW_DATATYPE_SIGNIN = 4;
	public final static int LISTVIEW_DATATYPE_PROBACK = 5;
	public final static int LISTVIEW_DATATYPE_COMMENT = 6;
    public final static int LISTVIEW_DATATYPE_ANNOUNCE = 7;
    public final static int LISTVIEW_DATATYPE_KNOWLEDGE = 8;
    public final static int LISTVIEW_DATATYPE_PROINFO_SPECIAL = 9;
    public final static int LISTVIEW_DATATYPE_DYNMSG = 11;
    public final static int LISTVIEW_DATATYPE_ANNOUNCEMENT = 12;
    public final static int LISTVIEW_DATATYPE_USER = 13;
    public final static int LISTVIEW_DATATYPE_NOTICE = 13;
    public final static int LISTVIEW_DATATYPE_RESUME_TARGET = 241;
    public final static int LISTVIEW_DATATYPE_CALENDER_BYTIME = 272;
    public final static int LISTVIEW_DATATYPE_PROINFO_RELATED = 14;
	/**
	 * Values for the BUNDLE_KEY_DISPLAY_OPERATE extra. The input launchers pass NONE when creating
	 * a record and SHOW when opening an existing one by key id.
	 */
	public final static int LISTVIEW_OPERATE_NONE = 0;
	public final static int LISTVIEW_OPERATE_SHOW = 1;
	public final static int LISTVIEW_OPERATE_RESULT = 2;
	public final static int LISTVIEW_OPERATE_CHOOSE = 3;
	public final static int LISTVIEW_OPERATE_NEW_SIGNIN = 17;
	public final static int LISTVIEW_OPERATE_NEW_PROBACK = 18;
	public final static int LISTVIEW_OPERATE_NEW_PROLEAVE = 19;

	/**
	 * Values for the operate argument of sendBroadFormChanged, sent as BUNDLE_KEY_FORM_TYPE.
	 */
	public final static int ACTION_FORM_OPERATE_NEW = 1;
	public final static int ACTION_FORM_OPERATE_UPDATE = 2;
	public final static int ACTION_FORM_OPERATE_DELETE = 3;

	/**
	 * Values for the form argument of sendBroadFormChanged, sent as BUNDLE_KEY_FORM_WHAT.
	 */
	public final static int ACTION_FORM_CATALOG_CLIENT = 1;
	public final static int ACTION_FORM_CATALOG_LINKMAN = 2;
	public final static int ACTION_FORM_CATALOG_PROBACK = 3;
	public final static int ACTION_FORM_CATALOG_PROLEAVE = 4;
	public final static int ACTION_FORM_CATALOG_ANNOUNCE = 5;
	public final static int ACTION_FORM_CATALOG_CONTRACT = 6;
    public final static int ACTION_FORM_CATALOG_PROCEEDSPLAN = 7;

	/**
	 * Extra names written by sendBroadFormChanged; receivers read the broadcast intent with these
	 * same public constants.
	 */
	public final static String BUNDLE_KEY_FORM_WHAT = "BUNDLE_KEY_FORM_WHAT";
	public final static String BUNDLE_KEY_FORM_TYPE = "BUNDLE_KEY_FORM_TYPE";
	public final static String BUNDLE_KEY_FORM_KEYID = "BUNDLE_KEY_FORM_KEYID";

	/**
	 * Opens the image viewer read-only (BUNDLE_KEY_EDITABLE false) at index current of paths. Any
	 * exception from the launch is printed and swallowed, so the caller gets no signal that
	 * nothing opened.
	 */
	public static void showMultiImage(Context context, ArrayList<String> paths,
			int current) {
		try {
			Intent intent = new Intent(context, MultiImageActivity.class);
			intent.putExtra("BUNDLE_KEY_PATHS", paths);
			intent.putExtra("BUNDLE_KEY_CURRENT", current);
			intent.putExtra("BUNDLE_KEY_EDITABLE", false);
			context.startActivity(intent);
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Same viewer, but editable and started from the fragment, so the result comes back to that
	 * fragment's onActivityResult under requestCode rather than to its activity.
	 */
	public static void showMultiImageForResult(Fragment fragment,
			int requestCode, ArrayList<String> paths, int current) {
		try {
			Intent intent = new Intent(fragment.getActivity(),
					MultiImageActivity.class);
			intent.putExtra("BUNDLE_KEY_PATHS", paths);
			intent.putExtra("BUNDLE_KEY_CURRENT", current);
			intent.putExtra("BUNDLE_KEY_EDITABLE", true);
			fragment.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Opens the multiple-user pick page in the SimpleBack host for a result. The zero start and
	 * end times and LISTVIEW_OPERATE_NONE fill the same keys other list pages read, and idList
	 * travels under BUNDLE_KEY_IDLIST.
	 */
	public static void showUserMultiplePickListForResult(Fragment fragment,
			int requestCode, int listType, String keyId, ArrayList<String> idList) {
		Bundle bundle = new Bundle();
		bundle.putString("BUNDLE_KEY_DISPLAY_KEYID", keyId);
		bundle.putInt("BUNDLE_KEY_DISPLAY_TYPE", listType);
		bundle.putInt("BUNDLE_KEY_DISPLAY_OPERATE",
				UIHelper.LISTVIEW_OPERATE_NONE);
		bundle.putLong("BUNDLE_KEY_DISPLAY_STARTTIME", 0);
		bundle.putLong("BUNDLE_KEY_DISPLAY_ENDTIME", 0);
		bundle.putStringArrayList("BUNDLE_KEY_IDLIST", idList);
		UIHelper.showSimpleBackForResult(fragment, requestCode,
				SimpleBackPage.USER_MULTIPLEPICK_LIST, bundle);
	}

	// 显示简洁页面,等待返回结果
	public static void showSimpleBackForResult(Fragment fragment,
			int requestCode, SimpleBackPage page, Bundle args) {
		// Unlike both showSimpleBack overloads, no BUNDLE_KEY_HAS_ACTIONBAR extra is put here, so
		// the host gets no value for that key on this path.
		Intent intent = new Intent(fragment.getActivity(),
				SimpleBackActivity.class);
		intent.putExtra("BUNDLE_KEY_PAGE", page.getValue());
		intent.putExtra("BUNDLE_KEY_ARGS", args);
		fragment.startActivityForResult(intent, requestCode);
	}

	public static void showRegularTypeDialog(Context context, ReadView readView) {
		// Builds a two-entry list with keys "1" and "0". Each entry goes into the keys, values and
		// entry lists in the same order, because showSelectDialog maps a tapped row index in the
		// values back to the entry list.
		DictEntryList regularList = new DictEntryList();
		DictEntry regular = new DictEntry("1", "正常");
		DictEntry irregular = new DictEntry("0", "不正常");
		regularList.getSpinnerEntryKeys().add(regular.getId());
		regularList.getSpinnerEntryValues().add(regular.getName());
		regularList.getSpinnerEntryList().add(regular);
		regularList.getSpinnerEntryKeys().add(irregular.getId());
		regularList.getSpinnerEntryValues().add(irregular.getName());
		regularList.getSpinnerEntryList().add(irregular);
		UIHelper.showSelectDialog(context, readView, regularList);
	}
	
	public static void showDatePickDialog(Context context, TextView textView, int yearBefore,int yearAfter) {
		// Seeds the picker with the view's current text and limits the year range with yearBefore
		// and yearAfter. The view is captured by the inner listeners, so it must be effectively
		// final.
		DatePickDialog picker = new DatePickDialog(context);
		picker.setYearBefore(yearBefore);
		picker.setYearAfter(yearAfter);
		picker.setMDate(textView.getText().toString());
		picker.setOnDateChangeListener(new DatePickDialog.OnDateChangeListener() {

			@Override
			public void onDateChange(String mDate) {
				// Each date the picker reports goes straight into the view; this is the only way a
				// picked value reaches it.
				textView.setText(mDate);
			}
		});
		picker.setCancelable(true);
		picker.setCanceledOnTouchOutside(true);
		// The negative button is labelled clear: it blanks the field before dismissing, so
		// cancelling this way leaves the field empty rather than keeping the old value.
		picker.setNegativeButton(R.string.clear, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				textView.setText("");
				dialog.dismiss();
			}
		});
		// The sure button has no listener because the value was already written in onDateChange.
		picker.setPositiveButton(R.string.sure, null);
		picker.show();
	}
	
	public static void showDateWeekPickDialog(Context context, final ReadView readView, String mDate, int daysCount, int startDay) {
		// Week variant for a ReadView. A null or empty mDate is passed as "", so the picker is
		// never seeded with null; daysCount and startDay are handed to it unchanged.
		DateWeekPickDialog picker = new DateWeekPickDialog(context);
		picker.setDaysCount(daysCount);
		picker.setStartDay(startDay);
		picker.setMDate(StringUtils.isNotEmpty(mDate) ? mDate : "");
		picker.setOnDateChangeListener(new DateWeekPickDialog.OnDateChangeListener() {

			@Override
			public void onDateChange(String mDate) {
				readView.setTextValue(mDate);
			}
		});
		picker.setCancelable(true);
		picker.setCanceledOnTouchOutside(true);
		picker.setNegativeButton(R.string.clear, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				readView.setTextValue("");
				dialog.dismiss();
			}
		});
		picker.setPositiveButton(R.string.sure, null);
		picker.show();
	}
	
	public static void showTimePickDialog(Context context, TextView textView, int daysCount, int startDay) {
		// Overload that seeds the time picker from the view's own text.
		showTimePickDialog(context, textView, textView.getText().toString(), daysCount, startDay);
	}
	
	public static void showTimePickDialog(Context context, TextView textView, String mDate, int daysCount, int startDay) {
		// Same pattern as the week picker but writes into a plain TextView; mDate falls back to ""
		// when null or empty.
		TimePickDialog picker = new TimePickDialog(context);
		picker.setDaysCount(daysCount);
		picker.setStartDay(startDay);
		picker.setMDate(StringUtils.isNotEmpty(mDate) ? mDate : "");
		picker.setOnDateChangeListener(new TimePickDialog.OnDateChangeListener() {

			@Override
			public void onDateChange(String mDate) {
				textView.setText(mDate);
			}
		});
		picker.setCancelable(true);
		picker.setCanceledOnTouchOutside(true);
		picker.setNegativeButton(R.string.clear, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				textView.setText("");
				dialog.dismiss();
			}
		});
		picker.setPositiveButton(R.string.sure, null);
		picker.show();
	}

	public static void sendBroadCastCommentChanged(Context context,
			String targetId, int operate, Comment comment, int position) {
		// Broadcasts a comment change under the COMMENT_CHANGED action. Receivers read the
		// lowercase bundle_key_* names, which differ from the upper-case keys used by the
		// launchers in this class.
		Intent intent = new Intent("com.elvatra.cst.app.COMMENT_CHANGED");
		Bundle bundle = new Bundle();
		bundle.putString("bundle_key_id", targetId);
		bundle.putInt("bundle_key_operation", operate);
		// putSerializable only accepts Serializable values, so Comment must stay Serializable for
		// this call to compile.
		bundle.putSerializable("bundle_key_comment", comment);
		bundle.putInt("bundle_key_position", position);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

	@SuppressLint("NewApi")
	public static SpannableString parseTitleAction(String title, String action) {
		// Returns null when title is null or empty, so callers must handle a null span.
		SpannableString returnSpan = null;
		if (StringUtils.isNotEmpty(title)) {
			String strShow = title;
			if (StringUtils.isNotEmpty(action)) {
				strShow = strShow + "    " + action;
			}
			returnSpan = new SpannableString(strShow);
			// Title part: 14dip (the true flag makes the size dip, not pixels) in the
			// listitem_title color.
			returnSpan.setSpan(new AbsoluteSizeSpan(14, true), 0, title.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			returnSpan.setSpan(
					new ForegroundColorSpan(AppContext
							.color(R.color.listitem_title)), 0,
					title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			if (StringUtils.isNotEmpty(action)) {
				// Action spans start at title.length() and so also cover the four separating
				// spaces. For example, "Plan" with "Edit" gives "Plan    Edit" (12 chars): title
				// spans cover 0–4, action spans cover 4–12.
				returnSpan.setSpan(new AbsoluteSizeSpan(12, true),
						title.length(), strShow.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				returnSpan.setSpan(new StyleSpan(Typeface.NORMAL),
						title.length(), strShow.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				returnSpan.setSpan(new ForegroundColorSpan(AppContext
						.color(R.color.listitem_gray)), title.length(),
						strShow.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return returnSpan;
	}

	/**
	 * Cancelable notice with one sure button and no callback; the argument named title is shown as
	 * the message.
	 */
	public static void showAlertDialog(Context context, String title) {
		CommonDialog dialog = new CommonDialog(context);
		dialog.setCancelable(true);
		dialog.setTitle(R.string.notice);
		dialog.setMessage(title);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setPositiveButton(R.string.sure, null);
		dialog.show();
	}

	/**
	 * Same notice, but back presses and outside touches are turned off, so the user has to use the
	 * sure button.
	 */
	public static void showModelAlertDialog(Context context, String title) {
		CommonDialog dialog = new CommonDialog(context);
		dialog.setCancelable(false);
		dialog.setTitle(R.string.notice);
		dialog.setMessage(title);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setPositiveButton(R.string.sure, null);
		dialog.show();
	}

	public static void showSureDialog(Context context, int title, int message,
			DialogInterface.OnClickListener listener) {
		// A resource id of 0 or less becomes "", which the String overload treats as absent.
		// Passing 0 therefore omits that part, e.g. showSureDialog(ctx, 0, msgId, l) shows only a
		// message.
		showSureDialog(
				context,
				title > 0 ? context.getResources().getString(title) : "",
				message > 0 ? context.getResources().getString(message) : "",
				listener);
	}

	public static void showSureDialog(Context context, String title,
			String message, DialogInterface.OnClickListener listener) {
		CommonDialog dialog = new CommonDialog(context);
		dialog.setCancelable(true);
		// Title and message are set only when non-empty. Cancel has no listener, and listener runs
		// for the sure button; the callers in this class dismiss the dialog themselves inside it.
		if (StringUtils.isNotEmpty(title))
			dialog.setTitle(title);
		if (StringUtils.isNotEmpty(message))
			dialog.setMessage(message);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setNegativeButton(R.string.cancel, null);
		dialog.setPositiveButton(R.string.sure, listener);
		dialog.show();
	}

	/**
	 * Callback for showInputSureDialog that receives the typed text along with the dialog and
	 * button.
	 */
	public interface OnInputSureDialogListener {
		public void onClick(DialogInterface dialog, int which, String input);
	}

	public static void showInputSureDialog(Context context, int title,
			int message, final OnInputSureDialogListener listener) {
		// The message resource becomes the edit field's hint, not body text.
		final EditText mEditText = new ClearableEditText(context);
		mEditText.setBackgroundColor(Color.TRANSPARENT);
		mEditText.setTextColor(context.getResources().getColor(
				R.color.colorDark));
		mEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		mEditText.setHintTextColor(context.getResources().getColor(
				R.color.colorLightGray));
		mEditText.setHint(message);
		CommonDialog dialog = new CommonDialog(context);
		dialog.setCancelable(true);
		dialog.setTitle(title);
		dialog.setContent(mEditText);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setNegativeButton(R.string.cancel, null);
		dialog.setPositiveButton(R.string.sure,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A null listener is allowed: the text is then dropped and the dialog
						// still closes. Empty input is passed as "".
						if (listener != null) {
							String text = mEditText.getText().toString();
							listener.onClick(dialog, which,
									StringUtils.isNotEmpty(text) ? text : "");
						}
						// Dismissal happens here after the listener, so listeners do not need to
						// dismiss the dialog.
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	public static void showAskFinishDialog(final Activity activity) {
		// Asks whether to abandon a form. Confirming dismisses the dialog first and then finishes
		// the activity; cancelling leaves the form open.
		UIHelper.showSureDialog(activity, R.string.form_cancle,
				R.string.message_form_cancle,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						activity.finish();
					}
				});
	}

	public static View.OnClickListener clearTextView(final TextView textView) {
		// Returns a click listener that blanks the given view each time it is clicked.
		return new View.OnClickListener() {
			public void onClick(View v) {
				textView.setText("");
			}
		};
	}

	@SuppressLint("NewApi")
	public static void showContactsPick(Fragment fragment, int requestCode) {
		try {
			// Starts the system contact picker; the chosen contact comes back to the fragment
			// under requestCode. If the start throws, the trace is printed and a toast is shown
			// instead.
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setData(ContactsContract.Contacts.CONTENT_URI);
			fragment.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			AppContext.showToastShort("无法选取联系人，可能没有权限");
		}
	}

	public static void callPhonePage(Context context, String tel) {
		try {
			// Only the part before the first hyphen is dialed: "0571-8888" becomes "0571", while a
			// number without "-" is used whole. A null tel throws inside the try and ends in the
			// failure toast.
			if (tel.contains("-"))
				tel = tel.substring(0, tel.indexOf("-"));
			Uri uri = Uri.parse("tel:" + tel);
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			AppContext.showToastShort("拨打电话失败");
		}
	}

	public static void sendMessagePage(Context context, String number,
			String message) {
		try {
			Uri uri = Uri.parse("smsto:" + number);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// The application context is not an Activity, and starting an activity from a
			// non-Activity context needs FLAG_ACTIVITY_NEW_TASK; Activity contexts skip the flag.
			if (context instanceof AppContext) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			intent.putExtra("sms_body", message);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			AppContext.showToastShort("发送短信失败");
		}
	}

	public static void sendEmailPage(Context context, String address,
			String subject, String text) {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			// The message/rfc822 type together with createChooser lets the user pick a mail app.
			// EXTRA_EMAIL expects an array, so the single address is wrapped in one.
			intent.setType("message/rfc822");
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, text);
			context.startActivity(Intent.createChooser(intent, "发送邮件"));
		} catch (Exception e) {
			e.printStackTrace();
			AppContext.showToastShort("发送邮件失败");
		}
	}

	public static void openBrowser(Context context, String url) {
		try {
			// Uri.parse does not validate the URL. A URL no app can open fails in startActivity,
			// is caught here and ends in a toast.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			AppContext.showToastShort("无法浏览此网页");
		}
	}

	public static void sendBroadExitApp(Context context) {
		// Broadcast with no extras; anything registered for this action string reacts to it.
		Intent intent = new Intent("com.elvatra.cst.app.INTENT_ACTION_EXIT");
		context.sendBroadcast(intent);
	}

	public static void sendBroadLogoutApp(Context context) {
		// Logout broadcast, also with no extras.
		Intent intent = new Intent("com.elvatra.cst.app.LOGOUT");
		context.sendBroadcast(intent);
	}

	public static void sendBroadFormChanged(Context context, String action,
			int form, int operate, String keyId) {
		// The caller supplies the action, so senders and receivers must agree on that string as
		// well as on the extra names.
		Intent intent = new Intent(action);
		// Receivers read these extras through the public BUNDLE_KEY_FORM_* names. form is meant
		// to be one of ACTION_FORM_CATALOG_* and operate one of ACTION_FORM_OPERATE_*.
		intent.putExtra(BUNDLE_KEY_FORM_WHAT, form);
		intent.putExtra(BUNDLE_KEY_FORM_TYPE, operate);
		intent.putExtra(BUNDLE_KEY_FORM_KEYID, keyId);
		context.sendBroadcast(intent);
	}

	public static void Exit(final Activity context) {
		// Confirms before exiting. Only the sure button dismisses the dialog and calls
		// AppContext's Exit.
		showSureDialog(context, R.string.exit, R.string.message_exit,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						AppContext.instance().Exit();
					}
				});
	}

	public static void loginOrLogout(final Activity context) {
		// The cast needs the activity's application to be AppContext. Any other application class
		// throws ClassCastException here.
		final AppContext appContext = (AppContext) context.getApplication();
		if (appContext.isLogin()) {
			// When logged in, confirming opens the login screen, then clears the session through
			// Logout, then shows the success toast.
			showSureDialog(context, R.string.logout, R.string.message_logout,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							showLoginActivity(context);
							appContext.Logout();
							AppContext.showToastShort(R.string.tip_logout_success);
						}
					});
		} else {
			// When not logged in, the same two steps run at once with no dialog and no toast.
			showLoginActivity(context);
			appContext.Logout();
		}
	}

	public static void logout(final Activity context) {
		// Unconditional logout: same order as the confirmed path, but with no dialog.
		final AppContext appContext = (AppContext) context.getApplication();
		showLoginActivity(context);
		appContext.Logout();
		AppContext.showToastShort(R.string.tip_logout_success);
	}

	public static void showSplashActivity(Activity context) {
		Intent intent = new Intent(context, SplashActivity.class);
		context.startActivity(intent);
	}

	public static void showSplashActivityNewTask(Context context) {
		Intent intent = new Intent(context, SplashActivity.class);
		// Variant for non-Activity contexts, which need FLAG_ACTIVITY_NEW_TASK to start an
		// activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void showLoginActivity(Activity context) {
		Intent intent = new Intent(context, UserLoginActivity.class);
		context.startActivity(intent);
	}

	public static void showRegisterActivityForResult(Activity context,
			int requestCode, int type, String strPhone) {
		// A null or empty strPhone is sent as "". The result returns to the calling activity's
		// onActivityResult under requestCode.
		Intent intent = new Intent(context, UserRegisterActivity.class);
		intent.putExtra("BUNDLE_KEY_TYPE", type);
		intent.putExtra("BUNDLE_KEY_PHONE",
				StringUtils.isNotEmpty(strPhone) ? strPhone : "");
		context.startActivityForResult(intent, requestCode);
	}

	public static void showMainActivity(Activity context) {
		Intent intent = new Intent(context, MainActivity.class);
		context.startActivity(intent);
		// Finishing the caller after the start means back from the main screen does not return to
		// it.
		context.finish();
	}

	public static void showMore(Activity context) {
		// Opens the MORE page in the SimpleBack host, with no arguments.
		showSimpleBack(context, SimpleBackPage.MORE);
	}

	public static void showSetting(Activity context) {
		// Opens the SETTINGS page in the SimpleBack host, with no arguments.
		showSimpleBack(context, SimpleBackPage.SETTINGS);
	}

	public static void showWebViewActivity(Context context, String title,
			String url) {
		try {
			// Passes the title and URL for the web view screen; launch failures are only printed.
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("BUNDLE_KEY_TITLE", title);
			intent.putExtra("BUNDLE_KEY_URL", url);
			context.startActivity(intent);
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	public static void showSelectDialog(Context context,
			final ReadView targetView, final DictEntryList list) {
		// Needs a non-null list with a non-empty entry list; otherwise a no-data toast is shown
		// and no dialog opens. Row labels come from the values list, and the tapped index is
		// looked up in the entry list, so both must have the same order and length.
		if (list != null && list.getSpinnerEntryList() != null
				&& list.getSpinnerEntryList().size() > 0) {
			CommonDialog dialog = new CommonDialog(context);
			dialog.setItemsWithoutChk(list.getSpinnerEntryValues().toArray(
					new String[list.getSpinnerEntryValues().size() - 1]),
					new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int which, long id) {
							// Clears the view before setting the entry, so its previous text and
							// entry are dropped. The entry's name is shown and the entry object is
							// stored along with it.
							targetView.clearTextValue();
							targetView.setTextValue(list.getSpinnerEntryList()
									.get(which).getName(), list
									.getSpinnerEntryList().get(which));
							dialog.dismiss();
						}
					});
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setNegativeButton(R.string.clear,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The clear button empties the target view without choosing anything.
							targetView.clearTextValue();
							dialog.dismiss();
						}
					});
			dialog.show();
		} else {
			BaseApplication.showToast(R.string.error_view_no_data);
		}
	}

	public static void showSimpleBack(Context context, SimpleBackPage page) {
		Intent intent = new Intent(context, SimpleBackActivity.class);
		intent.putExtra("BUNDLE_KEY_PAGE", page.getValue());
		// The page itself decides whether the host shows an action bar.
		intent.putExtra("BUNDLE_KEY_HAS_ACTIONBAR",
				page.isHasActionbar());
		context.startActivity(intent);
	}

	public static void showSimpleBack(Context context, SimpleBackPage page,
			Bundle args) {
		Intent intent = new Intent(context, SimpleBackActivity.class);
		intent.putExtra("BUNDLE_KEY_PAGE", page.getValue());
		intent.putExtra("BUNDLE_KEY_HAS_ACTIONBAR",
				page.isHasActionbar());
		// Same as the overload above, plus args forwarded as BUNDLE_KEY_ARGS.
		intent.putExtra("BUNDLE_KEY_ARGS", args);
		context.startActivity(intent);
	}

	public static void showClientDetail(Context context, String keyId) {
		try {
			// DetailActivity picks which kind of record to load from BUNDLE_KEY_DISPLAY_TYPE. The
			// detail launchers differ only in that value; this one passes
			// LISTVIEW_DATATYPE_CLIENT.
			Intent intent = new Intent(context, DetailActivity.class);
			intent.putExtra("BUNDLE_KEY_DISPLAY_KEYID", keyId);
			intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE",
					LISTVIEW_DATATYPE_CLIENT);
			context.startActivity(intent);
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	public static void showCommentTargetList(Context context, String targetId,
			String targetClass, String commentUserProid) {
		try {
			SimpleBackPage pageId = SimpleBackPage.COMMENT_QQ_LIST;

			Bundle args = new Bundle();
			// The inner args bundle repeats the page value as BUNDLE_KEY_DISPLAY_TYPE, alongside
			// the target id and class.
			args.putString("BUNDLE_KEY_DISPLAY_KEYID",
					targetId);
			args.putString("BUNDLE_KEY_DISPLAY_KEYCLASS",
					targetClass);
			// The keyword is added only when non-empty, so the page sees the key missing rather
			// than an empty string.
			if (StringUtils.isNotEmpty(commentUserProid)) {
				args.putString(
						"BUNDLE_KEY_DISPLAY_KEYWORD",
						commentUserProid);
			}
			args.putInt("BUNDLE_KEY_DISPLAY_TYPE",
					pageId.getValue());
			args.putInt("BUNDLE_KEY_DISPLAY_OPERATE",
					LISTVIEW_OPERATE_NONE);

			Intent intent = new Intent(context, SimpleBackActivity.class);
			intent.putExtra("BUNDLE_KEY_PAGE", pageId.getValue());
			intent.putExtra("BUNDLE_KEY_HAS_ACTIONBAR",
					pageId.isHasActionbar());
			intent.putExtra("BUNDLE_KEY_ARGS", args);
			context.startActivity(intent);
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	public static void showLinkmanDetail(Context context, String keyId) {
		try {
			// Detail launch with LISTVIEW_DATATYPE_LINKMAN as the display type.
			Intent intent = new Intent(context, DetailActivity.class);
			intent.putExtra("BUNDLE_KEY_DISPLAY_KEYID", keyId);
			intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE",
					LISTVIEW_DATATYPE_LINKMAN);
			context.startActivity(intent);
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	public static void showProinfoDetail(Context context, String keyId) {
		try {
			// Detail launch with LISTVIEW_DATATYPE_PROINFO as the display type.
			Intent intent = new Intent(context, DetailActivity.class);
			intent.putExtra("BUNDLE_KEY_DISPLAY_KEYID", keyId);
			intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE",
					LISTVIEW_DATATYPE_PROINFO);
			context.startActivity(intent);
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	public static void showProbackDetail(Context context, String keyId) {
		try {
			Intent intent = new Intent(context, DetailActivity.class);
			intent.putExtra("BUNDLE_KEY_DISPLAY_KEYID", keyId);
			// Passes display type 4 as a literal, which equals LISTVIEW_DATATYPE_SIGNIN.
			intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", 4);
			context.startActivity(intent);
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

    public static void showAnnounceDetail(Context context, String keyId) {
        try {
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("BUNDLE_KEY_DISPLAY_KEYID", keyId);
            // Passes display type 10 as a literal; no constant in this class has that value.
            intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", 10);
            context.startActivity(intent);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    public static void showKnowledgeDetail(Context context, String keyId) {
        try {
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("BUNDLE_KEY_DISPLAY_KEYID", keyId);
            // Passes display type 7 as a literal, which equals LISTVIEW_DATATYPE_ANNOUNCE.
            intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", 7);
            context.startActivity(intent);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

	public static void showProleaveDetail(Context context, String keyId) {
		try {
			Intent intent = new Intent(context, DetailActivity.class);
			intent.putExtra("BUNDLE_KEY_DISPLAY_KEYID", keyId);
			// Passes LISTVIEW_DATATYPE_DYNMSG (11) as the display type.
			intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE",
					LISTVIEW_DATATYPE_DYNMSG);
			context.startActivity(intent);
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	public static void showProsigninDetail(Context context, String keyId) {
		try {
			Intent intent = new Intent(context, DetailActivity.class);
			intent.putExtra("BUNDLE_KEY_DISPLAY_KEYID", keyId);
			// Passes LISTVIEW_DATATYPE_ANNOUNCEMENT (12) as the display type.
			intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE",
					LISTVIEW_DATATYPE_ANNOUNCEMENT);
			context.startActivity(intent);
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	public static void showProleaveInputNew(Context context,
			String proinfo_id, String proinfo_name) {
		// New-record entry: operate NONE and an empty key id, with the project id and name passed
		// through.
		showProleaveInput(context, LISTVIEW_OPERATE_NONE, "", proinfo_id,
				proinfo_name);
	}

	private static void showProleaveInput(Context context, int operate,
			String keyId, String proinfo_id, String proinfo_name) {
		try {
			// Opens InputActivity with display type LISTVIEW_DATATYPE_SIGNIN. The key id and the
			// project fields travel as separate extras.
			Intent intent = new Intent(context, InputActivity.class);
			intent.putExtra("BUNDLE_KEY_DISPLAY_KEYID", keyId);
			intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE",
					LISTVIEW_DATATYPE_SIGNIN);
			intent.putExtra("BUNDLE_KEY_DISPLAY_OPERATE", operate);
			intent.putExtra("BUNDLE_KEY_DISPLAY_PROINFOID",
					proinfo_id);
			intent.putExtra("BUNDLE_KEY_DISPLAY_PROINFONAME",
					proinfo_name);
			context.startActivity(intent);
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	public static void showProbackInputNew(Context context, String proinfo_id,
			String proinfo_name) {
		// New-record entry: operate NONE, empty key id, with the project id and name passed
		// through.
		showProbackInput(context, LISTVIEW_OPERATE_NONE, "", proinfo_id,
				proinfo_name);
	}

	public static void showProbackInputUpdate(Context context, String keyId) {
		// Update entry: operate SHOW with the existing keyId, and the project fields left empty.
		showProbackInput(context, LISTVIEW_OPERATE_SHOW, keyId, "", "");
	}

	private static void showProbackInput(Context context, int operate,
			String keyId, String proinfo_id, String proinfo_name) {
		try {
			Intent intent = new Intent(context, InputActivity.class);
			intent.putExtra("BUNDLE_KEY_DISPLAY_KEYID", keyId);
			// Input display type 3 is passed as a literal; it equals LISTVIEW_DATATYPE_PROINFO.
			intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", 3);
			intent.putExtra("BUNDLE_KEY_DISPLAY_OPERATE", operate);
			intent.putExtra("BUNDLE_KEY_DISPLAY_PROINFOID",
					proinfo_id);
			intent.putExtra("BUNDLE_KEY_DISPLAY_PROINFONAME",
					proinfo_name);
			context.startActivity(intent);
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * 阅读状态标记
	 * */
	public static void markRead(String docid) {
		// Sends a GET to readinfo!create.action with docId as a parameter and the login name and
		// digest appended to the query string. The response is handled asynchronously by the
		// shared mHandler.
		RequestParams params = new RequestParams();
		params.put("docId", docid);
		String url = "readinfo!create.action";
		AppContext appContext = AppContext.instance();
		url += "?u=" + appContext.getLoginName()
				+ "&digest=" + appContext.getLoginDigest();
		ApiHttpClient.get(url, params, mHandler);
	}

	/**
	 * One handler instance serves every markRead call, so the outcome of any call produces the
	 * same broadcast or toast with no document id attached.
	 */
	private static AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
			try {
				// The parse result is not inspected; only an exception thrown while parsing turns
				// this into a failure.
				Result.parse(new String(bytes));
				// A MARK_READ broadcast with no extras goes out only after the body parses.
				Intent sendIntent = new Intent("com.elvatra.cst.app.MARK_READ");
	            AppContext.context().sendBroadcast(sendIntent);					
			} catch (Exception e) {
				e.printStackTrace();
				// Routing parse errors here means a bad body and a failed request show the same
				// toast.
				onFailure(statusCode, headers, bytes, e);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] bytes,
				Throwable error) {
			// Every failure ends in a short toast; nothing is retried.
			AppContext.showToastShort(R.string.mark_doc_readed_error);
		}
	};
}
