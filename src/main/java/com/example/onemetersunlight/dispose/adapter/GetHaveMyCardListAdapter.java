/*
 * Shows rows of people who hold the user's card. Each row has a head picture loaded from a URL, a
 * name line optionally joined with a job title, a company line with a fallback text, and a count
 * of people, shown after the "公开" label.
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
import com.example.onemetersunlight.dispose.bean.GetHaveMyCardListBean;
import com.example.onemetersunlight.util.img.BitmapCacheUtils;

import java.util.List;

/**
 * @description 谁有我的卡片列表
 *  
 */
public class GetHaveMyCardListAdapter extends BaseAdapter {

	private Context context;
	private List<GetHaveMyCardListBean.GetHaveMyCardList> datas;
	
	public GetHaveMyCardListAdapter(Context context, List<GetHaveMyCardListBean.GetHaveMyCardList> datas){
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
		// The row's holder is created and tagged when the row is first inflated, and is read back
		// from the tag when the row is recycled.
		Item item;
		if(convertView == null){
			item = new Item();
			convertView=LayoutInflater.from(context).inflate(R.layout.activity_who_my_card_css, parent, false);
			item.img = (ImageView)convertView.findViewById(R.id.imageView_hand);
			item.name = (TextView)convertView.findViewById(R.id.TextView_name_job);
			item.com = (TextView)convertView.findViewById(R.id.textView_com);
			item.num = (TextView)convertView.findViewById(R.id.textView1);
			
			convertView.setTag(item);
		}else {
			item = (Item) convertView.getTag();
		}
		BitmapCacheUtils iBitmapCacheUtils=new BitmapCacheUtils(context);
		// The head picture URL is the server prefix plus the entry's relative headpic path.
		iBitmapCacheUtils.display(item.img,  "http://server.example" + datas.get(position).getHeadpic());
		
		// An empty job title shows only the name. Otherwise the two are joined, for example "张三"
		// and "经理" give "张三--经理".
		if("".equals(datas.get(position).getJobtitle())){
			item.name.setText(datas.get(position).getName());
		}else{
			item.name.setText(datas.get(position).getName() + "--" + datas.get(position).getJobtitle());
		}
		
		// An empty company name shows "暂无" instead of leaving the line blank.
		if("".equals(datas.get(position).getCom())){
			item.com.setText("暂无");
		}else{
			item.com.setText(datas.get(position).getCom());
		}
		// The count is wrapped in a fixed label, for example num 5 shows "公开5人".
		item.num.setText("公开" + datas.get(position).getNum() + "人");
		
		return convertView;
	}
	
	
	private class Item{
		TextView name;//姓名和职位
		TextView com;// 公司名称
		TextView num;//公开次人
		ImageView img; //缩略图
	}
}
