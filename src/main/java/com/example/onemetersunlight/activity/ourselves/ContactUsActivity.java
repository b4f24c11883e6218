/*
 * Fetches the support QQ number and phone number from the server when the screen starts, then lets
 * the user dial that phone, open a QQ chat, or post a written message. getUserInforKefu fills tel
 * and Qq asynchronously in its success callback, and onClick later reads those fields. Until that
 * response arrives, or if it fails, both fields are null and join the URIs as the text "null".
 * stimInfo posts the uid and the trimmed message, and closes the screen only when the server's
 * result is "1".
 */
package com.example.onemetersunlight.activity.ourselves;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
import com.example.onemetersunlight.dispose.bean.BaseParserBean;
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
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;

//联系我们界面
public class ContactUsActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.editText_content)
	private EditText edContent;
	private HttpUtils httpUtils;
	private String userId;
	/**
	 * tel and Qq are written only by getUserInforKefu's success callback and read by the phone and
	 * QQ click branches.
	 */
	private String tel;
	private String Qq;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_contact_us);
		ViewUtils.inject(this);
		//初始化
		httpUtils=new HttpUtils();
		userId=SpTools.getString(this, "uid", "-1");
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		setzhong("意见反馈", View.VISIBLE);
		setZuo(this, R.drawable.m_back, View.VISIBLE);
	}

	@Override
	protected void initdata() {
		getUserInforKefu();
	}
	//获取客服的QQ和电话
	private void getUserInforKefu(){
		// No fields are added, so the request is a bare POST.
		MRequestParams params=new MRequestParams();
		String url="http://cardapp.example/Home/Public/GetServiceUser";
		System.out.println("------------------"+url);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params.getParams(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("返回值--"+responseInfo.result);
				try {
					// The value under "info" is read as a string and parsed again. For example,
					// {"info":{"qq":"123","tel":"456"}} gives Qq "123" and tel "456". If a key is
					// missing, the JSONException is caught, and any field not yet set keeps its
					// old value.
					JSONObject json=new JSONObject(responseInfo.result);
					String info =json.getString("info");
					JSONObject infoJson=new JSONObject(info);
					Qq=infoJson.getString("qq");
					tel=infoJson.getString("tel");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// Failures are only logged, so the contact fields keep whatever they held before.
				System.out.println("error3" + error.getExceptionCode());
				System.out.println("error2" + msg);
			}
		});
	}
	/**
	 * ViewUtils.inject in initView binds these three view ids to this method.
	 */
	@OnClick({ R.id.RelativeLayout_lian_xi, R.id.RelativeLayout_qq_xi,
		R.id.button_stm })
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_stm:
			stimInfo();
			break;
		case R.id.RelativeLayout_lian_xi:
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ tel));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.RelativeLayout_qq_xi:
			// The package is checked first because startActivity throws ActivityNotFoundException
			// when no app handles the mqqwpa URI.
			boolean qqInstalled = checkApkExist(this,"com.tencent.mobileqq");
			if (qqInstalled) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("mqqwpa://im/chat?chat_type=wpa&uin="+Qq+"&version=1")));
			} else {
				Toast.makeText(this, "本机未安装QQ应用", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true when the package manager knows the package. The GET_UNINSTALLED_PACKAGES flag
	 * also counts packages that were removed but kept their data. A null or empty name returns
	 * false without a lookup.
	 */
	public boolean checkApkExist(Context context, String packagename) {
		if (packagename == null || "".equals(packagename))
			return false;
		try {
			context.getPackageManager().getApplicationInfo(packagename,
					PackageManager.GET_UNINSTALLED_PACKAGES);

		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	//提交留言
	private void stimInfo(){
		// The text is trimmed, so a message of only spaces counts as empty and nothing is sent.
		if("".equals(edContent.getText().toString().trim())){
			Toast.makeText(ContactUsActivity.this, "情填写留言内容！", 3000).show();
		}else{
			MRequestParams params=new MRequestParams();
			params.add("uid", userId);
			params.add("content", edContent.getText().toString().trim());
			String url="http://cardapp.example/Home/Feedback/AddFeedback";
			httpUtils.send(HttpRequest.HttpMethod.POST, url, params.getParams(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("返回值--"+responseInfo.result);
				try {
					Gson gson=new Gson();
					BaseParserBean bean=gson.fromJson(responseInfo.result, BaseParserBean.class);
					// The server's errmsg is shown in both cases, but only result "1" closes the
					// screen. Any other result keeps the typed message so the user can try again.
					// A parse error is caught and printed, and the screen stays open.
					if("1".equals(bean.getResult())){
						Toast.makeText(ContactUsActivity.this, bean.getErrmsg(), 3000).show();
						finish();
					}else{
						Toast.makeText(ContactUsActivity.this, bean.getErrmsg(), 3000).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure is only logged, with no toast, and the screen stays open.
				System.out.println("error3" + error.getExceptionCode());
				System.out.println("error2" + msg);
			}
			});
		}
	}
}
