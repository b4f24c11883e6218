/*
 * Shows the details of one exhibition identified by the "id" extra and lets the user expand
 * sections, open related screens, join its group chat or share it. initdata fires three
 * independent POSTs to the same info endpoint: one for the main fields, one asking only for the
 * content field and one for scope and cost1, and each callback fills its own views, so they may
 * complete in any order. The main response is also kept in gbHui and dialogid for later use by the
 * share and group-chat clicks. Section images toggle the visibility of their panels.
 */
package com.example.onemetersunlight.activity.exhibition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
import com.example.onemetersunlight.activity.immediately.ChitchatActivity;
import com.example.onemetersunlight.activity.immediately.GroupChatActivity;
import com.example.onemetersunlight.dispose.bean.GetShowInfoBean;
import com.example.onemetersunlight.network.MRequestParams;
import com.example.onemetersunlight.util.SysApplication;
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

public class ExhibitionAbstractActivity extends BaseActivity implements
		OnClickListener {

	@ViewInject(R.id.textView_etitle)
	private TextView tvEtitle;

	@ViewInject(R.id.textView_time)
	private TextView tvTime;

	@ViewInject(R.id.textView_exhibition_hall)
	private TextView tvExhibitonHall;

	@ViewInject(R.id.textView_hangye)
	private TextView tvHangYe;

	@ViewInject(R.id.textView_city)
	private TextView tvcity;

	@ViewInject(R.id.textView_danwei)
	private TextView tvDanWei;

	@ViewInject(R.id.textView_mianji)
	private TextView tvMianJi;

	@ViewInject(R.id.textView_zhanting)
	private TextView tvZhangTing;

	@ViewInject(R.id.textView_zhouqi)
	private TextView tvZhouQi;

	@ViewInject(R.id.textView_pric)
	private TextView tvPric;

	@ViewInject(R.id.textView_shu)
	private TextView tvShu;

	@ViewInject(R.id.textView_fanwei)
	private TextView tvFanWei;

	@ViewInject(R.id.textView_feiyong)
	private TextView tvFeiYong;

	/**
	 * 概述的线性布局
	 */
	@ViewInject(R.id.LinearLayout_gaishu)
	private LinearLayout layGaiShu;

	/**
	 * 概述的图片
	 */
	@ViewInject(R.id.imageView_gaishu)
	private ImageView imgGaishu;

	/**
	 * 书面资料的图片
	 */
	@ViewInject(R.id.imageView_shu)
	private ImageView imgShu;

	/**
	 * 范围的图片
	 */
	@ViewInject(R.id.imageView_fanwei)
	private ImageView imgFanWei;

	/**
	 * 用费的图片
	 */
	@ViewInject(R.id.imageView_feiyong)
	private ImageView imgFeiYong;

	@ViewInject(R.id.LinearLayout_lye)
	private LinearLayout ly;

	/**
	 * Exhibition id from the launching intent; reused by the three requests, the show screen and
	 * the share link.
	 */
	private String id;
	/**
	 * 网路访问对象
	 */
	private HttpUtils httpUtils;
	
	/**
	 * Last parsed main-info response, stored even when its result is not "1"; null until that
	 * request parses, which the share click checks.
	 */
	private GetShowInfoBean gbHui;
	/**
	 * Group chat id from the main response; only set when its result is "1".
	 */
	private String dialogid;
	private Context context;
    private String userId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_exhibition_abstract);
		ViewUtils.inject(this);
		context = this;
		httpUtils = new HttpUtils();
		userId = SpTools.getString(context, "uid", "-1");
		SysApplication.getInstance().addActivity(this);
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		setzhong("会展信息", View.VISIBLE);
		setZuo(context, R.drawable.m_back, View.VISIBLE);
		setyouce(context, R.drawable.m_fenxiang, View.VISIBLE);
	}

	@Override
	protected void initdata() {
		Intent intent = getIntent();
		// id must be read before the three requests, since each sends it as its id parameter.
		id = intent.getExtras().getString("id");
		// The three calls only start asynchronous requests and return at once, so the views are
		// filled later by the callbacks, not here.
		getInfo();
		getInfoOne();
		getInfoTwo();
	}

	private void getInfo() {
		MRequestParams params = new MRequestParams();
		params.add("id", id);
		String url = "http://server.example/Home/Show/GetShowInfo";
		System.out.println("路径" + url);
		httpUtils.send(HttpRequest.HttpMethod.POST, url,
				params.getParams(), new RequestCallBack<String>() {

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
						// A malformed body or a missing info object on a "1" result throws inside
						// this block and is only printed, leaving the views with their layout
						// text.
						try {
							System.out.println("输出参数ֵ--" + responseInfo.result);
							Gson gson = new Gson();
							GetShowInfoBean gb = gson.fromJson(
									responseInfo.result, GetShowInfoBean.class);
							// Saved before checking the result so the share action can use
							// whatever info object came back.
							gbHui = gb;
							if (gb.getResult().equals("1")) {
								tvEtitle.setText(gb.getInfo().getTitle());
								// Start and end times are passed as returned by the server to
								// DateTimeUtils.timesFours and joined with a dashed separator.
								String strOne = DateTimeUtils.timesFours(gb.getInfo().getStartime());
								String strTwo = DateTimeUtils.timesFours(gb.getInfo().getEndtime());
								tvTime.setText(strOne+ "-----" + strTwo);
								tvExhibitonHall.setText(gb.getInfo().getAddress());
								tvHangYe.setText(gb.getInfo().getCatname());
								tvcity.setText(gb.getInfo().getCityname());
								tvDanWei.setText(gb.getInfo().getCom());
								tvMianJi.setText(gb.getInfo().getAcreage());
								tvZhangTing.setText(gb.getInfo().getNum());
								tvZhouQi.setText(gb.getInfo().getPeriod());
								tvPric.setText(gb.getInfo().getCost());
								dialogid = gb.getInfo().getDialogid();
							} else {
								Utils.showToast(ExhibitionAbstractActivity.this,
										gb.getErrmsg());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Failures only close the dialog and print to the console; nothing is
						// shown to the user.
						stopProgressDialog();
						System.out.println("error3" + error);
						System.out.println("error2" + msg);
					}
				});
	}

	/**
	 * One handler serves all eight annotated views, so each id listed here needs a matching case
	 * below or the click falls through to default.
	 */
	@OnClick({ R.id.imageView_gaishu, R.id.imageView_shu, R.id.imageView_fanwei,
			R.id.imageView_feiyong, R.id.button_bao, R.id.button_zhuang,
			R.id.textView_zhan_hui, R.id.ly_xiala })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each of the four image cases toggles one panel: a visible panel is hidden and its image
		// set to m5_jiahao, a hidden one is shown with m5_jianhao, so the icon always reflects the
		// state after the click.
		case R.id.imageView_gaishu:
			if (layGaiShu.getVisibility() == View.VISIBLE) {
				imgGaishu.setImageDrawable(context.getResources().getDrawable(
						R.drawable.m5_jiahao));
				layGaiShu.setVisibility(View.GONE);
			} else {
				imgGaishu.setImageDrawable(context.getResources().getDrawable(
						R.drawable.m5_jianhao));
				layGaiShu.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.imageView_shu:
			if (tvShu.getVisibility() == View.VISIBLE) {
				imgShu.setImageDrawable(context.getResources().getDrawable(
						R.drawable.m5_jiahao));
				tvShu.setVisibility(View.GONE);
			} else {
				imgShu.setImageDrawable(context.getResources().getDrawable(
						R.drawable.m5_jianhao));
				tvShu.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.imageView_fanwei:
			if (tvFanWei.getVisibility() == View.VISIBLE) {
				imgFanWei.setImageDrawable(context.getResources().getDrawable(
						R.drawable.m5_jiahao));
				tvFanWei.setVisibility(View.GONE);
			} else {
				imgFanWei.setImageDrawable(context.getResources().getDrawable(
						R.drawable.m5_jianhao));
				tvFanWei.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.imageView_feiyong:
			if (tvFeiYong.getVisibility() == View.VISIBLE) {
				imgFeiYong.setImageDrawable(context.getResources().getDrawable(
						R.drawable.m5_jiahao));
				tvFeiYong.setVisibility(View.GONE);
			} else {
				imgFeiYong.setImageDrawable(context.getResources().getDrawable(
						R.drawable.m5_jianhao));
				tvFeiYong.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.button_bao:
			contenInfo(1);
			break;
		case R.id.button_zhuang:
			contenInfo(2);
			break;
		case R.id.textView_zhan_hui:
			// The toast appears only when the server returned an empty dialogid; otherwise the id
			// is handed to GroupChatActivity as its "dialogid" extra.
			if("".equals(dialogid)){
				Utils.showToast(context, "该展会群聊暂时没又创建");
			}else{
				Intent intent = new Intent();
				intent.setClass(context, GroupChatActivity.class);
				Bundle bundle= new Bundle();
				bundle.putString("dialogid", dialogid);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
			break;
		case R.id.ly_xiala: {
			// 会展信息尚未加载时无法分享
			if (gbHui == null || gbHui.getInfo() == null) {
				break;
			}
			// Title comes from the exhibition title and the description from its address; the link
			// appends this exhibition's id to the share path, and ly is passed to
			// ShareInfor.showShare along with the activity.
			ShareInfor shareInfor = new ShareInfor();
			// 手机分享标题
			String title = gbHui.getInfo().getTitle();
			// 手机分享内容描述
			String text = gbHui.getInfo().getAddress();
			// 连接地址
			String url = "http://server.example/Front/Share/ShowShare/showid/" + id;
			// 展示图片
			String imgUrl = "http://server.example/Public/images/logo.png";
			shareInfor.showShare(ly, this, title, text, url, imgUrl);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Launches ExhibitionShowActivity with this exhibition's id and the given number under "one";
	 * button_bao passes 1 and button_zhuang passes 2.
	 */
	private void contenInfo(int one) {
		Intent intent = new Intent();
		intent.setClass(context, ExhibitionShowActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		bundle.putInt("one", one);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	
	//得到会展的内容介绍
	private void getInfoOne(){
		MRequestParams params = new MRequestParams();
		params.add("id", id);
		// Requests only the content field; the callback reads nothing but info.content.
		params.add("field", "content");
		String url = "http://server.example/Home/Show/GetShowInfo";
		System.out.println("路径" + url);
		httpUtils.send(HttpRequest.HttpMethod.POST, url,
				params.getParams(), new RequestCallBack<String>() {

					@Override
					public void onStart() {
						// Each of the three requests opens the progress dialog in onStart and
						// closes it on success or failure on its own.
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
							System.out.println("输出参数ֵ--" + responseInfo.result);
							Gson gson = new Gson();
							GetShowInfoBean gb = gson.fromJson(
									responseInfo.result, GetShowInfoBean.class);
							// A non-"1" result shows the server's errmsg, so a bad id can produce
							// up to three toasts, one per request.
							if (gb.getResult().equals("1")) {
								
								
								// Content arrives as HTML and is rendered through Html.fromHtml
								// into the written-material panel tvShu.
								tvShu.setText(Html.fromHtml(gb.getInfo().content));
							} else {
								Utils.showToast(ExhibitionAbstractActivity.this,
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
						System.out.println("error2" + msg);
					}
				});
		
	}
	
 
	//得到内容的一个范围和费用
	private void getInfoTwo(){
		MRequestParams params = new MRequestParams();
		params.add("id", id);
		// Two field names are sent comma-separated in one value; the callback reads scope into
		// tvFanWei and cost1 into tvFeiYong.
		params.add("field", "scope,cost1");
		String url = "http://server.example/Home/Show/GetShowInfo";
		System.out.println("路径" + url);
		httpUtils.send(HttpRequest.HttpMethod.POST, url,
				params.getParams(), new RequestCallBack<String>() {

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
							System.out.println("输出参数ֵ--" + responseInfo.result);
							Gson gson = new Gson();
							GetShowInfoBean gb = gson.fromJson(
									responseInfo.result, GetShowInfoBean.class);
							if (gb.getResult().equals("1")) {
								// Both fields are rendered as HTML; the outcome of this request
								// does not affect the main-info fields or the share data.
								tvFanWei.setText(Html.fromHtml(gb.getInfo().scope));
								tvFeiYong.setText(Html.fromHtml(gb.getInfo().cost1));
							} else {
								Utils.showToast(ExhibitionAbstractActivity.this,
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
						System.out.println("error2" + msg);
					}
				});
	}
	
	
	
	
	
	
	
	
	
}
