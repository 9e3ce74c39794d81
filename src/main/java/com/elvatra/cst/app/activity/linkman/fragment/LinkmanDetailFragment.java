/*
 * Read-only contact detail screen on top of BaseDetailFragment: sendRequestData asks LinkmanApi
 * for the contact identified by keyId, parseData turns the response text into a Linkman, and
 * fillUI copies its fields into labelled ReadView rows. getCacheKeyPrefix supplies "linkman_" as
 * this screen's cache key prefix. The client row is the only interactive one and opens the owning
 * client's detail screen.
 */
package com.elvatra.cst.app.activity.linkman.fragment;

import android.view.View;

import com.selvivio.customwidget.tableview.ReadView;
import com.elvatra.cst.app.R;
import com.elvatra.cst.app.activity.common.fragment.BaseDetailFragment;
import com.elvatra.cst.app.api.remote.LinkmanApi;
import com.elvatra.cst.app.model.entity.Linkman;
import com.elvatra.cst.app.utils.StringUtils;
import com.elvatra.cst.app.utils.UIHelper;

/**
 * 联系人详情界面
 *
 *
 */
public class LinkmanDetailFragment extends BaseDetailFragment<Linkman> {
    protected static final String TAG = "LinkmanDetailFragment";

    private static final String CACHE_KEY_PREFIX = "linkman_";

    /**
     * One ReadView per contact field, bound by id in initViews; fillUI writes to all of them
     * without null checks, so initViews must have run first.
     */
    private ReadView mRdvLinkmanClient;
    private ReadView mRdvLinkmanName;
    private ReadView mRdvLinkmanSubName;
    private ReadView mRdvLinkmanDuty;
    private ReadView mRdvLinkmanTel;
    private ReadView mRdvLinkmanMobile;
    private ReadView mRdvLinkmanMobileback;
    private ReadView mRdvLinkmanEmail;
    private ReadView mRdvLinkmanBirthday;
    private ReadView mRdvLinkmanPreferences;
    private ReadView mRdvLinkmanRemark;

    @Override
    protected int getLayoutRes() {
        return R.layout.v2_fragment_linkman_detail;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        mRdvLinkmanClient = (ReadView)view.findViewById(R.id.read_linkman_client);
        mRdvLinkmanName = (ReadView)view.findViewById(R.id.read_linkman_name);
        mRdvLinkmanSubName = (ReadView)view.findViewById(R.id.read_linkman_subname);
        mRdvLinkmanDuty = (ReadView)view.findViewById(R.id.read_linkman_duty);
        mRdvLinkmanTel = (ReadView)view.findViewById(R.id.read_linkman_tel);
        mRdvLinkmanMobile = (ReadView)view.findViewById(R.id.read_linkman_mobile);
        mRdvLinkmanMobileback = (ReadView)view.findViewById(R.id.read_linkman_mobileback);
        mRdvLinkmanEmail = (ReadView)view.findViewById(R.id.read_linkman_email);
        mRdvLinkmanBirthday = (ReadView)view.findViewById(R.id.read_linkman_birthday);
        mRdvLinkmanPreferences = (ReadView)view.findViewById(R.id.read_linkman_preferences);
        mRdvLinkmanRemark = (ReadView)view.findViewById(R.id.read_linkman_remark);

        // Only the client row gets a click listener, and this fragment handles it in onClick.
        mRdvLinkmanClient.setOnClickListener(this);
    }

    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX;
    }

    @Override
    protected void sendRequestData() {
        // keyId and mHandler are inherited from the base fragment; the handler is passed to the
        // API call.
        LinkmanApi.getLinkmanDetail(keyId, mHandler);
    }

    @Override
    protected Linkman parseData(String str) throws Exception {
        return Linkman.parse(str);
    }

    @Override
    protected void fillUI() {
        // Each field falls back to "" whenever StringUtils.isNotEmpty rejects it, so no ReadView
        // is given such a value, for example a missing birthday.
        mRdvLinkmanClient.setTextValue(StringUtils.isNotEmpty(entity.getClientName())?entity.getClientName():"");
        mRdvLinkmanName.setTextValue(StringUtils.isNotEmpty(entity.getName())?entity.getName():"");
        mRdvLinkmanSubName.setTextValue(StringUtils.isNotEmpty(entity.getSubName())?entity.getSubName():"");
        mRdvLinkmanDuty.setTextValue(StringUtils.isNotEmpty(entity.getDuty())?entity.getDuty():"");
        mRdvLinkmanTel.setTextValue(StringUtils.isNotEmpty(entity.getTel())?entity.getTel():"");
        mRdvLinkmanMobile.setTextValue(StringUtils.isNotEmpty(entity.getMobile())?entity.getMobile():"");
        mRdvLinkmanMobileback.setTextValue(StringUtils.isNotEmpty(entity.getMobile_back())?entity.getMobile_back():"");
        mRdvLinkmanEmail.setTextValue(StringUtils.isNotEmpty(entity.getEmail())?entity.getEmail():"");
        mRdvLinkmanBirthday.setTextValue(StringUtils.isNotEmpty(entity.getBirthday())?entity.getBirthday():"");
        mRdvLinkmanPreferences.setTextValue(StringUtils.isNotEmpty(entity.getPreferences())?entity.getPreferences():"");

        mRdvLinkmanRemark.setTextValue(StringUtils.isNotEmpty(entity.getRemark())?entity.getRemark():"");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.read_linkman_client:
                // Before a contact is loaded entity may be null, and the tap is then ignored.
                if(entity != null) {
                    UIHelper.showClientDetail(getActivity(), entity.getClientId());
                }
                break;
            default:
                break;
        }
    }

}
