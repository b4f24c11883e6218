/*
 * Binds a list of GetCardList entries into list rows, each showing a thumbnail loaded from a URL,
 * the person's name, a combined job-title and company line, and an exchange-condition line.
 * getCount and getItem treat a null list as empty, but getView reads the list directly, so it is
 * only valid for positions below getCount.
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
import com.example.onemetersunlight.dispose.bean.GetCardListBean;
import com.example.onemetersunlight.util.img.BitmapCacheUtils;

import java.util.List;

/**
 * @description  我交换给过谁名片列表
 *  
 */
public class GetCardListAdapter extends BaseAdapter {

	private Context context;
	private List<GetCardListBean.GetCardList> datas;
	
	public GetCardListAdapter(Context context, List<GetCardListBean.GetCardList> datas){
		this.context = context;
		this.datas = datas;
	}
	@Override
	public int getCount() {
		// A null list yields zero rows, so the list widget draws nothing.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas == null ? null : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so it changes whenever items are inserted or removed before
		// this row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up once, when a row is first inflated, and kept in a ViewHolder
		// stored as the view tag. Recycled rows reuse that holder instead of calling findViewById
		// again.
		if(null == convertView){
			holder = new ViewHolder();
			// Inflating with a null root means the layout_ attributes on the row layout's root
			// element are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_card_circle_css, null);
			holder.tvTitle = (TextView)convertView.findViewById(R.id.title);
			holder.tvtiaojian = (TextView)convertView.findViewById(R.id.textView_tiaojian);
			holder.img = (ImageView)convertView.findViewById(R.id.imageView_card);
			holder.tvTitleCom = (TextView)convertView.findViewById(R.id.textView_job_com);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		BitmapCacheUtils iBitmapCacheUtils=new BitmapCacheUtils(context);
		// The image URL is the server prefix plus the entry's relative pic path.
		iBitmapCacheUtils.display(holder.img, "http://server.example" + datas.get(position).getPic());
		
		// The four branches cover every empty/non-empty pairing of job title and company, so a
		// recycled row always gets fresh text. For example, title "经理" with company "" shows only
		// "经理". getCom() must not be null, because equals is called on it.
		if(!"".equals(datas.get(position).getJobtitle()) && !datas.get(position).getCom().equals("")){
			holder.tvTitleCom.setText(datas.get(position).getJobtitle() + "--" +datas.get(position).getCom());
		}else if(!"".equals(datas.get(position).getJobtitle()) && datas.get(position).getCom().equals("")){
			holder.tvTitleCom.setText(datas.get(position).getJobtitle());
		}else if("".equals(datas.get(position).getJobtitle()) && !datas.get(position).getCom().equals("")){
			holder.tvTitleCom.setText(datas.get(position).getCom());
		}else if("".equals(datas.get(position).getJobtitle()) && datas.get(position).getCom().equals("")){
			holder.tvTitleCom.setText("（暂无职位/公司记录）");
		}
		
		holder.tvTitle.setText(datas.get(position).getName());
		// The exchange condition is shown after a fixed "交换条件：" label.
		holder.tvtiaojian.setText("交换条件：" + datas.get(position).getPubtitle());
		
		return convertView;
	}

	static final class ViewHolder{
		TextView tvTitle;//姓名
		TextView tvTitleCom;//职称---公司
		TextView tvtiaojian; //交换条件
		ImageView img;//缩略图
	}
}
