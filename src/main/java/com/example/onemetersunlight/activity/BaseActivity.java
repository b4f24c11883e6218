package com.example.onemetersunlight.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.network.CustomProgressDialog;

//界面基类：标题栏（布局 top）和进度条
public abstract class BaseActivity extends Activity {

	private CustomProgressDialog progressDialog = null;

	// Title bar views (layout top, included by each screen's layout). They are found with
	// findViewById and get no listener here except the back one, so the @OnClick handlers that
	// subclasses bind on these ids stay in place.
	private LinearLayout ly_zuoce;//左侧
	private ImageView ib_base_content_menu;//左侧返回
	private TextView tv_base_content_title;//中间标题
	protected LinearLayout ly_youce;//右侧图标
	private ImageView imageButton1;
	private LinearLayout ly_select;//右侧文字
	private TextView TextView_select;
	protected TextView bt_text;//右侧按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView sets the content view, initTitle fills the title bar, initdata loads the data.
		initView();
		initTitle();
		initdata();
	}

	protected abstract void initView();

	//标题栏
	protected void initTitle() {
		ly_zuoce = (LinearLayout) findViewById(R.id.ly_zuoce);
		ib_base_content_menu = (ImageView) findViewById(R.id.ib_base_content_menu);
		tv_base_content_title = (TextView) findViewById(R.id.tv_base_content_title);
		ly_youce = (LinearLayout) findViewById(R.id.ly_xiala);
		imageButton1 = (ImageView) findViewById(R.id.imageButton1);
		ly_select = (LinearLayout) findViewById(R.id.ly_select);
		TextView_select = (TextView) findViewById(R.id.TextView_select);
		bt_text = (TextView) findViewById(R.id.bt_text);
	}

	protected abstract void initdata();

	/** 中间标题 */
	public void setzhong(String title, int visibility) {
		tv_base_content_title.setText(title);
		tv_base_content_title.setVisibility(visibility);
	}

	/** 左侧返回：点击关闭 context 这个界面 */
	public void setZuo(final Context context, int drawableRes, int visibility) {
		ib_base_content_menu.setImageResource(drawableRes);
		ly_zuoce.setVisibility(visibility);
		ly_zuoce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) context).finish();
			}
		});
	}

	/** 右侧图标（点击由子类处理） */
	public void setyouce(Context context, int drawableRes, int visibility) {
		imageButton1.setImageResource(drawableRes);
		ly_youce.setVisibility(visibility);
	}

	/** 右侧文字（点击由子类处理） */
	public void setlySelect(String text, int visibility) {
		TextView_select.setText(text);
		ly_select.setVisibility(visibility);
	}

	/** 右侧按钮文字（点击由子类处理） */
	public void setbtText(String text, int visibility) {
		bt_text.setText(text);
		bt_text.setVisibility(visibility);
	}

	/**
	 * 进度条
	 */
	public void startProgressDialog(String msg) {
		// msg is used only when the dialog is created.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this, msg);
		}
		progressDialog.show();
	}

	/**
	 * 进度条
	 */
	public void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
