/*
 * Builds the more menu: a login/logout row, a settings row, a version row and an exit button, all
 * handled by this fragment's onClick. While the view is built, it starts an update check through
 * UmengUpdateAgent. The listener clears mIsCheckingUpdate and, when an update exists, stores it in
 * mUpdateInfo and rewrites the version row. A tap on the version row reads those two fields and
 * shows a waiting tip, the update dialog or a no-update tip.
 */
package com.elvatra.cst.app.activity.more.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvatra.cst.app.AppContext;
import com.elvatra.cst.app.R;
import com.elvatra.cst.app.base.BaseFragment;
import com.elvatra.cst.app.ui.table.MenuTableView;
import com.elvatra.cst.app.utils.UIHelper;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class MoreFragment extends BaseFragment {

    private static final String TAG = "MoreFragment";
    private static final String MORE_SCREEN = "MoreScreen";
    private MenuTableView mTvLogin;
    private MenuTableView mTvVersion;
    private boolean mIsCheckingUpdate;
    private UpdateResponse mUpdateInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v2_fragment_more, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {

        mTvLogin = (MenuTableView) view.findViewById(R.id.table_more_login);
        mTvVersion = (MenuTableView) view.findViewById(R.id.table_more_version);

        mTvLogin.setOnClickListener(this);
        view.findViewById(R.id.table_more_setting).setOnClickListener(this);
        mTvVersion.setOnClickListener(this);
        view.findViewById(R.id.btn_more_exit).setOnClickListener(this);


        // The login row's label is chosen once, when the view is created, from the current login
        // state.
        if (AppContext.instance().isLogin()) {
            mTvLogin.showLeftText(getString(R.string.main_menu_logout));
        } else {
            mTvLogin.showLeftText(getString(R.string.main_menu_login));
        }

        mTvVersion.showLeftText_2(getString(R.string.current_version, AppContext.instance().getPackageInfo().versionName));
        // Set before the check starts, so a tap on the version row during the request shows the
        // waiting tip instead of the no-update tip.
        mIsCheckingUpdate = true;
        UmengUpdateAgent.setDeltaUpdate(false);
        // Auto popup is off, so the result appears in the version row and the dialog opens only
        // when the row is tapped.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        // The listener is registered before update() is called, so the result of this check
        // reaches it.
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                mIsCheckingUpdate = false;
                // Status codes other than 0 and 1 only clear the busy flag. mUpdateInfo then stays
                // null, so a later tap shows the no-update tip.
                switch (updateStatus) {
                    case 0: // has update
                        mUpdateInfo = updateInfo;
                        // The callback can arrive after the fragment is detached, when getString
                        // would throw, so the row is updated only while the fragment is added.
                        if (isAdded()) {
                            mTvVersion.showLeftText_2(getString(R.string.found_new_version, updateInfo.version));

                            mTvVersion.showIndicator();
                        }
                        break;
                    case 1: // has no update
                        if (isAdded()) {
                            mTvVersion.showLeftText_2(getString(R.string.newest_version, AppContext.instance().getPackageInfo().versionName));
                        }

                        break;
                }
            }
        });

        UmengUpdateAgent.update(getActivity().getApplicationContext());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.table_more_login:
                UIHelper.loginOrLogout(getActivity());
                break;

            case R.id.table_more_setting:
                UIHelper.showSetting(getActivity());
                break;

            case R.id.table_more_version:
                if (mIsCheckingUpdate) {
                    AppContext.showToastShort(R.string.tip_checking_update);
                } else {
                    if (mUpdateInfo != null) {
                        UmengUpdateAgent.showUpdateDialog(getActivity().getApplicationContext(), mUpdateInfo);
                    } else {
                        AppContext.showToastShort(R.string.tip_has_not_update);
                    }
                }
                break;

            case R.id.btn_more_exit:
                UIHelper.Exit(getActivity());
                break;

        }
    }
}
