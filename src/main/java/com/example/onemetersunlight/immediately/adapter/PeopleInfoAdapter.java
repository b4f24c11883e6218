package com.example.onemetersunlight.immediately.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.immediately.bean.PeopleInfo;
import com.example.onemetersunlight.util.img.BitmapCacheUtils;
import com.google.gson.JsonParser;

import java.util.List;

import org.json.JSONObject;

public class PeopleInfoAdapter extends BaseAdapter {
	private Context context;
	private List<PeopleInfo> datas;
	private String phoneGroup;
	public PeopleInfoAdapter(Context context, List<PeopleInfo> datas,String phoneGroup) {
		this.context = context;
		this.datas = datas;
		this.phoneGroup = phoneGroup;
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
					R.layout.activity_group_list_css, parent, false);
			item.name = (TextView) convertView
					.findViewById(R.id.textView_com_name);
			item.img = (ImageView) convertView
					.findViewById(R.id.imageView_head);
			item.nameJob = (TextView) convertView.findViewById(R.id.textView_name_job);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		// 头像
		BitmapCacheUtils bitmapCacheUtils = new BitmapCacheUtils(context);
		bitmapCacheUtils.display(
				item.img,
				datas.get(position)
						.getFaceUrl());

		String data=datas.get(position).getSelfSignature();
		// An empty signature shows "群主" when the member's identifier equals phoneGroup (so
		// phoneGroup must not be null), else the nickname, as below.
		if("".equals(data)){
			//===================================此人是否为群主=================================================
			if(phoneGroup.equals(datas.get(position).getIdentifier())){//判断是否为群主
				//群主
				item.name.setText("群主");
				item.nameJob.setText(" ");
			}else{
				item.name.setText(datas.get(position).getNickName());
				item.nameJob.setText("暂无更多信息");
			}
		}else if(isGoodJsons(data)){


			// The object needs "com", "jobtitle" and "name"; a missing key throws and is
			// swallowed, after any text already set.
			try {
				JSONObject jsonobject = new JSONObject(data);
				item.name.setText(jsonobject.getString("com"));
				//判断此人是否有职务信息
				if("".equals(jsonobject.getString("jobtitle"))){
					item.nameJob.setText(jsonobject.getString("name"));
				}else{
					item.nameJob.setText(jsonobject.getString("jobtitle")+"--"+jsonobject.getString("name"));
				}

			} catch (Exception e) {
			}

		}else {
			if(data.length()>0){
				if(data.contains("=")){
					//公司=职位-名字
					int eqIndex=data.lastIndexOf("=");
					// lastIndexOf lets the company part hold "="; e.g. "Acme=Boss-Li" gives eqIndex 4,
					// company "Acme", job "Boss"; without a later "-" job is all text after "=".
					String company=data.substring(0, eqIndex);
					int dash=data.indexOf("-", eqIndex+1);
					String job=dash<0 ? data.substring(eqIndex+1) : data.substring(eqIndex+1, dash);

					item.name.setText(company);

					item.nameJob.setText(datas.get(position).getNickName()+"--"+job);
					// A signature starting with "=" leaves company empty, so the nickname is shown
					// instead.
					if(company.length()<1){
						item.name.setText(datas.get(position).getNickName());
					}
				}else{
					item.name.setText(datas.get(position).getNickName());
					item.nameJob.setText("暂无更多信息");
				}
			}else{
				item.name.setText(datas.get(position).getNickName());
				item.nameJob.setText("暂无更多信息");
			}
		}

		//===============================================================================================
		return convertView;
	}
	/**
	 * True when Gson can parse the text as an object; org.json then reads that object. A bare
	 * word, which lenient Gson reads as a string, goes to the branch for plain text.
	 */
	private boolean isGoodJsons(String data){
		   try {
			
			JsonParser parser = new JsonParser(); // JSON解析器
			   return parser.parse(data).isJsonObject();
		} catch (Exception e) {
		}
		return false;
	}

	private class Item {
		TextView name;
		ImageView img;
		TextView nameJob;
	}
}
