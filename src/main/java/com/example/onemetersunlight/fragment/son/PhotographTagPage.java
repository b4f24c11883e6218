package com.example.onemetersunlight.fragment.son;

import android.content.Intent;
import android.view.View;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.MainActivity;
import com.example.onemetersunlight.activity.cardcase.CameraAddCardActivity;
import com.example.onemetersunlight.fragment.BaseTagPage;
import com.lidroid.xutils.ViewUtils;

/*
 * p拍名片
 */	public class PhotographTagPage extends BaseTagPage {

	
		public   PhotographTagPage(MainActivity mainActivity) {
			super(mainActivity);
		}
		
		@Override
		public void initView() {
			super.initView();
			// Bind this page's annotated fields to the inflated layout, then place it in the base
			// page's content frame.
			View view = View.inflate(mainActivity, R.layout.photograph_tage_fermage, null);
			ViewUtils.inject(this, view);
			fl_content.addView(view);
		}
 
		@Override
		public void initTitle() {
			super.initTitle();
			tv_title.setText("添加名片");
			ib_menu.setVisibility(View.GONE);// 隐藏每个模块无用的菜单按钮
			imageButton_sou.setVisibility(View.VISIBLE);// 显示每个模块头部的搜索按钮
			ib_sousuo.setVisibility(View.VISIBLE);
			ib_xiala.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.m_tongxunlu));
		}
		@Override
		public void initData() {
			super.initData();
			Intent intent=new Intent();
			intent.setClass(mainActivity, CameraAddCardActivity.class);
			mainActivity.startActivity(intent);
			// Finishing the main activity right after the camera screen starts means Back from
			// that screen does not come back here.
			mainActivity.finish();
		}

	
}
