/*
 * Shows goods rows, each with a picture loaded from a URL, a title and a reference-price line. The
 * price line's visibility is chosen by the constructor flag typeBiao, and its text is derived from
 * the entry's price string.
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
import com.example.onemetersunlight.dispose.bean.GetGoodsListBean;
import com.example.onemetersunlight.util.img.BitmapCacheUtils;

import java.util.List;

/**
 * @description 加入我的“货仓”
 */
public class GetGoodsListAdapter extends BaseAdapter {
	
	/**
	 * A value of 0 or 1 shows the price line; any other value hides it, though its text is still
	 * set.
	 */
	private int typeBiao;
	
	private Context context;
	private List<GetGoodsListBean.GetGoodsList> datas;
	
	public GetGoodsListAdapter(Context context, List<GetGoodsListBean.GetGoodsList> datas, int typeBiao){
		this.context = context;
		this.datas = datas;
		this.typeBiao = typeBiao;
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
		if(convertView == null){
			item = new Item();
			convertView=LayoutInflater.from(context).inflate(R.layout.activity_business_card_css, parent, false);
			item.img = (ImageView)convertView.findViewById(R.id.imageView_pric);
			item.title = (TextView)convertView.findViewById(R.id.textView_title);
			item.pric = (TextView)convertView.findViewById(R.id.textView_pric);
			
			convertView.setTag(item);
		}else {
			item = (Item) convertView.getTag();
		}
		BitmapCacheUtils iBitmapCacheUtils=new BitmapCacheUtils(context);
		// The picture URL is the server prefix plus the entry's relative pic path.
		iBitmapCacheUtils.display(item.img, "http://server.example" + datas.get(position).getPic());
		
		item.title.setText(datas.get(position).getTitle());
		if(typeBiao == 0 || typeBiao == 1){
			item.pric.setVisibility(View.VISIBLE);
		}else{
			item.pric.setVisibility(View.GONE);
		}
		// An empty price or "0" shows "价格面议". Any other string is parsed by Double.valueOf, which
		// throws NumberFormatException on non-numeric text. For example, "1250" becomes 12.5 and
		// is shown as "参考价格：12.5元", while "0.0" is parsed and shown as 0.0元.
		if("".equals(datas.get(position).getPrice()) || "0".equals(datas.get(position).getPrice())){
			item.pric.setText("参考价格：价格面议");
		}else{
			// 价格以分为单位，换算成元
			double two = Double.valueOf(datas.get(position).getPrice()) / 100.0;
			item.pric.setText("参考价格：" + String.valueOf(two) + "元");
		}
		return convertView;
	}
	
	
	private class Item{
		TextView title;//标题
		TextView pric;// 单价
		ImageView img;
	}
}
