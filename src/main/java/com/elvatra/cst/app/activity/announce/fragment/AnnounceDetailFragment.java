package com.elvatra.cst.app.activity.announce.fragment;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.selvivio.customwidget.tableview.ReadView;
import com.elvatra.cst.app.R;
import com.elvatra.cst.app.activity.common.fragment.BaseDetailFragment;
import com.elvatra.cst.app.api.remote.AnnounceApi;
import com.elvatra.cst.app.model.entity.Announce;
import com.elvatra.cst.app.utils.StringUtils;
import com.elvatra.cst.app.utils.UIHelper;

public class AnnounceDetailFragment extends BaseDetailFragment<Announce>{
    protected static final String CLASSNAME = "com.joint.core.entity.Announce";
    private static final String CACHE_KEY_PREFIX = "announce_";
    protected static final String TAG = AnnounceDetailFragment.class.getSimpleName();

    private ReadView mRdvAnnouncementName;
    private ReadView mRdvAnnouncementContent;
    private ReadView mRdvAnnouncementDate;
    private ReadView mRdvAnnouncementNotice;

    @Override
    protected int getLayoutRes() {
        return R.layout.v2_fragment_announcement_detail;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        mRdvAnnouncementName = (ReadView) view.findViewById(R.id.read_announcement_name);
        mRdvAnnouncementContent = (ReadView) view.findViewById(R.id.read_announcement_content);
        mRdvAnnouncementDate = (ReadView) view.findViewById(R.id.read_announcement_date);
        mRdvAnnouncementNotice = (ReadView) view.findViewById(R.id.read_announcement_notice);
    }
    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX;
    }

    @Override
    protected void sendRequestData() {
        AnnounceApi.getAnnounceDetail(keyId, mHandler);
    }

    @Override
    protected Announce parseData(String responseString) throws Exception {
        return Announce.parse(responseString);
    }

    @Override
    protected void fillUI() {
        mRdvAnnouncementName.setTextValue(StringUtils.isNotEmpty(entity.getName())?entity.getName():"");
        mRdvAnnouncementContent.setTextValue(StringUtils.isNotEmpty(entity.getContent())?entity.getContent():"");
        mRdvAnnouncementDate.setTextValue(StringUtils.isNotEmpty(entity.getPublishTime())?entity.getPublishTime():"");
        mRdvAnnouncementNotice.setTextValue(StringUtils.isNotEmpty(entity.getUsersSet())?entity.getUsersSet():"");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.form_comment_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch(item.getItemId()) {
            case R.id.main_menu_comment:
                UIHelper.showCommentTargetList(getActivity(), keyId, CLASSNAME, "");
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }
}
