/*
 * Shows one contact's profile header and their public card list, and opens a card's detail screen
 * on tap. initdata reads the "cuid" extra and starts two independent POST requests through the
 * shared httpUtils. getUserInfo fills the header text views, and getInfo appends cards to datas,
 * the list that GetCardListAdapter wraps. The callbacks and the click listener rely on context,
 * the injected views, datas and adapter, so initView must have set these up before initdata issues
 * requests.
 */
package com.example.onemetersunlight.activity.cardcase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
import com.example.onemetersunlight.dispose.adapter.GetCardListAdapter;
import com.example.onemetersunlight.dispose.bean.GetCardListBean;
import com.example.onemetersunlight.dispose.bean.GetUserInfobean;
import com.example.onemetersunlight.network.MRequestParams;
import com.example.onemetersunlight.util.SysApplication;
import com.example.onemetersunlight.util.img.BitmapCacheUtils;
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

import java.util.ArrayList;
import java.util.List;

/*
 * 客户圈
 */
public class CardCircleActivity extends BaseActivity {
	/**
	 * Set in initView and used by the click listener, the title setup and both request callbacks
	 * for resources, toasts and starting activities.
	 */
	private Context context;
	// 网络请求
	private HttpUtils httpUtils;
	@ViewInject(R.id.imageView_hean)
	private ImageView imgHead;
	// 客户姓名、职业
	@ViewInject(R.id.TextView_people_name)
	private TextView tvPeopleName;
	// 公司
	@ViewInject(R.id.textView_com_name)
	private TextView tvComName;
	// 电话
	@ViewInject(R.id.textView_people_phone)
	private TextView tvPeoplePhone;
	// QQ
	@ViewInject(R.id.textView_people_qq)
	private TextView tvPeopleQQ;
	// 邮箱
	@ViewInject(R.id.textView_youxiang)
	private TextView tvYouXiang;
	// 微信
	@ViewInject(R.id.textView_weixin)
	private TextView tvWeixin;
	// 地址
	@ViewInject(R.id.textView_address)
	private TextView tvAddress;
	@ViewInject(R.id.listView_quan)
	private ListView lvQuan;
	private GetCardListAdapter adapter;
	/**
	 * This is the same list instance handed to the adapter, so the callbacks add to it in place;
	 * reassigning it would leave the adapter showing the old list.
	 */
	private List<GetCardListBean.GetCardList> datas;
	// 个人用户id
	private String userId;
	/**
	 * Id of the person whose circle is shown, taken from the launching Intent; it is sent as "uid"
	 * in both requests and passed on to the detail screen.
	 */
	private String cuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_card_circle);
		ViewUtils.inject(this);
		context = this;
		httpUtils = new HttpUtils();
		// Falls back to "-1" when no "uid" has been stored; this value is sent as "uid1" in the
		// card request.
		userId = SpTools.getString(context, "uid", "-1");
		SysApplication.getInstance().addActivity(this);
		datas = new ArrayList<GetCardListBean.GetCardList>();
		adapter = new GetCardListAdapter(context, datas);
		lvQuan.setAdapter(adapter);
		lvQuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(context, CardCircleInforActivity.class);
				Bundle bundle = new Bundle();
				// position indexes datas directly because the adapter was built on that same list,
				// so row N maps to datas.get(N).
				bundle.putString("id", datas.get(position).getId());
				bundle.putString("cuid", cuid);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

	}

	@Override
	protected void initTitle() {
		super.initTitle();
		setzhong("客户圈", View.VISIBLE);
		setZuo(context, R.drawable.m_back, View.VISIBLE);
	}

	@Override
	protected void initdata() {
		Intent intent = getIntent();
		// Callers must start this screen with extras holding a "cuid" string, since getExtras() is
		// dereferenced without a check.
		cuid = intent.getExtras().getString("cuid");
		// The two requests are not chained; their callbacks can arrive in either order, and each
		// one starts and stops the progress dialog on its own.
		getUserInfo();
		getInfo();
	}

	/**
	 * 个人详细信息
	 */
	private void getUserInfo() {
		MRequestParams params = new MRequestParams();
		params.add("uid", cuid);
		String url = "http://api.example/Home/User/GetUserInfo";
		System.out.println("路徑" + url);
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
						try {
							GetUserInfobean bp = gson.fromJson(
									responseInfo.result, GetUserInfobean.class);
							// A result of "1" means success; any other result only shows the
							// server's errmsg as a toast and leaves the views unchanged.
							if (bp.getResult().equals("1")) {
								BitmapCacheUtils cache = new BitmapCacheUtils(context);
								cache.display(imgHead, "http://api.example"+bp.getInfo().getHeadpic());
								tvPeopleName.setText(bp.getInfo().getName()+ "--"+ bp.getInfo().getJobtitle());
								//公司
								if ("".equals(bp.getInfo().getCom())) {
									tvComName.setText("暂无");
									tvComName
											.setTextColor(context.getResources()
													.getColor(
															R.color.text_color_shallow_deep));
								} else {
									tvComName.setText(bp.getInfo().getCom());
								}
								//电话
								if ("".equals(bp.getInfo().getTel())) {
									tvPeoplePhone.setText("暂无");
									tvPeoplePhone
											.setTextColor(context.getResources()
													.getColor(
															R.color.text_color_shallow_deep));
								} else {
									tvPeoplePhone
											.setText(bp.getInfo().getTel());
								}
								//QQ
								if ("".equals(bp.getInfo().getQq())) {
									tvPeopleQQ.setText("暂无");
									tvPeopleQQ
											.setTextColor(context.getResources()
													.getColor(
															R.color.text_color_shallow_deep));
								} else {
									tvPeopleQQ.setText(bp.getInfo().getQq());
								}
								//邮箱
								if ("".equals(bp.getInfo().getEmail())) {
									tvYouXiang.setText("暂无");
									tvYouXiang
											.setTextColor(context.getResources()
													.getColor(
															R.color.text_color_shallow_deep));
								} else {
									tvYouXiang
											.setText(bp.getInfo().getEmail());
								}
								//微信
								if ("".equals(bp.getInfo().getWeixin())) {
									tvWeixin.setText("暂无");
									tvWeixin.setTextColor(context.getResources()
											.getColor(R.color.text_color_shallow_deep));
								} else {
									tvWeixin
											.setText(bp.getInfo().getWeixin());
								}
								//地址
								if ("".equals(bp.getInfo().getAddress())) {
									tvAddress.setText("暂无");
									tvAddress
											.setTextColor(context.getResources()
													.getColor(
															R.color.text_color_shallow_deep));
								} else {
									tvAddress
											.setText(bp.getInfo().getAddress());
								}
							} else {
								Utils.showToast(context, bp.getErrmsg());
							}
						} catch (Exception e) {
						}
					}

					/**
					 * 请求失败
					 * */
					@Override
					public void onFailure(HttpException error, String msg) {
						// Failure is only logged, so the header views keep whatever the layout put
						// in them.
						stopProgressDialog();
						System.out.println("error3" + error);
						System.out.println("error2" + msg);
					}
				});
	}

	/**
	 * 卡片信息
	 */
	private void getInfo() {
		MRequestParams params = new MRequestParams();
		params.add("uid", cuid);// 个人ID
		params.add("uid1", userId);// 用户Id
		params.add("ispublic", "1");// 公开
		params.add("page", "1");// 第几页
		// Asking for 100000 rows on page 1 fetches the whole list in one response instead of
		// paging.
		params.add("num", "100000");// 每页多少条
		String url = "http://api.example/Home/Card/GetCardList";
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
						try {
							GetCardListBean bp = gson.fromJson(
									responseInfo.result, GetCardListBean.class);
							if (bp.getResult().equals("1")) {
								// Cards are appended without clearing, so each call to getInfo
								// adds its results after any rows already listed;
								// notifyDataSetChanged then redraws the ListView.
								datas.addAll(bp.getList());
								adapter.notifyDataSetChanged();
							} else {
								Utils.showToast(context, bp.getErrmsg());
							}
						} catch (Exception e) {
						}
					}

					/**
					 * 请求失败
					 * */
					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure the card list stays as it was, empty on the first load, and
						// only the progress dialog is closed.
						stopProgressDialog();
						System.out.println("error3" + error);
						System.out.println("error2" + msg);
					}
				});
	}
}
