/*
 * Binds SearchCardBean.SearchCard results to card rows that show a picture, the name and a
 * job/company line. Pictures load through a new BitmapCacheUtils on each bind, from a fixed host
 * prefix plus the item's pic path. Rows are recycled through a ViewHolder kept in the view tag.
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
import com.example.onemetersunlight.dispose.bean.SearchCardBean;
import com.example.onemetersunlight.util.img.BitmapCacheUtils;

import java.util.List;

public class SearchCardBeanAdapter extends BaseAdapter {

	private List<SearchCardBean.SearchCard> datas;
	private Context context;

	public SearchCardBeanAdapter(Context context,
			List<SearchCardBean.SearchCard> datas) {
		this.context = context;
		this.datas = datas;

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas == null ? null : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, not item identities.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder cHolder = null;
		if (convertView == null) {
			cHolder = new ViewHolder();

			// Inflated with no parent, so layout_ attributes on the layout's root are ignored.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_card, null);

			cHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);

			cHolder.img = (ImageView) convertView
					.findViewById(R.id.imageView_card);
			cHolder.tvTitleCom = (TextView) convertView
					.findViewById(R.id.textView_job_com);
			convertView.setTag(cHolder);
		} else {
			cHolder = (ViewHolder) convertView.getTag();
		}

		BitmapCacheUtils bitmapCacheUtils = new BitmapCacheUtils(context);
		// Every bind requests the image again, so a recycled row is pointed at its new item's
		// picture.
		bitmapCacheUtils.display(cHolder.img,
				"http://app.example" + datas.get(position).getPic());
		// Every mix of empty and non-empty job title and company has a branch. For example, job
		// title "Designer" with company "" shows "Designer", both filled are joined with "--", and
		// both empty show a fixed placeholder.
		if (!"".equals(datas.get(position).getJobtitle()) && !datas.get(position).getCom().equals("")) {
			// 职位和公司记录都不为空
			cHolder.tvTitleCom.setText(datas.get(position).getJobtitle() + "--"
					+ datas.get(position).getCom());

		} else if (!"".equals(datas.get(position).getJobtitle())
				&& datas.get(position).getCom().equals("")) {
			// 职位不为空，公司记录等于空
			cHolder.tvTitleCom.setText(datas.get(position).getJobtitle());
		} else if ("".equals(datas.get(position).getJobtitle())
				&& !datas.get(position).getCom().equals("")) {
			// 职位等于空，公司记录不等于空
			cHolder.tvTitleCom.setText(datas.get(position).getCom());
		} else if ("".equals(datas.get(position).getJobtitle())
				&& datas.get(position).getCom().equals("")) {
			// 都为空
			cHolder.tvTitleCom.setText("（暂无职位/公司记录）");
		}

		cHolder.tvTitle.setText(datas.get(position).getName());

		return convertView;
	}

	/**
	 * Caches the row's views so recycled rows need no lookups.
	 */
	private class ViewHolder {
		TextView tvTitle, tvTitleCom;
		ImageView img;
	}

}
