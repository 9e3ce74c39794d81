/*
 * Collects and submits a leave request for one project. initIntent reads the project id and name
 * from the host activity's intent, and fillUI shows them read-only. The date is chosen through a
 * picker opened from the date row, and the reason is typed. When the save button is pressed it
 * calls the inherited saveData. getValue validates the inputs and builds entityTemp, and submit
 * sends it. getValue must therefore run before submit. PublicProleaveResponseHandler hides the
 * wait dialog and shows the outcome. On success it may broadcast a form change and close the
 * activity.
 */
package com.elvatra.cst.app.activity.proleave.fragment;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.selvivio.customwidget.tableview.InputView;
import com.selvivio.customwidget.tableview.ReadView;
import com.elvatra.cst.app.AppContext;
import com.elvatra.cst.app.R;
import com.elvatra.cst.app.activity.common.fragment.BaseInputFragment;
import com.elvatra.cst.app.api.OperationResponseHandler;
import com.elvatra.cst.app.api.remote.ProleaveApi;
import com.elvatra.cst.app.model.Result;
import com.elvatra.cst.app.model.entity.Proleave;
import com.elvatra.cst.app.utils.StringUtils;
import com.elvatra.cst.app.utils.UIHelper;

public class ProleaveInputFragment extends BaseInputFragment<Proleave> {
    protected static final String TAG = "ProleaveInputFragment";
    /**
     * *******************************************************************************************************
     * 控件 Begin
     * *
     * None
     * *
     * *******************************************************************************************************
     */

    private ReadView mRdvProinfoId;
    /**
     * The project id and name rows are display-only; the user cannot edit which project the leave
     * belongs to.
     */
    private ReadView mRdvProinfoName;
    /**
     * Filled by the date picker dialog and read back as text in getValue, not as a date object.
     */
    private ReadView mRdvProleaveLeavedate;
    /**
     * The only free-text field; its content becomes the reason of the submitted entity.
     */
    private InputView mInvProleaveReason;

    /**
     * *******************************************************************************************************
     * 缓存 Begin
     * *
     * None
     * *
     * *******************************************************************************************************
     */
    private static final String CACHE_KEY_PREFIX = "proleave_";

    /**
     * *******************************************************************************************************
     * 数据 Begin
     * *
     * None
     * *
     * *******************************************************************************************************
     */
    private String proinfoId;
    /**
     * Only displayed in fillUI; unlike proinfoId, it is never copied into the submitted entity.
     */
    private String proinfoName;

    /**
     * *******************************************************************************************************
     * 界面 Begin
     * *
     * None
     * *
     * *******************************************************************************************************
     */

    @Override
    protected int getLayoutRes() {
        return R.layout.v2_fragment_proleave_input;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Reads from the activity's own intent, not from the intent parameter; getStringExtra
        // yields null when the extra is absent.
        this.proinfoId = getActivity().getIntent().getStringExtra(
            "BUNDLE_KEY_DISPLAY_PROINFOID");
        this.proinfoName = getActivity().getIntent().getStringExtra(
            "BUNDLE_KEY_DISPLAY_PROINFONAME");
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        mRdvProinfoId = (ReadView) view.findViewById(R.id.input_proinfo_id);
        mRdvProinfoName = (ReadView) view.findViewById(R.id.input_proinfo_name);
        mRdvProleaveLeavedate = (ReadView) view.findViewById(R.id.input_proleave_leavedate);
        mInvProleaveReason = (InputView) view.findViewById(R.id.input_proleave_reason);

        // The fragment handles both clicks itself, and onClick tells them apart by view id.
        mRdvProleaveLeavedate.setOnClickListener(this);
        view.findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // An initial detail request is sent only when a project id arrived in the intent.
        if (StringUtils.isNotEmpty(proinfoId)) {
            // 初始化数据
            ProleaveApi.initProleaveDetail(proinfoId, mHandler);
        }
    }

    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX;
    }

    @Override
    protected void sendRequestData() {
        // Loads by the inherited keyId, independent of the proinfoId used in initData.
        ProleaveApi.getProleaveDetail(keyId, mHandler);
    }

    @Override
    protected Proleave parseData(String json) throws Exception {
        return Proleave.parse(json);
    }

    @Override
    protected void fillUI() {
        // Shows the intent values, not fields of the parsed entity.
        mRdvProinfoId.setTextValue(proinfoId);
        mRdvProinfoName.setTextValue(proinfoName);
    }

    /**
     * *******************************************************************************************************
     * 操作 Begin
     * *
     * None
     * *
     * *******************************************************************************************************
     */

    /**
     * 获取Value
     */
    @Override
    protected boolean getValue() {
        // Every early return leaves this false. The checks run in order: project, date, reason.
        // Only the first failure is toasted.
        boolean result = false;

        /** 请假项目 *********************************/
        if (StringUtils.isEmpty(this.proinfoId)) {
            AppContext.showToastShort("该请假申请所对应的项目不能为空！");
            return result;
        }

        /** 请假日期 *********************************/
        String strLeaveDate = mRdvProleaveLeavedate.getmTvTextText().trim();
        if (StringUtils.isEmpty(strLeaveDate)) {
            AppContext.showToastShort("请假日期不能为空！");
            return result;
        }

        /** 请假事由 *********************************/
        String strReason = mInvProleaveReason.getmEtTextText();
        Log.d(TAG, "strReason:" + strReason);
        if (StringUtils.isEmpty(strReason)) {
            AppContext.showToastShort("请假事由不能为空！");
            // Moves focus to the reason edit text so the user can type the missing text at once.
            mInvProleaveReason.getmEtText().requestFocus();
            return result;
        }

        // A fresh entity is built on each successful validation. It carries the inherited
        // timestamp with the id, date and reason.
        entityTemp = new Proleave();
        entityTemp.setProInfoId(proinfoId);
        entityTemp.setLeaveDate(strLeaveDate);
        entityTemp.setReason(strReason);
        entityTemp.setTimestamp(timestamp);
        result = true;

        return result;
    }

    @Override
    protected void submit() {
        showWaitDialog();

        // entityTemp is both the request body and the extra args handed back to the response
        // callbacks.
        ProleaveApi.createProleave(entityTemp,
            new PublicProleaveResponseHandler(getActivity().getMainLooper(), entityTemp));
    }

    class PublicProleaveResponseHandler extends OperationResponseHandler {
        public PublicProleaveResponseHandler(Looper looper, Object... args) {
            super(looper, args);
        }

        @Override
        public void onSuccess(int code, String json, Object[] args) throws Exception {
            hideWaitDialog();

            Result res = Result.parse(json);

            if (res.OK()) {
                AppContext.showToastShort(R.string.proleave_publish_success);
                // The form-change broadcast and activity close happen only for
                // LISTVIEW_OPERATE_NONE. For any other operateType the screen stays open after the
                // success toast.
                switch (operateType) {
                    case UIHelper.LISTVIEW_OPERATE_NONE:
                        // The result's message text is passed as the last broadcast argument, even
                        // on success.
                        UIHelper.sendBroadFormChanged(getActivity(), "com.elvatra.cst.app.FORM_PROLEAVE",
                            UIHelper.ACTION_FORM_CATALOG_PROLEAVE, UIHelper.ACTION_FORM_OPERATE_NEW, res.getErrorMessage());
                        getActivity().finish();
                        break;
                    default:
                        break;
                }
            } else {
                // A reply that parses but is not OK is passed on as code 100, so onFailure shows
                // the server's message.
                this.onFailure(100, res.getErrorMessage(), args);
            }
        }

        @Override
        public void onFailure(int code, String errorMessage, Object[] args) {
            hideWaitDialog();

            // Code 100, as set in onSuccess, shows the given message. Any other code, such as a
            // transport failure, shows the generic proleave_publish_fail string.
            AppContext.showToastShort((code == 100) ? errorMessage :
                getString(R.string.proleave_publish_fail));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                this.saveData();

                break;
            case R.id.input_proleave_leavedate:
                // Focus goes to the row before the picker opens. The row's current text is passed
                // as the default, so reopening starts from the last chosen date.
                v.requestFocus();

                ReadView targetView = (ReadView) v;
                String defaultDate = mRdvProleaveLeavedate.getmTvTextText();
                UIHelper.showDateWeekPickDialog(getActivity(), targetView, defaultDate, 120, 30);
                break;
        }
    }
}
