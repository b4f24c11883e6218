/*
 * Shows one business card from the card circle to a viewer and lets the viewer obtain it through a
 * gift or a payment. initdata reads the card id and viewer id from the launching intent, and
 * getInfo posts them to the card service. The response fills the header and contact fields: they
 * are shown in full when the gift condition is "7" and masked otherwise, and that condition is
 * kept in pubcond. The send button runs condition, which fetches the gift list, matches it against
 * pubcond and opens a confirmation dialog whose button calls appPlay. appPlay either completes the
 * exchange at once or passes a payment order to PayAnnualFee, which sends it to WeChat, and onResp
 * reports the payment outcome.
 */
package com.example.onemetersunlight.activity.cardcase;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
import com.example.onemetersunlight.activity.MainActivity;
import com.example.onemetersunlight.dispose.bean.GetCardCondBean;
import com.example.onemetersunlight.dispose.bean.GetCardInfoBean;
import com.example.onemetersunlight.network.MRequestParams;
import com.example.onemetersunlight.util.SysApplication;
import com.example.onemetersunlight.util.dialog.MyDialog;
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
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 卡圈客户信息
 */
public class CardCircleInforActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler {
	
	/**
	 * Gift icon and label; getInfo sets them from the card's gift condition, and the free
	 * condition gets its own icon and text.
	 */
	@ViewInject(R.id.imageView_lipin)private ImageView imgLinPin;                      //我的卡圈礼品图标
	@ViewInject(R.id.textView_lipin_name)private TextView tvLinPinName;                //我的卡圈礼品名称
	
	@ViewInject(R.id.imageView_title)private ImageView imgTile;                       //头像图标
	@ViewInject(R.id.textView_name)private TextView tvName;                            //姓名
	@ViewInject(R.id.textView_jobtitle)private TextView tvJobTitle;                   //职位
	@ViewInject(R.id.textView_com_name)private TextView tvComName;                    //公司名称
	@ViewInject(R.id.textView_phone)private TextView tvPhone;                          //手机
	@ViewInject(R.id.textView_tel)private TextView tvTel;                              //电话
	@ViewInject(R.id.textView_com)private TextView tvCom;                              //公司
	@ViewInject(R.id.textView_email)private TextView tvEmail;                          //邮箱
	@ViewInject(R.id.textView_address)private TextView tvAddress;                      //地址
	@ViewInject(R.id.textView_qq)private TextView tvQq;                                //QQ
	@ViewInject(R.id.textView_weixin)private TextView tvWeiXin;                        //微信
	@ViewInject(R.id.textView_www)private TextView tvWww;                              //www
	
	/**
	 * Container for gifts friends have already given; getInfo makes it visible only when the
	 * card's condhistory list is non-empty, and each of the six counters below is shown only for a
	 * matching condition code.
	 */
	@ViewInject(R.id.LinearLayout_shou)private LinearLayout lyShou;                   //显示好友送的品牌
	@ViewInject(R.id.TextView_one)private TextView tvOne;                              //品牌一
	@ViewInject(R.id.TextView_two)private TextView tvTwo;                              //品牌二
	@ViewInject(R.id.textView_three)private TextView tvThree;                          //品牌三
	@ViewInject(R.id.textView_four)private TextView tvFour;                            //品牌四
	@ViewInject(R.id.textView_fiver)private TextView tvFiver;                          //品牌五
	@ViewInject(R.id.textView_six)private TextView tvSix;                              //品牌六
	/**
	 * Permission block; getInfo shows it only when the card is not free, together with the masked
	 * contact fields.
	 */
	@ViewInject(R.id.LinearLayout_quan)private LinearLayout lyquan;                    //名片权限
	/**
	 * Header that holds the avatar; initView sets its height to the screen width so the area is
	 * square.
	 */
	@ViewInject(R.id.LinearLayout_title)private LinearLayout lyTitle;                  //头像
	
	/**
	 * WeChat API handle created in initView; PayAnnualFee uses it to open WeChat and send the
	 * payment request.
	 */
	private IWXAPI api;
	/**
	 * getInfo and appPlay both send it as the id parameter.
	 */
	private String id;                     //名片id
	private String num;
	/**
	 * getInfo sends it as uid, while appPlay sends userId in that slot instead.
	 */
	private String cuid;				   //查看人id
	/**
	 * Read from SpTools under key uid, falling back to "-1" when nothing is stored.
	 */
	private String userId ;				   //用户id
	/**
	 * Gift condition code from the last successful getInfo; condition reads it to pick the gift
	 * entry and icon, so it stays null until a card has loaded.
	 */
	private String pubcond;                //判断礼品

	/**
	 * Counts onResume calls so that the first resume only increments it, while every later resume
	 * fetches the card again.
	 */
	private int one = 0; 
	private Context context;
	/**
	 * A single HttpUtils instance serves all three requests in this class.
	 */
	private HttpUtils httpUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
    
	@Override
	protected void initView() {		
		setContentView(R.layout.activity_card_circle_infor);
		// Injection must run after setContentView so the @ViewInject fields and the @OnClick
		// handler bind to the inflated layout; the resize of lyTitle below depends on it.
		ViewUtils.inject(this); 
		httpUtils = new HttpUtils();
		userId = SpTools.getString(this, "uid", "-1");                    //用户id
		context = this;
		
		WindowManager wm = this.getWindowManager();
	    int width = wm.getDefaultDisplay().getWidth();
	    int height = wm.getDefaultDisplay().getHeight();
	    
	    // 头像区域高度与屏幕宽度相同
	    ViewGroup.LayoutParams lp = lyTitle.getLayoutParams();
	    // The height is set to the width, so a display 1080 pixels wide gives a header 1080 pixels
	    // tall.
	    lp.height = width;
	    lyTitle.setLayoutParams(lp);		
		
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// Passes the launching intent to the API with this activity as handler, so onReq and
		// onResp receive any WeChat request or response it carries.
		api.handleIntent(getIntent(), this);
	}
	
	@Override
	protected void initTitle() {		
		super.initTitle();
		
		// Back icon on the left, title in the centre and a more icon on the right, with this
		// activity passed as the listener.
		setZuo(this,R.drawable.m_back,View.VISIBLE);														//返回
		setzhong("客户信息",View.VISIBLE);	
		setyouce(this,R.drawable.m_gengduo,View.VISIBLE);
	}
	
	@Override
	protected void initdata() {
		// The intent must carry extras holding id and cuid; without extras getExtras returns null
		// and getString throws.
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		id = bundle.getString("id");                      //卡的id
		cuid = bundle.getString("cuid");                  //查看者id
		getInfo();
	}
	
	@Override
	@OnClick({R.id.imageView_sms_one, R.id.imageView_tel_one, R.id.imageView_tel_two, R.id.textView_btn_song, R.id.imageView_tisi})
	public void onClick(View v){
		// The tip icon opens the explanation dialog; the send button starts the gift and payment
		// flow.
		switch (v.getId()) {
			case R.id.imageView_tisi:
				showDialog();
				break;
			case R.id.textView_btn_song:
				condition();
				break;
		}	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The first call only raises one from 0 to 1, and every later call fetches the card again.
		if (one>0) {
			getInfo();
		}else{
			one = one+1;
		}
	}
	
	/**
	 * 获取名片信息
	 */
	private void getInfo() {
		// Posts uid=cuid and id=id; the callback below fills the views directly from the response.
		MRequestParams params = new MRequestParams();
		params.add("uid", cuid);
		params.add("id", id);
		String url = "http://cardservice.example/Home/Card/GetCardInfo";		
		System.out.println("路径"+url);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params.getParams(),new RequestCallBack<String>() {

					@Override
					public void onStart() {
						// The progress dialog is closed in both onSuccess and onFailure.
						startProgressDialog("");
					}			
					@Override
					public void onLoading(long total, long current,boolean isUploading) 
					{
						
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						stopProgressDialog();
						// Logs the raw response body before parsing.
						System.out.println("返回值--" + responseInfo.result);						
						Gson gson = new Gson();
						try {
							// Any exception while parsing or filling views is caught and ignored
							// at the end, leaving the fields set so far on screen.
							GetCardInfoBean pb = gson.fromJson(responseInfo.result, GetCardInfoBean.class);
							if (pb.getResult().equals("1")) {
								// Saved for condition, which needs it when the send button is
								// pressed.
								pubcond = pb.getInfo().getPubcond();
								// Condition 7 is the free case: real avatar, unmasked fields, and
								// 暂无 for each empty value.
								if ("7".equals(pb.getInfo().getPubcond())) {
									imgLinPin.setImageDrawable(context.getResources().getDrawable(R.drawable.m2_mianfei));
									tvLinPinName.setText("免费获取");
									BitmapCacheUtils bitmapCacheUtils = new BitmapCacheUtils(context);	
									// The relative picture path from the response is appended to
									// the service host.
									bitmapCacheUtils.display(imgTile, "http://cardservice.example"+ pb.getInfo().getPic());
									if ("".equals(pb.getInfo().getName())) {
										tvName.setText("暂无");
									}else{
										tvName.setText(pb.getInfo().getName());
									}
									if ("".equals(pb.getInfo().getJobtitle())) {
										tvJobTitle.setText("暂无");
									}else{
										tvJobTitle.setText(pb.getInfo().getJobtitle());
									}
									if ("".equals(pb.getInfo().getCom())) {
										tvComName.setText("暂无");
									}else{
										tvComName.setText(pb.getInfo().getCom());
									}
									if ("".equals(pb.getInfo().getTel())) {
										tvPhone.setText("暂无");
									}else{
										tvPhone.setText(pb.getInfo().getTel());
									}
									if ("".equals(pb.getInfo().getPhone())) {
										tvTel.setText("暂无");
									}else{
										tvTel.setText(pb.getInfo().getPhone());
									}
									if ("".equals(pb.getInfo().getCom())) {
										tvCom.setText("暂无");
									}else{
										tvCom.setText(pb.getInfo().getCom());
									}
									if ("".equals(pb.getInfo().getEmail())) {
										tvEmail.setText("暂无");
									}else{
										tvEmail.setText(pb.getInfo().getEmail());
									}
									if ("".equals(pb.getInfo().getAddress())) {
										tvAddress.setText("暂无");
									}else{
										tvAddress.setText(pb.getInfo().getAddress());
									}
									if ("".equals(pb.getInfo().getQq())) {
										tvQq.setText("暂无");
									}else{
										tvQq.setText(pb.getInfo().getQq());
									}
									if ("".equals(pb.getInfo().getWeixin())) {
										tvWeiXin.setText("暂无");
									}else{
										tvWeiXin.setText(pb.getInfo().getWeixin());
									}
									if ("".equals(pb.getInfo().getWww())) {
										tvWww.setText("暂无");
									}else{
										tvWww.setText(pb.getInfo().getWww());
									}
								}else{									
									// Any other condition shows the permission block and a mosaic
									// placeholder instead of the avatar, and masks each non-empty
									// field with the same rule as strText.
									lyquan.setVisibility(View.VISIBLE);
									imgTile.setImageDrawable(context.getResources().getDrawable(R.drawable.m1_masaike));
									if ("".equals(pb.getInfo().getName())) {
										tvName.setText("暂无");
									}else{
										tvName.setText(pb.getInfo().getName());
									}
									if ("".equals(pb.getInfo().getJobtitle())) {
										tvJobTitle.setText("暂无");
									}else{
										tvJobTitle.setText(pb.getInfo().getJobtitle());
									}
									if ("".equals(pb.getInfo().getCom())) {
										tvComName.setText("暂无");
									}else{
										String strConName ;
										String strConNameOne;
										strConName = pb.getInfo().getCom();
										if (strConName.length()>7) {
											// Values longer than 7 characters keep their first 3
											// and last 4 characters around ***, so ABCDEFGHIJ
											// becomes ABC***GHIJ.
											strConNameOne = strConName.substring(0, 3)+"***"+strConName.substring(strConName.length()-4, strConName.length());
											tvComName.setText(strConNameOne);
										}else{
											// Values of 7 characters or fewer keep only their
											// first 2, so ABCDE becomes AB***; a one-character
											// value makes substring throw, and the catch ends the
											// update there.
											strConNameOne = strConName.substring(0, 2)+"***";
											tvComName.setText(strConNameOne);
										}
									}
									if ("".equals(pb.getInfo().getTel())) {
										tvPhone.setText("暂无");
									}else{
										String strConName ;
										String strConNameOne;
										strConName = pb.getInfo().getTel();
										if (strConName.length()>7) {
											strConNameOne = strConName.substring(0, 3)+"***"+strConName.substring(strConName.length()-4, strConName.length());
											tvPhone.setText(strConNameOne);
										}else{
											strConNameOne = strConName.substring(0, 2)+"***";
											tvPhone.setText(strConNameOne);
										}
									}
									if ("".equals(pb.getInfo().getPhone())) {
										tvTel.setText("暂无");
									}else{
										String strConName ;
										String strConNameOne;
										strConName = pb.getInfo().getPhone();
										if (strConName.length()>7) {
											strConNameOne = strConName.substring(0, 3)+"***"+strConName.substring(strConName.length()-4, strConName.length());
											tvTel.setText(strConNameOne);
										}else{
											strConNameOne = strConName.substring(0, 2)+"***";
											tvTel.setText(strConNameOne);
										}
									}
									if ("".equals(pb.getInfo().getCom())) {
										tvCom.setText("暂无");
									}else{
										String strConName ;
										String strConNameOne;
										strConName = pb.getInfo().getCom();
										if (strConName.length()>7) {
											strConNameOne = strConName.substring(0, 3)+"***"+strConName.substring(strConName.length()-4, strConName.length());
											tvCom.setText(strConNameOne);
										}else{
											strConNameOne = strConName.substring(0, 2)+"***";
											tvCom.setText(strConNameOne);
										}
									}
									if ("".equals(pb.getInfo().getEmail())) {
										tvEmail.setText("暂无");
									}else{
										String strConName ;
										String strConNameOne;
										strConName = pb.getInfo().getEmail();
										if (strConName.length()>7) {
											strConNameOne = strConName.substring(0, 3)+"***"+strConName.substring(strConName.length()-4, strConName.length());
											tvEmail.setText(strConNameOne);
										}else{
											strConNameOne = strConName.substring(0, 2)+"***";
											tvEmail.setText(strConNameOne);
										}
									}
									if ("".equals(pb.getInfo().getAddress())) {
										tvAddress.setText("暂无");
									}else{
										String strConName ;
										String strConNameOne;
										strConName = pb.getInfo().getAddress();
										if (strConName.length()>7) {
											strConNameOne = strConName.substring(0, 3)+"***"+strConName.substring(strConName.length()-4, strConName.length());
											tvAddress.setText(strConNameOne);
										}else{
											strConNameOne = strConName.substring(0, 2)+"***";
											tvAddress.setText(strConNameOne);
										}
									}
									if ("".equals(pb.getInfo().getQq())) {
										tvQq.setText("暂无");
									}else{
										String strConName ;
										String strConNameOne;
										strConName = pb.getInfo().getQq();
										if (strConName.length()>7) {
											strConNameOne = strConName.substring(0, 3)+"***"+strConName.substring(strConName.length()-4, strConName.length());
											tvQq.setText(strConNameOne);
										}else{
											strConNameOne = strConName.substring(0, 2)+"***";
											tvQq.setText(strConNameOne);
										}
									}
									if ("".equals(pb.getInfo().getWeixin())) {
										tvWeiXin.setText("暂无");
									}else{
										String strConName ;
										String strConNameOne;
										strConName = pb.getInfo().getWeixin();
										if (strConName.length()>7) {
											strConNameOne = strConName.substring(0, 3)+"***"+strConName.substring(strConName.length()-4, strConName.length());
											tvWeiXin.setText(strConNameOne);
										}else{
											strConNameOne = strConName.substring(0, 2)+"***";
											tvWeiXin.setText(strConNameOne);
										}
									}
									if ("".equals(pb.getInfo().getWww())) {
										tvWww.setText("暂无");
									}else{
										String strConName ;
										String strConNameOne;
										strConName = pb.getInfo().getWww();
										if (strConName.length()>7) {
											strConNameOne = strConName.substring(0, 3)+"***"+strConName.substring(strConName.length()-4, strConName.length());
											tvWww.setText(strConNameOne);
										}else{
											strConNameOne = strConName.substring(0, 2)+"***";
											tvWww.setText(strConNameOne);
										}
									}
									// Codes 1 to 6 select the matching gift icon and show the
									// server's gift title; any other code leaves the icon and
									// label unchanged.
									if ("1".equals(pb.getInfo().getPubcond())){
										imgLinPin.setImageDrawable(context.getResources().getDrawable(R.drawable.m2_lipin1));
										tvLinPinName.setText((pb.getInfo().getPubtitle()));
									}else if ("2".equals(pb.getInfo().getPubcond())) {
										imgLinPin.setImageDrawable(context.getResources().getDrawable(R.drawable.m2_lipin2));
										tvLinPinName.setText((pb.getInfo().getPubtitle()));
									}else if ("3".equals(pb.getInfo().getPubcond())) {
										imgLinPin.setImageDrawable(context.getResources().getDrawable(R.drawable.m2_lipin3));
										tvLinPinName.setText((pb.getInfo().getPubtitle()));
									}else if ("4".equals(pb.getInfo().getPubcond())) {
										imgLinPin.setImageDrawable(context.getResources().getDrawable(R.drawable.m2_lipin4));
										tvLinPinName.setText((pb.getInfo().getPubtitle()));
									}else if ("5".equals(pb.getInfo().getPubcond())) {
										imgLinPin.setImageDrawable(context.getResources().getDrawable(R.drawable.m2_lipin5));
										tvLinPinName.setText((pb.getInfo().getPubtitle()));
									}else if ("6".equals(pb.getInfo().getPubcond())) {
										imgLinPin.setImageDrawable(context.getResources().getDrawable(R.drawable.m2_lipin6));
										tvLinPinName.setText((pb.getInfo().getPubtitle()));
									}
								}
								
								//显示好友送的品牌
								List<GetCardInfoBean.Condhistoryinfo> list = new ArrayList<GetCardInfoBean.Condhistoryinfo>();
								// The empty ArrayList is replaced at once by the response list;
								// this step runs for both the free and the masked branch.
								list = pb.getInfo().getCondhistory();
								// Each entry whose pubcond is 1 to 6 puts x plus its count on the
								// matching counter and shows it, so pubcond 3 with num 2 shows x2
								// on tvThree; a later entry with the same code overwrites the
								// earlier text, and an empty list leaves lyShou untouched.
								if (list.size()>0) {
										lyShou.setVisibility(View.VISIBLE);
										for (int i = 0; i < list.size(); i++) {
											if ("1".equals(list.get(i).getPubcond())) {
												tvOne.setText("x"+list.get(i).getNum());
												tvOne.setVisibility(View.VISIBLE);
											}else if ("2".equals(list.get(i).getPubcond())) {
												tvTwo.setText("x"+list.get(i).getNum());
												tvTwo.setVisibility(View.VISIBLE);
											}else if ("3".equals(list.get(i).getPubcond())) {
												tvThree.setText("x"+list.get(i).getNum());
												tvThree.setVisibility(View.VISIBLE);
											}else if ("4".equals(list.get(i).getPubcond())) {
												tvFour.setText("x"+list.get(i).getNum());
												tvFour.setVisibility(View.VISIBLE);
											}else if ("5".equals(list.get(i).getPubcond())) {
												tvFiver.setText("x"+list.get(i).getNum());
												tvFiver.setVisibility(View.VISIBLE);
											}else if ("6".equals(list.get(i).getPubcond())) {
												tvSix.setText("x"+list.get(i).getNum());
												tvSix.setVisibility(View.VISIBLE);
											}
										}
								}
							}else{
								// Any result other than 1 shows the server's errmsg as a toast.
								Utils.showToast(CardCircleInforActivity.this, pb.getErrmsg());
							}
						} catch (Exception e) {
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure the request is only logged; the views keep whatever they
						// showed before.
						stopProgressDialog();
						System.out.println("error3" + error);
						System.out.println("error2" + msg);
					}
		});
	}

	/**
	 * 权限字符换处理
	 */
	private String strText(String str){
		// Same masking as the inline blocks in getInfo: over 7 characters keeps the first 3 and
		// last 4, so ABCDEFGHIJ gives ABC***GHIJ; 7 or fewer keeps the first 2, so ABCDE gives
		// AB***.
		String strConName;
		String strConNameOne;
		strConName = str;
		if (strConName.length()>7) {
				strConNameOne = strConName.substring(0, 3)+"***"+strConName.substring(strConName.length()-4, strConName.length());
			return strConNameOne;
		}else{
				strConNameOne = strConName.substring(0, 2)+"***";
			return strConNameOne;
		}
	}
	
	
	
	/**
	 * 提示
	 */
	private void showDialog(){
		// Inflated with no parent and handed to MyDialog; its OK button only cancels the dialog.
		View view = getLayoutInflater().inflate(R.layout.dialog_css_one, null);    //包含自定义view的布局文件
		 Button	bt = (Button) view.findViewById(R.id.Button_ok);
		 
		 final MyDialog buidler = new MyDialog(context, 0, 0, view,R.style.DialogTheme);
		 // Being cancelable, the dialog is also dismissed by the back key.
		 buidler.setCancelable(true);
		 buidler.show();
		 bt.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				buidler.cancel();
			}
		});
	}
	
	/**
	 * 条件与支付
	 */
	
	private void condition(){
		// Sends no parameters; the reply is matched against pubcond locally.
		MRequestParams params = new MRequestParams();
		String url = "http://cardservice.example/Home/Card/GetCardCond";			
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params.getParams(),new RequestCallBack<String>() {

				@Override
				public void onStart() {
					
				}			
				@Override
				public void onLoading(long total, long current,boolean isUploading) 
				{
					
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// Unlike getInfo there is no progress dialog here, and exceptions are printed
					// rather than ignored.
					try {
						System.out.println("输出参数\u05b5--" + responseInfo.result);		
						Gson gson = new Gson();
						GetCardCondBean gb = gson.fromJson(responseInfo.result, GetCardCondBean.class);
						if (gb.getResult().equals("1")) {
							View view = getLayoutInflater().inflate(R.layout.dialog_css_two, null);    //包含自定义view的布局文件
							 Button	bt = (Button) view.findViewById(R.id.button_strm);
							 ImageView img = (ImageView) view.findViewById(R.id.imageView1);
							 TextView tvNmae = (TextView) view.findViewById(R.id.textView_lipin_name);
							 TextView tvPric = (TextView) view.findViewById(R.id.textView_pice);
							 
							 final MyDialog buidler = new MyDialog(context, 0, 0, view,R.style.DialogTheme);
							 
							 for (int i = 0; i < gb.getList().size(); i++) {
								// Each entry's id is compared with pubcond; if getInfo has not
								// succeeded, pubcond is null, equals throws into the catch, and no
								// dialog opens.
								if (pubcond.equals(gb.getList().get(i).getId())) {
									// The price string is divided by 100, so 1990 gives 19.9,
									// which Utils.getDoubleTwo then formats; if several entries
									// match, the last one sets the text.
									double two6 = new Double(gb.getList().get(i).getPrice())/100.0;
									tvNmae.setText(gb.getList().get(i).getTitle());
									tvPric.setText((gb.getList().get(i).getTitle())+"价值："+Utils.getDoubleTwo(two6)+"元");
								}
							}
							 // The icon is chosen from pubcond as in getInfo; code 7 also replaces
							 // the name and price text with the free label and 0.00.
							 if ("1".equals(pubcond)) {
								 img.setImageDrawable(context.getResources().getDrawable(R.drawable.m2_lipin1));
							}else if ("2".equals(pubcond)) {
								img.setImageDrawable(context.getResources().getDrawable(R.drawable.m2_lipin2));
							}else if ("3".equals(pubcond)) {
								img.setImageDrawable(context.getResources().getDrawable(R.drawable.m2_lipin3));
							}else if ("4".equals(pubcond)) {
								img.setImageDrawable(context.getResources().getDrawable(R.drawable.m2_lipin4));
							}else if ("5".equals(pubcond)) {
								img.setImageDrawable(context.getResources().getDrawable(R.drawable.m2_lipin5));
							}else if ("6".equals(pubcond)) {
								img.setImageDrawable(context.getResources().getDrawable(R.drawable.m2_lipin6));
							}else if ("7".equals(pubcond)) {
								img.setImageDrawable(context.getResources().getDrawable(R.drawable.m2_mianfei));
								tvNmae.setText("免费获取");
								tvPric.setText("价值：0.00元");
							}
							 buidler.setCancelable(true);
							 buidler.show();
							 bt.setOnClickListener(new View.OnClickListener() {				
								@Override
								public void onClick(View arg0) {
									// appPlay only starts an asynchronous request, so the
									// preference write and the dismissal happen before its
									// response arrives.
									appPlay();
									// Stores 2 under publicInfo through SpTools.
									SpTools.setString(CardCircleInforActivity.this, "publicInfo", "2");
									buidler.cancel();
								}
							});
						}else{
							// Any result other than 1 shows the server's errmsg instead of the
							// dialog.
							Utils.showToast(context, gb.getErrmsg());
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
	
	/**
	 * Incoming WeChat requests are ignored; only responses are handled, in onResp.
	 */
	@Override
	public void onReq(BaseReq arg0) {
	}
	
	/**
	 * 支付
	 */
	private void appPlay(){
		// Posts the stored user id, not the viewer id, together with the card id to the exchange
		// endpoint.
		MRequestParams params = new MRequestParams();
		params.add("uid", userId);
		params.add("id", id);
		String url = "http://cardservice.example/Home/Card/ExchangeCard";			
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params.getParams(),new RequestCallBack<String>() {

				@Override
				public void onStart() {
					
				}			
				@Override
				public void onLoading(long total, long current,boolean isUploading) 
				{
					
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						System.out.println("输出参数\u05b5--" + responseInfo.result);		
						Gson gson = new Gson();
						// Parsed with JSONObject because replies carry different keys per result
						// (arr, errmsg); getString throws if result is missing, and the catch
						// prints it.
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						String result = jsonObject.getString("result");
						// Result 1 finishes the exchange without payment: a toast,
						// SysApplication.exitOne, then MainActivity is started and this screen
						// finishes.
						if("1".equals(result)){
							Utils.showToast(CardCircleInforActivity.this, "支付成功");
							SysApplication.getInstance().exitOne();
							
							Intent intent = new Intent();
							intent.setClass(CardCircleInforActivity.this, MainActivity.class);
							startActivity(intent);
							finish();
						}else if ("2".equals(result)) {
							SysApplication.getInstance().addActivity(CardCircleInforActivity.this);
							PayAnnualFee(jsonObject.getString("arr"));
						}else{
							Utils.showToast(context, jsonObject.getString("errmsg"));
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
	
	/**
	 * 支付
	 */
	private void PayAnnualFee(String content) {
		try {
			// Logs the whole order string before parsing it.
			Log.e("get server pay params:", content);
			JSONObject json = new JSONObject(content);
			// A retcode key marks an error reply; otherwise all seven fields below must be
			// present, since getString throws on a missing key and the catch toasts the message.
			if (null != json && !json.has("retcode")) {
				PayReq req = new PayReq();
				req.appId = json.getString("appid");
				req.partnerId = json.getString("partnerid");
				req.prepayId = json.getString("prepayid");
				req.nonceStr = json.getString("noncestr");
				req.timeStamp = json.getString("timestamp");
				req.packageValue = json.getString("package");
				req.sign = json.getString("sign");
				Toast.makeText(CardCircleInforActivity.this, "正常调起支付", Toast.LENGTH_SHORT).show();
				// Opens WeChat, then sends the request built above.
				api.openWXApp();
				api.sendReq(req);
			} else {
				// This branch reads retmsg; if retmsg is absent, getString throws and the catch
				// toasts the exception text instead.
				Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
				Toast.makeText(CardCircleInforActivity.this, "返回错误" + json.getString("retmsg"),Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Log.e("PAY_GET", "异常：" + e.getMessage());
			Toast.makeText(CardCircleInforActivity.this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onResp(BaseResp resp) {
		// 5: 微信支付结果
		if (resp.getType() == 5) {				
			// Code 0 shows a success toast, -1 shows a dialog with errStr appended, -2 shows a
			// plain failure dialog, and any other code is ignored.
			if (resp.errCode == 0) {
				Utils.showToast(this, "支付成功");
			} else if (resp.errCode == -1) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示");
				builder.setMessage("--------支付失败，请稍后重试"+resp.errStr);
				builder.show();
			} else if (resp.errCode == -2) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示");
				builder.setMessage("支付失败，请稍后重试");
				builder.show();
			}
		}
	}

}
