package com.example.onemetersunlight.immediately.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.immediately.bean.UserAndGroupInfo;
import com.example.onemetersunlight.util.img.BitmapCacheUtils;

import java.util.List;

public class UserAndGroupInfoAdapter extends BaseAdapter {
	private Context context;
	private List<UserAndGroupInfo> datas;

	public UserAndGroupInfoAdapter(Context context,
			List<UserAndGroupInfo> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas == null ? null : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item;
		// Views are looked up once per inflated row and kept in the tag; recycled rows reuse them.
		if (convertView == null) {
			item = new Item();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_message_list_css, parent, false);
			item.name = (TextView) convertView.findViewById(R.id.textView_name);
			item.img = (ImageView) convertView
					.findViewById(R.id.imageView_head);
			item.nameJob = (TextView) convertView
					.findViewById(R.id.textView_infor);
			item.tvNumber= (TextView) convertView
					.findViewById(R.id.textView_number);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		// 头像
		BitmapCacheUtils bitmapCacheUtils = new BitmapCacheUtils(context);
		bitmapCacheUtils.display(item.img, datas.get(position).getGaceUrl());
		item.name.setText(datas.get(position).getName());
		item.nameJob.setText(datas.get(position).getContent());
		//================未读消息===================
		int num =Integer.valueOf(datas.get(position).getChatNumber());
		// getChatNumber must be a decimal integer string, or Integer.valueOf throws. Every branch
		// sets visibility, so a recycled row never keeps the previous badge.
		if(num==0){//0条
		 item.tvNumber.setVisibility(View.GONE);
		}else{
			// Counts from 100 upward show a fixed label, e.g. 42 shows "42" and 150 shows "99+".
			if(num<100){
		item.tvNumber.setVisibility(View.VISIBLE);
		item.tvNumber.setText(String.valueOf(num));
			}else{
				item.tvNumber.setVisibility(View.VISIBLE);
				item.tvNumber.setText("99+");
			}
		}
		//===============================================
		return convertView;
	}

	private class Item {
		TextView name;
		ImageView img;
		TextView nameJob;
		TextView tvNumber;
	}
}
