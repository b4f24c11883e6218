/*
 * A GridView that measures itself at the full height of all its rows, for use inside a scrolling
 * parent.
 */
package com.example.onemetersunlight.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

//显示全部条目的GridView（放在ScrollView里用）
public class CustomGridView extends GridView {

	public CustomGridView(Context context) {
		super(context);
	}

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// As tall as all its rows need.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because its top two
		// bits store the mode.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
