/*
 * Shows a swipeable pager of images whose paths arrive in the launching intent, with a dot
 * indicator and an "n / total" action-bar title kept in step with the selected page. The same path
 * list object is handed to MultiImageFragmentAdapter, so removing an entry here also changes what
 * the adapter reports. When the editable flag is set, a delete menu item can drop images, and
 * leaving the screen returns the remaining paths as the result.
 */
package com.elvatra.cst.app.activity.image;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.selvivio.customwidget.view.HackyViewPager;
import com.elvatra.cst.app.R;
import com.elvatra.cst.app.activity.image.adapter.MultiImageFragmentAdapter;
import com.elvatra.cst.app.base.BaseActivity;
import com.elvatra.cst.app.utils.UIHelper;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;

/**
 * Multiple Image Activity, implemented with ViewPager.
 *
 */
public class MultiImageActivity extends BaseActivity {

    /**
     * Intent extra keys for the path list, the start index and the editable flag; BUNDLE_KEY_PATHS
     * also carries the updated list back in the result.
     */
    public static final String BUNDLE_KEY_PATHS = "BUNDLE_KEY_PATHS";
    public static final String BUNDLE_KEY_CURRENT = "BUNDLE_KEY_CURRENT";
    public static final String BUNDLE_KEY_EDITABLE = "BUNDLE_KEY_EDITABLE";

    private ArrayList<String> mPicPaths;
    /**
     * Index of the page on screen, updated by the page listener and read by the delete path and
     * the title.
     */
    private int mCurrent;
    private boolean mEditable;

    private MultiImageFragmentAdapter mAdapter;
    private HackyViewPager mPager;
    private PageIndicator mIndicator;

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getBackButtonIcon() {
        return R.drawable.actionbar_close_icon;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.v2_activity_multimage;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        if (getIntent() == null) {
            finish();
        } else {
            mEditable = getIntent().getBooleanExtra(BUNDLE_KEY_EDITABLE, false);
            mCurrent = getIntent().getIntExtra(BUNDLE_KEY_CURRENT, 0);
            mPicPaths = getIntent().getStringArrayListExtra(BUNDLE_KEY_PATHS);
            if (mPicPaths == null || mPicPaths.size() <= 0) {
                finish();
            } else if (mCurrent > mPicPaths.size() - 1) {
                mCurrent = 0;
            }
        }

        mAdapter = new MultiImageFragmentAdapter(getSupportFragmentManager(), this, mPicPaths);

        mPager = (HackyViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);

        mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
        mIndicator.setViewPager(mPager);
        // The listener goes on the indicator, which was just bound to the pager through
        // setViewPager.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrent = position;
                setActionBarTitle(mAdapter.getPageTitle(mCurrent).toString());
            }

        });

        setActionBarTitle(mAdapter.getPageTitle(mCurrent).toString());
        mIndicator.setCurrentItem(mCurrent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.form_delete_menu, menu);
        menu.findItem(R.id.main_menu_delete).setVisible(mEditable);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.main_menu_delete:
                // A path with "gridId=" after its first character counts as already uploaded and
                // only shows an alert; other paths ask for confirmation and are deleted only when
                // the user confirms.
                if(mPicPaths.get(mCurrent).lastIndexOf("gridId=") >0){
                    UIHelper.showAlertDialog(this, "此图片已经上传，不能删除了！");
                }else{
                    UIHelper.showSureDialog(this, "", "确定删除图片吗？", new DialogInterface.OnClickListener(){

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            deleteImage();
                        }

                    });
                }

                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Removes the current path from the shared list, then sets a fresh adapter over it so the
     * pager rebuilds its pages for the shorter list. The selection steps back one page, or stays
     * at 0: deleting index 2 of 4 shows index 1 titled "2 / 3". Removing the last image leaves
     * through onBackPressed, so the empty list is still returned.
     */
    private void deleteImage() {
        mPicPaths.remove(mCurrent);
        if(mPicPaths.size() > 0) {
            mAdapter = new MultiImageFragmentAdapter(getSupportFragmentManager(), this, mPicPaths);
            mPager.setAdapter(mAdapter);
            mCurrent = mCurrent - 1 >= 0 ? mCurrent - 1 : 0;
            setActionBarTitle(mAdapter.getPageTitle(mCurrent).toString());
            mIndicator.setCurrentItem(mCurrent);
        } else {
            onBackPressed();
        }

    }

    @Override
    public void onBackPressed() {
        // Only editable sessions set RESULT_OK with the possibly shortened list; read-only ones
        // leave the result unset.
        if (mEditable) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra(BUNDLE_KEY_PATHS, mPicPaths);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }


}
