/*
 * Lists contacts held as SortModel items. Each row shows a one-letter avatar, the name, the phone
 * number and a button. The button starts AddressBookCardActivity with the contact's name and phone
 * in a Bundle. Row views are recycled through an Item holder kept in the view tag.
 */
package com.example.onemetersunlight.dispose.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.cardcase.AddressBookCardActivity;
import com.example.onemetersunlight.util.sort.SortModel;

import java.util.List;

public class NewFriendsAdapter extends BaseAdapter {

	private Context context;
	private List<SortModel> datas;

	public NewFriendsAdapter(Context context, List<SortModel> datas) {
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
		if (convertView == null) {
			item = new Item();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_news_connection_css, parent, false);
			item.hand = (TextView) convertView.findViewById(R.id.head_img);
			item.name = (TextView) convertView.findViewById(R.id.title);
			item.phone = (TextView) convertView
					.findViewById(R.id.textView_job_com);
			item.bnt = (TextView) convertView.findViewById(R.id.textView_nusm);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}

		// The avatar text is the first char of the name, so "abc" gives "a". An empty name gives
		// an empty avatar.
		String str = datas.get(position).getName();

		if (str.length() > 0) {
			item.hand.setText(str.substring(0, 1));
		} else {
			item.hand.setText("");
		}
		item.name.setText(datas.get(position).getName());
		item.phone.setText(datas.get(position).getTel());

		// The listener is replaced on each bind and reads datas at click time at this bind's
		// position, so a recycled row opens the contact it shows now.
		item.bnt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, AddressBookCardActivity.class);

				Bundle bundle = new Bundle();
				bundle.putString("name", datas.get(position).getName());
				bundle.putString("tel", datas.get(position).getTel());
				// comname is always sent as an empty string.
				bundle.putString("comname", "");
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	private class Item {
		TextView hand;
		TextView name;
		TextView phone;
		TextView bnt;
	}

}
