/*
 * Feeds a grid with one cell per hot-city entry, showing each entry's name in the
 * activity_select_city_css_on cell layout. The list is held by reference, so changes to it show
 * only after the owner calls notifyDataSetChanged.
 */
package com.example.onemetersunlight.dispose.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.dispose.bean.GetCityListBean;

import java.util.List;

/**
 * @description 热门城市格子
 */
public class GetCityLisGrivdViewAdapter extends BaseAdapter {

	private Context context;
	private List<GetCityListBean.HotsInfo> datas;

	public GetCityLisGrivdViewAdapter(Context context, List<GetCityListBean.HotsInfo> datas) {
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
		// A recycled cell is reused as it is and only its text is replaced below, so every bound
		// field must be set on each call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_select_city_css_on, parent, false);
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.textView_name);
		tvName.setText(datas.get(position).getName());
		return convertView;
	}
}
