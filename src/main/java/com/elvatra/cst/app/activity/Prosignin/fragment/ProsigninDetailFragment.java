/*
 * Shows one sign-in record together with its proinfo fields. The base detail fragment calls
 * sendRequestData to fetch it by keyId through ProsigninApi and parseData to turn the JSON into a
 * Prosignin. fillUI then copies eight fields into read-only rows, writing empty text where a field
 * is null or empty. The "prosignin_" prefix is returned to the base class as its cache key prefix.
 */
package com.elvatra.cst.app.activity.Prosignin.fragment;

import android.view.View;

import com.selvivio.customwidget.tableview.ReadView;
import com.elvatra.cst.app.R;
import com.elvatra.cst.app.activity.common.fragment.BaseDetailFragment;
import com.elvatra.cst.app.api.remote.ProsigninApi;
import com.elvatra.cst.app.model.entity.Prosignin;
import com.elvatra.cst.app.utils.StringUtils;

public class ProsigninDetailFragment extends BaseDetailFragment<Prosignin>{

	protected static final String TAG = "ProsigninDetailFragment";
	private static final String CACHE_KEY_PREFIX = "prosignin_";

	private ReadView mRdvProinfoId;
	private ReadView mRdvProinfoName;
	private ReadView mRdvProinfoArea;
	private ReadView mRdvProinfoAddress;
	private ReadView mRdvProsigninAddress;
	private ReadView mRdvProsigninStatus;
	private ReadView mRdvProsigninCreater;
	private ReadView mRdvProsigninCreateDateTime;

	@Override
	protected int getLayoutRes() {
		return R.layout.v2_fragment_prosignin_detail;
	}
	
	@Override
	protected void initViews(View view) {
		super.initViews(view);
		
		// Each ReadView is looked up once here; fillUI dereferences them all, so it relies on
		// initViews having run first.
		mRdvProinfoId = (ReadView)view.findViewById(R.id.read_proinfo_id);
		mRdvProinfoName = (ReadView)view.findViewById(R.id.read_proinfo_name);
		mRdvProinfoArea = (ReadView)view.findViewById(R.id.read_proinfo_area);
		mRdvProinfoAddress = (ReadView)view.findViewById(R.id.read_proinfo_address);
		mRdvProsigninAddress = (ReadView)view.findViewById(R.id.read_prosignin_address);
		mRdvProsigninStatus = (ReadView)view.findViewById(R.id.read_prosignin_status);
		mRdvProsigninCreater = (ReadView)view.findViewById(R.id.read_creater);
		mRdvProsigninCreateDateTime = (ReadView)view.findViewById(R.id.read_create_datetime);
	}

	@Override
	protected String getCacheKeyPrefix() {
		return CACHE_KEY_PREFIX;
	}

	@Override
	protected void sendRequestData() {
		ProsigninApi.getProsigninDetail( keyId, mHandler);
	}

	@Override
	protected Prosignin parseData(String json) throws Exception {
		return Prosignin.parse(json);
	}

	@Override
	protected void fillUI() {
		// Example: a null or empty proinfo id shows as empty text. Every other row follows the
		// same pattern.
		mRdvProinfoId.setTextValue(StringUtils.isNotEmpty(entity.getProInfoId()) ? entity.getProInfoId() : "");
		mRdvProinfoName.setTextValue(StringUtils.isNotEmpty(entity.getProInfoName()) ? entity.getProInfoName() : "");
		mRdvProinfoArea.setTextValue(StringUtils.isNotEmpty(entity.getProInfoArea()) ? entity.getProInfoArea() : "");
		mRdvProinfoAddress.setTextValue(StringUtils.isNotEmpty(entity.getProInfoAddress()) ? entity.getProInfoAddress() : "");
		mRdvProsigninAddress.setTextValue(StringUtils.isNotEmpty(entity.getAddress()) ? entity.getAddress() : "");
		mRdvProsigninStatus.setTextValue(StringUtils.isNotEmpty(entity.getStatus()) ? entity.getStatus() : "");
		mRdvProsigninCreater.setTextValue(StringUtils.isNotEmpty(entity.getCreaterName()) ? entity.getCreaterName() : "");
		mRdvProsigninCreateDateTime.setTextValue(StringUtils.isNotEmpty(entity.getCreateDate()) ? entity.getCreateDate() : "");
	}


	/**
	 * Nothing in this fragment registers a click listener, and this override does nothing.
	 */
	@Override
	public void onClick(View view) {
		
	}

}
