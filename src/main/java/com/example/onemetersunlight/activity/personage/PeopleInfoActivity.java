/*
 * Personal-info screen that loads the user's profile and offers sharing, a public/private toggle,
 * logout and links to other screens. initView reads the saved uid, builds a four-entry share grid
 * whose positions map to share actions, and sets the content Uri that logout clears. initdata
 * shows the app version and calls getUserInfo, which fills the name, phone and public checkbox and
 * stores the profile in info. The share handlers do nothing until info is set. Toggling the
 * checkbox posts SetIsPublic, and the close button posts SetUserToken; on success that clears
 * saved login data, deletes the provider's rows and exits every registered activity.
 */
package com.example.onemetersunlight.activity.personage;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
import com.example.onemetersunlight.activity.mycard.NewsConnectionActivity;
import com.example.onemetersunlight.activity.mycard.WhoMyCardActivity;
import com.example.onemetersunlight.activity.ourselves.AboutUsActivity;
import com.example.onemetersunlight.activity.ourselves.ContactUsActivity;
import com.example.onemetersunlight.activity.ourselves.ShareUserAppActivity;
import com.example.onemetersunlight.activity.present.PresentPageActivity;
import com.example.onemetersunlight.dispose.adapter.PeopleInfoStrImgBeanAdapter;
import com.example.onemetersunlight.dispose.bean.BaseParserBean;
import com.example.onemetersunlight.dispose.bean.GetUserInfobean;
import com.example.onemetersunlight.network.MRequestParams;
import com.example.onemetersunlight.util.SysApplication;
import com.example.onemetersunlight.util.Utilsln;
import com.example.onemetersunlight.util.gridorlistview.Utility;
import com.example.onemetersunlight.util.img.BitmapCacheUtils;
import com.example.onemetersunlight.util.img.StrImgBean;
import com.example.onemetersunlight.util.number.SpTools;
import com.example.onemetersunlight.util.share.ShareInfor;
import com.example.onemetersunlight.util.show.Utils;
import com.example.onemetersunlight.util.view.CustomGridView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的个人信息页面
 *
 */
public class PeopleInfoActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.textView_name)
	private TextView tvName;// 名字
	/**
	 * Filled by getUserInfo, and its displayed text is later posted as tel by openUserInfo.
	 */
	@ViewInject(R.id.textView_people_number)
	private TextView tvPeopleNumber;// 绑定手机号
	/**
	 * Checked means public ("1"), unchecked means not public ("2"), both when loading and when
	 * saving.
	 */
	@ViewInject(R.id.checkBox_shi_fou_gong_kai)
	private CheckBox cbSelect;// 是否公开
	@ViewInject(R.id.gridView_share)
	private CustomGridView gvShare;

	@ViewInject(R.id.textView_banben)
	private TextView tvBanBen;// 版本号
	private HttpUtils httpUtils;
	private String userId;
	/**
	 * Content Uri of the local card provider; all of its rows are deleted on a successful logout.
	 */
	private Uri uri;
	@ViewInject(R.id.imageView_head)
	private ImageView imgHead;
	private List<StrImgBean> listImgBean;
	/**
	 * Stays null until a GetUserInfo response with result "1" arrives, so the share grid ignores
	 * taps before then.
	 */
	private GetUserInfobean.GetUserInfo info;
	private RegisterActivity.TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_people_info);
		ViewUtils.inject(this);
		httpUtils = new HttpUtils();
		userId = SpTools.getString(this, "uid", "-1");
		SysApplication.getInstance().addActivity(this);

		// The insertion order fixes the grid positions 0 to 3 that the switch in the item click
		// listener relies on, so reordering these entries changes which action each icon runs.
		listImgBean = new ArrayList<>();
		StrImgBean imgOne = new StrImgBean();
		imgOne.setbean("微信好友", R.drawable.m_weixin_fenxiang);
		listImgBean.add(imgOne);

		StrImgBean imgTwo = new StrImgBean();
		imgTwo.setbean("朋友圈", R.drawable.m_pengyouquan_fenxiang);
		listImgBean.add(imgTwo);

		StrImgBean imgThree = new StrImgBean();
		imgThree.setbean("QQ好友", R.drawable.m_qq_fenxiang);
		listImgBean.add(imgThree);

		StrImgBean imgFive = new StrImgBean();
		imgFive.setbean("短信分享", R.drawable.m3_daunxinfenxiang);
		listImgBean.add(imgFive);

		PeopleInfoStrImgBeanAdapter beanAdapter = new PeopleInfoStrImgBeanAdapter(this, listImgBean);
		gvShare.setAdapter(beanAdapter);
		Utility.setListViewHeightBasedOnChildren(gvShare, 4);
		gvShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (info == null) {
					return;
				}
				ShareInfor shareInfor = new ShareInfor();
				String str= info.getName();
				// The company is appended only when it is not the empty string; for example, name
				// "Name" with company "Co" gives the title "Name--Co", and with company "" just
				// "Name".
				if(!"".equals(info.getCom())){
					str +="--"+info.getCom();
				}
				String title = str;
				// The shared link is built from the saved uid, not from the loaded profile.
				String url = "http://api.server.example/Front/Share/Goods/"+"uid/"+userId;
				String text = "免费的一米名片，你值得拥有。可以无线添加您的产品与服务，随时随地地任意分享与展示。互动名片可以通过多元化的渠道分享，企业的产品和服务，并且买家可以第一时间与您取得联系";
				String imgUrl="http://api.server.example"+info.getHeadpic();
				switch (position) {
				case 0:
					// Positions 0 and 1 both go through the static ShareInfor.share, passing the
					// grid position as the first argument.
					ShareInfor.share(0, PeopleInfoActivity.this, title, text , url);
					break;
				case 1:
					ShareInfor.share(1, PeopleInfoActivity.this, title, text, url);
					break;
				case 2:
					shareInfor.shareToQQ(PeopleInfoActivity.this, title, text, url,imgUrl);
					break;
				case 3:
					// Sends a multi-line text with name, job title, company, phone and the profile
					// link instead of an image.
					Utilsln.sendSMS("姓名："+info.getName()+"\n"+"职务："+info.getJobtitle()+"\n"+"公司："+info.getCom()+
							"\n"+"电话："+info.getTel()+"\n"+"查看更多信息："+url+"\n[信息由一米名片app提供]",PeopleInfoActivity.this);
					break;
				default:
					break;
				}
			}
		});
		uri = Uri.parse("content://com.example.onemetersunlight.sqlite.GetCardProvider");
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		setZuo(this, R.drawable.m_back, View.VISIBLE);
		setzhong("个人信息", View.VISIBLE);
		BitmapCacheUtils bitmapCacheUtils =new BitmapCacheUtils(this);
		// Loads the avatar from the saved headpic path, so it can show before the profile request
		// returns; with nothing saved the "-1" default is appended to the host.
		bitmapCacheUtils.display(imgHead,"http://api.server.example"+SpTools.getString(this, "headpic", "-1"));
	}

	@Override
	protected void initdata() {
		PackageManager pm = getPackageManager();
		PackageInfo packageInfo;
		// If the package lookup fails, the exception is only printed, the version text stays
		// unset, and the profile is still requested below.
		try {
			packageInfo = pm.getPackageInfo(getPackageName(), 0);
			String versionCode = packageInfo.versionName;
			tvBanBen.setText("当前版本" + versionCode + "v \n Copyright@2016-2017 By cardsoft Allrights Reserved.");
		} catch (Exception e) {
			e.printStackTrace();
		}
		getUserInfo();
	}

	@Override
	@OnClick({ R.id.imageView_head, R.id.textView_update_pssword, R.id.relativeLayout_friend, R.id.relativeLayout_help,
			R.id.relativeLayout_contact_us, R.id.checkBox_shi_fou_gong_kai, R.id.button_close,
			R.id.relativeLayout_present, R.id.relativeLayout_whos, R.id.relativeLayout_news })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_head:
			Intent profileIntent = new Intent();
			profileIntent.setClass(this, UpdateUserInfoActivity.class);
			startActivity(profileIntent);
			break;
		case R.id.textView_update_pssword:
			Intent passwordIntent = new Intent();
			passwordIntent.setClass(this, ChangePasswordActivity.class);
			startActivity(passwordIntent);
			break;
		case R.id.relativeLayout_friend:
			Intent shareAppIntent = new Intent();
			shareAppIntent.setClass(this, ShareUserAppActivity.class);
			startActivity(shareAppIntent);
			break;
		case R.id.relativeLayout_help:
			Intent aboutUsIntent = new Intent();
			aboutUsIntent.setClass(this, AboutUsActivity.class);
			startActivity(aboutUsIntent);
			break;
		case R.id.relativeLayout_contact_us:
			Intent contactUsIntent = new Intent();
			contactUsIntent.setClass(this, ContactUsActivity.class);
			startActivity(contactUsIntent);
			break;
		case R.id.relativeLayout_present:
			Intent presentIntent = new Intent();
			presentIntent.setClass(this, PresentPageActivity.class);
			startActivity(presentIntent);
			break;
		case R.id.relativeLayout_whos:
			Intent whoHasMyCardIntent = new Intent();
			whoHasMyCardIntent.setClass(this, WhoMyCardActivity.class);
			startActivity(whoHasMyCardIntent);
			break;
		case R.id.relativeLayout_news:
			Intent newsIntent = new Intent();
			newsIntent.setClass(this, NewsConnectionActivity.class);
			startActivity(newsIntent);
			break;
		case R.id.checkBox_shi_fou_gong_kai:
			// By the time this runs the checkbox has already toggled, so the new state is what
			// gets sent.
			if (cbSelect.isChecked()) {
				openUserInfo("1");
			} else {
				openUserInfo("2");
			}
			break;

		case R.id.button_close:
			close();
			break;
		default:
			break;
		}
	}

	/**
	 * Posts uid, the displayed phone number and the requested ispublic flag; the checkbox is
	 * changed optimistically before the request and is rolled back only on a network failure.
	 */
	private void openUserInfo(String ispublic) {
		MRequestParams params = new MRequestParams();
		params.add("uid", userId);
		params.add("tel", tvPeopleNumber.getText().toString().trim());
		params.add("ispublic", ispublic);
		String url = "http://api.server.example/Home/User/SetIsPublic";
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
				stopProgressDialog();
				System.out.println("返回值--" + responseInfo.result);
				Gson gson = new Gson();
				try {
					BaseParserBean bp = gson.fromJson(responseInfo.result, BaseParserBean.class);
					// On either result value the server's errmsg is shown, and the checkbox keeps
					// its new state.
					if (bp.getResult().equals("1")) {
						Utils.showToast(PeopleInfoActivity.this, bp.getErrmsg());
					} else {
						Utils.showToast(PeopleInfoActivity.this, bp.getErrmsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				stopProgressDialog();
				// Restores the state before the tap: a failed "2" (just unchecked) re-checks the
				// box, and a failed "1" unchecks it.
				cbSelect.setChecked("2".equals(ispublic)); // 未保存，恢复原来的状态
				System.out.println("error3" + error);
				System.out.println("error2" + msg);
			}
		});
	}

	private void close() {
		deleteToken();
	}

	/**
	 * Reads the uid straight from preferences and posts it with a fixed token value to
	 * SetUserToken.
	 */
	private void deleteToken() {
		MRequestParams params = new MRequestParams();
		params.add("uid", SpTools.getString(this, "uid", "-1"));
		params.add("token", "88888888");
		String url = "http://api.server.example/Home/User/SetUserToken";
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
				stopProgressDialog();
				System.out.println("返回值--" + responseInfo.result);
				Gson gson = new Gson();
				try {
					BaseParserBean bp = gson.fromJson(responseInfo.result, BaseParserBean.class);
					// Local cleanup happens only when the result is "1"; any other result leaves
					// the user logged in with no message.
					if (bp.getResult().equals("1")) {
						// Resetting these keys to the same "-1" defaults the readers use makes
						// later screens behave as if nothing was ever saved.
						SpTools.setString(PeopleInfoActivity.this, "uid", "-1");
						SpTools.setString(PeopleInfoActivity.this, "headpic", "-1");
						SpTools.setString(PeopleInfoActivity.this, "erweima", "-1");
						ContentResolver resolver = getContentResolver();
						// A null selection deletes every row behind the provider Uri.
						resolver.delete(uri, null, null);
						// Runs last, after preferences and provider data are cleared, so the app
						// closes with no saved login.
						SysApplication.getInstance().exit();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				stopProgressDialog();
				Utils.showToast(PeopleInfoActivity.this, "网络异常，请稍后重试");
				System.out.println("error3" + error);
				System.out.println("error2" + msg);
			}
		});
	}

	private void getUserInfo() {
		MRequestParams params = new MRequestParams();
		params.add("uid", userId);
		String url = "http://api.server.example/Home/User/GetUserInfo";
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
				stopProgressDialog();
				System.out.println("返回值--" + responseInfo.result);
				Gson gson = new Gson();
				try {
					GetUserInfobean bp = gson.fromJson(responseInfo.result, GetUserInfobean.class);
					if (bp.getResult().equals("1")) {
						// Stored before the views are updated, which turns on the share grid.
						info = bp.getInfo();
						tvName.setText(bp.getInfo().getName());
						tvPeopleNumber.setText(bp.getInfo().getTel());
						// Only "1" and "2" change the checkbox; any other or missing value leaves
						// it as it was.
						if ("1".equals(bp.getInfo().getIspublic())) {
							cbSelect.setChecked(true);
						} else if ("2".equals(bp.getInfo().getIspublic())) {
							cbSelect.setChecked(false);
						}
					} else {
						Utils.showToast(PeopleInfoActivity.this, bp.getErrmsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Unlike the other requests, a failure here shows no toast, and info stays null,
				// so sharing remains disabled.
				stopProgressDialog();
				System.out.println("error3" + error);
				System.out.println("error2" + msg);
			}
		});
	}
}
