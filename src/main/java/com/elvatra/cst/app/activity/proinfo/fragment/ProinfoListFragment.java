/*
 * Lists the projects of one data type, which comes from the fragment arguments, with a search bar.
 * Each request sends the current page, property and keyword, and cached lists are kept per data
 * type. A tap either opens the project's tab screen or, in choose mode, acts on the handle_type
 * saved in the "setting" preferences. For assignment, the tap saves the project id to those
 * preferences and asks for a single location fix. The location listener, registered only while
 * resumed in choose mode, passes the result to locationCallback. That method reads the saved id
 * back and calls ProinfoApi.assign, whose reply goes to mSigninHandler.
 */
package com.elvatra.cst.app.activity.proinfo.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.elvatra.cst.app.AppContext;
import com.elvatra.cst.app.R;
import com.elvatra.cst.app.activity.proinfo.ProinfoTabActivity;
import com.elvatra.cst.app.activity.proinfo.adapter.ProinfoAdapter;
import com.elvatra.cst.app.api.remote.ProinfoApi;
import com.elvatra.cst.app.base.v2.BaseRecycleViewFragment;
import com.elvatra.cst.app.base.v2.RecycleBaseAdapter;
import com.elvatra.cst.app.location.MainLocationListener;
import com.elvatra.cst.app.location.MainLocationManager;
import com.elvatra.cst.app.model.MyLocation;
import com.elvatra.cst.app.model.Result;
import com.elvatra.cst.app.model.entity.list.ProinfoViewList;
import com.elvatra.cst.app.model.entity.view.ProinfoView;
import com.elvatra.cst.app.utils.UIHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class ProinfoListFragment extends BaseRecycleViewFragment<ProinfoViewList, ProinfoView> {
	protected static final String TAG = "ProinfoListFragment";

	private static final String CACHE_KEY_PREFIX = "proinfo_list_";
	//扫码
	private String projectId;
	private String projectName;
	//定位
	private String latitude;
	private String longitude;
	private String address;
	private MainLocationManager mainLocationManager;	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// If the arguments are missing, the fragment only shows a toast and dataType keeps its
		// current value.
		if (args == null) {
			Toast.makeText(getActivity(), "页面参数丢失", Toast.LENGTH_LONG).show();
		} else {
			dataType = args
					.getInt("BUNDLE_KEY_DISPLAY_TYPE");			
		}
		mainLocationManager = MainLocationManager.getInstance();		
	}

	@Override
	protected boolean showSearchBar() {
		return true;
	}

	@Override
	protected RecycleBaseAdapter<ProinfoView> getListAdapter() {
		return new ProinfoAdapter();
	}

	@Override
	protected String getCacheKeyPrefix() {
		// A dataType of 2, for example, gives the key prefix "proinfo_list_2_", so each type keeps
		// its own cache.
		return CACHE_KEY_PREFIX + dataType + "_";
	}

	@Override
	protected ProinfoViewList parseList(String str) throws Exception {
		return ProinfoViewList.parse(str);
	}

	@Override
	protected void sendRequestData() {
		ProinfoApi.getProinfoList(dataType, mCurrentPage, property, keyword,
				mHandler);
	}

	@Override
	public void onItemClick(View view, int position) {
		final ProinfoView proinfo = mAdapter.getItem(position);
		if (proinfo != null) {
			// projectId and projectName are updated on every tap before the operation is chosen,
			// so the branches below always see the tapped project.
			projectId = proinfo.getId();
			projectName = proinfo.getName();
			
			switch (operateType) {
				case UIHelper.LISTVIEW_OPERATE_SHOW:
					try {			
						Intent intent = new Intent(view.getContext(), ProinfoTabActivity.class)	;			
						intent.putExtra("BUNDLE_KEY_DISPLAY_KEYID", projectId);
						view.getContext().startActivity(intent);
					} catch (Exception ex) {
						// Any failure to start the activity is printed and swallowed, and the list
						// stays on screen.
						System.out.println(ex.toString());
					}
					break;
				case UIHelper.LISTVIEW_OPERATE_CHOOSE:
					// 项目
					// 1.分配项目
					// 2.项目请假
					// 3.项目回访
					SharedPreferences settings = getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE);  
				    // handle_type is read from the "setting" preferences. NEW_SIGNIN assigns the
				    // project, NEW_PROBACK opens a return visit and NEW_PROLEAVE opens a leave
				    // request. Any other value does nothing.
				    int handleType = settings.getInt("handle_type", 0);
					switch (handleType){
						//项目回访  
						case UIHelper.LISTVIEW_OPERATE_NEW_PROBACK:
							UIHelper.showProbackInputNew(view.getContext(), projectId, projectName);
							break;
						//项目请假  
						case UIHelper.LISTVIEW_OPERATE_NEW_PROLEAVE:
							UIHelper.showProleaveInputNew(view.getContext(), projectId, projectName);
							break;
						//项目分配  
						case UIHelper.LISTVIEW_OPERATE_NEW_SIGNIN:
							SharedPreferences.Editor editor = settings.edit();
							editor.putString("projectId", projectId);
							// commit writes the id synchronously before the location request
							// starts, so locationCallback reads back this project and not an
							// earlier one.
							editor.commit();
							
							showWaitDialog(R.string.assign_going);
							// The fix is delivered only through mainLocationListener. It therefore
							// reaches locationCallback only while onResume has registered the
							// listener.
							mainLocationManager.getBaiduLocationOnce(true);							
							break;
					}
					break;
			}
		}
	}



	@Override
	protected boolean shouldRegisterListChangedReceiver() {
		// Returning false declines the list-changed receiver that getListChangedIntentFilter and
		// onListChange describe.
		return false;
	}; 
	
	/** 设置广播接收器响应的IntentFilter */ 
    @Override
	protected IntentFilter getListChangedIntentFilter(){ 
		IntentFilter intentFilter = new IntentFilter();  
		intentFilter.addAction("com.elvatra.cst.app.FORM_LINKMAN");  
		return intentFilter; 
    }

	// 广播接收器，响应当前Activity中信息的改变
	@Override
	protected void onListChange(Context context,Intent intent) { 
		if ("com.elvatra.cst.app.FORM_LINKMAN".equals(intent.getAction())) {
			final int msg_what = intent.getIntExtra("BUNDLE_KEY_FORM_WHAT", 0);
			final int msg_type = intent.getIntExtra("BUNDLE_KEY_FORM_TYPE", 0);
			// Only a linkman form that was created, updated or deleted refreshes the list.
			if (msg_what == UIHelper.ACTION_FORM_CATALOG_LINKMAN){
				switch (msg_type) {
					case UIHelper.ACTION_FORM_OPERATE_NEW:
					case UIHelper.ACTION_FORM_OPERATE_UPDATE:
					case UIHelper.ACTION_FORM_OPERATE_DELETE:
					{
						this.refresh();
						break;
					}
				}
			}
		}
		
	}
    
    private AsyncHttpResponseHandler mSigninHandler = new AsyncHttpResponseHandler() {
    	@Override
    	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    		try {
    			// The body is decoded with the platform default charset.
    			Result _result = Result.parse(new String(responseBody));
    			if(_result!=null)
    			{
        			// Any parsed result, whatever its outcome, is reported by showing its error
        			// message in a modal dialog.
        			UIHelper.showModelAlertDialog(getActivity(), _result.getErrorMessage());
    			}
    			else{
    				AppContext.showToastShort(R.string.assign_fail);
    			}

			} catch (Exception e) {
				e.printStackTrace();
				// A parse error is routed to onFailure, so it ends in the same assign-failed toast
				// as a network failure.
				onFailure(statusCode, headers, responseBody, e);
			}
    	}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error) {
			//分配失败提示语
			AppContext.showToastShort(R.string.assign_fail);
		}
    	
    };

	private MainLocationListener mainLocationListener = new MainLocationListener(){

		@Override
		public void onLocationChanged(MyLocation location) {
			locationCallback(location);
		}

		@Override
		public void onLocationFail(String provider) {
			// A failed fix is passed on as null, so locationCallback still closes the wait dialog
			// and shows the failure toast.
			locationCallback(null);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {			
		}

		@Override
		public void onProviderEnabled(String provider) {			
		}

		@Override
		public void onProviderDisabled(String provider) {			
		}

	};
	
	/**
	 * 定位回调信息
	 */
	private void locationCallback(MyLocation location) {
		// The dialog opened by the assignment tap is closed first, on both the success and the
		// failure path.
		hideWaitDialog();
		// A fix without an address counts as a failure, just like a missing fix.
		if (location != null && location.ismHasAddress()) {
			address = location.getmAddress();
			// The coordinates become strings by concatenation. A latitude of 31.5, for example, is
			// sent as "31.5".
			latitude = location.getmLatitude() + "";
			longitude = location.getmLongitude() + "";			
			
			SharedPreferences settings = getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE);  
			// This is the id saved by the last tap with handle_type NEW_SIGNIN, or an empty string if
			// none was saved.
			String keyId = settings.getString("projectId", "");
			ProinfoApi.assign(keyId, address, latitude, longitude, mSigninHandler);
		} else {		
			AppContext.showToastShort("定位失败，请重新尝试！");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The listener is registered only while resumed and only for the choose operation. This
		// matches the unregister in onPause.
		if (operateType == UIHelper.LISTVIEW_OPERATE_CHOOSE) {
			mainLocationManager.registerListener(mainLocationListener);
		}		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The same condition as in onResume means only a listener that was registered is ever
		// removed.
		if (operateType == UIHelper.LISTVIEW_OPERATE_CHOOSE) {
			mainLocationManager.unregisterListener(mainLocationListener);
		}		
	}

	
}
