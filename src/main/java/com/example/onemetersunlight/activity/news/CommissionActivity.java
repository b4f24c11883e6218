/*
 * Shows the user's pushed to-do items in an XListView, split by two radio tabs that send read=2 or
 * read=1 to the GeuUserPush endpoint. A tapped item is marked read through SetPushRead after its
 * page value decides which screen, if any, to open. listCheck holds every loaded row of the
 * current tab: tab switches, refreshes and every resume after the first clear it and fetch page 1,
 * while load-more appends the next page. Each non-empty response rebuilds the adapter over the
 * whole list. A half-screen-wide bar under the tabs is moved to the chosen side by InitTextBar or
 * InitTextBar1.
 */
package com.example.onemetersunlight.activity.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
import com.example.onemetersunlight.activity.cardcase.CarInfoActivity;
import com.example.onemetersunlight.activity.mycard.ProductAndServiceInfoActivity;
import com.example.onemetersunlight.dispose.adapter.GeuUserPushAdapter;
import com.example.onemetersunlight.dispose.bean.BaseParserBean;
import com.example.onemetersunlight.dispose.bean.GeuUserPushBean;
import com.example.onemetersunlight.network.MRequestParams;
import com.example.onemetersunlight.util.number.SpTools;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListView;

@SuppressLint({ "SimpleDateFormat", "NewApi", "InflateParams" })
public class CommissionActivity extends BaseActivity {

	// Made visible by any non-empty response.
	@ViewInject(R.id.linearLayout2)
	private LinearLayout linearLayout01;
	@ViewInject(R.id.xlv_activity_public_mission)
	private XListView mXlv;
	private HttpUtils httpUtils;
	@ViewInject(R.id.rb_com)
	private RadioButton rb_com;
	@ViewInject(R.id.rb_business)
	private RadioButton rb_business;
	@ViewInject(R.id.view)
	private TextView view;
	@ViewInject(R.id.rg_select)
	private RadioGroup rg_select;
	private GeuUserPushAdapter geuUserPushAdapter;
	private int page = 1;
	private int num = 10;
	private String userId;
	private long mPreUpdateTime;
	private boolean isLoadMore;
	// The rows of the current tab; the adapter holds this same list and is rebuilt over it after
	// each non-empty page.
	private List<GeuUserPushBean.GeuUserPush> listCheck = new ArrayList<GeuUserPushBean.GeuUserPush>();
	private int ones = 0;
	// Counts resumes from -1 so the first onResume, which follows initdata's own load, does not
	// fetch again: -1 skips the reload and becomes 0, and any later resume sees 0 or more and
	// reloads page 1.
	private int resumeCount = -1;
	// Tab code sent as the read parameter and passed to the adapter: "2" for rb_com, "1" for
	// rb_business.
	private String type = "2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_commission);
		ViewUtils.inject(this);
		httpUtils = new HttpUtils();
		userId = SpTools.getString(CommissionActivity.this, "uid", "-1");
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		setZuo(this, R.drawable.m_back, View.VISIBLE);
		setzhong("待办事项", View.VISIBLE);
		InitTextBar();
	}

	@Override
	protected void initdata() {
		xLitex();
		// rb_com is checked before the listener is attached, so no listener callback fires; the
		// first load comes from the isChecked block below instead.
		rg_select.check(R.id.rb_com);
		rg_select.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Both checks read the group's current selection; on a switch the page resets to 1
				// and the old rows are cleared before the other tab is fetched.
				if (group.getCheckedRadioButtonId() == R.id.rb_com) {
					type = "2";
					InitTextBar();
					clearList();
					page = 1;
					getCheckInfo(type);
				}
				if (group.getCheckedRadioButtonId() == R.id.rb_business) {
					type = "1";
					InitTextBar1();
					clearList();
					page = 1;
					getCheckInfo(type);

				}
			}
		});

		if (rb_com.isChecked()) {
			listCheck.clear();
			getCheckInfo(type);
		}
	}

	private void xLitex() {
		mXlv.setPullRefreshEnable(true);
		mXlv.setPullLoadEnable(true);
		mXlv.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				page = 1;
				mHandler.sendMessageDelayed(Message.obtain(), 2000);
				if (mPreUpdateTime != 0) {
					mXlv.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(mPreUpdateTime)));
				}
				mPreUpdateTime = System.currentTimeMillis();
				System.out.println("--onRefresh---");
			}

			public void onLoadMore() {
				page++;
				isLoadMore = true;
				mHandler.sendMessageDelayed(Message.obtain(), 2000);
				System.out.println("--onLoadMore---");
			}
		});
		mXlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position - 1 skips XListView's header row. The row's page value picks the
				// destination: 1 opens CarInfoActivity with the argument's id, 2 opens
				// ProductAndServiceInfoActivity, 3 opens nothing, and a non-numeric page throws
				// NumberFormatException.
				GeuUserPushBean.ArgumentInfor bean = listCheck.get(position - 1).getArgument();
				switch (Integer.valueOf(listCheck.get(position - 1).getPage())) {
				case 1:
					Intent cardIntent = new Intent();
					cardIntent.setClass(CommissionActivity.this, CarInfoActivity.class);
					Bundle cardBundle = new Bundle();
					cardBundle.putString("id", bean.id);
					cardIntent.putExtras(cardBundle);
					startActivity(cardIntent);
					break;
				case 2:
					Intent productIntent = new Intent(CommissionActivity.this, ProductAndServiceInfoActivity.class);
					Bundle productBundle = new Bundle();
					productBundle.putString("id", bean.goodsid);
					// typeBiao is the argument's type minus 5, so type "6" sends 1 and type "7"
					// sends 2; a non-numeric type throws NumberFormatException.
					productBundle.putInt("typeBiao", Integer.valueOf(bean.type) - 5);
					productIntent.putExtras(productBundle);
					startActivity(productIntent);
					break;
				case 3:
					setPushRead(listCheck.get(position - 1).getId());
					break;

				default:
					break;
				}
				
			   // Every click ends here whatever the page value, so a page-3 row goes through
			   // setPushRead twice.
			   setPushRead(listCheck.get(position - 1).getId());
			}
		});
	}
	// Empties the rows and tells the list (the adapter is made with the first non-empty page).
	private void clearList() {
		listCheck.clear();
		if (geuUserPushAdapter != null) {
			geuUserPushAdapter.notifyDataSetChanged();
		}
	}

	// Posts the push id to SetPushRead; success is silent, a result other than "1" shows the
	// server's errmsg, and a network failure or bad JSON is only printed.
	private void setPushRead(String id) {
		MRequestParams params = new MRequestParams();
		params.add("id", id);
		String url = "http://server.example/Home/Push/SetPushRead";
		System.out.println("------" + url);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params.getParams(), new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("返回值--" + responseInfo.result);
				Gson gson = new Gson();
				BaseParserBean pb;
				try {
					pb = gson.fromJson(responseInfo.result, BaseParserBean.class);
					if (!"1".equals(pb.getResult())) {
						Toast.makeText(CommissionActivity.this, pb.getErrmsg(), 3000).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println("error3" + error);
				System.out.println("error2" + msg);
			}
		});
	}

	// read is the tab code, while uid, page and num come from fields, so callers set page before
	// calling. A non-empty page is appended to listCheck and a new adapter is set over the full
	// list.
	private void getCheckInfo(String read) {
		MRequestParams params = new MRequestParams();
		params.add("uid", userId);
		params.add("read", read);
		params.add("page", String.valueOf(page));
		params.add("num", String.valueOf(num));
		String url = "http://server.example/Home/Push/GeuUserPush";
		System.out.println("------" + url);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params.getParams(), new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("返回值--" + responseInfo.result);
				Gson gson = new Gson();
				GeuUserPushBean pb;
				try {
					pb = gson.fromJson(responseInfo.result, GeuUserPushBean.class);
					// Only a result of "1" touches the rows; anything else shows errmsg and leaves
					// listCheck as it was.
					if ("1".equals(pb.getResult())) {
						if (pb.getList().size() > 0) {
							linearLayout01.setVisibility(View.VISIBLE);
							listCheck.addAll(pb.getList());
							geuUserPushAdapter = new GeuUserPushAdapter(CommissionActivity.this, listCheck, type);
							mXlv.setAdapter(geuUserPushAdapter);
						} else {
							// The list's layout is hidden only when the first page is empty. An
							// empty later page keeps it visible.
							if( page == 1){
								linearLayout01.setVisibility(View.GONE);
							}
						}
					} else {
						Toast.makeText(CommissionActivity.this, pb.getErrmsg(), 3000).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println("error3" + error);
				System.out.println("error2" + msg);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (resumeCount > -1) {
			page = 1;
			clearList();
			getCheckInfo(type);
		}
		resumeCount++;
	}

	@SuppressWarnings("deprecation")
	public void InitTextBar() {
		@SuppressWarnings("deprecation")
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// The bar spans half the screen width, the width of one tab; a zero left margin puts it
		// under the left tab, rb_com.
		int tabLineLength = metrics.widthPixels / 2;

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
		lp.width = tabLineLength;
		lp.setMargins(0, 0, 0, 0);
		view.setLayoutParams(lp);
	}

	@SuppressWarnings("deprecation")
	public void InitTextBar1() {
		@SuppressWarnings("deprecation")
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int tabLineLength = metrics.widthPixels / 2;

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
		lp.width = tabLineLength;
		// A left margin equal to the bar's width moves it under the right tab: on a
		// 1080-pixel-wide screen the bar is 540 wide and starts at 540.
		lp.setMargins(tabLineLength, 0, 0, 0);
		view.setLayoutParams(lp);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The listener has already set page; stopLoadMore or stopRefresh runs as soon as the
			// request is sent, before its response arrives.
			if (isLoadMore) {
				isLoadMore = false;
				getCheckInfo(type);
				mXlv.stopLoadMore();
			} else {
				// A refresh clears the rows first, so page 1 replaces the old list instead of
				// being appended to it.
				clearList();
				getCheckInfo(type);
				mXlv.stopRefresh();
			}
		}
	};

}
