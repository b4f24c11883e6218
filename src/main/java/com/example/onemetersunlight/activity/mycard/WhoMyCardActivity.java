/*
 * Loads the signed-in user's entries from the GetHaveMyCardList endpoint into an XListView, one
 * page at a time, and opens OtherCardActivity for a tapped entry. initView sets up the views and
 * the list, and initdata fetches the first page. Pull-to-refresh and load-more gestures go through
 * mHandler, which waits two seconds and then either clears the rows and refetches or fetches the
 * next page. cardLists is the single list shared by the adapter, the response callback and the
 * click handler, and each non-empty successful response appends to it.
 */
package com.example.onemetersunlight.activity.mycard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
import com.example.onemetersunlight.activity.othercard.OtherCardActivity;
import com.example.onemetersunlight.dispose.adapter.GetHaveMyCardListAdapter;
import com.example.onemetersunlight.dispose.bean.GetHaveMyCardListBean;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListView;

@SuppressLint({ "SimpleDateFormat", "NewApi" })
public class WhoMyCardActivity extends BaseActivity {

	@ViewInject(R.id.xlv_activity_public_mission)
	private XListView mXlv;
	private HttpUtils httpUtils;
	private GetHaveMyCardListAdapter cardListAdapter;
	// Backs the adapter directly, so rows added here show after notifyDataSetChanged; it is
	// created once and afterwards only cleared or appended to.
	private List<GetHaveMyCardListBean.GetHaveMyCardList> cardLists;
	// 1-based page number sent with each request; a refresh resets it to 1 and each load-more
	// raises it by one, so after two load-mores the request sends page=3 with num=10.
	private int page = 1;
	private int num = 10;
	private String userId;
	// Set by onLoadMore and read once by mHandler to pick the load-more branch; clearing it there
	// makes the next message count as a refresh.
	private boolean isLoadMore;
	// Milliseconds of the previous refresh; it stays 0 until the first refresh, so the first pull
	// shows no earlier time.
	private long mPreUpdateTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_who_my_card);
		ViewUtils.inject(this);
		httpUtils = new HttpUtils();
		// Falls back to "-1" when no uid is stored, and that value is still sent to the server.
		userId = SpTools.getString(WhoMyCardActivity.this, "uid", "-1");
		SysApplication.getInstance().addActivity(this);
		xLitex();
	}

	private void xLitex() {
		cardLists = new ArrayList<>();
		cardListAdapter = new GetHaveMyCardListAdapter(WhoMyCardActivity.this, cardLists);
		mXlv.setAdapter(cardListAdapter);
		mXlv.setPullRefreshEnable(true);
		mXlv.setPullLoadEnable(true);
		mXlv.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				// Only resets the page here; the rows are cleared later, when mHandler handles the
				// delayed message.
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(WhoMyCardActivity.this, OtherCardActivity.class);
				Bundle bundle = new Bundle();
				// XListView puts its header row at position 0, so the first data row is position 1
				// and maps to cardLists index 0.
				bundle.putString("cuid", cardLists.get(position-1).getId());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		setZuo(this, R.drawable.m_back, View.VISIBLE);
		setzhong("谁有我的名片", View.VISIBLE);
	}

	@Override
	protected void initdata() {
		getInfoList();
	}

	private void getInfoList() {
		MRequestParams params = new MRequestParams();
		params.add("uid", userId);
		params.add("page", String.valueOf(page));
		params.add("num", String.valueOf(num));
		String url = "http://server.example/Home/Card/GetHaveMyCardList";
		System.out.println("------" + url);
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
						GetHaveMyCardListBean pb;
						try {
							pb = gson.fromJson(responseInfo.result,
									GetHaveMyCardListBean.class);
							// A result of "1" means success; an empty list then means the
							// requested page had nothing, which shows a no-more-data toast and
							// leaves the rows unchanged.
							if ("1".equals(pb.getResult())) {
								if (pb.getList().size() > 0) {
									cardLists.addAll(pb.getList());
									cardListAdapter.notifyDataSetChanged();
								} else {
									Utils.showToast(WhoMyCardActivity.this, "没有更多的数据");
								}
							} else {
								Toast.makeText(WhoMyCardActivity.this,
										pb.getErrmsg(), 3000).show();
							}
						} catch (Exception e) {
							// Any parse failure, including a null bean or list, only prints the
							// trace; the rows and the page number stay as they were.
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


	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// stopLoadMore and stopRefresh run right after the request is sent, not when its
			// response arrives, because send returns before the callback runs.
			if (isLoadMore) {
				isLoadMore = false;
				getInfoList();
				mXlv.stopLoadMore();
			} else {
				// A refresh empties the rows before refetching, so page 1 replaces the old
				// contents instead of being appended to them.
				cardLists.clear();
				cardListAdapter.notifyDataSetChanged();
				getInfoList();
				mXlv.stopRefresh();
			}
		}
	};

}
