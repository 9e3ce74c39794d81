package com.elvatra.cst.app.activity.client.fragment;

import android.view.View;

import com.selvivio.customwidget.tableview.ReadView;
import com.elvatra.cst.app.R;
import com.elvatra.cst.app.activity.common.fragment.BaseDetailFragment;
import com.elvatra.cst.app.api.remote.ClientApi;
import com.elvatra.cst.app.model.entity.Client;
import com.elvatra.cst.app.utils.StringUtils;

/**
 * 客户详情
 * 
 */
public class ClientDetailFragment extends BaseDetailFragment<Client> {

    protected static final String TAG = ClientDetailFragment.class.getSimpleName();
    private static final String CACHE_KEY_PREFIX = "client_";

    private ReadView mRdvClientName;
    private ReadView mRdvClientSubName;
    private ReadView mRdvClientInvoiceTitle;
    private ReadView mRdvClientType;
    private ReadView mRdvClientArea;
    private ReadView mRdvClientRemark;
    private ReadView mRdvClientSitutation;
    @Override
    protected int getLayoutRes() {
        return R.layout.v2_fragment_client_detail;
    }

    @Override
    protected void initViews ( View parent ) {
        super.initViews(parent);
        mRdvClientName = (ReadView) parent.findViewById(R.id.read_client_name);
        mRdvClientSubName = (ReadView) parent.findViewById(R.id.read_client_subname);
        mRdvClientInvoiceTitle = (ReadView) parent.findViewById(R.id.read_client_invoiceTitle);
        mRdvClientType = (ReadView) parent.findViewById(R.id.read_client_type);
        mRdvClientArea = (ReadView) parent.findViewById(R.id.read_client_area);
        mRdvClientRemark = (ReadView) parent.findViewById(R.id.read_client_remark);
        mRdvClientSitutation = (ReadView) parent.findViewById(R.id.read_client_situtation);
    }

    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX;
    }

    @Override
    protected Client parseData(String responseString) throws Exception {
        return Client.parse(responseString);
    }

    @Override
    protected void sendRequestData() {
        ClientApi.getClientDetail(keyId, mHandler);
    }

    @Override
    protected void fillUI() {
        mRdvClientName.setTextValue( StringUtils.isNotEmpty(entity.getName())?entity.getName():"");
        mRdvClientSubName.setTextValue( StringUtils.isNotEmpty(entity.getSubName())?entity.getSubName():"");
        mRdvClientInvoiceTitle.setTextValue( StringUtils.isNotEmpty(entity.getInvoiceTitle())?entity.getInvoiceTitle():"");
        mRdvClientType.setTextValue(StringUtils.isNotEmpty(entity.getTypeName())?entity.getTypeName():"");
        mRdvClientArea.setTextValue(((StringUtils.isNotEmpty(entity.getProvince()) ? entity.getProvince() : "") + " "
                + (StringUtils.isNotEmpty(entity.getCity()) ? entity.getCity() : "") + " "
                + (StringUtils.isNotEmpty(entity.getCounty()) ? entity.getCounty() : "")).trim());
        mRdvClientRemark.setTextValue( StringUtils.isNotEmpty(entity.getRemark())?entity.getRemark():"");
        mRdvClientSitutation.setTextValue( StringUtils.isNotEmpty(entity.getSitutation())?entity.getSitutation():"");
    }

}
