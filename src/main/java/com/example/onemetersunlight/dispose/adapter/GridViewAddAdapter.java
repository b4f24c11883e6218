/*
 * Shows one grid cell per Image in the caller's list, each cell an ImageView set to that Image's
 * bitmap. The count and order come straight from the list, held by reference.
 */
package com.example.onemetersunlight.dispose.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.dispose.bean.Image;

import java.util.List;

/**
 * @description 上传图片的格子（最后一格是“添加图片”）
 */
public class GridViewAddAdapter extends BaseAdapter {

	private Context context;
	private List<Image> datas;

	public GridViewAddAdapter(Context context, List<Image> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell keeps its old view, and the image is rebound below on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_add_css, parent, false);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.imageView_tu);
		// Only the bitmap is used here; this adapter never reads the Image's path.
		img.setImageBitmap(datas.get(position).getBitmap());
		return convertView;
	}
}
