/*
 * Keeps rows in _data and answers the ListView's count, item and id calls from that list, handing
 * each row's view to getRealView. addData appends and clear empties, and each of them notifies the
 * list so it redraws.
 */
package com.elvatra.cst.app.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list of T; subclasses build each row in getRealView.
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {

	protected ArrayList<T> _data = new ArrayList<T>();

	private LayoutInflater mInflater;

	/**
	 * Created from the first context passed in and cached for all later calls.
	 */
	protected LayoutInflater getLayoutInflater(Context context) {
		if (mInflater == null) {
			mInflater = LayoutInflater.from(context);
		}
		return mInflater;
	}

	@Override
	public int getCount() {
		return _data.size();
	}

	@Override
	public T getItem(int position) {
		return _data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so an item's id changes when items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getRealView(position, convertView, parent);
	}

	protected abstract View getRealView(int position, View convertView, ViewGroup parent);

	public void addData(List<T> data) {
		_data.addAll(data);
		notifyDataSetChanged();
	}

	public void clear() {
		_data.clear();
		notifyDataSetChanged();
	}
}
