/*
 * Lists gift records. Each row shows an icon, the other party, the gift and the time the record
 * was added. getView lays out the texts by record type: "1" for a gift sent and "2" for a gift
 * received. Rows are recycled through an Item holder kept in the view tag.
 */
package com.example.onemetersunlight.dispose.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.dispose.bean.GiftLogBean;
import com.example.onemetersunlight.util.time.DateTimeUtils;

import java.util.List;

public class GiftLogAdapter extends BaseAdapter {

	private Context context;
	private List<GiftLogBean.GiftLog> datas;

	public GiftLogAdapter(Context context, List<GiftLogBean.GiftLog> datas) {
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
		if (convertView == null) {
			item = new Item();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_present_page_two, parent, false);
			item.img = (ImageView) convertView
					.findViewById(R.id.imageView_sou_zeng);
			item.title = (TextView) convertView.findViewById(R.id.textView_title);
			item.time = (TextView) convertView.findViewById(R.id.textView_time);
			item.type = (TextView) convertView.findViewById(R.id.textView_type);
			item.name = (TextView) convertView.findViewById(R.id.textView_name);

			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}

		// Type "1": the name view shows the record title followed by 给, blue and underlined. The
		// title view shows the record name in black.
		if ("1".equals(datas.get(position).getType())) {
			item.img.setImageDrawable(context.getResources().getDrawable(
					R.drawable.m_zeng));
			item.name.setText(datas.get(position).getTitle() + "给");
			item.name.setTextColor(context.getResources().getColor(
					R.color.text_color_blue));
			// setFlags replaces all paint flags with the underline flag, so anti-aliasing is
			// turned back on in the next line.
			item.name.getPaint().setFlags(
					Paint.UNDERLINE_TEXT_FLAG);// 下划线
			item.name.getPaint().setAntiAlias(true);// 抗锯齿
			item.type.setText("您赠送了：");
			item.title.setText(datas.get(position).getName());
			item.title.setTextColor(context.getResources().getColor(
					R.color.text_color_black));
		} else if ("2".equals(datas.get(position).getType())) {
			item.img.setImageDrawable(context.getResources().getDrawable(
					R.drawable.m_shou));
			item.title.setText(datas.get(position).getTitle());
			item.title.setTextColor(context.getResources().getColor(
					R.color.text_color_blue));
			item.title.getPaint().setFlags(
					Paint.UNDERLINE_TEXT_FLAG);// 下划线
			item.title.getPaint().setAntiAlias(true);// 抗锯齿
			item.type.setText("您收到了：");
			item.name.setText(datas.get(position).getName() + "的");
			item.name.setTextColor(context.getResources().getColor(
					R.color.text_color_black));
		}

		// The time is the add time formatted as MM/dd HH:mm by DateTimeUtils.
		String str = DateTimeUtils.timesType("MM/dd HH:mm", datas.get(position)
				.getAddtime());

		item.time.setText(str);

		return convertView;
	}

	private class Item {
		ImageView img;
		TextView title;
		TextView time;
		TextView type;
		TextView name;
	}

}
