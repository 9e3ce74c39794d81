/*
 * Shows the details of one project, identified by the id passed in the fragment arguments.
 * sendRequestData asks ProinfoApi for that id and passes the response to mHandler. parseData turns
 * the response text into a Proinfo, and fillUI copies its fields into read-only ReadView rows.
 * Cached copies are keyed with the "proinfo_" prefix. Only the client row reacts to taps: it opens
 * the detail screen for the project's client.
 */
package com.elvatra.cst.app.activity.proinfo.fragment;

import android.util.Log;
import android.view.View;

import com.selvivio.customwidget.tableview.ReadView;
import com.elvatra.cst.app.R;
import com.elvatra.cst.app.activity.common.fragment.BaseDetailFragment;
import com.elvatra.cst.app.api.remote.ProinfoApi;
import com.elvatra.cst.app.model.entity.Proinfo;
import com.elvatra.cst.app.utils.StringUtils;
import com.elvatra.cst.app.utils.UIHelper;

/**
 * 项目详情界面
 *
 */
public class ProinfoDetailFragment extends
		BaseDetailFragment<Proinfo> {

	protected static final String TAG = "ProinfoDetailFragment";
	
	private static final String CACHE_KEY_PREFIX = "proinfo_";
	
	private ReadView mRdvProinfoClient;
	private ReadView mRdvProinfoName;	
	private ReadView mRdvProinfoLinkman;
	private ReadView mRdvProinfoCategory;	
	private ReadView mRdvProinfoArea;
	private ReadView mRdvProinfoAddress;			
	private ReadView mRdvProinfoChief;
	private ReadView mRdvProinfoGroup;
	private ReadView mRdvProinfoStart;
	private ReadView mRdvProinfoEnd;			
	private ReadView mRdvProinfoCreater;	

	@Override
	protected int getLayoutRes() {
		return R.layout.v2_fragment_proinfo_detail;
	}

	@Override
	protected void initViews(final View view) {
		// The arguments must exist, or this line throws. keyId is set before super.initViews runs,
		// so it is already in place for the base class's setup.
		keyId = getArguments().getString("BUNDLE_KEY_DISPLAY_KEYID");
		Log.d(TAG, "BUNDLE_KEY_DISPLAY_KEYID:" + keyId);
		super.initViews(view);
		
		mRdvProinfoClient = (ReadView) view.findViewById(R.id.read_proinfo_client);
		mRdvProinfoName = (ReadView) view.findViewById(R.id.read_proinfo_name);
		mRdvProinfoCategory = (ReadView) view.findViewById(R.id.read_proinfo_category);
		mRdvProinfoLinkman = (ReadView) view.findViewById(R.id.read_proinfo_linkman);
		mRdvProinfoArea = (ReadView) view.findViewById(R.id.read_proinfo_area);
		mRdvProinfoAddress = (ReadView) view.findViewById(R.id.read_proinfo_address);
		mRdvProinfoChief = (ReadView) view.findViewById(R.id.read_proinfo_chief);
		mRdvProinfoGroup = (ReadView) view.findViewById(R.id.read_proinfo_group);
		mRdvProinfoStart = (ReadView) view.findViewById(R.id.read_proinfo_start);
		mRdvProinfoEnd = (ReadView) view.findViewById(R.id.read_proinfo_end);
		mRdvProinfoCreater = (ReadView) view.findViewById(R.id.read_proinfo_creater);
		
		// This is the only row given a click listener, which matches the single id that onClick
		// handles.
		mRdvProinfoClient.setOnClickListener(this);		
	}

	@Override
	protected String getCacheKeyPrefix() {
		return CACHE_KEY_PREFIX;
	}

	@Override
	protected void sendRequestData() {
		ProinfoApi.getProinfoDetail(keyId, mHandler);		
	}

	@Override
	protected Proinfo parseData(String str) throws Exception {			
		return Proinfo.parse(str);
	}

	@Override
	protected void fillUI() {
		// Each text row gets either the non-empty value or "", so a null string never reaches
		// setTextValue.
		mRdvProinfoClient
		.setTextValue(StringUtils.isNotEmpty(entity.getClientName()) ? entity.getClientName() : "");
		mRdvProinfoName
				.setTextValue(StringUtils.isNotEmpty(entity.getName()) ? entity.getName() : "");
		mRdvProinfoLinkman
		.setTextValue(StringUtils.isNotEmpty(entity.getLinkmanName()) ? entity.getLinkmanName() : "");
		mRdvProinfoCategory
		.setTextValue(StringUtils.isNotEmpty(entity.getCategoryName()) ? entity.getCategoryName() : "");
		// The area row joins province, city and county with no separator and no empty check. For
		// example, parts "A", "B" and "C" give "ABC".
		mRdvProinfoArea
		.setTextValue(entity.getProvince() + entity.getCity() + entity.getCounty());
		mRdvProinfoAddress
		.setTextValue(StringUtils.isNotEmpty(entity.getAddress()) ? entity.getAddress() : "");
		mRdvProinfoChief
		.setTextValue(StringUtils.isNotEmpty(entity.getChief()) ? entity.getChief() : "");
		mRdvProinfoGroup
		.setTextValue(StringUtils.isNotEmpty(entity.getGroup()) ? entity.getGroup() : "");
		mRdvProinfoStart
		.setTextValue(StringUtils.isNotEmpty(entity.getStart()) ? entity.getStart() : "");
		mRdvProinfoEnd
		.setTextValue(StringUtils.isNotEmpty(entity.getEnd()) ? entity.getEnd() : "");
		mRdvProinfoCreater
		.setTextValue(StringUtils.isNotEmpty(entity.getCreaterName()) ? entity.getCreaterName() : "");		
	}
	
	@Override
	public void onClick(View v) {
		// Only the client row is handled here. Clicks on any other view fall through and do
		// nothing.
		switch (v.getId()) {
		case R.id.read_proinfo_client:
			// A tap that arrives before the project has loaded leaves entity null, and the tap is
			// ignored.
			if (entity != null) {
				UIHelper.showClientDetail(getActivity(), entity.getClientId());
			}
			break;
		}
	}
}
