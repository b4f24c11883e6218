/*
 * Shows a gift center screen with two tabs: a grid of redeemable gifts with a pick-up button, and
 * a paged, pull-to-refresh log of past gifts. At start, initdata calls condition, which loads the
 * gift catalog into ltGetGif and only then calls getGif, which writes counts and images into that
 * list by index and attaches the grid adapter. Switching to the second tab resets paging and calls
 * giftLog. Pull gestures reach mHandler after a two-second delay; it adjusts page and appends to
 * or replaces the rows in list. A bar under the tabs is sized to half the screen and shifted to
 * the selected tab.
 */
package com.example.onemetersunlight.activity.present;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
import com.example.onemetersunlight.dispose.adapter.GetGifListeAdapter;
import com.example.onemetersunlight.dispose.adapter.GiftLogAdapter;
import com.example.onemetersunlight.dispose.bean.GetCardCondBean;
import com.example.onemetersunlight.dispose.bean.GetGifListe;
import com.example.onemetersunlight.dispose.bean.GetGiftBean;
import com.example.onemetersunlight.dispose.bean.GiftLogBean;
import com.example.onemetersunlight.network.MRequestParams;
import com.example.onemetersunlight.util.SysApplication;
import com.example.onemetersunlight.util.number.SpTools;
import com.example.onemetersunlight.util.show.Utils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListViewNew;

/**
 * 礼品中心
 */
public class PresentPageActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Holds this activity; the network callbacks use it for toasts, the grid adapter and starting
	 * the pick-up screen.
	 */
	private Context context;
	@ViewInject(R.id.view)
	private TextView view;
	@ViewInject(R.id.button_tiqu)
	private Button btTiQu;
	@ViewInject(R.id.gridView_tiqu)
	private GridView gvTiQu;
	@ViewInject(R.id.rg_select_presen)
	private RadioGroup rgSelect;
	// 选中序列
	@ViewInject(R.id.rb_one)
	private RadioButton rbOne;
	@ViewInject(R.id.rb_two)
	private RadioButton rbTwo;
	@ViewInject(R.id.textView_xiang_xi)
	private TextView tvXiangXi;
	@ViewInject(R.id.list_view)
	private XListViewNew mSlideListView;
	private String ispublic = "1";
	private HttpUtils httpUtils;
	private GetGifListeAdapter getGifListeAdapter;
	/**
	 * Filled by condition with one entry per catalog item, then updated in place by getGif, which
	 * relies on positions 0 to 5 being the six gift types in server order.
	 */
	private List<GetGifListe> ltGetGif = new ArrayList<GetGifListe>();

	/**
	 * Read from SpTools under "uid", falling back to "-1" when none is stored; sent with both the
	 * gift and gift log requests.
	 */
	private String userId;
	// 显示礼品日志
	private List<GiftLogBean.GiftLog> list;

	/**
	 * Bound to list, so every change to list must be followed by notifyDataSetChanged.
	 */
	private GiftLogAdapter giftLogAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_present_page);
		ViewUtils.inject(this);
		httpUtils = new HttpUtils();
		userId = SpTools.getString(this, "uid", "-1");
		context = this;
		SysApplication.getInstance().addActivity(this);
		// Checked before the listener is registered, so this initial selection does not trigger a
		// gift log request.
		rgSelect.check(R.id.rb_one);
		InitTextBar();
		rgSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// First tab shows the gift grid and pick-up button and moves the bar back to the
				// left half.
				if (group.getCheckedRadioButtonId() == R.id.rb_one) {
					tvXiangXi.setVisibility(View.GONE);
					btTiQu.setVisibility(View.VISIBLE);
					gvTiQu.setVisibility(View.VISIBLE);
					mSlideListView.setVisibility(View.GONE);
					ispublic = "0";
					InitTextBar();
				}
				// Second tab starts the log again from page 1, clearing old rows first so the
				// fresh page is not appended to stale data.
				if (group.getCheckedRadioButtonId() == R.id.rb_two) {
					tvXiangXi.setVisibility(View.VISIBLE);
					btTiQu.setVisibility(View.GONE);
					gvTiQu.setVisibility(View.GONE);
					mSlideListView.setVisibility(View.VISIBLE);
					ispublic = "1";
					InitTextBar1();
					page = 1;
					list.clear();
					giftLogAdapter.notifyDataSetChanged();
					giftLog();
				}
			}
		});	
		// Created after the listener is registered; this works because the listener only fires on
		// later user taps, never during this method.
		list = new ArrayList<>();
		giftLogAdapter = new GiftLogAdapter(this, list);
		mSlideListView.setAdapter(giftLogAdapter);
	
		 // 设置是否上啦
        mSlideListView.setPullLoadEnable(true);
        // 是否刷新
        mSlideListView.setPullRefreshEnable(true);
		mSlideListView.setXListViewListener(new XListViewNew.IXListViewListener() {

			@Override
			public void onRefresh() {
				isLoadMore=false;
                // The reload happens in mHandler, which reads isLoadMore when the message is
                // handled rather than when it is sent.
                mHandler.sendMessageDelayed(Message.obtain(), 2000);
                // Shows the time of the previous refresh, so the very first refresh shows no time
                // because mPreUpdateTime is still 0.
                if (mPreUpdateTime != 0) {
                    mSlideListView
                            .setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                    .format(new Date(mPreUpdateTime)));
                }
                mPreUpdateTime = System.currentTimeMillis();
                System.out.println("--onRefresh---");
			}

			@Override
			public void onLoadMore() {
				 isLoadMore=true;
                 mHandler.sendMessageDelayed(Message.obtain(), 2000);
                 System.out.println("--onLoadMore---");
			}
		});
		
	}
	/**
	 * Set by the pull listener and read by mHandler to choose between loading the next page and
	 * reloading from page 1.
	 */
	private boolean isLoadMore;
	@Override
	protected void initTitle() {
		super.initTitle();
		setZuo(this, R.drawable.m_back, View.VISIBLE);
		setzhong("礼品中心", View.VISIBLE);
		
	}

	/**
	 * Milliseconds of the last refresh; 0 until the first one.
	 */
	private long mPreUpdateTime;

	/**
	 * Places the tab bar under the left tab: width is half the screen with no left margin, e.g.
	 * 540 px wide at 0 on a 1080 px screen.
	 */
	public void InitTextBar() {
		Display currDisplay = getWindow().getWindowManager()
				.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		currDisplay.getMetrics(dm);
		int dis = dm.widthPixels / 2;
		LinearLayout.LayoutParams linePara = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		linePara.width = dis;
		linePara.setMargins(0, 0, 0, 0);
		view.setLayoutParams(linePara);
	}

	/**
	 * Places the tab bar under the right tab by using the half width as left margin, e.g. 540 px
	 * wide starting at 540 on a 1080 px screen.
	 */
	public void InitTextBar1() {
		Display currDisplay = getWindow().getWindowManager()
				.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		currDisplay.getMetrics(dm);
		int dis = dm.widthPixels / 2;
		LinearLayout.LayoutParams linePara = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		linePara.width = dis;
		linePara.setMargins(dis, 0, 0, 0);
		view.setLayoutParams(linePara);

	}

	/**
	 * Page of the gift log to request next; mHandler raises it on load-more and resets it to 1 on
	 * refresh.
	 */
	private int page = 1;
	/**
	 * Log rows requested per page.
	 */
	private int num = 8;

	/**
	 * Requests one page of the gift log and appends its rows to list; it never clears, so callers
	 * clear list first when they want a fresh view.
	 */
	private void giftLog() {
		MRequestParams params = new MRequestParams();
		params.add("uid", userId);
		params.add("page", String.valueOf(page));
		params.add("num", String.valueOf(num));
		String url = "http://api.example/Home/Card/GiftLog";             //礼品日志
		System.out.println("路径" + url);

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params.getParams(),
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						startProgressDialog("");
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						stopProgressDialog();
						try {
							System.out.println("输出参数ֵ--"
									+ responseInfo.result);
							Gson gson = new Gson();
							GiftLogBean gb = gson.fromJson(responseInfo.result,
									GiftLogBean.class);
							// Only a result of "1" counts as success; an empty page leaves the
							// list and adapter untouched.
							if (gb.getResult().equals("1")) {
								if (gb.getList().size() >0 ) {
									list.addAll(gb.getList());
									giftLogAdapter.notifyDataSetChanged();
								}
							} else {
								Utils.showToast(PresentPageActivity.this,
										gb.getErrmsg());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						stopProgressDialog();
						// 加载更多失败时页码退回
						if (page > 1) {
							page--;
						}
						System.out.println("error3" + error);
						// 提示错误信息
						System.out.println("error2" + msg);
					}
				});
	}
	 private Handler mHandler = new Handler() {
	        public void handleMessage(android.os.Message msg) {
	        	if (isLoadMore) { // 加载更多
	        		// Increments before the request; onFailure in giftLog steps it back if the
	        		// request fails.
	        		page++;
	        		giftLog();
	        		// 调用停止加载更多
	        		mSlideListView.stopLoadMore();
	        	}else{ // 刷新数据
	        		list.clear();
	        		giftLogAdapter.notifyDataSetChanged();
	        		page=1;
	        		giftLog();
	        		// 调用停止刷新
	        		mSlideListView.stopRefresh();
	        	}
	        };

	        private LinearLayout findViewById(
					int xlvItemPresentsDetailsBackgroundContentLay) {
				return null;
			}
	    };

	@Override
	protected void initdata() {
		condition();

	}

	/**
	 * Fetches the user's gift balances and writes counts and images into the six entries already
	 * placed in ltGetGif by condition; with fewer entries the index calls throw and the catch
	 * below leaves the grid without an adapter.
	 */
	private void getGif() {
		MRequestParams params = new MRequestParams();
		params.add("uid", userId);
		String url = "http://api.example/Home/Card/GetGift";
		System.out.println("路径" + url);

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params.getParams(),
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						startProgressDialog("");
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						stopProgressDialog();
						System.out.println("返回值--" + responseInfo.result);
						Gson gson = new Gson();
						GetGiftBean bp;
						try {
							bp = gson.fromJson(responseInfo.result,
									GetGiftBean.class);
							if (bp.getResult().equals("1")) {
								  
								// Splits the first balance greedily into 200-units at index 2,
								// 20-units at index 1 and the remainder at index 0. For 465: 2 at
								// index 2, rest 65 gives 3 at index 1 and 5 at index 0. For 45: 0,
								// 2 and 5. For 7 the original string is shown at index 0.
								int gift1=Integer.valueOf(bp.getInfo().getGift1());
								if(gift1>=200){
									int count200=gift1/200;
									ltGetGif.get(2).setNum(String.valueOf(count200));
									
									int rest=gift1-count200*200;
									if(rest>=20){
										int count20=rest/20;
										ltGetGif.get(0).setNum(String.valueOf(rest-count20*20));
										ltGetGif.get(1).setNum(String.valueOf(count20));
									}else{
										ltGetGif.get(0).setNum(String.valueOf(rest));
										ltGetGif.get(1).setNum("0");
									}
								}else if(gift1>= 20){
									int count20 = gift1 / 20;
									ltGetGif.get(0).setNum(String.valueOf(gift1- count20 * 20));
									ltGetGif.get(1).setNum(String.valueOf(count20));
									ltGetGif.get(2).setNum("0");
								} else{
									ltGetGif.get(0).setNum(bp.getInfo().getGift1());
									ltGetGif.get(1).setNum("0");
									ltGetGif.get(2).setNum("0");
								}
								// The other three balances are shown as received, without any
								// splitting.
								ltGetGif.get(3).setNum(bp.getInfo().getGift2());
								ltGetGif.get(4).setNum(bp.getInfo().getGift3());
								ltGetGif.get(5).setNum(bp.getInfo().getGift4());
								/** 修改图片资源 */
								ltGetGif.get(0).setImg(R.drawable.m2_datu1);
								ltGetGif.get(1).setImg(R.drawable.m2_datu2);
								ltGetGif.get(2).setImg(R.drawable.m2_datu3);
								ltGetGif.get(3).setImg(R.drawable.m2_datu4);
								ltGetGif.get(4).setImg(R.drawable.m2_datu5);
								ltGetGif.get(5).setImg(R.drawable.m2_datu6);
								
								// A new adapter is built on each successful response instead of
								// refreshing an existing one.
								getGifListeAdapter = new GetGifListeAdapter(
										context, ltGetGif);
								gvTiQu.setAdapter(getGifListeAdapter);	
							} else {
								Utils.showToast(context, bp.getErrmsg());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						stopProgressDialog();
						System.out.println("error3" + error);
						// 提示错误信息
						System.out.println("error2" + msg);
					}
				});

	}

	/**
	 * Loads the gift catalog with no parameters and, on success only, chains into getGif; if this
	 * fails, getGif is never called.
	 */
	private void condition() {
		MRequestParams params = new MRequestParams();
		String url = "http://api.example/Home/Card/GetCardCond";
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params.getParams(),
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						startProgressDialog("");
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						stopProgressDialog();
						try {
							System.out.println("输出参数ֵ--"
									+ responseInfo.result);


							Gson gson = new Gson();
							GetCardCondBean gb = gson.fromJson(responseInfo.result,
									GetCardCondBean.class);
							if (gb.getResult().equals("1")) {
								// Starts at index 1, so the first catalog entry is never added to
								// ltGetGif.
								for (int i = 1; i < gb.getList().size(); i++) {
									GetGifListe gift = new GetGifListe();
									gift.setId(gb.getList().get(i).getId());
									gift.setTitle(gb.getList().get(i).getTitle());
									// Prices arrive in hundredths and are divided by 100, e.g.
									// 1990 becomes 19.9 before Utils.getDoubleTwo formats it.
									double price = (new Double(gb.getList().get(i).getPrice()))/100;
									gift.setPrice(Utils.getDoubleTwo(price));
									ltGetGif.add(gift);
								}
								getGif();
							} else {
								Utils.showToast(PresentPageActivity.this,
										gb.getErrmsg());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						stopProgressDialog();
						System.out.println("error3" + error);
						// 提示错误信息
						System.out.println("error2" + msg);
					}
				});
	}

	@Override
	@OnClick(R.id.button_tiqu)
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// The pick-up button opens PostalDeliveryActivity; any other view id does nothing.
		case R.id.button_tiqu:
			intent.setClass(context, PostalDeliveryActivity.class);
			context.startActivity(intent);
			break;
		}
	}

}
