/*
 * Binds exhibition entries to rows that show a title, an address, the start date and a status
 * badge. For each row, getView formats today's date and compares it with the entry's start and end
 * dates through DateTimeUtils. Before the start, it asks TimeUitl.secondsUntil for the time left
 * and turns that into days. The outcome picks the badge text, text color and background. Rows are
 * recycled through an Item holder kept in the view tag.
 */
package com.example.onemetersunlight.dispose.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.dispose.bean.GetShowListBean;
import com.example.onemetersunlight.util.time.DateTimeUtils;
import com.example.onemetersunlight.util.time.TimeUitl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GetShowListAdapter extends BaseAdapter {

	private Context context;
	private List<GetShowListBean.GetShowList> datas;

	public GetShowListAdapter(Context context,
			List<GetShowListBean.GetShowList> datas) {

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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Item item;
		String str = "";
		String strOne = "";

		if (convertView == null) {
			item = new Item();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_exhibition_page_css, parent, false);
			item.biao = (TextView) convertView
					.findViewById(R.id.textView_biao);
			item.name = (TextView) convertView
					.findViewById(R.id.textView_name);
			item.title = (TextView) convertView
					.findViewById(R.id.textView_title);
			item.time = (TextView) convertView
					.findViewById(R.id.textView_time);

			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}

		// Today is formatted with the same yyyy-MM-dd pattern as the start and end times, so both
		// arguments to isDateOneBigger share one format.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		str = formatter.format(curDate);// 现在的时间

		// strOne is reused below: it builds the countdown target and is shown as the row's date.
		strOne = DateTimeUtils.timesType("yyyy-MM-dd", datas.get(position)
				.getStartime());// 开始
		boolean boOne = DateTimeUtils.isDateOneBigger(str, strOne);
		// White is reset on every bind because only the not-started branches turn the text blue.
		// Without this, a recycled row could keep blue text.
		item.biao.setTextColor(context.getResources().getColor(R.color.white));
		// When isDateOneBigger is true for today against the start, the end date decides between
		// the two started badges. Otherwise the entry is handled as not started.
		if (boOne) {
			String strTeo = DateTimeUtils.timesType("yyyy-MM-dd", datas.get(
					position).getEndtime());// 结束
			boolean boTwo = DateTimeUtils.isDateOneBigger(str, strTeo);
			if (boTwo) {
				item.biao.setText("已收录");
				item.biao.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.button_lanse));
			} else {
				item.biao.setText("进行中");
				item.biao.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.button_luse));
			}

		} else {
			// If it has not started, the badge counts down to midnight of the start day. A
			// negative result from TimeUitl.secondsUntil shows 进行中.
			String strTime = strOne + " 00:00:00";
			long lo = TimeUitl.secondsUntil(strTime);
			if (lo < 0) {
				item.biao.setText("进行中");
				item.biao.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.button_luse));
			} else {
				// Whole days come from integer division. For example, 200000 seconds gives 2 and
				// shows 2天后, while 50000 seconds gives 0 and shows 明天 instead of 0天后.
				long loOne = lo / 60 / 60 / 24;
				if (loOne > 0) {
					item.biao.setText(loOne + "天后");
					item.biao.setTextColor(context.getResources().getColor(
							R.color.text_color_blue));
					item.biao.setBackgroundDrawable(context.getResources()
							.getDrawable(R.drawable.button_huise));
				} else {
					item.biao.setText("明天");
					item.biao.setTextColor(context.getResources().getColor(
							R.color.text_color_blue));
					item.biao.setBackgroundDrawable(context.getResources()
							.getDrawable(R.drawable.button_huise));

				}
			}

		}

		// The name view shows the entry title, the title view shows its address, and the time view
		// shows the formatted start date.
		item.name.setText(datas.get(position).getTitle());
		item.title.setText(datas.get(position).getAddress());
		item.time.setText(strOne);

		return convertView;
	}

	/**
	 * Row view holder; each field is found once, when the row is inflated.
	 */
	private class Item {
		TextView name;
		TextView title;
		TextView time;
		TextView biao;
	}

}
