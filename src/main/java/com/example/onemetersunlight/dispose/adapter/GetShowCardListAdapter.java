/*
 * Feeds a list with card rows built from GetShowCardListBean.GetShowCardList items. Each row shows
 * a name, a job/company line and an exchange-condition line. getView recycles row views through a
 * ViewHolder stored as the view tag. The list given to the constructor is held as a field and read
 * on every bind.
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
import com.example.onemetersunlight.dispose.bean.GetShowCardListBean;

import java.util.List;

public class GetShowCardListAdapter extends BaseAdapter {

	private List<GetShowCardListBean.GetShowCardList> datas;
	private Context context;

	public GetShowCardListAdapter(
			Context context,
			List<GetShowCardListBean.GetShowCardList> datas) {
		this.context = context;
		this.datas = datas;

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas == null ? null : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they do not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder cHolder = null;
		// Views are inflated and looked up only for a new row. A recycled row reuses the holder
		// saved in its tag and skips the findViewById calls.
		if (convertView == null) {
			cHolder = new ViewHolder();

			// Inflated with no parent, so layout_ attributes on the layout's root are ignored.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_card_circle_css, null);

			cHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			cHolder.tvtiaojian = (TextView) convertView
					.findViewById(R.id.textView_tiaojian);
			cHolder.img = (ImageView) convertView
					.findViewById(R.id.imageView_card);
			cHolder.tvTitleCom = (TextView) convertView
					.findViewById(R.id.textView_job_com);
			convertView.setTag(cHolder);
		} else {
			cHolder = (ViewHolder) convertView.getTag();
		}

		// The four branches cover every mix of empty and non-empty job title and company. For
		// example, job title "Manager" with company "" shows just "Manager", both filled are
		// joined with "--", and both empty show a fixed placeholder.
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
		// The condition text always follows a fixed label, so an empty title still shows the
		// label.
		cHolder.tvtiaojian.setText("交换条件：" + datas.get(position).getTitle());

		return convertView;
	}

	/**
	 * Caches the row's child views so rebinding a recycled row needs no lookups.
	 */
	static final class ViewHolder {
		ImageView img;
		TextView tvTitle;
		TextView tvTitleCom;
		TextView tvtiaojian;
	}

}
