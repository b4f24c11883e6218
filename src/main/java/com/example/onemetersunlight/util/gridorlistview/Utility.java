/*
 * Sets a GridView's or ListView's height to the sum of its measured items plus spacing and
 * padding, so inside a ScrollView every item shows without inner scrolling. The adapter must be
 * set before calling.
 */
package com.example.onemetersunlight.util.gridorlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

//让放在ScrollView里的GridView、ListView显示全部条目
public class Utility {

	/** GridView 高度 = 每行第一个条目的高度之和 + 行间距 */
	public static void setListViewHeightBasedOnChildren(GridView gridView, int numColumns) {
		ListAdapter adapter = gridView.getAdapter();
		int count = adapter.getCount();
		int rows = 0;
		int totalHeight = 0;
		// Only the first item of each row is measured, and numColumns must be at least 1. For
		// example, 7 items in 3 columns measure items 0, 3 and 6, giving 3 rows.
		for (int i = 0; i < count; i += numColumns) {
			View item = adapter.getView(i, null, gridView);
			// measure(0, 0) passes UNSPECIFIED specs, so each item takes its natural height.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
			rows++;
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight + gridView.getVerticalSpacing() * Math.max(0, rows - 1)
				+ gridView.getPaddingTop() + gridView.getPaddingBottom();
		gridView.setLayoutParams(params);
	}

	/** ListView 高度 = 条目高度之和 + 分割线 */
	public static void setListViewHeightBasedOnChildrennew(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int count = adapter.getCount();
		int totalHeight = 0;
		for (int i = 0; i < count; i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between items, so 5 items add 4 divider heights.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, count - 1)
				+ listView.getPaddingTop() + listView.getPaddingBottom();
		listView.setLayoutParams(params);
	}
}
