/*
 * Adapter for a spinner-style list of any item type, showing each item's toString in one TextView.
 * refreshData replaces the backing list and clamps the stored selection index into range. getView
 * reuses recycled rows, caching the TextView in the row's tag so findViewById runs only once per
 * inflated row.
 */
package com.seldetia.application.function.operation.operationapply.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldetia.application.R;

import java.util.ArrayList;
import java.util.List;

public class SpinnerAdapter<T> extends BaseAdapter{
	
	/**
	 * Starts empty so getCount and getView work before refreshData is ever called.
	 */
	private List<T> mObjects = new ArrayList<>();
	private int mSelectItem = 0;
	private LayoutInflater mInflater;
	
	public SpinnerAdapter(Context context) {
		init(context);
	}

	/**
	 * A null list keeps the current items and only resets the selection to 0. Otherwise the index
	 * is clamped, e.g. with 3 items 5 becomes 2 and -2 becomes 0.
	 */
	public void refreshData(List<T> objects, int selItem) {
		if(objects == null) {
			mSelectItem = 0;
			return;
		}

		mObjects = objects;
		if(selItem < 0)
			selItem = 0;
		
		if(selItem >= mObjects.size())
			selItem = mObjects.size() - 1;
		mSelectItem = selItem;
		
	}

	private void init(Context context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	static public class ViewHolder
	{
		public TextView mTextView;
	}

	public interface IOnItemSelectListener{
		public void onItemClick(int pos);
	}
	
	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public T getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A fresh row is inflated only when there is no recycled view. Its holder is stored as the
		// tag so the else branch can recover it.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.spiner_item_layout, null);
			
			viewHolder = new ViewHolder();
			viewHolder.mTextView = convertView.findViewById(R.id.textView);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		T curObject = getItem(position);
		// Items must be non-null, since toString is called on each one.
		viewHolder.mTextView.setText(curObject.toString());
		
		return convertView;
	}

}
