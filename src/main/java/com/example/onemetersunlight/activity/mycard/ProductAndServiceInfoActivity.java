/*
 * Shows one product or service entry: it loads the entry's details, pictures and inquiry list,
 * plus the current user's profile, from the card server, and lets the user share, edit or delete
 * the entry. initdata reads the entry id from the launching intent and starts three POST requests.
 * Their callbacks fill the text views, the inquiry ListView and the profile that sharing uses. The
 * details callback turns picture paths into full URLs in listUrl and starts a thread that
 * downloads them into listDr. myHandler then builds ImageViews from those drawables for the
 * ViewPager on the main thread.
 */
package com.example.onemetersunlight.activity.mycard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
import com.example.onemetersunlight.dispose.adapter.GetGoodsMsgListAdapterr;
import com.example.onemetersunlight.dispose.bean.BaseParserBean;
import com.example.onemetersunlight.dispose.bean.GetGoodsInfoBean;
import com.example.onemetersunlight.dispose.bean.GetGoodsMsgListBean;
import com.example.onemetersunlight.dispose.bean.GetUserInfobean;
import com.example.onemetersunlight.network.MRequestParams;
import com.example.onemetersunlight.util.gridorlistview.Utility;
import com.example.onemetersunlight.util.number.SpTools;
import com.example.onemetersunlight.util.share.ShareInfor;
import com.example.onemetersunlight.util.show.Utils;
import com.example.onemetersunlight.util.time.DateTimeUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * 产品服务详情
 * 
 */
public class ProductAndServiceInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Six page-indicator dots; getGoodsInfo shows one dot per picture, and the page listener
	 * reaches the same views through the dots list.
	 */
	@ViewInject(R.id.dot_0)
	private View dot0;
	@ViewInject(R.id.dot_1)
	private View dot1;
	@ViewInject(R.id.dot_2)
	private View dot2;
	@ViewInject(R.id.dot_3)
	private View dot3;
	@ViewInject(R.id.dot_4)
	private View dot4;
	@ViewInject(R.id.dot_5)
	private View dot5;

	/**
	 * Outer scroller; the ViewPager's touch listener stops it from taking horizontal swipes away
	 * from the pager.
	 */
	@ViewInject(R.id.scrollView1)
	private ScrollView scrollView;
	// 信息详情
	@ViewInject(R.id.textView_bran_name)
	private TextView tvBranName;
	@ViewInject(R.id.textView_bran_miao)
	private TextView tvBranMiao;
	@ViewInject(R.id.textView_bran_number)
	private TextView tvBranNumber;
	@ViewInject(R.id.textView_bran_pric)
	private TextView tvBranPric;
	@ViewInject(R.id.textView_add_time)
	private TextView tvAddTime;

	@ViewInject(R.id.listView_xun_pric)
	private ListView lvXunPric;
	// 框架
	@ViewInject(R.id.frameLayout1)
	private FrameLayout frameLayout1;
	@ViewInject(R.id.RelativeLayout_type)
	private RelativeLayout rlType;
	@ViewInject(R.id.LinearLayout_show)
	private LinearLayout lyShow;
	@ViewInject(R.id.LinearLayout_one)
	private LinearLayout lyOne;
	@ViewInject(R.id.LinearLayout_two)
	private LinearLayout lyTwo;

	/**
	 * Shared by every request in this screen.
	 */
	private HttpUtils httpUtils;
	/**
	 * Read from preferences under "uid", falling back to "-1", and sent as the uid of the details,
	 * delete and profile requests.
	 */
	private String userId;
	/**
	 * Pages of the picture pager, rebuilt by myHandler from listDr in the same order as listUrl.
	 */
	private List<ImageView> images;
	private List<View> dots;
	/* 表示选中和未选中两种状态 */
	private int oldPosition = 0;
	/* 存放图片的id */
	private int[] imageIds = new int[9];

	@ViewInject(R.id.vp)
	private ViewPager mViewPaper;
	/**
	 * Replaced with a new instance each time the pictures finish downloading, so the pager always
	 * reads the current images list.
	 */
	private ViewPagerAdapter adapter;
	/**
	 * Written by the download thread and read by myHandler after the thread posts its message, so
	 * the two never touch it at the same time.
	 */
	List<Drawable> listDr = new ArrayList<Drawable>();

	GetGoodsMsgListAdapterr getGoodsMsgListAdapterr;
	/**
	 * Backing list of the inquiry adapter; getGoodsMsgList appends to it and never clears it.
	 */
	private List<GetGoodsMsgListBean.GetGoodsMsgList> getGoodsMsgLists;
	/**
	 * Null until the details request succeeds; showShare returns early while it or its info is
	 * null.
	 */
	private GetGoodsInfoBean beanInfo;
	/**
	 * Entry id from the launching intent, sent to the details, delete and inquiry requests and
	 * passed on to the edit screen.
	 */
	private String id;
	private int typeBiao;
	/**
	 * Profile set by getUserInfo; it stays null if that request has not succeeded, and showShare
	 * passes it on as it is.
	 */
	private GetUserInfobean.GetUserInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_product_and_service_info);
		ViewUtils.inject(this);
		// 服务器操作
		httpUtils = new HttpUtils();
		userId = SpTools.getString(this, "uid", "-1");

		// 设置高度
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();
		// Makes the picture frame square: a 1080 px wide display gives a frame 1080 px tall.
		frameLayout1.getLayoutParams().height = width;

		// xun_price
		getGoodsMsgLists = new ArrayList<GetGoodsMsgListBean.GetGoodsMsgList>();
		// The adapter gets the list object itself, so later addAll calls show up after
		// notifyDataSetChanged.
		getGoodsMsgListAdapterr = new GetGoodsMsgListAdapterr(this, getGoodsMsgLists);
		lvXunPric.setAdapter(getGoodsMsgListAdapterr);
	}

	@Override
	protected void initTitle() {
		// 标题栏
		super.initTitle();
		setzhong("产品详情", View.VISIBLE);
		setZuo(this, R.drawable.m_back, View.VISIBLE);
		// The right-hand title button holds the share icon; its click listener is set just below.
		setyouce(this, R.drawable.m_fenxiang, View.VISIBLE);
		// 设置分享
		ly_youce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare();
			}
		});
	}

	private void showShare() {
		// Sharing needs the title and pictures, so nothing happens until the details have loaded.
		if (beanInfo == null || beanInfo.getInfo() == null) {
			return;
		}
		ShareInfor shareInfor = new ShareInfor();
		String title = beanInfo.getInfo().getTitle();
		String content = "一米名片--互动名片可以通过多元化的渠道分享，企业的产品和服务，"
				+ "并且买家可以第一时间与您取得联系";
		String url = "http://card.server.example/Front/Share/GoodsInfo/uid/" + userId + "/id/" + id;
		// Uses the first picture as the share image, or an empty string when the entry has no
		// pictures.
		String mPicurl = beanInfo.getInfo().getPics().isEmpty() ? ""
				: "http://card.server.example" + beanInfo.getInfo().getPics().get(0).getPic();
		shareInfor.showShare(lyShow, this, title, content, url, mPicurl, info);
	}

	@Override
	protected void initdata() {
		// 绑定ViewPager
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Both extras must be present; getExtras returns null when the intent carries none, and
		// the next line would then throw.
		id = bundle.getString("id");
		typeBiao = bundle.getInt("typeBiao");

		images = new ArrayList<ImageView>();
		// 绑定点
		dots = new ArrayList<View>();
		dots.add(this.findViewById(R.id.dot_0));
		dots.add(this.findViewById(R.id.dot_1));
		dots.add(this.findViewById(R.id.dot_2));
		dots.add(this.findViewById(R.id.dot_3));
		dots.add(this.findViewById(R.id.dot_4));
		dots.add(this.findViewById(R.id.dot_5));

		// 绑定监听器
		mViewPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Pages map one-to-one onto the six dot views: the new page's dot gets the focused
				// background and the previous one goes back to normal.
				dots.get(position).setBackgroundResource(R.drawable.dot_focused);
				dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
				oldPosition = position;
				currentItem = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// 这个是当前滑动界面
		mViewPaper.setOnTouchListener(new View.OnTouchListener() {
			// X position of the last ACTION_DOWN, used to measure how far a drag has moved
			// sideways.
			private float mLastX;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN) { // 按下操作的时候，记录X方向的位置
					mLastX = event.getX();
				}
				if (action == MotionEvent.ACTION_MOVE) { // 滑动操作的时候，如果有水平的偏移量，表示是滑动ViewPage
					// Only a sideways drag of more than 60 px counts as a pager swipe. Smaller
					// moves leave the ScrollView free to scroll vertically.
					if (Math.abs(event.getX() - mLastX) > 60) {
						lyShow.setEnabled(false);
						// 禁止父类控件scrollview拦截子类ViewPage
						scrollView.requestDisallowInterceptTouchEvent(true);
					}
				}
				if (action == MotionEvent.ACTION_UP) {
					// Lifting the finger hands touch handling back to the ScrollView and
					// re-enables lyShow.
					scrollView.requestDisallowInterceptTouchEvent(false);
					lyShow.setEnabled(true);
				}

				// Returning false lets the ViewPager still handle every event itself, so swiping
				// keeps working.
				return false;
			}

		});
		// 发送网络请求
		getGoodsInfo();
		// The three requests run at the same time, so their callbacks can arrive in any order.
		getUserInfo();
		getGoodsMsgList();
	}

	// 获取bitmap网络图片
	public void getBitmap(String urls) {
		// Downloads one picture and appends it to listDr. It blocks, so it is called only from the
		// background thread in sendable.
		URL imgUrl = null;
		Bitmap bitmap = null;
		try {
			imgUrl = new URL(urls);
			URLConnection conn = imgUrl.openConnection();
			HttpURLConnection http = (HttpURLConnection) conn;
			conn.connect();
			InputStream is = conn.getInputStream();
			// 使用默认缓冲区
			BufferedInputStream bis = new BufferedInputStream(is);
			bitmap = BitmapFactory.decodeStream(bis);
			bis.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even after an exception, when bitmap is still null. Each URL still adds one entry,
		// so listDr keeps the same order as listUrl.
		Drawable drawable = new BitmapDrawable(bitmap);
		listDr.add(drawable);

	}

	private List<String> listUrl = new ArrayList<String>();
	/**
	 * Counts resumes: the first resume only raises it to 1, and later resumes reload the details.
	 */
	private int oneHe = 0;
	/**
	 * Runs on the thread started by getGoodsInfo. It downloads every URL one after another, then
	 * signals myHandler.
	 */
	Runnable sendable = new Runnable() {

		@Override
		public void run() {
			// Clearing first means a reload after onResume replaces the old pictures rather than
			// adding to them.
			listDr.clear();
			for (int i = 0; i < listUrl.size(); i++) {
				getBitmap(listUrl.get(i));
			}
			myHandler.sendEmptyMessage(0);
		}
	};

	/**
	 * Created while the activity is being built on the main thread, so handleMessage runs there
	 * and may touch views.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			images.clear();
			for (int i = 0; i < listDr.size(); i++) {
				ImageView imageH = new ImageView(ProductAndServiceInfoActivity.this);
				imageH.setBackgroundDrawable(listDr.get(i));
				images.add(imageH);
			}
			// 设置适配器
			adapter = new ViewPagerAdapter();
			mViewPaper.setAdapter(adapter);
			// Ends the loading dialog opened by the details request only after the pictures are in
			// place.
			stopProgressDialog();
			super.handleMessage(msg);
		};
	};

	/* 表示当前页 */
	private int currentItem;

	/**
	 * Each page is the ImageView at the same index in images, added to the container when shown
	 * and removed when destroyed.
	 */
	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Works because instantiateItem returns the page view itself as its key object.
			return (view == object);
		}

		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {
			view.removeView(images.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			view.addView(images.get(position));
			return images.get(position);
		}

	}

	private void getGoodsInfo() {
		// 服务器操作
		MRequestParams params = new MRequestParams();
		params.add("uid", userId);
		params.add("id", this.id);
		String url = "http://card.server.example/Home/Goods/GetGoodsInfo";
		System.out.println("路径" + url);
		// Loads the entry's details and fills the screen. On success it also starts the picture
		// download, and it is called again by onResume.
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params.getParams(), new RequestCallBack<String>() {

			@Override
			public void onStart() {
				startProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("返回值--" + responseInfo.result);
				Gson gson = new Gson();
				try {
					beanInfo = gson.fromJson(responseInfo.result, GetGoodsInfoBean.class);
					// Any other result leaves the screen unchanged, and the progress dialog stays
					// open until another callback closes it.
					if (beanInfo.getResult().equals("1")) {
						tvBranName.setText(beanInfo.getInfo().getTitle());
						tvBranMiao.setText(beanInfo.getInfo().getIntro());
						// An empty number shows the placeholder text instead.
						if ("".equals(beanInfo.getInfo().getNumber())) {
							tvBranNumber.setText("暂无");
						} else {
							tvBranNumber.setText(beanInfo.getInfo().getNumber());
						}
						// Price is sent as a whole-number string: "0" shows the negotiable-price
						// text, and "12345" becomes 123.45 before formatting by
						// Utils.getDoubleTwo.
						if ("0".equals(beanInfo.getInfo().getPrice())) {
							tvBranPric.setText("价格面议");
						} else {
							double price = Double.valueOf(beanInfo.getInfo().getPrice()) / 100;
							tvBranPric.setText(Utils.getDoubleTwo(price) + "元");
						}
						String str = DateTimeUtils.timesOnes(beanInfo.getInfo().getAddtime());
						tvAddTime.setText(str);
						// 绑定点的显示和隐藏
						int picCount = beanInfo.getInfo().getPics().size();
						if (picCount == 1) {
							dot0.setVisibility(View.VISIBLE);
							dot1.setVisibility(View.GONE);
							dot2.setVisibility(View.GONE);
							dot3.setVisibility(View.GONE);
							dot4.setVisibility(View.GONE);
							dot5.setVisibility(View.GONE);
						} else if (picCount == 2) {
							dot0.setVisibility(View.VISIBLE);
							dot1.setVisibility(View.VISIBLE);
							dot2.setVisibility(View.GONE);
							dot3.setVisibility(View.GONE);
							dot4.setVisibility(View.GONE);
							dot5.setVisibility(View.GONE);
						} else if (picCount == 3) {
							dot0.setVisibility(View.VISIBLE);
							dot1.setVisibility(View.VISIBLE);
							dot2.setVisibility(View.VISIBLE);
							dot3.setVisibility(View.GONE);
							dot4.setVisibility(View.GONE);
							dot5.setVisibility(View.GONE);
						} else if (picCount == 4) {
							dot0.setVisibility(View.VISIBLE);
							dot1.setVisibility(View.VISIBLE);
							dot2.setVisibility(View.VISIBLE);
							dot3.setVisibility(View.VISIBLE);
							dot4.setVisibility(View.GONE);
							dot5.setVisibility(View.GONE);
						} else if (picCount == 5) {
							dot0.setVisibility(View.VISIBLE);
							dot1.setVisibility(View.VISIBLE);
							dot2.setVisibility(View.VISIBLE);
							dot3.setVisibility(View.VISIBLE);
							dot4.setVisibility(View.VISIBLE);
							dot5.setVisibility(View.GONE);
						} else if (picCount == 6) {
							dot0.setVisibility(View.VISIBLE);
							dot1.setVisibility(View.VISIBLE);
							dot2.setVisibility(View.VISIBLE);
							dot3.setVisibility(View.VISIBLE);
							dot4.setVisibility(View.VISIBLE);
							dot5.setVisibility(View.VISIBLE);
						}
						// Rebuilt from the response on each load, because the server returns paths
						// without the host.
						listUrl.clear();
						for (int i = 0; i < beanInfo.getInfo().getPics().size(); i++) {
							listUrl.add("http://card.server.example" + beanInfo.getInfo().getPics().get(i).getPic());
						}
						// Downloading cannot run on the main thread, so a new thread does it and
						// posts back through myHandler.
						new Thread(sendable).start();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure the loading dialog is closed here, because the download step that
				// would close it never starts.
				stopProgressDialog();
				System.out.println("error3" + error.getExceptionCode());
				System.out.println("error2" + msg);
			}
		});
	}

	@Override
	@OnClick({ R.id.button_delete, R.id.Button_update })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_delete:
			// 删除网络
			dilog();
			break;
		case R.id.Button_update:
			// 编辑啊
			Intent intent = new Intent(this, UpdateProductAndServiceInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", id);
			// The edit screen receives the type as a string offset by 5, for example typeBiao 1
			// becomes "6".
			int biao = typeBiao + 5;
			bundle.putString("type", String.valueOf(biao));
			intent.putExtras(bundle);
			startActivity(intent);

			break;
		default:
			break;
		}
	}

	/**
	 * Asks for confirmation; only the positive button calls deleteInfo.
	 */
	private void dilog() {
		// 确保要删除吗？
		final AlertDialog.Builder builder = new AlertDialog.Builder(ProductAndServiceInfoActivity.this);
		builder.setMessage("确定要删除该条信息嘛？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteInfo();
				builder.create().dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				builder.create().dismiss();
			}
		});
		builder.create().show();
	}

	private void deleteInfo() {
		// 删除网络请求
		// 服务器操作
		MRequestParams params = new MRequestParams();
		params.add("uid", userId);
		params.add("id", id);
		String url = "http://card.server.example/Home/Goods/DeleteGoods";
		System.out.println("路径" + url);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params.getParams(), new RequestCallBack<String>() {

			@Override
			public void onStart() {
				startProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("返回值--" + responseInfo.result);
				Gson gson = new Gson();
				try {
					BaseParserBean bp = gson.fromJson(responseInfo.result, BaseParserBean.class);
					if (bp.getResult().equals("1")) {

						// On success the screen closes straight away, and the toast shows the
						// server's message.
						Toast.makeText(ProductAndServiceInfoActivity.this, bp.getErrmsg(), 3 * 1000).show();
						finish();
					} else {
						stopProgressDialog();
						Toast.makeText(ProductAndServiceInfoActivity.this, bp.getErrmsg(), 3 * 1000).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				stopProgressDialog();
				System.out.println("error3" + error.getExceptionCode());
				System.out.println("error2" + msg);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skips the first resume, which follows onCreate while initdata is already loading. Later
		// resumes, such as returning from the edit screen, fetch the details again.
		if (oneHe > 0) {
			getGoodsInfo();
		} else {
			oneHe++;
		}
	}

	/**
	 * Loads the current user's profile, which sharing passes to ShareInfor. Its success path does
	 * not close the progress dialog.
	 */
	private void getUserInfo() {
		MRequestParams params = new MRequestParams();
		params.add("uid", userId);
		String url = "https://card.server.example/Home/User/GetUserInfo";
		System.out.println("路径" + url);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params.getParams(), new RequestCallBack<String>() {

			@Override
			public void onStart() {
				startProgressDialog("");
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("返回值--" + responseInfo.result);
				Gson gson = new Gson();
				try {
					GetUserInfobean bp = gson.fromJson(responseInfo.result, GetUserInfobean.class);
					if (bp.getResult().equals("1")) {
						info = bp.getInfo();
					} else {
						Utils.showToast(ProductAndServiceInfoActivity.this, bp.getErrmsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				stopProgressDialog();
				System.out.println("error3" + error);
				System.out.println("error2" + msg);
			}
		});

	}

	/**
	 * 询价响应列表
	 */
	private void getGoodsMsgList() {
		MRequestParams params = new MRequestParams();
		// Lists the inquiries for this entry, asking for page 1 with a page size of 100000 so that
		// one request returns them all.
		params.add("goodsid", id);

		String url = "http://card.server.example/Home/Goods/GetGoodsMsgList";
		params.add("page", "1");
		params.add("num", "100000");
		System.out.println("路径" + url);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params.getParams(), new RequestCallBack<String>() {
			@Override
			public void onStart() {
				startProgressDialog("");
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("返回值--" + responseInfo.result);
				Gson gson = new Gson();
				try {
					GetGoodsMsgListBean bp = gson.fromJson(responseInfo.result, GetGoodsMsgListBean.class);
					if (bp.getResult().equals("1")) {
						getGoodsMsgLists.addAll(bp.getList());
						// The adapter is refreshed before the ListView height is set, so the
						// height step sees the new rows.
						getGoodsMsgListAdapterr.notifyDataSetChanged();
						Utility.setListViewHeightBasedOnChildrennew(lvXunPric);
						stopProgressDialog();
					} else {
						Utils.showToast(ProductAndServiceInfoActivity.this, bp.getErrmsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				stopProgressDialog();
				System.out.println("error3" + error);
				System.out.println("error2" + msg);
			}
		});
	}

}
