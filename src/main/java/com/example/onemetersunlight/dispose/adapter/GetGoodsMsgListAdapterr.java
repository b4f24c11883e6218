/*
 * Shows inquiry rows with company, time, name, phone and message text, plus two action icons per
 * row. The phone icon opens the dialer with the entry's number filled in. The add icon opens
 * AddressBookCardActivity, carrying the name, phone and company as extras.
 */
package com.example.onemetersunlight.dispose.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.cardcase.AddressBookCardActivity;
import com.example.onemetersunlight.dispose.bean.GetGoodsMsgListBean;
import com.example.onemetersunlight.util.time.DateTimeUtils;

import java.util.List;

/**
 * @description 京东式的问价列表
 *  
 */
public class GetGoodsMsgListAdapterr extends BaseAdapter {
	
	private int typeBiao;
	
	private Context context;
	private List<GetGoodsMsgListBean.GetGoodsMsgList> datas;
	
	public GetGoodsMsgListAdapterr(Context context, List<GetGoodsMsgListBean.GetGoodsMsgList> datas){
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

	/**
	 * position is final so the click listeners created below can capture it. They are rebuilt on
	 * every bind, so a recycled row always acts on its current entry.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Item item;
		if(convertView == null){
			item = new Item();
			convertView=LayoutInflater.from(context).inflate(R.layout.activity_ask_price_css, parent, false);
			item.com = (TextView)convertView.findViewById(R.id.textView_com_name);
			item.time = (TextView)convertView.findViewById(R.id.textView_time);
			item.name = (TextView)convertView.findViewById(R.id.textView_name);
			item.phone = (TextView)convertView.findViewById(R.id.textView_phone);
			item.dianhua = (TextView)convertView.findViewById(R.id.textView_dianhua);
			item.imgDianhuan = (ImageView)convertView.findViewById(R.id.imageView_dianhua);
			item.cont = (TextView)convertView.findViewById(R.id.textView_cont);
			item.imgAddPeople = (ImageView)convertView.findViewById(R.id.imageView_add_people);
			
			convertView.setTag(item);
		}else {
			item = (Item) convertView.getTag();
		}
		
		item.com.setText(datas.get(position).getCom());
		// addtime is turned into display text by DateTimeUtils.Birthday.
		item.time.setText(DateTimeUtils.Birthday(datas.get(position).getAddtime()));
		item.name.setText(datas.get(position).getName());
		item.phone.setText(datas.get(position).getTel());
		item.cont.setText(datas.get(position).getMsg());
		
		//拨打电话
		item.imgDianhuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still has
				// to place the call.
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:"+datas.get(position).getTel()));
				// FLAG_ACTIVITY_NEW_TASK lets this start work even when the adapter was given a
				// non-Activity context.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		//添加到通讯录
		item.imgAddPeople.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(context, AddressBookCardActivity.class);
				Bundle bundle = new Bundle();
				// The target activity receives the keys "name", "tel" and "comname".
				bundle.putString("name", datas.get(position).getName());
				bundle.putString("tel", datas.get(position).getTel());
				bundle.putString("comname", datas.get(position).getCom());
				it.putExtras(bundle);
				// This intent has no FLAG_ACTIVITY_NEW_TASK, so the context passed to the
				// constructor needs to be an Activity for this start to work.
				context.startActivity(it);
			}
		});
		
		return convertView;
	}
	
	
	private class Item{
		TextView com;//公司名称
		TextView time;// 时间
		TextView name;//姓名
		TextView phone;//电话
		TextView dianhua;
		ImageView imgDianhuan;//打电话的图
		TextView cont;//留言内容
		ImageView imgAddPeople;
	}
}
