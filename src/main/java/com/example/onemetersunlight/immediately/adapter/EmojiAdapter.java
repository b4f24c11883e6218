/*
 * Adapter for one page of the emoji grid: each item is a tag string from EmojiUtil's page list and
 * is shown as its drawable, except the DELETE marker, which shows the platform delete icon.
 */
package com.example.onemetersunlight.immediately.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.immediately.util.EmojiUtil;

import java.util.List;

/**
 * @description 一页表情；getItem 返回表情标记（最后一个是删除键 "EMOJI_DELETE_NAME"）
 */
public class EmojiAdapter extends BaseAdapter {

	private Context context;
	private List<String> datas;

	public EmojiAdapter(Context context, List<String> datas) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_face, parent, false);
		}
		// Looked up on each call without a holder; a recycled cell just gets a new image.
		ImageView img = (ImageView) convertView.findViewById(R.id.item_iv_face);
		// DELETE is checked first because getResId returns 0 for it.
		if (EmojiUtil.DELETE.equals(datas.get(position))) {
			img.setImageResource(android.R.drawable.ic_input_delete);
		} else {
			img.setImageResource(EmojiUtil.getInstace().getResId(datas.get(position)));
		}
		return convertView;
	}
}
