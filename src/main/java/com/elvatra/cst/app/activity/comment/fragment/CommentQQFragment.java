package com.elvatra.cst.app.activity.comment.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.elvatra.cst.app.AppContext;
import com.elvatra.cst.app.R;
import com.elvatra.cst.app.activity.comment.adapter.CommentQQAdapter;
import com.elvatra.cst.app.api.remote.CommentApi;
import com.elvatra.cst.app.base.v2.BaseRecycleViewFragment;
import com.elvatra.cst.app.base.v2.RecycleBaseAdapter;
import com.elvatra.cst.app.model.Result;
import com.elvatra.cst.app.model.entity.list.CommentViewList;
import com.elvatra.cst.app.model.entity.list.UserViewList;
import com.elvatra.cst.app.model.entity.view.CommentView;
import com.elvatra.cst.app.model.entity.view.UserView;
import com.elvatra.cst.app.ui.widget.FixedRecyclerView;
import com.elvatra.cst.app.utils.StringUtils;
import com.elvatra.cst.app.utils.UIHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;

public class CommentQQFragment extends BaseRecycleViewFragment<CommentViewList, CommentView> {

    protected static final String TAG = CommentQQFragment.class.getSimpleName();

    private static final String CACHE_KEY_PREFIX = "comment_qq_";

    private String targetId;

    private String targetClass;

    private String[] userIds;

    private String[] userNames;

    private static final int REQUEST_USER = 10010;

    protected Button mBtnSend;

    protected EditText mEdtvComment;

    protected ImageView mImgvUsers;

    protected CommentQQAdapter mCommentQQAdapter;

    protected FixedRecyclerView mFixedRecyclerView;

    @Override
    protected boolean showSearchBar() {
        return false;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.v2_fragment_chat_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args == null) {
            Toast.makeText(getActivity(), "页面参数丢失", Toast.LENGTH_LONG).show();
        } else {
            dataType = args.getInt("BUNDLE_KEY_DISPLAY_TYPE");
            targetId = args.getString("BUNDLE_KEY_DISPLAY_KEYID");
            targetClass = args.getString("BUNDLE_KEY_DISPLAY_KEYCLASS");
            keyword = args.getString("BUNDLE_KEY_DISPLAY_KEYWORD");
        }
    }

    @Override
    protected void initViews(View view) {

        super.initViews(view);

        // 判断是否可以评论
        if (!StringUtils.isEmpty(targetId)
                && !StringUtils.isEmpty(targetClass)) {

            mImgvUsers = (ImageView) view.findViewById(R.id.image_face);
            mEdtvComment = (EditText) view.findViewById(R.id.input_sms);
            mBtnSend = (Button) view.findViewById(R.id.send_sms);

            mImgvUsers.setOnClickListener(this);
            mBtnSend.setOnClickListener(this);

        } else {
            View bottom = view.findViewById(R.id.bottom);
            bottom.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // 显示可选人员
            case R.id.image_face:
                // 请求焦点
                v.requestFocus();

                UIHelper.showUserMultiplePickListForResult(this,
                        REQUEST_USER,
                        UIHelper.LISTVIEW_DATATYPE_USER,
                        "",
                        StringUtils.toList(userIds));
                break;

            // 发表批注信息
            case R.id.send_sms:
                if (StringUtils.isEmpty(targetId)
                        || StringUtils.isEmpty(targetClass)) {
                    AppContext.showToastShort("该批注对象不能为空！");
                } else {
                    String content = mEdtvComment.getText().toString();
                    if (StringUtils.isEmpty(content)) {
                        AppContext.showToastShort("该批注内容不能为空！");
                    } else {
                        showWaitDialog(R.string.comment_publishing);

                        // 发表评论数据
                        CommentView entityTemp = new CommentView();

                        entityTemp.setAtUsers(org.apache.commons.lang3.StringUtils.join(userIds, ","));
                        entityTemp.setTargetId(targetId);
                        entityTemp.setTargetClass(targetClass);
                        entityTemp.setText(content);

                        CommentApi.createComment(entityTemp, new AsyncHttpResponseHandler(getActivity().getMainLooper()) {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                hideWaitDialog();
                                try {
                                    Result res = Result.parse(new String(responseBody));
                                    if (res.OK()) {
                                        mEdtvComment.setText("");
                                        refresh();
                                        AppContext.showToastShort(R.string.comment_publish_success);
                                    } else {
                                        AppContext.showToastShort(res.getErrorMessage());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    onFailure(statusCode, headers, responseBody, e);
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                hideWaitDialog();
                                AppContext.showToastShort(R.string.comment_publish_fail);
                            }
                        });

                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            // 获取选中人员
            case REQUEST_USER:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {

                        UserViewList userViewList = (UserViewList) extras
                                .getSerializable("BUNDLE_KEY_RESULT");
                        List<UserView> userList = userViewList.getList();
                        userIds = UserView.getIds(userList);
                        userNames = UserView.getNames(userList);
                    }
                }
                break;
        }
    }

    @Override
    protected RecycleBaseAdapter<CommentView> getListAdapter() {
        return new CommentQQAdapter();
    }

    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX;
    }

    @Override
    protected CommentViewList parseList(String str) throws Exception {

        return CommentViewList.parse(str);
    }

    @Override
    protected void sendRequestData() {

        CommentApi.getCommentList(dataType, mCurrentPage, property, keyword, targetId, mHandler);
    }

    @Override
    public void onItemClick(View view, int position) {

        CommentView comment = mAdapter.getItem(position);
        if (comment != null) {
            switch (operateType) {
                case UIHelper.LISTVIEW_OPERATE_SHOW:
                    break;
            }
        }
    }

    @Override
    protected boolean shouldRegisterListChangedReceiver() {
        return true;
    }

    @Override
    protected IntentFilter getListChangedIntentFilter() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("INTENT_ACTION_FORM_COMMENT");

        return intentFilter;
    }

    @Override
    protected void onListChange(Context context, Intent intent) {

        if ("INTENT_ACTION_FORM_COMMENT".equals(intent.getAction())) {

            int msg_what = intent.getIntExtra("BUNDLE_KEY_FORM_WHAT", 0);

            Log.d(TAG, "msg_what:" + intent.getIntExtra("BUNDLE_KEY_FORM_WHAT", 0));

            if (msg_what == 6) {
                refresh();
            }
        }
    }

}
