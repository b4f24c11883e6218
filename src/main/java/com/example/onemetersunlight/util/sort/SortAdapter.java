/*
 * Feeds a ListView of SortModel cards; each row shows a name and a phone number, and the first row
 * of each letter group also shows the letter as a header. getView compares a row's position with
 * the first position whose letter matches, using getSectionForPosition and getPositionForSection.
 * The list must therefore already be ordered by sortLetters for each group to be contiguous.
 */
package com.example.onemetersunlight.util.sort;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.onemetersunlight.R;

import java.util.List;

/**
 * 按字母分组的名片列表：每组第一行上方显示字母，行内显示姓名和电话
 */
public class SortAdapter extends BaseAdapter {

	private Context mContext;
	private List<SortModel> list;

	public SortAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 列表数据变化时刷新
	 */
	public void updateListView(List<SortModel> list) {
		// The adapter keeps the given list itself, and notifyDataSetChanged makes the ListView
		// rebuild its rows from it.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: a new row is inflated and its views are cached in a ViewHolder tag
		// once, and a reused row reads the holder back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item, parent, false);
			holder.lyLetter = convertView.findViewById(R.id.LinearLayout_xian);
			holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
			holder.tvName = (TextView) convertView.findViewById(R.id.textView_public_type);
			holder.tvTel = (TextView) convertView.findViewById(R.id.textView_public_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SortModel model = list.get(position);
		// 该组字母第一次出现的行显示字母
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			holder.lyLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(model.getSortLetters());
		} else {
			holder.lyLetter.setVisibility(View.GONE);
		}
		holder.tvName.setText(model.getName());
		holder.tvTel.setText(model.getTel());
		return convertView;
	}

	/**
	 * 该行首字母的 char 值
	 */
	public int getSectionForPosition(int position) {
		// The section is the char code of the first letter, e.g. 'B' is 66.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 首字母为 section 的第一行，没有时为 -1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			// The stored letter is upper-cased before the comparison; the scan starts at the top
			// each time, so one call can cost a full pass over the list.
			if (sortStr.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	static final class ViewHolder {
		View lyLetter;
		TextView tvLetter;
		TextView tvName;
		TextView tvTel;
	}
}
