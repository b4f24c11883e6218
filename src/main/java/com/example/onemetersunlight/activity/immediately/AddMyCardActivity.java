/*
 * Shows a group member's card and lets the user copy it to the card folder. initdata takes a
 * member id from the launching intent and asks the IM SDK's friendship manager for that member's
 * profile. The profile's self-signature is expected to be a JSON object whose "id" field is this
 * app's user id. That id is posted to the server's GetUserInfo endpoint, and the Gson-parsed reply
 * fills the head image and text fields and is kept in info. Tapping button1 then forwards name,
 * phone and company to AddressBookCardActivity, but only once info has been set.
 */
package com.example.onemetersunlight.activity.immediately;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
import com.example.onemetersunlight.activity.cardcase.AddressBookCardActivity;
import com.example.onemetersunlight.dispose.bean.GetUserInfobean;
import com.example.onemetersunlight.network.MRequestParams;
import com.example.onemetersunlight.util.img.BitmapCacheUtils;
import com.example.onemetersunlight.util.number.SpTools;
import com.example.onemetersunlight.util.show.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * @Description:此类功能---群成员的名片中的添加到名片夹
 */
public class AddMyCardActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.imageView_hean)
	private ImageView imgHead;//头像
	@ViewInject(R.id.TextView_people_name)
	private TextView tvPeopleName;//用户名称+职位
	@ViewInject(R.id.textView_com_name)
	private TextView tvComName;//公司名称
	@ViewInject(R.id.textView_people_phone)
	private TextView tvPeoplePhone;//手机号
	@ViewInject(R.id.textView_people_qq)
	private TextView tvPeopleQQ;//QQ
	@ViewInject(R.id.textView_youxiang)
	private TextView tvYouXiang;//邮箱
	@ViewInject(R.id.textView_weixin)
	private TextView tvWeixin;//微信
	@ViewInject(R.id.textView_address)
	private TextView tvAddress;//地址
	/**
	 * Member id taken from the "selfSignature" intent extra; it is the key for the IM profile
	 * lookup, not the server uid.
	 */
	private String memberId;
	private HttpUtils httpUtils;
	private String userId;//用户自身id
	/**
	 * Stays null until a reply with result "1" arrives, so it doubles as the ready flag that
	 * onClick checks.
	 */
	private GetUserInfobean.GetUserInfo info;//存储该用户的信息
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
	/**
	 * Creates the HTTP client here; getUserInfo uses it from the profile callback, so initView has
	 * to have run before that request is sent.
	 */
	@Override
	protected void initView() {
		setContentView(R.layout.activity_add_my_card);
		// Must run after setContentView, because the @ViewInject fields are resolved against the
		// layout just set.
		ViewUtils.inject(this);
		/**网络请求*/
		httpUtils = new HttpUtils();
		/**获取用户Id*/
		userId = SpTools.getString(this, "uid", "-1");
		
	}
	
	@Override
	protected void initTitle() {
		super.initTitle();
		setzhong("个人信息", View.VISIBLE);
		setZuo(this, R.drawable.m_back, View.VISIBLE);
	}

	
	@SuppressWarnings("unchecked")
	@Override
	protected void initdata() {
		/**获取所传递过来的参数*/
		Intent intent = getIntent();
		// getExtras() is dereferenced directly, so the launching intent must carry extras; the id
		// is wrapped in a one-item list because the SDK call takes a list of ids.
		memberId = intent.getExtras().getString("selfSignature");
		List<String> listStr = new ArrayList();
		listStr.add(memberId);
		getuserInfoList(listStr);
	}

	/**获取群でSelfSignature《json》到该用户的userId*/
	 private void getuserInfoList(List<String> listtt){
		//listtt为你要获取的用户ID列表
		  TIMFriendshipManager.getInstance().getUsersProfile(listtt, new TIMValueCallBack<List<TIMUserProfile>>() {
		    @Override
		    public void onError(int code, String desc) {
		        //错误码 code 列表请参见错误码表
		        
		    }
		    @Override
		    public void onSuccess(List<TIMUserProfile> result) {
		        // Each returned profile that passes the checks below starts its own server
		        // request.
		        for(TIMUserProfile res : result){
		        	String signature = res.getSelfSignature();//返回的群组中的selfsignature
		        	
		        	// Empty signatures are skipped and isGoodJsons filters text Gson cannot parse;
		        	// JSON that is not an object or lacks "id" still throws in the org.json step
		        	// and is dropped by the catch. Example: a signature of {"id":"42"} yields cuid
		        	// "42" and a request for user 42.
		        	if(!signature.equals("") && isGoodJsons(signature)){
		                try {
		                	/**返回的JsonObject*/
		                	JSONObject json = new JSONObject(signature);
							String cuid = json.getString("id");
							getUserInfo(cuid);
						} catch (Exception e) {
						}
		             }
		        }
		    }
		});
	  }
	

		/**
		* 以JsonParser parse（Str）的方法，来判断是否是Json
		* @param str
		* @return
		*/
		private boolean isGoodJsons(String str){
           // Returns true when Gson's JsonParser accepts the whole string and false when parse
           // throws; no structure is checked, so a JSON array also passes.
           boolean goodJson = false;
		try {
			    @SuppressWarnings("deprecation")
				JsonParser parser = new JsonParser();
			    parser.parse(str);
			    goodJson =  true;
		     } catch (Exception e) {  
			    goodJson =  false;
		     }  
		   return goodJson;
	}
	
	/**获取单个/群个人信息*/
	 private void getuserInfoList(String id){
		List<String> listtt = new ArrayList<String>();
		listtt.add(id);
		//listtt为你要获取的用户ID列表
		  TIMFriendshipManager.getInstance().getUsersProfile(listtt, new TIMValueCallBack<List<TIMUserProfile>>() {
		    @Override
		    public void onError(int code, String desc) {
		        //错误码 code 列表请参见错误码表
		        
		    }
		    @Override
		    public void onSuccess(List<TIMUserProfile> result) {
		        for(TIMUserProfile res : result){
		        	res.getSelfSignature();//返回的群组中的selfsignature
		        }
		    }
		});
	  }
	
	/**
	 * 获取该用户的信息
	 * */
	private void getUserInfo(String cuid) {
		// Posts the single form field uid to the server's GetUserInfo endpoint; a progress dialog
		// is shown on start and closed in both onSuccess and onFailure.
		MRequestParams params=new MRequestParams();
		/** 要查询的用户id */
		params.add("uid", cuid);
		String url="http://cardapp.example/Home/User/GetUserInfo";
		System.out.println("路径"+url);
		httpUtils.send(HttpRequest.HttpMethod.POST,url,
				params.getParams(),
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
						System.out.println("返回值--"+responseInfo.result);
						Gson gson = new Gson();
						try {
							GetUserInfobean bp = gson.fromJson(
									responseInfo.result,
									GetUserInfobean.class);
							// Only result "1" counts as success; any other value shows the
							// server's errmsg, and a body Gson cannot map, or a null result,
							// throws into the catch before info is assigned.
							if (bp.getResult().equals("1"))
							{
								
								info = bp.getInfo();
								
								BitmapCacheUtils bitmapCacheUtils=new BitmapCacheUtils(AddMyCardActivity.this);
								// Headpic is stored as a path relative to the server, so the host
								// is prefixed before the cache loads it.
								bitmapCacheUtils.display(imgHead, "http://cardapp.example" +bp.getInfo().getHeadpic());
								// Name and job title share one line as "name--title".
								tvPeopleName.setText(bp.getInfo().getName() + "--" + bp.getInfo().getJobtitle());
								// Each field below follows the same rule: an empty string shows
								// the placeholder 资料待完善 in the deeper text colour, otherwise the
								// value itself; "".equals keeps a null value from throwing here.
								if ("".equals(bp.getInfo().getCom())) {
									tvComName.setText("资料待完善");
									tvComName.setTextColor(getResources().getColor(
											R.color.text_color_deep_deep));
								} else {
									tvComName.setText(bp.getInfo().getCom());
								}
								if ("".equals(bp.getInfo().getTel())) {
									tvPeoplePhone.setText("资料待完善");
									tvPeoplePhone.setTextColor(getResources().getColor(
											R.color.text_color_deep_deep));
								} else {
									tvPeoplePhone.setText(bp.getInfo().getTel());
								}
								if ("".equals(bp.getInfo().getQq())) {
									tvPeopleQQ.setText("资料待完善");
									tvPeopleQQ.setTextColor(getResources().getColor(
											R.color.text_color_deep_deep));
								} else {
									tvPeopleQQ.setText(bp.getInfo().getQq());
								}
								if ("".equals(bp.getInfo().getEmail())) {
									tvYouXiang.setText("资料待完善");
									tvYouXiang.setTextColor(getResources().getColor(
											R.color.text_color_deep_deep));
								} else {
									tvYouXiang.setText(bp.getInfo().getEmail());
								}
								if ("".equals(bp.getInfo().getWeixin())) {
									tvWeixin.setText("资料待完善");
									tvWeixin.setTextColor(getResources().getColor(
											R.color.text_color_deep_deep));
								} else {
									tvWeixin.setText(bp.getInfo().getWeixin());
								}
								if ("".equals(bp.getInfo().getAddress())) {
									tvAddress.setText("资料待完善");
									tvAddress.setTextColor(getResources().getColor(
											R.color.text_color_deep_deep));
								} else {
									tvAddress.setText(bp.getInfo().getAddress());
								}
								
			                 }
							 else
							  {
								 Utils.showToast(AddMyCardActivity.this, bp.getErrmsg());						 
							  }
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Closes the dialog opened in onStart before telling the user the network
						// failed, so it is not left on screen.
						stopProgressDialog();
						Utils.showToast(AddMyCardActivity.this, "网络异常，请稍后重试");
						System.out.println("error3" + error);
						System.out.println("error2" + msg);
					}
				});
	}
	
	/**添加到名片夹*/
	@OnClick(R.id.button1)
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			/**添加到名片夹*/
    		 case R.id.button1:
    			 // Ignores taps until getUserInfo has succeeded, since there is nothing to copy
    			 // yet.
    			 if (info == null) {
    				 return;
    			 }
    			 Intent intent = new Intent();
    			 intent.setClass(this, AddressBookCardActivity.class);
    			 Bundle bundle = new Bundle();
    			 // Only name, phone and company are handed over, under the keys name, tel and
    			 // comname.
    			 bundle.putString("name", info.getName());
    			 bundle.putString("tel", info.getTel());
    			 bundle.putString("comname", info.getCom());
    			 intent.putExtras(bundle);
    			 startActivity(intent);
    			 break;
		}
	}
}
