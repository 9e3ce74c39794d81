/*
 * Shows one leave request as read-only rows. Each override here is a hook for BaseDetailFragment.
 * Together they give the layout and find its six ReadView rows. They also supply a cache key
 * prefix and request the record named by the inherited keyId through mHandler. Finally, parseData
 * turns the JSON into a Proleave, and fillUI copies the inherited entity's fields into the rows.
 */
package com.elvatra.cst.app.activity.proleave.fragment;

import android.view.View;

import com.selvivio.customwidget.tableview.ReadView;
import com.elvatra.cst.app.R;
import com.elvatra.cst.app.activity.common.fragment.BaseDetailFragment;
import com.elvatra.cst.app.api.remote.ProleaveApi;
import com.elvatra.cst.app.model.entity.Proleave;
import com.elvatra.cst.app.utils.StringUtils;

public class ProleaveDetailFragment extends BaseDetailFragment<Proleave> {
    protected static final String TAG = "ProleaveDetailFragment";

    /**
     * Same prefix string as ProleaveInputFragment's, so both fragments build cache keys from
     * "proleave_".
     */
    private static final String CACHE_KEY_PREFIX = "proleave_";

    private ReadView mRdvProinfoId;
    private ReadView mRdvProinfoName;

    private ReadView mRdvProleaveReason;
    private ReadView mRdvProleaveLeavedate;

    private ReadView mRdvProleaveCreater;
    private ReadView mRdvProleaveCreateDateTime;

    @Override
    protected int getLayoutRes() {
        return R.layout.v2_fragment_proleave_detail;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        mRdvProinfoId = (ReadView) view.findViewById(R.id.read_proinfo_id);
        mRdvProinfoName = (ReadView) view.findViewById(R.id.read_proinfo_name);

        mRdvProleaveLeavedate = (ReadView) view.findViewById(R.id.read_proleave_leavedate);
        mRdvProleaveReason = (ReadView) view.findViewById(R.id.read_proleave_reason);

        // The creator and create-time rows use generic ids without the proleave prefix that the
        // other rows carry.
        mRdvProleaveCreater = (ReadView) view.findViewById(R.id.read_creater);
        mRdvProleaveCreateDateTime = (ReadView) view.findViewById(R.id.read_create_datetime);
    }

    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX;
    }

    @Override
    protected void sendRequestData() {
        // The record is fetched by the inherited keyId, and the reply goes to the inherited
        // mHandler rather than to a handler built here.
        ProleaveApi.getProleaveDetail(keyId, mHandler);
    }

    @Override
    protected Proleave parseData(String json) throws Exception {
        // Parse errors are not caught here and go to the caller, as the throws clause allows.
        return Proleave.parse(json);
    }

    @Override
    protected void fillUI() {
        // Each row falls back to "" when StringUtils.isNotEmpty rejects the value, so a blank
        // field shows as an empty row.
        mRdvProinfoId.setTextValue(StringUtils.isNotEmpty(entity.getProInfoId()) ? entity.getProInfoId() : "");
        mRdvProinfoName.setTextValue(StringUtils.isNotEmpty(entity.getProInfoName()) ? entity.getProInfoName() : "");

        mRdvProleaveLeavedate.setTextValue((StringUtils.isNotEmpty(entity.getLeaveDate())) ? entity.getLeaveDate() : "");
        mRdvProleaveReason.setTextValue((StringUtils.isNotEmpty(entity.getReason())) ? entity.getReason() : "");

        mRdvProleaveCreater.setTextValue(StringUtils.isNotEmpty(entity.getCreaterName()) ? entity.getCreaterName() : "");
        mRdvProleaveCreateDateTime.setTextValue((StringUtils.isNotEmpty(entity.getCreateDate())) ? entity.getCreateDate() : "");
    }

    @Override
    public void onClick(View v) {

    }
}
