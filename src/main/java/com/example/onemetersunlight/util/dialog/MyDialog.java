/*
 * Dialog that shows a given view in a given style and is resized to width by height pixels only
 * when both are positive.
 */
package com.example.onemetersunlight.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

//以 view 为内容的对话框
public class MyDialog extends Dialog {

	/** width、height 为窗口大小（像素），0 表示按内容大小 */
	public MyDialog(Context context, int width, int height, View view, int style) {
		super(context, style);
		setContentView(view);
		if (width > 0 && height > 0) {
			getWindow().setLayout(width, height);
		}
	}
}
