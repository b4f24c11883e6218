/*
 * A popup drop-down that holds a ListView of strings and opens under a fixed anchor view. The
 * constructor makes the ListView the popup's content, gives it a white background, makes it
 * focusable and lets an outside touch close it. setData fills the list from strings, and
 * setOnItemClickListener passes taps to the caller, which handles any dismiss.
 */
package com.example.onemetersunlight.util.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.onemetersunlight.R;

import java.util.List;

/**
 * Drop-down list shown under anchor (rows of layout m_sp_item). It is 1/part of the screen wide.
 * clickArrow opens or closes it.
 */
public class SpineerView extends PopupWindow {

	private Context context;
	private View anchor;
	private ListView listView;

	public SpineerView(Context context, View anchor, int part) {
		super(context);
		this.context = context;
		this.anchor = anchor;
		listView = new ListView(context);
		setContentView(listView);
		// Integer division, e.g. 1080px with part 3 gives 360px; a part of 0 throws
		// ArithmeticException.
		setWidth(context.getResources().getDisplayMetrics().widthPixels / part);
		setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.white)));
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public void setData(List<String> datas) {
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.m_sp_item, R.id.sp_item_tv, datas));
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	/** 打开或关闭 */
	public void clickArrow() {
		if (isShowing()) {
			dismiss();
		} else {
			showAsDropDown(anchor);
		}
	}
}
