/*
 * Shows one feedback record read-only. sendRequestData fetches the record, parseData builds it,
 * and fillUI copies its fields into the ReadView rows and the photo grid. The grid, its adapter
 * and the image viewer callback all share the single photoList, which is refilled in place on each
 * load. The options menu leads to comments or the edit form, and the resume row opens a resume
 * list when the record has one. A FORM_PROBACK update broadcast triggers a reload.
 */
package com.elvatra.cst.app.activity.proback.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.selvivio.customwidget.tableview.ReadView;
import com.selvivio.customwidget.view.ExpandableHeightGridView;
import com.elvatra.cst.app.R;
import com.elvatra.cst.app.activity.common.SimpleBackActivity;
import com.elvatra.cst.app.activity.common.adapter.PhotoAdapter;
import com.elvatra.cst.app.activity.common.fragment.BaseDetailFragment;
import com.elvatra.cst.app.api.remote.ProbackApi;
import com.elvatra.cst.app.model.SimpleBackPage;
import com.elvatra.cst.app.model.entity.Proback;
import com.elvatra.cst.app.model.entity.view.UserEasyView;
import com.elvatra.cst.app.utils.StringUtils;
import com.elvatra.cst.app.utils.UIHelper;

import java.util.ArrayList;

public class ProbackDetailFragment extends BaseDetailFragment<Proback> {

    protected static final String TAG = "ProbackDetailFragment";

    /**
     * Passed as the target class name when opening the comment list for this record.
     */
    protected static final String CLASSNAME = "com.joint.core.entity.ProBack";

    /**
     * Prefix for this fragment's cache key, returned to the base class through getCacheKeyPrefix.
     */
    private final static String CACHE_KEY_PREFIX = "proback_";

    private ReadView mRdvProbackName;
    private ReadView mRdvProbackCategory;
    private ReadView mRdvProbackBackdate;
    private ReadView mRdvProbackContent;
    private ReadView mRdvProbackAddress;
    private ReadView mRdvProbackMark;
    private ReadView mRdvProbackRegular;
    private ReadView mRdvProbackNotice;
    private ReadView mRdvProbackCreater;
    private ReadView mRdvProbackResume;

    private ExpandableHeightGridView mGdvProbackPhoto;
    private PhotoAdapter formPhotoAdapter;
    /**
     * Created once and never replaced, because the adapter and the item click callback both hold
     * this same instance.
     */
    private ArrayList<String> photoList = new ArrayList<String>();

    @Override
    protected int getLayoutRes() {
        return R.layout.v2_fragment_proback_detail;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        mRdvProbackName = (ReadView) view.findViewById(R.id.read_proback_name);
        mRdvProbackCategory = (ReadView) view.findViewById(R.id.read_proback_category);
        mRdvProbackBackdate = (ReadView) view.findViewById(R.id.read_proback_backdate);
        mRdvProbackContent = (ReadView) view.findViewById(R.id.read_proback_content);
        mRdvProbackAddress = (ReadView) view.findViewById(R.id.read_proback_address);
        mRdvProbackMark = (ReadView) view.findViewById(R.id.read_proback_mark);
        mRdvProbackRegular = (ReadView) view.findViewById(R.id.read_proback_regular);
        mRdvProbackNotice = (ReadView) view.findViewById(R.id.read_proback_notice);
        mRdvProbackCreater = (ReadView) view.findViewById(R.id.read_proback_creater);
        mRdvProbackResume = (ReadView) view.findViewById(R.id.read_proback_resume);

        mGdvProbackPhoto = (ExpandableHeightGridView) view.findViewById(R.id.read_proback_photo);
        mGdvProbackPhoto.setExpanded(true);
        formPhotoAdapter = new PhotoAdapter(getActivity(), photoList);
        mGdvProbackPhoto.setAdapter(formPhotoAdapter);
        mGdvProbackPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The tapped position indexes photoList, which matches the grid's order because
                // the adapter reads the same list.
                UIHelper.showMultiImage(getActivity(), photoList, position);
            }
        });
    }

    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX;
    }

    @Override
    protected void sendRequestData() {
        // keyId selects the record, and mHandler receives the response.
        ProbackApi.getProbackDetail(keyId, mHandler);
    }

    @Override
    protected Proback parseData(String data) throws Exception {
        return Proback.parse(data);
    }

    @Override
    protected void fillUI() {
        // Blank text fields are turned into an empty string, while content and address are passed
        // as they come.
        mRdvProbackName.setTextValue(StringUtils.isNotEmpty(entity.getName()) ? entity.getName() : "");
        mRdvProbackCategory.setTextValue(StringUtils.isNotEmpty(entity.getCategoryName()) ? entity.getCategoryName() : "");
        mRdvProbackBackdate.setTextValue(StringUtils.isNotEmpty(entity.getBackDate()) ? entity.getBackDate() : "");
        mRdvProbackContent.setTextValue(entity.getContent());
        mRdvProbackAddress.setTextValue(entity.getAddress());
        mRdvProbackMark.setTextValue(StringUtils.isNotEmpty(entity.getMark()) ? entity.getMark() : "");

        // Only the exact value "1" counts as regular; null and any other value show the other
        // label.
        if (entity.getRegular() != null && "1".equals(entity.getRegular())) {
            mRdvProbackRegular.setTextValue("正常");
        } else {
            mRdvProbackRegular.setTextValue("不正常");
        }

        if (entity.getNoticeMan() != null) {
            // The notified users' names are joined with ";" as the separator.
            mRdvProbackNotice.setTextValue(StringUtils.toString(UserEasyView.getNames(entity.getNoticeMan()), ";"));
        } else {
            mRdvProbackNotice.setTextValue("");
        }
        mRdvProbackCreater.setTextValue(StringUtils.isNotEmpty(entity.getCreaterName()) ? entity.getCreaterName() : "");

        // A resume flag of "1" makes the row clickable and shows its right image. Otherwise the
        // listener is removed and the image is made invisible, so taps do nothing.
        if ("1".equals(entity.getHasResume())) {
            mRdvProbackResume.setTextValue("有");
            mRdvProbackResume.setOnClickListener(this);
            mRdvProbackResume.setmIvRightImageVisibility(View.VISIBLE);
        } else {
            mRdvProbackResume.setTextValue("暂无");
            mRdvProbackResume.setOnClickListener(null);
            mRdvProbackResume.setmIvRightImageVisibility(View.INVISIBLE);
        }

        // An entity without photos empties the grid of an earlier load and hides it.
        photoList.clear();
        if (entity.getPhotoList() != null && entity.getPhotoList().size() > 0) {
            setPhoto(entity.getPhotoList());
        } else {
            setPhoto(new ArrayList<String>());
        }
    }

    private void setPhoto(ArrayList<String> paths) {
        // Clearing and refilling in place keeps the list instance that the adapter and click
        // callback hold, and the visibility is then set from the refilled size.
        photoList.clear();
        photoList.addAll(paths);
        mGdvProbackPhoto.setVisibility(photoList.size() > 0 ? View.VISIBLE : View.GONE);
        // Tells the grid to rebuild its items from the refilled list.
        formPhotoAdapter.notifyDataSetInvalidated();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.read_proback_resume:
                // A click that comes before the entity is present is ignored.
                if (entity != null) {
                    showResumeList(getActivity());
                }
                break;
        }

    }

    /**
     * Opens the resume list for this record inside SimpleBackActivity, passing the record id and
     * LISTVIEW_OPERATE_NONE.
     */
    public void showResumeList(Context context) {
        SimpleBackPage page = SimpleBackPage.RESUME_LIST;
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_DISPLAY_KEYID", entity.getId());
        bundle.putInt("BUNDLE_KEY_DISPLAY_TYPE", page.getValue());
        bundle.putInt("BUNDLE_KEY_DISPLAY_OPERATE", UIHelper.LISTVIEW_OPERATE_NONE);

        Intent intent = new Intent(getActivity(), SimpleBackActivity.class);
        // The page value is sent twice: as BUNDLE_KEY_PAGE on the intent and as the display type
        // inside the argument bundle.
        intent.putExtra("BUNDLE_KEY_PAGE", page.getValue());
        intent.putExtra("BUNDLE_KEY_HAS_ACTIONBAR", page.isHasActionbar());
        intent.putExtra("BUNDLE_KEY_ARGS", bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.form_edit_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = true;

        switch (item.getItemId()) {
            case R.id.main_menu_comment:
                // Opens the comment list targeted by this record's id and CLASSNAME, with an empty
                // final argument.
                UIHelper.showCommentTargetList(getActivity(), keyId, CLASSNAME, "");
                break;
            case R.id.main_menu_edit:
                UIHelper.showProbackInputUpdate(getActivity(), keyId);
                // The hosting activity is finished after the edit form is launched, so leaving the
                // form does not return to this detail screen.
                getActivity().finish();
                break;
            default:
                // Any other item goes to the base class, and its result is returned.
                res = super.onOptionsItemSelected(item);
                break;
        }

        return res;
    }

    @Override
    protected IntentFilter getDetailChangedIntentFilter() {
        IntentFilter filter = super.getDetailChangedIntentFilter();
        // Adding this action is what lets onDetailChange receive FORM_PROBACK broadcasts along
        // with the base class's actions.
        filter.addAction("com.elvatra.cst.app.FORM_PROBACK");
        return filter;
    }

    @Override
    protected void onDetailChange(Context context, Intent intent) {
        // The base class handles its own actions first.
        super.onDetailChange(context, intent);

        String action = intent.getAction();
        if ("com.elvatra.cst.app.FORM_PROBACK".equals(action)) {
            // Both codes default to 0 when the extra is absent.
            int msg_what = intent.getIntExtra("BUNDLE_KEY_FORM_WHAT", 0);
            int msg_type = intent.getIntExtra("BUNDLE_KEY_FORM_TYPE", 0);
            String msg_keyId = intent.getStringExtra("BUNDLE_KEY_FORM_KEYID");

            // Reloads only for an update of this same record; other FORM_PROBACK
            // broadcasts are ignored here.
            if (msg_what == UIHelper.ACTION_FORM_CATALOG_PROBACK) {
                switch (msg_type) {
                    // Only the update operation is handled; other operation types do nothing.
                    case UIHelper.ACTION_FORM_OPERATE_UPDATE:
                        if (msg_keyId.equals(keyId)) {
                            requestData(true);
                        }
                        break;
                }
            }
        }

    }
}
