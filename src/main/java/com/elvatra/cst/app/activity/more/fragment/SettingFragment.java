/*
 * Runs the settings screen: a toggle bound to AppContext's check-up setting, a row that shows and
 * clears the app's cache size, and a row that switches between two skins. The skin is kept in the
 * private "setting" preferences under "skin". initViews reads it once into the skin field, and
 * changeSkin flips it and writes it back. Both show the skin's preview image, loaded from skin +
 * "/color.9.png".
 */
package com.elvatra.cst.app.activity.more.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selvivio.customwidget.tableview.TableView;
import com.selvivio.customwidget.tooglebutton.ToggleButton;
import com.elvatra.cst.app.AppContext;
import com.elvatra.cst.app.R;
import com.elvatra.cst.app.base.BaseFragment;
import com.elvatra.cst.app.utils.FileUtils;
import com.elvatra.cst.app.utils.MethodsCompat;

import java.io.File;

public class SettingFragment extends BaseFragment {

    private static final String TAG = "SettingFragment";
    private static final String SETTING_SCREEN = "SettingScreen";
    private TableView mTvCheckup;
    private TableView mTvCache;
    private TableView mTvSkin;
    private AppContext mAppContext;
    private String skin;
    private SharedPreferences settings;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v2_fragment_setting, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        mAppContext = AppContext.instance();
        mTvCheckup = (TableView) view.findViewById(R.id.table_setting_checkup);
        mTvCache = (TableView) view.findViewById(R.id.table_setting_cache);
        mTvSkin = (TableView) view.findViewById(R.id.table_setting_skin);
        // A missing "skin" entry defaults to "skin1".
        settings = getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE);
        skin = settings.getString("skin", "skin1");

        // Each flip of the toggle goes straight to AppContext, and the stored value then sets the
        // toggle's starting position below.
        mTvCheckup.getToggleButton().setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                mAppContext.setConfigCheckUp(on);
            }
        });

        mTvCache.setOnClickListener(this);
        mTvSkin.setOnClickListener(this);

        if (AppContext.instance().isCheckUp()) {
            mTvCheckup.getToggleButton().setToggleOn();
        } else {
            mTvCheckup.getToggleButton().setToggleOff();
        }

        // The size is measured only here, when the view is built; afterwards only the clear action
        // changes the label.
        calcuateCacheSize();
        mTvSkin.showRightImage(mAppContext.getDrawableByPath(skin + "/color.9.png"));

    }

    private void changeSkin() {
        // 切皮肤
        if (skin.equals("skin1")) {
            skin = "skin2";
        } else {
            skin = "skin1";
        }
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("skin", skin);
        // commit writes synchronously, and its success result is not checked. The toast tells the
        // user the new skin applies only after leaving the app and logging in again.
        editor.commit();
        mTvSkin.showRightImage(mAppContext.getDrawableByPath(skin + "/color.9.png"));
        Toast.makeText(getActivity(), "新设置需退出App，重新登录后才生效！", Toast.LENGTH_LONG).show();

    }

    /**
     * Adds the sizes of the internal files and cache directories and, when the version check
     * passes, the external cache directory. A total of 0 keeps the 0KB label without calling the
     * formatter. For example, 2048 bytes in the files directory and none elsewhere gives 2048,
     * which formatFileSize turns into the label.
     */
    private void calcuateCacheSize() {
        long fileSize = 0;
        String cacheSize = "0KB";
        File filesDir = getActivity().getFilesDir();
        File cacheDir = getActivity().getCacheDir();

        fileSize += FileUtils.getDirSize(filesDir);
        fileSize += FileUtils.getDirSize(cacheDir);
        // 2.2版本才有内部SDCard
        if (AppContext.isMethodsCompat(android.os.Build.VERSION_CODES.FROYO)) {
            File extCacheDir = MethodsCompat.getExternalCacheDir(getActivity());
            fileSize += FileUtils.getDirSize(extCacheDir);
        }
        if (fileSize > 0)
            cacheSize = FileUtils.formatFileSize(fileSize);
        mTvCache.showRightText(cacheSize);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.table_setting_skin:
                changeSkin();
                break;
            case R.id.table_setting_cache:
                AppContext.instance().clearAppCache();
                // After clearing, the label is set to 0KB directly instead of measuring the
                // directories again.
                mTvCache.showRightText("0KB");
                break;
            default:
                break;
        }

    }


}
