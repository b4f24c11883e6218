/*
 * Shows one grid cell per StrImgBean, with an icon from getImg used as a drawable resource id and
 * a caption from getStr. Cells are inflated from img_bean_css only when no view is recycled, and
 * both views are looked up and rebound on every call.
 */
package com.example.onemetersunlight.dispose.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.util.img.StrImgBean;

import java.util.List;

/**
 * @description 分享格子：图标和文字
 */
public class PeopleInfoStrImgBeanAdapter extends BaseAdapter {

	private Context context;
	private List<StrImgBean> datas;

	public PeopleInfoStrImgBeanAdapter(Context context, List<StrImgBean> datas) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.img_bean_css, parent, false);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.imageView_tu);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.textView_title);
		// getImg must return a valid drawable resource id, because setImageResource resolves it as
		// one.
		img.setImageResource(datas.get(position).getImg());
		tvTitle.setText(datas.get(position).getStr());
		return convertView;
	}
}
