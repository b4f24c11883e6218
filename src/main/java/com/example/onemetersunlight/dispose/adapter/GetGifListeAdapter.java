/*
 * Shows gift rows, each with an image taken from a drawable resource id, plus title, value and
 * stock lines. The ordinal prefix and the units in the value and stock text are chosen by the
 * row's position, and only positions 0 to 5 have their text set.
 */
package com.example.onemetersunlight.dispose.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.dispose.bean.GetGifListe;

import java.util.List;

public class GetGifListeAdapter extends BaseAdapter {

	private int typeBiao;
	
	private Context context;
	private List<GetGifListe> datas;
	
	public GetGifListeAdapter(Context context, List<GetGifListe> datas){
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
		// The Item holder is created and tagged once per inflated row and is fetched back from the
		// tag when a row is recycled.
		Item item;
		if(convertView == null){
			item = new Item();
			convertView=LayoutInflater.from(context).inflate(R.layout.activity_present_page_css_one, parent, false);
			item.img = (ImageView)convertView.findViewById(R.id.imageView_tu);
			item.title = (TextView)convertView.findViewById(R.id.textView_title);
			item.pric = (TextView)convertView.findViewById(R.id.textView_pric);
			item.tvNum = (TextView)convertView.findViewById(R.id.textView_num);
			
			convertView.setTag(item);
		}else {
			item = (Item) convertView.getTag();
		}
		
		// getImg() returns a resource id, which is resolved to a Drawable. Its bounds are set to
		// the drawable's minimum size before it is displayed.
		Drawable drawable= context.getResources().getDrawable(datas.get(position).getImg());
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		item.img.setImageDrawable(drawable);
		
		// Each of the six positions has fixed wording. For example, position 1 with price 10 and
		// num 3 shows "价值10元/包（20支）" and "我的存货：3包". Positions 3 to 5 share the same bottle wording
		// and differ only in the ordinal prefix.
		if(position == 0){
			item.title.setText("礼品一：" + datas.get(position).getTitle());
			item.pric.setText("价值" + datas.get(position).getPrice() + "元/支");
			item.tvNum.setText("我的存货：" + datas.get(position).getNum() + "支");
		}else if(position == 1){
			item.title.setText("礼品二：" + datas.get(position).getTitle());
			item.pric.setText("价值" + datas.get(position).getPrice() + "元/包（20支）");
			item.tvNum.setText("我的存货：" + datas.get(position).getNum() + "包");
		}else if(position == 2){
			item.title.setText("礼品三：" + datas.get(position).getTitle());
			item.pric.setText("价值" + datas.get(position).getPrice() + "元/条（200支）");
			item.tvNum.setText("我的存货：" + datas.get(position).getNum() + "条");
		}else if(position == 3){
			item.title.setText("礼品四：" + datas.get(position).getTitle());
			item.pric.setText("价值" + datas.get(position).getPrice() + "元/瓶（500ml）");
			item.tvNum.setText("我的存货：" + datas.get(position).getNum() + "瓶");
		}else if(position == 4){
			item.title.setText("礼品五：" + datas.get(position).getTitle());
			item.pric.setText("价值" + datas.get(position).getPrice() + "元/瓶（500ml）");
			item.tvNum.setText("我的存货：" + datas.get(position).getNum() + "瓶");
		}else if(position == 5){
			item.title.setText("礼品六：" + datas.get(position).getTitle());
			item.pric.setText("价值" + datas.get(position).getPrice() + "元/瓶（500ml）");
			item.tvNum.setText("我的存货：" + datas.get(position).getNum() + "瓶");
		}
		return convertView;
	}
	
	
	private class Item{
		TextView title;//礼品名称
		TextView pric;// 价值
		ImageView img;
		TextView tvNum;//存货数量
	}
}
