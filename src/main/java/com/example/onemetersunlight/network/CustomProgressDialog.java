/*
 * Builds a centred, styled loading dialog whose content shows one message; the caller still shows
 * and dismisses it.
 */
package com.example.onemetersunlight.network;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.example.onemetersunlight.R;

//加载中的进度框
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context, String msg) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.custom_progressdialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		// Only outside touches are ignored; the back key can still cancel it.
		dialog.setCanceledOnTouchOutside(false);
		TextView tvMsg = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
		tvMsg.setText(msg);
		return dialog;
	}
}
