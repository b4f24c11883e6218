// Stand-in for XListViewNew, the second pull-to-refresh list of the me.maxwin.view package: the same
// list as XListView (its IXListViewListener is XListView's).
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;

public class XListViewNew extends XListView {

	public XListViewNew(Context context) {
		super(context);
	}

	public XListViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
