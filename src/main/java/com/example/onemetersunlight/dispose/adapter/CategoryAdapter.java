/*
 * Flattens a list of Category groups into one ListView sequence in which each group's local
 * position 0 is a header row and the rest are item rows. getCount sums every group's getItemCount.
 * getItem, getItemInfoCon and getItemViewType each walk the groups, subtracting a group's count
 * until the position falls inside one, then use that local index. getView picks one of two layouts
 * by row type.
 */
package com.example.onemetersunlight.dispose.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.util.address.Category;

import java.util.ArrayList;

/**
 * @description 按省份分组的城市列表：每个省份先是一行标题，后面是它的城市
 */
public class CategoryAdapter extends BaseAdapter {

	/**
	 * Type values must stay within 0 to getViewTypeCount() minus 1, which ListView requires for
	 * recycling.
	 */
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ITEM = 1;

	private Context context;
	private ArrayList<? extends Category> datas;

	public CategoryAdapter(Context context, ArrayList<? extends Category> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		int count = 0;
		for (Category category : datas) {
			count += category.getItemCount();
		}
		return count;
	}

	/**
	 * 这一行的文字：省份名或城市名
	 */
	@Override
	public Object getItem(int position) {
		// With group counts 3 and 5, position 4 fails 4 < 3, becomes 1, and returns the second
		// group's item 1; positions past the total return null.
		for (Category category : datas) {
			if (position < category.getItemCount()) {
				return category.getItem(position);
			}
			position -= category.getItemCount();
		}
		return null;
	}

	/**
	 * 这一行的城市（GetCityListBean.CitysInfo），标题行为 null
	 */
	public Object getItemInfoCon(int position) {
		for (Category category : datas) {
			if (position < category.getItemCount()) {
				return category.getItemOne(position);
			}
			position -= category.getItemCount();
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		for (Category category : datas) {
			if (position < category.getItemCount()) {
				// With counts 3 and 5, global positions 0 and 3 are headers.
				return position == 0 ? TYPE_HEADER : TYPE_ITEM;
			}
			position -= category.getItemCount();
		}
		// Out-of-range positions are treated as items.
		return TYPE_ITEM;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	// 标题行不能点击
	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) == TYPE_ITEM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		// ListView only passes back a convertView of the same view type, so each branch's
		// findViewById lookup matches its own layout.
		if (getItemViewType(position) == TYPE_HEADER) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_header, parent, false);
			}
			textView = (TextView) convertView.findViewById(R.id.header);
		} else {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.listview_item, parent, false);
			}
			textView = (TextView) convertView.findViewById(R.id.content);
		}
		// The cast requires Category.getItem to return a String for both headers and items.
		textView.setText((String) getItem(position));
		return convertView;
	}
}
