/*
 * Shows one knowledge record. The base detail fragment calls sendRequestData to fetch it by keyId
 * through KnowledgeApi, parseData to turn the JSON into a Knowledge, and fillUI to copy its fields
 * into read-only rows. Two table rows are clickable: the web view row opens an in-app web page for
 * the record. The file view row asks OtherApi for a preview URL and keeps a wait dialog up until
 * mFileViewHandler opens that URL with an ACTION_VIEW intent or shows an error.
 */
package com.elvatra.cst.app.activity.Knowledge.fragment;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.selvivio.customwidget.tableview.ReadView;
import com.selvivio.customwidget.tableview.TableView;
import com.elvatra.cst.app.AppConfig;
import com.elvatra.cst.app.AppContext;
import com.elvatra.cst.app.R;
import com.elvatra.cst.app.activity.common.fragment.BaseDetailFragment;
import com.elvatra.cst.app.api.remote.KnowledgeApi;
import com.elvatra.cst.app.api.remote.OtherApi;
import com.elvatra.cst.app.model.Result;
import com.elvatra.cst.app.model.entity.Knowledge;
import com.elvatra.cst.app.utils.StringUtils;
import com.elvatra.cst.app.utils.UIHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class KnowledgeDetailFragment extends BaseDetailFragment<Knowledge>{

	protected static final String TAG = "KnowledgeDetailFragment";
	private static final String CACHE_KEY_PREFIX = "knowledge_";
	private ReadView mRdvKnowledgeSuperType;
	private ReadView mRdvKnowledgeSubType;
	private ReadView mRdvKnowledgeName;
	private TableView mTbvWebView;
	private TableView mTbvFileView;

	@Override
	protected int getLayoutRes() {
		return R.layout.v2_fragment_knowledge_detail;
	}
	
	@Override
	protected void initViews(View view) {
		super.initViews(view);
		
		mRdvKnowledgeSuperType = (ReadView)view.findViewById(R.id.read_knowledge_supertype);
		mRdvKnowledgeSubType = (ReadView)view.findViewById(R.id.read_knowledge_subtype);
		mRdvKnowledgeName = (ReadView)view.findViewById(R.id.read_knowledge_name);
		mTbvWebView = (TableView)view.findViewById(R.id.read_knowledge_webview);
		mTbvFileView = (TableView)view.findViewById(R.id.read_knowledge_fileview);
		
		// The fragment itself is the listener for both rows; onClick tells them apart by view id.
		mTbvWebView.setOnClickListener(this);
		mTbvFileView.setOnClickListener(this);
	}

	@Override
	protected String getCacheKeyPrefix() {
		return CACHE_KEY_PREFIX;
	}

	@Override
	protected void sendRequestData() {
		KnowledgeApi.getKnowledgeDetail( keyId, mHandler);
	}

	@Override
	protected Knowledge parseData(String json) throws Exception {
		return Knowledge.parse(json);
	}

	@Override
	protected void fillUI() {
		// Null or empty fields are shown as empty text.
		mRdvKnowledgeSuperType.setTextValue(StringUtils.isNotEmpty(entity.getSuperType()) ? entity.getSuperType() : "");
		mRdvKnowledgeSubType.setTextValue(StringUtils.isNotEmpty(entity.getSubType()) ? entity.getSubType() : "");
		mRdvKnowledgeName.setTextValue(StringUtils.isNotEmpty(entity.getName()) ? entity.getName() : "");
		// These rows are only ever hidden here and never made visible again, so they start from
		// the layout's own visibility.
		if (StringUtils.isEmpty(entity.getContextHtml())) {
			mTbvWebView.setVisibility(View.GONE);
		}
		
		if (StringUtils.isEmpty(entity.getKnowledgeId())) {
			mTbvFileView.setVisibility(View.GONE);
		}
	}
	
	// 获取文件预览地址后用外部浏览器打开
	private AsyncHttpResponseHandler mFileViewHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
            try {
                // On success the server's Result carries the preview URL in its message field, so
                // getErrorMessage is read as the URL when OK() holds.
                Result res = Result.parse(new String(responseBody));
                if(res.OK())
                {
                	// Both branches close the dialog opened by onClick before doing anything else.
                	hideWaitDialog();
                	String url = res.getErrorMessage();
                	Log.d("url:", url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    KnowledgeDetailFragment.this.startActivity(intent);
				}else{
                	hideWaitDialog();
                	AppContext.showToastShort(res.getErrorMessage());   
                }
            } catch (Exception e) {
                // A parse error, or startActivity throwing because no app can handle the URL, is
                // routed to onFailure, so the dialog is closed and the generic file view error
                // toast is shown.
                e.printStackTrace();
                onFailure(statusCode, headers, responseBody, e);
            }
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
        	hideWaitDialog();
            AppContext.showToastShort(R.string.field_knowledge_fileview_error);  
        }
    };

	@Override
	public void onClick(View v) {
        switch(v.getId()) {
        case R.id.read_knowledge_webview:
        	// entity stays null until the detail has loaded, so taps made before that do nothing.
        	if(entity!=null)
            UIHelper.showWebViewActivity(getActivity(), entity.getName(), AppConfig.getApiUrl() + "knowledge!webview.action?keyId=" + entity.getId());
            break;
        case R.id.read_knowledge_fileview:
        	if(entity!=null) {
        	Log.d("file view:","knowledge!fileview.action" + entity.getId() );
        	// The dialog stays up until mFileViewHandler reaches its success or failure path.
        	showWaitDialog();
        	OtherApi.getFileViewUrl(entity.getId(), mFileViewHandler);
        	}
        	break;
        default:
            break;
        }
	}

}
