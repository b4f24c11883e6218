/*
 * Shows three tag pages in a pager and switches between them from a radio group. initView inflates
 * the layout and injects the radio group and pager, initEvent maps each checked button to a page
 * index, and initData builds the pages and adapter, then shows the page at selectIndex. The page's
 * initData runs again each time the pager instantiates it and, for the current page, on every
 * resume.
 */
package com.example.onemetersunlight.fragment;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.fragment.son.BusinessCardHolderFragMent;
import com.example.onemetersunlight.fragment.son.MyCardTagePage;
import com.example.onemetersunlight.fragment.son.PhotographTagPage;
import com.example.onemetersunlight.util.view.NoScrollViewPage;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

//右侧内容对象
//内容页面选择。
public class MainContentFragment extends BaseFragment {

	@ViewInject(R.id.rg_content_radios)
	private RadioGroup rg_radios;//中间内容切换
	private RadioButton rb_card_holder;
	private RadioButton rb_photograph;
	private RadioButton rb_my_card;

	@ViewInject(R.id.vp_main_content_pages)
	private NoScrollViewPage viewPager;//中间内容的（名片中的）viewpager

	//声明一个集合存放标签(名片夹，拍名片，我的名片)
	private List<BaseTagPage> pages = new ArrayList<BaseTagPage>();

	/**
	 * Index into pages, from 0 to 2, kept in step with the radio group. For example, checking
	 * rb_my_card sets it to 2 and the pager shows the MyCardTagePage entry.
	 */
	private int selectIndex = 0;//被选中的RadioGroup中下标
	private RadioButton rb_share;

	private RadioButton rb_work;

	public String keysss;//没用有的

	@Override
	public void initEvent() {
		viewPager.setScrollContainer(false);
		//给RadioGroup添加选中监听
		rg_radios.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An id not listed leaves selectIndex unchanged, so switchPage just reshows the
				// current page.
				switch (checkedId) {
					case R.id.business_card_holder_one://切换到名片夹
						selectIndex = 0;
						break;
					case R.id.rb_my_photograph://切换到拍名片
						selectIndex = 1;
						break;
					case R.id.rb_my_card://切换到我的名片
						selectIndex = 2;
						break;
				}
				switchPage();//切换中间内容的的（名片）Viewpager中的数据
			}
		});
		super.initEvent();
	}

	/**根据RadioButton选中的页面，ViewPager切换页面*/
	protected void switchPage() {
		System.out.println("\u04b3\ufffd\ufffd\ufffd\ufffd---"+selectIndex);
		viewPager.setCurrentItem(selectIndex);
	}

	@Override
	public View initView() {
		View root =View.inflate(mainActivity, R.layout.fragment_content_view, null);

		rb_card_holder = (RadioButton) root.findViewById(R.id.business_card_holder_one);//名片夹
		rb_photograph = (RadioButton) root.findViewById(R.id.rb_my_photograph);//拍名片
		rb_my_card = (RadioButton) root.findViewById(R.id.rb_my_card);//我的名片

		// Injection fills the @ViewInject fields rg_radios and viewPager, which initEvent and
		// initData dereference.
		ViewUtils.inject(this, root);
		return root;
	}

	@Override
	public void initData() {
		//初始化pages的数据
		pages.add(new BusinessCardHolderFragMent(mainActivity));//名片夹
		pages.add(new PhotographTagPage(mainActivity));//拍名片
		pages.add(new MyCardTagePage(mainActivity));//我的名片


		MyAdapter adapter = new MyAdapter();
		viewPager.setAdapter(adapter);//中间内容viewpager的三个页面
		switchPage();//按当前选中下标显示中间内容Viewpager中的页面
	}

	//中间内容的viewpager中的数据
	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		//填充三个布局
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			System.out.println("instantiateItem:" + position);
			BaseTagPage baseTagPage = pages.get(position);
			View root = baseTagPage.getRoot();
			//把页面添加到容器中去
			container.addView(root);

			baseTagPage.initData();
			return root;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			System.out.println("destroyItem:" + position);
			container.removeView((View) object);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
			case 1:
				if(data!=null){
					data.getExtras().get("index");
				}
				break;

		}
	}

	@Override
	public void onResume() {
		System.out.println("mainframent11");
		super.onResume();
		// pages is empty until initData fills it, and this check keeps get(selectIndex) from
		// throwing.
		if(pages.size()>0){
			pages.get(selectIndex).initData();
		}

		System.out.println("mainframent22");
	}
}
