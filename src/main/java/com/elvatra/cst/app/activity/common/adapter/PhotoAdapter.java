package com.elvatra.cst.app.activity.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elvatra.cst.app.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of photo thumbnails. A path is loaded as a URL when it is one (photos on the server),
 * otherwise as a file on the device (photos just picked).
 */
public class PhotoAdapter extends BaseAdapter {

	protected Context mContext;
	protected ArrayList<String> mPhotoList;

	public PhotoAdapter(Context context, ArrayList<String> photoList) {
		mContext = context;
		mPhotoList = photoList;
	}

	@Override
	public int getCount() {
		return mPhotoList.size();
	}

	@Override
	public String getItem(int position) {
		return mPhotoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.v2_grid_cell_photo, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.photo_image);
		String path = getItem(position);
		(path.startsWith("http://") || path.startsWith("https://")
				? Glide.with(mContext).load(path)
				: Glide.with(mContext).load(new File(path)))
				.placeholder(R.drawable.ui_photo_placeholder).centerCrop().into(image);
		return convertView;
	}
}
