/*
 * Base for pages shown inside the main content pager. It inflates one shared layout with a top bar
 * and a content frame, looks up the common views, and lets subclasses fill them in. The
 * constructor runs initView, initTitle and initEvent in that order, while initData is left for the
 * owner to call whenever the page is shown. It also manages one lazily built progress dialog.
 */
package com.example.onemetersunlight.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.MainActivity;
import com.example.onemetersunlight.network.CustomProgressDialog;
import com.example.onemetersunlight.util.img.RoundImageView;
import com.lidroid.xutils.ViewUtils;

//标签页面基类
public class BaseTagPage {


	public CustomProgressDialog progressDialog = null;

	protected View root;//根布局对象
	protected MainActivity mainActivity;

	//内容在重复使用的页面头部底部，创建代码
	protected RelativeLayout rl_top;

	protected ImageView imageButton_sou;

	protected ImageView ib_menu;

	protected ImageView imgtouxiangdian;
	protected RoundImageView riv_head;//头像

	protected TextView tv_title;
	protected ImageView ib_sousuo;

	protected ImageView ib_xiala;

	protected FrameLayout fl_content;//中间内容

	protected LinearLayout ly_youce;//我的名片夹侧拉
	protected LinearLayout ly_zhongjian;//侧拉中间
	/**
	 * These hooks run inside this constructor, before a subclass's own field initializers, so
	 * overrides must not rely on subclass fields being set yet. initView comes first because the
	 * other two use the views it finds.
	 */
	public BaseTagPage(MainActivity context){
		mainActivity = context;

		initView();
		initTitle();
		initEvent();
	}

	public void initTitle(){

	}

	//初始化布局
	public void initView() {
		root = View.inflate(mainActivity, R.layout.fragment_content_base_content, null);
		ViewUtils.inject(this,root);

		rl_top=(RelativeLayout) root.findViewById(R.id.rl_top);
		imageButton_sou=(ImageView) root.findViewById(R.id.imageButton_sou_you);//左侧打开右侧内容，右侧返回按键
		ib_menu = (ImageView) root.findViewById(R.id.ib_base_content_menu);
		riv_head = (RoundImageView) root.findViewById(R.id.ib_base_content_menu_head);
		imgtouxiangdian = (ImageView) root.findViewById(R.id.imageView_touxiangdian);
		tv_title = (TextView) root.findViewById(R.id.tv_base_content_title);
		ib_sousuo = (ImageView) root.findViewById(R.id.imageButton2);

		ib_xiala = (ImageView) root.findViewById(R.id.imageButton1);//中间上面的标题左侧 侧拉
		fl_content = (FrameLayout) root.findViewById(R.id.fl_base_content_tag);

		ly_youce = (LinearLayout) root.findViewById(R.id.ly_xiala);
		ly_zhongjian = (LinearLayout) root.findViewById(R.id.ly_zhongjian);
	}

	public void initEvent(){

	}

	//初始化数据
	public void initData(){

	}

	//对外提供根布局对象
	public View getRoot(){
		return root;
	}

	/**
	 * 进度条
	 */
	public void startProgressDialog(String msg) {

		// The dialog is built only once; while it exists, later calls reuse it and the new msg is
		// ignored.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(mainActivity,
					msg);
		}
		progressDialog.show();
	}

	/**
	 * 进度条
	 */
	public void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the field lets the next startProgressDialog build a fresh dialog with its
			// own message.
			progressDialog = null;
		}
	}

}
