/*
 * Shows the signed-in user's QR code card and lets it be shared as an image. initView reads the
 * saved uid and sizes the QR area from the screen height, and initdata then loads a QR image from
 * a file path saved in preferences. initdata also starts a POST whose callback fills in the
 * avatar, name, job title and company. Tapping the QR image sends that same saved file to a system
 * share chooser. initdata relies on initView having run first, because it uses the injected views
 * and the HttpUtils instance created there.
 */
package com.example.onemetersunlight.activity.personage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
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
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;

/**
 * 我的二维码页面
 *
 */
public class MyQrCodeActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.imageView_er_wei_ma)
	private ImageView imgErWeiMa;// 二维码
	@ViewInject(R.id.imageView_hean)
	private ImageView imgHean;// 头像
	@ViewInject(R.id.TextView_people_name)
	private TextView tvPeopleName;// 用名字和职务
	@ViewInject(R.id.textView_com_name)
	private TextView tvComName;// 公司名字
	@ViewInject(R.id.LinearLayout_erweima)
	private LinearLayout lyErWeiMa;// 二维码背面

	private String userId;
	private static Context context;
	private HttpUtils httpUtils;
	private String erweima;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_my_qr_code);
		ViewUtils.inject(this);
		httpUtils = new HttpUtils();
		// Defaults to "-1" when no uid is saved, and that value is posted as is.
		userId = SpTools.getString(this, "uid", "-1");
		SysApplication.getInstance().addActivity(this);
		// 按屏幕的高度设置二维码区域的高度
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int hight = wm.getDefaultDisplay().getHeight();

		ViewGroup.LayoutParams lp = lyErWeiMa.getLayoutParams();
		// Integer division on each term: for a 1920-pixel-high screen this gives 640 + 274 = 914
		// pixels.
		lp.height = hight / 3 + hight / 7;
		lyErWeiMa.setLayoutParams(lp);
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		setZuo(this, R.drawable.m_back, View.VISIBLE);
		setzhong("我的二维码", View.VISIBLE);
	}

	@Override
	protected void initdata() {
		getUserInfo();
		// The "-1" default is used directly as a file path when no QR path has been saved;
		// SharePhoto reads this field later, so it must be set before the image is tapped.
		erweima = SpTools.getString(this, "erweima", "-1");
		imgErWeiMa.setImageURI(Uri.fromFile(new File(erweima)));
		
	}

	/**
	 * Posts the uid to GetUserInfo and fills the header views only when the result field is "1";
	 * otherwise the server's errmsg is shown as a toast.
	 */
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
				// Any exception here, including one from a null parse result or missing info, is
				// only printed, and the views keep their previous contents.
				try {
					GetUserInfobean bp = gson.fromJson(responseInfo.result, GetUserInfobean.class);
					if (bp.getResult().equals("1")) {
						/**
						 * 头像，名字和职务，公司名字
						 */
						BitmapCacheUtils bitmapCacheUtils =new BitmapCacheUtils(MyQrCodeActivity.this);
						// The avatar path from the response is appended to the server host to make
						// a full URL.
						bitmapCacheUtils.display(imgHean, "http://api.server.example"+bp.getInfo().getHeadpic());
						tvPeopleName.setText(bp.getInfo().getName() + "--" + bp.getInfo().getJobtitle());
						tvComName.setText(bp.getInfo().getCom());
					} else {
						Utils.showToast(MyQrCodeActivity.this, bp.getErrmsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				stopProgressDialog();
				Utils.showToast(MyQrCodeActivity.this, "网络异常，请稍后重试");
				System.out.println("error3" + error);
				System.out.println("error2" + msg);
			}
		});
	}
	
	@Override
	@OnClick({R.id.imageView_er_wei_ma})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_er_wei_ma:
			SharePhoto(this);
			break;
		default:
			break;
		}
	}
	/**
	 * Builds an ACTION_SEND intent that carries the saved QR file as a file Uri typed image/jpeg,
	 * then wraps it in a chooser so the user picks the target app.
	 */
	public  void SharePhoto(Activity activity) {  
		Intent share_intent = new Intent();  
	    share_intent.setAction(Intent.ACTION_SEND);//设置分享行为  
	    share_intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(erweima)));
	    share_intent.setType("image/jpeg");
	    //设置分享内容的类型  
	    share_intent = Intent.createChooser(share_intent, "图片用于打印分享");  
	    startActivity(share_intent);
	    
	}
}
