/*
 * Runs the form for creating or editing a project feedback record, with category, date, status,
 * people to notify and up to nine photos. For a new record the project id and name come from the
 * activity's intent and initData asks the server for defaults. Saving a new record first requests
 * a single location fix, and the listener's callback stores the address and coordinates before
 * saving. Edits save directly. getValue checks the form and builds entityTemp, which submit sends.
 * On success the handler uploads the new local photos under the returned id, broadcasts a
 * form-changed event and closes the activity.
 */
package com.elvatra.cst.app.activity.proback.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.selvivio.customwidget.tableview.InputView;
import com.selvivio.customwidget.tableview.ReadView;
import com.selvivio.customwidget.view.ExpandableHeightGridView;
import com.elvatra.cst.app.AppConfig;
import com.elvatra.cst.app.AppContext;
import com.elvatra.cst.app.R;
import com.elvatra.cst.app.activity.common.adapter.PhotoAddAdapter;
import com.elvatra.cst.app.activity.common.fragment.BaseInputFragment;
import com.elvatra.cst.app.api.OperationResponseHandler;
import com.elvatra.cst.app.api.remote.ProbackApi;
import com.elvatra.cst.app.location.MainLocationListener;
import com.elvatra.cst.app.location.MainLocationManager;
import com.elvatra.cst.app.model.FileUpload;
import com.elvatra.cst.app.model.MyLocation;
import com.elvatra.cst.app.model.Result;
import com.elvatra.cst.app.model.entity.DictEntry;
import com.elvatra.cst.app.model.entity.Proback;
import com.elvatra.cst.app.model.entity.list.UserViewList;
import com.elvatra.cst.app.model.entity.view.UserEasyView;
import com.elvatra.cst.app.model.entity.view.UserView;
import com.elvatra.cst.app.service.ServerTaskUtils;
import com.elvatra.cst.app.utils.StringUtils;
import com.elvatra.cst.app.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class ProbackInputFragment extends BaseInputFragment<Proback> {
	protected static final String TAG = "ProbackInputFragment";
	/**
	 * Key prefix returned to the base class through getCacheKeyPrefix for its cached data.
	 */
	private static final String CACHE_KEY_PREFIX = "proback_";// 缓存前缀
	/**
	 * Photo cap shared by the selector launch, the adapter and the guard in handleSelectPicture.
	 */
	private static final int IMAGE_MAX_COUNT = 9;
	/**
	 * Request codes checked in onActivityResult. The multi-image selector uses request code 0
	 * instead of a named constant.
	 */
	private static final int REQUEST_USER = 10010;
	private static final int RESULT_IMAGE_EDIT = 10001;
	
	private String proinfoId;
	private String proinfoName;
	
	/**
	 * Grid contents, which mix server URLs for photos already uploaded with local paths picked on
	 * the device. The adapter holds this same list, so it is only changed in place and then the
	 * adapter is notified.
	 */
	private ArrayList<String> photoList = new ArrayList<String>();
	/**
	 * Rebuilt from photoList on every getValue call. After a successful save, newPhotoList decides
	 * which files are uploaded and which success toast appears.
	 */
	private ArrayList<String> newPhotoList = new ArrayList<String>();
	private ArrayList<String> oldPhotoList = new ArrayList<String>();
	
	private PhotoAddAdapter formPhotoAdapter;
	
	/**
	 * Set by locationCallback. They are empty strings after a failed fix, and getValue copies them
	 * into the entity only when address is non-empty.
	 */
	private String address;
	private String latitude;
	private String longitude;
	
	private ReadView mRdvProinfoId;
	private ReadView mRdvProbackId;
	private ReadView mRdvProinfoName;
	private ReadView mRdvProbackCategory;
	private ReadView mRdvProbackBackdate;
	private ReadView mRdvProbackRegular;
	private ReadView mRdvProbackAddphoto; 
	private ReadView mRdvProbackNotice;
	private InputView mInvProbackContent;
	private InputView mInvProbackRemark;
	private ExpandableHeightGridView mGdvClientPhoto;
	
	private MainLocationManager mainLocationManager;
	/**
	 * Only success and failure matter here; both go to locationCallback, with null standing for
	 * failure.
	 */
	private MainLocationListener mainLocationListener = new MainLocationListener(){

		@Override
		public void onLocationChanged(MyLocation location) {
			locationCallback(location);
		}

		@Override
		public void onLocationFail(String errorMessage) {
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
	 * Continues the save path that the location request started for new records. It saves only
	 * when the fix carries an address, and the coordinates are stored as text (a latitude of 31.2
	 * becomes "31.2"). On failure it clears the fields and shows a toast, so nothing is submitted.
	 */
	private void locationCallback(MyLocation location) {
		hideWaitDialog();
		if(location != null && location.ismHasAddress()) {
			address = location.getmAddress();
			latitude = location.getmLatitude() + "";
			longitude = location.getmLongitude() + "";
			saveData();
		} else {
			address = "";
			latitude = "";
			longitude = "";
			AppContext.showToastShort("定位失败，请重新尝试！");
		}
	}
	
	@Override
	protected int getLayoutRes() {
		return R.layout.v2_fragment_proback_input;
	}
	
	@Override
	protected void initIntent(Intent intent) {
		super.initIntent(intent);
		// Project id and name are preset only for a new record, and they come from the hosting
		// activity's intent.
		if(operateType == UIHelper.LISTVIEW_OPERATE_NONE) {
			proinfoId = getActivity().getIntent().getStringExtra("BUNDLE_KEY_DISPLAY_PROINFOID");
			proinfoName = getActivity().getIntent().getStringExtra("BUNDLE_KEY_DISPLAY_PROINFONAME");
		}
	}
	
	@Override
	protected void initViews(View view) {
		super.initViews(view);
		mainLocationManager = MainLocationManager.getInstance();
		mRdvProinfoId = (ReadView) view.findViewById(R.id.input_proinfo_id);
		mRdvProbackId = (ReadView) view.findViewById(R.id.input_proback_id);
		mRdvProinfoName = (ReadView) view.findViewById(R.id.input_proinfo_name);
		mRdvProbackCategory = (ReadView) view.findViewById(R.id.input_proback_category);
		mRdvProbackBackdate = (ReadView) view.findViewById(R.id.input_proback_backdate);
		mRdvProbackRegular = (ReadView) view.findViewById(R.id.input_proback_regular);
		mRdvProbackNotice = (ReadView) view.findViewById(R.id.input_proback_notice);
		mRdvProbackAddphoto = (ReadView) view.findViewById(R.id.input_proback_addphoto);
		mInvProbackContent = (InputView) view.findViewById(R.id.input_proback_content);
		mInvProbackRemark = (InputView) view.findViewById(R.id.input_proback_mark);
		mGdvClientPhoto = (ExpandableHeightGridView) view.findViewById(R.id.input_proback_photo);
		mGdvClientPhoto.setExpanded(true);
		
		//按钮监听
		view.findViewById(R.id.btn_save).setOnClickListener(this);
		mRdvProbackCategory.setOnClickListener(this);
		mRdvProbackBackdate.setOnClickListener(this);
		mRdvProbackRegular.setOnClickListener(this);
		mRdvProbackNotice.setOnClickListener(this);
		mRdvProbackAddphoto.setOnClickListener(this);
		
		// The adapter receives photoList itself, so later in-place changes to the list show up
		// after a notify.
		formPhotoAdapter = new PhotoAddAdapter(getActivity(), photoList, IMAGE_MAX_COUNT);
		mGdvClientPhoto.setAdapter(formPhotoAdapter);
		// Opens the photo viewer at the tapped position. The list it returns under
		// RESULT_IMAGE_EDIT replaces the whole grid.
		mGdvClientPhoto.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				UIHelper.showMultiImageForResult(ProbackInputFragment.this, RESULT_IMAGE_EDIT, photoList, position);
			}
		});
	}
	
	@Override
	protected void initData() {
		// A default-detail request is sent only when a project id was passed in, which happens
		// only in new mode.
		if(StringUtils.isNotEmpty(proinfoId)) {
			ProbackApi.initProbackDetail(proinfoId, mHandler);//初始化反馈明细
		}
	}
	
	/**
	 * Parallel arrays of the chosen recipients, filled either by the picker result or by fillUI.
	 * The ids are preselected when the picker reopens and are sent joined by ";".
	 */
	private String[] userIds, userNames;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored for every request code.
		if(resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				//选择图片返回结果
			case 0:
				// Request code 0 matches the selector launch in handleSelectPicture. The result is
				// the full selection, not an addition to the existing photos.
				setPhoto(data.getStringArrayListExtra("select_result"));
				break;
				//查看图片返回结果
			case RESULT_IMAGE_EDIT:
				ArrayList<String> imagePaths = data.getStringArrayListExtra("BUNDLE_KEY_PATHS");
				if (imagePaths != null) {
					setPhoto(imagePaths);
				}
				break;
			case REQUEST_USER://请求人员选择列表
				if(data != null) {
					Bundle bundle = data.getExtras();
					if(bundle != null) {
						// The picker returns a serialized list. Its ids and names replace the
						// previous recipients, and the field shows the names joined by ";".
						UserViewList returns =(UserViewList) bundle.getSerializable("BUNDLE_KEY_RESULT");
						List<UserView> list = returns.getList();
						userIds = UserView.getIds(list);
						userNames = UserView.getNames(list);
						mRdvProbackNotice.setTextValue(StringUtils.toString(userNames, ";"));
					}
				}
				break;
			}
		}
	}

	/**
	 * 点击图像按钮处理
	 */
	private void handleSelectPicture() {
		// With nine photos already in the grid, it shows a toast and does not open the selector.
		if (IMAGE_MAX_COUNT <= photoList.size()) {
			AppContext.showToast("最多只能上传9张图片！");
			return;
		}
		// The current photos are passed in as the preselection, so the selector returns the
		// complete new set.
		MultiImageSelectorActivity.startMultiSelect(ProbackInputFragment.this, 0,
				IMAGE_MAX_COUNT, true, photoList);
	}
	
	private void addPhoto(String path) {
		photoList.add(path);
		formPhotoAdapter.notifyDataSetInvalidated();		
	}
	
	/**
	 * Clears and refills the list in place rather than assigning a new one, so the adapter's
	 * reference stays valid.
	 */
	private void setPhoto(ArrayList<String> paths) {
		photoList.clear();
		photoList.addAll(paths);
		formPhotoAdapter.notifyDataSetInvalidated();
	}
	
	@Override
	protected String getCacheKeyPrefix() {
		return CACHE_KEY_PREFIX;
	}
	
	@Override
	protected void sendRequestData() {
		// Loads the stored record by keyId when an existing one is opened.
		ProbackApi.getProbackDetail(keyId, mHandler);
	}

	@Override
	protected Proback parseData(String content) throws Exception {
		return Proback.parse(content);
	}

	@Override
	protected void fillUI() {
		// A new record shows the project taken from the intent. An opened record shows the project
		// from the entity and its own id.
		if(operateType == UIHelper.LISTVIEW_OPERATE_NONE) {
			mRdvProinfoId.setTextValue(proinfoId);
			mRdvProinfoName.setTextValue(proinfoName);
		} else if (operateType == UIHelper.LISTVIEW_OPERATE_SHOW){
			mRdvProinfoId.setTextValue(StringUtils.isNotEmpty(entity.getProjectId()) ? entity.getProjectId() : "");//初始化项目编号
			mRdvProinfoName.setTextValue(StringUtils.isNotEmpty(entity.getName()) ? entity.getName() : "");//初始化项目名称
			mRdvProbackId.setTextValue(keyId);
		}
		
		mRdvProbackCategory.clearTextValue();
		String categoryName = "";
		if(StringUtils.isNotEmpty(entity.getCategoryName())) {
			categoryName = entity.getCategoryName();
		}
		
		String categoryId = "";
		if(StringUtils.isNotEmpty(entity.getCategoryId())) {
			categoryId = entity.getCategoryId();
		}
		// The DictEntry tag is attached only when both the id and the name are present. Otherwise
		// the tag is null, and getValue then rejects the category as empty.
		mRdvProbackCategory.setTextValue(categoryName, StringUtils.isNotEmpty(categoryName) && StringUtils.isNotEmpty(categoryId) ? new DictEntry(categoryId, categoryName) : null);
		
		mRdvProbackBackdate.setTextValue(StringUtils.isNotEmpty(entity.getBackDate()) ? entity.getBackDate() : "");
		mInvProbackContent.setTextValue(entity.getContent());
		mInvProbackRemark.setTextValue(StringUtils.isNotEmpty(entity.getMark()) ? entity.getMark() : "");
		
		mRdvProbackRegular.clearTextValue();
		if(StringUtils.isNotEmpty(entity.getRegular())) {
			String name = "";
			String value = "";
			// "1" shows as 正常 with value "1". Any other non-empty value, such as "2", shows as 不正常
			// with value "0".
			if ("1".equals(entity.getRegular())) {
				name = "正常";
				value = "1";
			} else {
				name = "不正常";
				value = "0";
			}
			mRdvProbackRegular.setTextValue(name, new DictEntry(value, name));
		}
		
		// Filling userIds here means an edit saved without reopening the picker still sends the
		// existing recipients.
		if(entity.getNoticeMan() != null) {
			List<UserEasyView> returns = entity.getNoticeMan();
			userIds = UserEasyView.getIds(returns);
			userNames = UserEasyView.getNames(returns);
			mRdvProbackNotice.setTextValue(StringUtils.toString(UserEasyView.getNames(entity.getNoticeMan()), ";"));
		} else {
			mRdvProbackNotice.setTextValue("");
		}
		
		// The list is cleared first, so a record without photos leaves the grid empty instead of
		// keeping earlier items.
		photoList.clear();
		if(entity.getPhotoList() != null && entity.getPhotoList().size() > 0) {
			setPhoto(entity.getPhotoList());
		}
	}
	
	//////////////////////////////////OptionMenu
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		switch (item.getItemId()) {
			// 保存
		case R.id.main_menu_save:
			// For a new record saving waits for a location fix, and locationCallback continues it.
			// Edits skip the fix.
			if(operateType == UIHelper.LISTVIEW_OPERATE_NONE) {
				mainLocationManager.getBaiduLocationOnce(true);
			} else {
				saveData();
			}
			break;
		default:
			flag = super.onOptionsItemSelected(item);
			break;
		}
		return flag;
	}
	
	///////////////////////////////////ClickEvent
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.input_proback_category:{
				v.requestFocus();
				
				boolean isMultiChoice = false;
				
				requestDictData(1, (ReadView) v, isMultiChoice);
				break;
			}
			case R.id.input_proback_backdate: {
				v.requestFocus();
				
				ReadView rv1 = (ReadView) v;
				String dateDefault = mRdvProbackBackdate.getmTvTextText();
				
				UIHelper.showDateWeekPickDialog(getActivity(), rv1, dateDefault, 30 * 4, 30);
				break;
			}
			case R.id.input_proback_regular: {
				v.requestFocus();
				
				ReadView rv = (ReadView) v;
				
				UIHelper.showRegularTypeDialog(getActivity(), rv);
				break;
			}
			case R.id.input_proback_notice: {
				v.requestFocus();
				
				// The people already chosen are passed so the picker opens with them selected.
				UIHelper.showUserMultiplePickListForResult(this, REQUEST_USER, UIHelper.LISTVIEW_DATATYPE_USER, "", StringUtils.toList(userIds));
				break;
			}
			case R.id.input_proback_addphoto:
				handleSelectPicture();
				break;
			case R.id.btn_save:
				// Follows the same save path as the menu item.
				if(operateType == UIHelper.LISTVIEW_OPERATE_NONE) {
					mainLocationManager.getBaiduLocationOnce(true);
				} else {
					saveData();
				}
				break;
		}
	}

	@Override
	protected boolean getValue() {
		boolean flag = true;
		
		String strProbackinfo = mRdvProinfoId.getmTvTextText();
		if (StringUtils.isEmpty(strProbackinfo)) {
			AppContext.showToastShort("该反馈所对应的项目不能为空！");
			flag = false;
		} else {
			String strBackCategoryId = "";
			if(mRdvProbackCategory.getTextValue() != null) {
				strBackCategoryId = ((DictEntry)mRdvProbackCategory.getTextValue()).getId();
			}
			if (StringUtils.isEmpty(strBackCategoryId)) {
				AppContext.showToastShort("反馈类别不能为空！");
				flag = false;
			} else {
				String strBackDate = mRdvProbackBackdate.getmTvTextText().trim();
				if(StringUtils.isEmpty(strBackDate)) {
					AppContext.showToastShort("反馈日期不能为空！");
					flag = false;
				} else {
					newPhotoList.clear();
					oldPhotoList.clear();
					for (String path : photoList) {
						// A path starting with the file URL is already on the server, so only the
						// text after "gridId=" (seven characters) is kept as its id. For example,
						// a path ending in gridId=abc keeps abc. Every other path is treated as a
						// new local file.
						if(path.startsWith(AppConfig.getFileUrl())) {
							oldPhotoList.add(path.substring(path.lastIndexOf("gridId=") + 7));
						} else {
							newPhotoList.add(path);
						}
					}
					entityTemp = new Proback();
					entityTemp.setProjectId(mRdvProinfoId.getmTvTextText());
					entityTemp.setName(mRdvProinfoName.getmTvTextText());
					entityTemp.setCategoryId(strBackCategoryId);
					entityTemp.setBackDate(strBackDate);
					entityTemp.setContent(mInvProbackContent.getmEtTextText());
					entityTemp.setMark(mInvProbackRemark.getmEtTextText());
					// Location fields are sent only when the last fix produced an address.
					if(StringUtils.isNotEmpty(address)) {
						entityTemp.setAddress(address);
						entityTemp.setLatitude(latitude);
						entityTemp.setLongitude(longitude);
					}
					if(mRdvProbackRegular.getTextValue() != null) {
						// Status is sent as "1" only when the chosen entry is named 正常; any other
						// chosen entry sends "0".
						if("正常".equals(((DictEntry)mRdvProbackRegular.getTextValue()).getName())) {
							entityTemp.setRegular("1");
						} else {
							entityTemp.setRegular("0");
						}
					}
					if(userIds != null && userIds.length > 0) {
						entityTemp.setNoticemanIds(StringUtils.toString(userIds, ";"));
					}
					if(photoList.size() > 0) {
						// The photo count includes both kept server photos and new local ones.
						entityTemp.setPicAmount("" + photoList.size());
					}
					// A new record carries the timestamp. An edit carries its id and the ids of
					// the server photos still in the grid, joined by ";", and any server photo
					// removed from the grid is left out.
					switch (operateType) {
						case UIHelper.LISTVIEW_OPERATE_NONE:
							entityTemp.setTimestamp(timestamp);
							break;
						case UIHelper.LISTVIEW_OPERATE_SHOW:
							entityTemp.setId(keyId);
							// 保留的已上传图片
							entityTemp.setPhotoListIds(StringUtils.toString(oldPhotoList.toArray(new String[0]), ";"));
							break;
					}
				}
			}
		}
		return flag;
	}

	@Override
	protected void submit() {
		showWaitDialog();
		// The wait dialog shown here is closed by the handler on success or failure. The handler
		// runs on the main looper, so it can update the views.
		ProbackApi.createProback(entityTemp, new PublicProbackResponseHandler(getActivity().getMainLooper(), entityTemp));
	}
	
	/**
	 * Uploads only the new local photos. The key id links them to the saved record.
	 */
	private void uploadPhoto(String keyId) {
		FileUpload fileUpload = new FileUpload();
		fileUpload.setKeyId(keyId);
		fileUpload.setPaths(newPhotoList);
		ServerTaskUtils.publicClientPhoto(getActivity(), fileUpload);
	}

	class PublicProbackResponseHandler extends OperationResponseHandler {
		public PublicProbackResponseHandler(Looper mainLooper, Object... args) {
			super(mainLooper, args);
		}
		@Override
		public void onSuccess(int code, String response, Object[] args) throws Exception {
			// On an OK result the message field holds the saved record's id, which is used both
			// for the photo upload and for the new-record broadcast.
			Result res = Result.parse(response);
			if (res.OK()) {
				uploadPhoto(res.getErrorMessage());
				hideWaitDialog();
				// The toast text depends on whether new photos were queued for upload.
				if(newPhotoList.size() > 0) {
					AppContext.showToastShort(R.string.proback_publish_success_withpics);
				} else {
					AppContext.showToastShort(R.string.proback_publish_success);
				}
				switch (operateType) {
					case UIHelper.LISTVIEW_OPERATE_NONE:
						//新增 -- 通知反馈列表刷新
						UIHelper.sendBroadFormChanged(getActivity(), "com.elvatra.cst.app.FORM_PROBACK",
								UIHelper.ACTION_FORM_CATALOG_PROBACK, UIHelper.ACTION_FORM_OPERATE_NEW, res.getErrorMessage());
						// The activity closes after each successful save, for new records and
						// edits alike.
						getActivity().finish();
						break;
					case UIHelper.LISTVIEW_OPERATE_SHOW:
						//修改 -- 通知反馈列表刷新
						UIHelper.sendBroadFormChanged(getActivity(), "com.elvatra.cst.app.FORM_PROBACK",
								UIHelper.ACTION_FORM_CATALOG_PROBACK, UIHelper.ACTION_FORM_OPERATE_UPDATE, entity.getId());
						getActivity().finish();
						break;
				}
			} else {
				hideWaitDialog();
				// Server-side rejections are passed on with code 100, so onFailure shows the
				// server's own message. Other failure codes show the generic failure text.
				this.onFailure(100, res.getErrorMessage(), args);
			}
		}

		@Override
		public void onFailure(int code, String errorMessage, Object[] args) {
			hideWaitDialog();
			AppContext.showToastShort(code == 100 ? errorMessage : getString(R.string.proback_publish_fail));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The listener is registered only while the fragment is resumed, so a fix that arrives
		// while it is paused does not reach locationCallback.
		mainLocationManager.registerListener(mainLocationListener);
	}

	@Override
	public void onPause() {
		super.onPause();
		mainLocationManager.unregisterListener(mainLocationListener);
	}
}
