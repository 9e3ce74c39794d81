/*
 * Binds each KnowledgeView in the base adapter's _data list to a row inflated from the shared
 * comment cell layout. The base adapter calls onCreateItemView and wraps the view in the nested
 * holder. onBindItemViewHolder then fills the holder's three text views: a title built from the
 * super type and sub type, the bracketed name as content, and a remark that is always hidden.
 */
package com.elvatra.cst.app.activity.Knowledge.adapter;

import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvatra.cst.app.R;
import com.elvatra.cst.app.base.v2.RecycleBaseAdapter;
import com.elvatra.cst.app.model.entity.view.KnowledgeView;
import com.elvatra.cst.app.utils.StringUtils;
import com.elvatra.cst.app.utils.UIHelper;

/**
 * 
 *    知识列表适配器
 */
public class KnowledgeAdapter extends RecycleBaseAdapter<KnowledgeView>{

	@Override
	protected View onCreateItemView(ViewGroup parent, int viewType) {
	    return getLayoutInflater(parent.getContext()).inflate(R.layout.v2_list_cell_common_comment, null);
	}

	@Override
	protected RecycleBaseAdapter.ViewHolder onCreateItemViewHolder(View view, int viewType) {
		return new ViewHolder(viewType, view);
	}

	@Override
	protected void onBindItemViewHolder(RecycleBaseAdapter.ViewHolder holder, int position) {
		super.onBindItemViewHolder(holder, position);
		ViewHolder vh = (ViewHolder) holder;
		// Position comes from the base adapter and indexes _data directly, so it must lie within
		// the list.
		KnowledgeView item = _data.get(position);
		
		//名称
		final String name = item.getSuperType();
		final String action = item.getSubType();
		// The title is built from the item's super type and sub type; a null result empties the
		// name text.
		final SpannableString sp = UIHelper.parseTitleAction(name, action);
		 if(sp != null)
			 vh.mTvTextName.setText(sp); 
		 else
			 vh.mTvTextName.setText("");
		
		// The whole item is kept as the name view's tag so it can be read back from the view
		// later.
		vh.mTvTextName.setTag(item);
		
		//内容
		String content = "";
		if(StringUtils.isNotEmpty(item.getName()))
		{
			// Example: a name of "Safety" gives "[Safety] "; a null or empty name leaves content
			// empty, and the content row is then hidden.
			content += "[" + item.getName() + "] ";
		}
		
		if(StringUtils.isNotEmpty(content)){
			 vh.mTvTextContent.setVisibility(View.VISIBLE);
			vh.mTvTextContent.setText(content);
		}else{
			 vh.mTvTextContent.setVisibility(View.GONE);
		}
		
		 // Rows are recycled, so the remark is set to GONE on every bind rather than relying on
		 // the layout.
		 vh.mTvTextRemark.setVisibility(View.GONE);
	}
	
	/**
	 * Looks up the three text views once per inflated row, so binding does not repeat
	 * findViewById.
	 */
	private  static class ViewHolder extends RecycleBaseAdapter.ViewHolder{

		public TextView mTvTextName;	
		public TextView mTvTextContent;
		public TextView mTvTextRemark;
		public ViewHolder( int viewType,View view) {
			super(viewType,view);
			mTvTextName = (TextView)view.findViewById(R.id.text_listitem_name);
			mTvTextContent = (TextView)view.findViewById(R.id.text_listitem_content);
			mTvTextRemark = (TextView)view.findViewById(R.id.text_listitem_remark);
		}
		
	}

}
