/*
 * Builds a four-item share grid and sends each tap to its own share route, each carrying the same
 * title, recommendation text and download link. All of the work happens in initView: it fills
 * listImgBean, attaches the adapter and click listener, and sets LinearLayout01's height to the
 * screen width. initdata does nothing.
 */
package com.example.onemetersunlight.activity.ourselves;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
import com.example.onemetersunlight.dispose.adapter.PeopleInfoStrImgBeanAdapter;
import com.example.onemetersunlight.util.Utilsln;
import com.example.onemetersunlight.util.gridorlistview.Utility;
import com.example.onemetersunlight.util.img.StrImgBean;
import com.example.onemetersunlight.util.number.SpTools;
import com.example.onemetersunlight.util.share.ShareInfor;
import com.example.onemetersunlight.util.view.CustomGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

//推荐给朋友界面
public class ShareUserAppActivity extends BaseActivity {
	@ViewInject(R.id.gridView_share)
	private CustomGridView gvShare;
	@ViewInject(R.id.LinearLayout01)
	private LinearLayout ly01;
	private HttpUtils httpUtils;
	private String userId;
	/**
	 * The order in which items are added fixes the grid positions that the onItemClick switch
	 * tests. If you reorder the additions, you must update those cases too.
	 */
	private List<StrImgBean> listImgBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	@Override
	protected void initView() {
		setContentView(R.layout.activity_share_user_app);
		ViewUtils.inject(this);
		//初始化
		httpUtils=new HttpUtils();
		userId=SpTools.getString(this, "uid", "-1");
		listImgBean=new ArrayList<StrImgBean>();
		StrImgBean oneBean=new  StrImgBean();
		oneBean.setbean("微信好友", R.drawable.m_weixin_fenxiang);
		listImgBean.add(oneBean);
		StrImgBean twoBean=new  StrImgBean();
		twoBean.setbean("朋友圈", R.drawable.m_pengyouquan_fenxiang);
		listImgBean.add(twoBean);
		StrImgBean threeBean=new  StrImgBean();
		threeBean.setbean("QQ好友", R.drawable.m_qq_fenxiang);
		listImgBean.add(threeBean);
		StrImgBean fiveBean=new  StrImgBean();
		fiveBean.setbean("短信分享", R.drawable.m3_daunxinfenxiang);
		listImgBean.add(fiveBean);
		PeopleInfoStrImgBeanAdapter beanAdapter=new PeopleInfoStrImgBeanAdapter(ShareUserAppActivity.this, listImgBean);
		gvShare.setAdapter(beanAdapter);
		Utility.setListViewHeightBasedOnChildren(gvShare, 4);
		gvShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// infor is used only by case 2. The other branches call static methods, yet a new
				// instance is created on every tap.
				ShareInfor infor=new ShareInfor();
				// position is the index into listImgBean. Positions 0 and 1 call ShareInfor.share
				// with codes 0 and 1. Position 2 calls shareToQQ, which also takes a logo image
				// URL. Position 3 sends an SMS. Any other position does nothing.
				switch (position) {
					case 0:
						ShareInfor.share(0, ShareUserAppActivity.this, "一米名片", "推荐您使用[一米名片APP].与朋友的朋友共享公开的朋友，展示产品及服务的同时还可换取相关礼品","http://a.app.qq.com/o/simple.jsp?pkgname=com.example.onemetersunlight");
						break;
					case 1:
						ShareInfor.share(1, ShareUserAppActivity.this, "一米名片", "推荐您使用[一米名片APP].与朋友的朋友共享公开的朋友，展示产品及服务的同时还可换取相关礼品","http://a.app.qq.com/o/simple.jsp?pkgname=com.example.onemetersunlight");
						break;
					case 2:
						infor.shareToQQ(ShareUserAppActivity.this, "一米名片", "推荐您使用[一米名片APP].与朋友的朋友共享公开的朋友，展示产品及服务的同时还可换取相关礼品",
								"http://a.app.qq.com/o/simple.jsp?pkgname=com.example.onemetersunlight","http://cardapp.example/Public/images/logo.png");
						break;
					case 3:
						// An SMS takes a single body string, so the download link is added to the
						// text after a newline.
						Utilsln.sendSMS("推荐您使用[一米名片APP].与朋友的朋友共享公开的朋友，展示产品及服务的同时还可换取相关礼品\n下载链接：http://a.app.qq.com/o/simple.jsp?pkgname=com.example.onemetersunlight", ShareUserAppActivity.this);
						break;
					default:
						break;
				}
			}
		});
		//设置布局的高度为屏幕的宽度
		WindowManager wm = this.getWindowManager();
		// The width is in pixels. For example, on a display 1080 pixels wide, ly01 gets a height
		// of 1080 pixels.
		int width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();
		// The layout params come from the inflated layout. Passing them back through
		// setLayoutParams makes the new height take effect on the next layout pass.
		ViewGroup.LayoutParams lp = ly01.getLayoutParams();
		lp.height = width;
		ly01.setLayoutParams(lp);
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		// Sets the centre title and a visible back icon on the left.
		setzhong("推荐给好友", View.VISIBLE);
		setZuo(this, R.drawable.m_back, View.VISIBLE);
	}

	@Override
	protected void initdata() {
		
	}


}
