/*
 * Lists push messages, showing each one's content and its formatted addtime beside an icon. The
 * icon depends on the type string given to the constructor rather than on each message, so every
 * row in one adapter gets the same read or unread icon. Rows are inflated once, and their child
 * views are cached in an Item holder kept on the view's tag.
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
import com.example.onemetersunlight.dispose.bean.GeuUserPushBean;
import com.example.onemetersunlight.util.time.DateTimeUtils;

import java.util.List;

/**
 * @description 待办事项列表
 */
public class GeuUserPushAdapter extends BaseAdapter {

	private Context context;
	private List<GeuUserPushBean.GeuUserPush> datas;
	private String type;//"2" 未读, "1" 已读

	public GeuUserPushAdapter(Context context, List<GeuUserPushBean.GeuUserPush> datas, String type) {
		this.context = context;
		this.datas = datas;
		this.type = type;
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
		Item item;
		// The holder is attached as the tag only when a view is inflated here, so every recycled
		// view already carries an Item.
		if (convertView == null) {
			item = new Item();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_backlog_work_css, parent, false);
			item.img = (ImageView) convertView.findViewById(R.id.imageView2);
			item.cont = (TextView) convertView.findViewById(R.id.textView_cont);
			item.time = (TextView) convertView.findViewById(R.id.textView_time);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		// 未读和已读用不同的图标
		if ("2".equals(type)) {
			item.img.setImageResource(R.drawable.m4_weiduxiaoxi);
		} else {
			item.img.setImageResource(R.drawable.m4_yiduxiaoxi);
		}
		item.cont.setText(datas.get(position).getContent());
		// The raw addtime string is handed to DateTimeUtils.timesOnes, which produces the
		// displayed text.
		item.time.setText(DateTimeUtils.timesOnes(datas.get(position).getAddtime()));
		return convertView;
	}

	/**
	 * Holds one row's views, looked up once per inflated view.
	 */
	private class Item {
		ImageView img;
		TextView cont;//内容
		TextView time;//时间
	}
}
