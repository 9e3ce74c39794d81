package com.elvatra.cst.app.activity.common.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Photo grid of a form, showing at most maxCount of the photos added to the list.
 */
public class PhotoAddAdapter extends PhotoAdapter {

	private int mMaxCount;

	public PhotoAddAdapter(Context context, ArrayList<String> photoList, int maxCount) {
		super(context, photoList);
		mMaxCount = maxCount;
	}

	@Override
	public int getCount() {
		return Math.min(super.getCount(), mMaxCount);
	}
}
