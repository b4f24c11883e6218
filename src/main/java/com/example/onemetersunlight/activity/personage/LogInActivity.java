/*
 * Signs a user in with phone number and password, then chains the follow-up steps. onCreate gets a
 * push token, either from preferences or by registering for push, and the handler saves that
 * token. A successful login POST stores the profile in preferences, IMInfo then fetches a
 * signature and starts MainActivity, and strimg logs into the IM service with it. After that
 * login, the offline push token is set and updateInfo writes the profile to the IM service. Each
 * step relies on shared fields that earlier steps set: the static token, loginInfo and groupSin.
 */
package com.example.onemetersunlight.activity.personage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
import com.example.onemetersunlight.activity.MainActivity;
import com.example.onemetersunlight.dispose.bean.LoginBean;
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
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushToken;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 登录的界面
 *
 */
public class LogInActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.editText_user_phone_number)
	private EditText edUserPhoneNumber; // 电话号码
	@ViewInject(R.id.user_password)
	private EditText edUserPassword; // 密码
	@ViewInject(R.id.checkBox_remember_the_password)
	private CheckBox cbRememberThePassWord; // 记住密码选择按钮
	/**
	 * 1 means do not remember and 2 means remember. The checkbox listener sets it, and the login
	 * success callback reads it to decide what to save.
	 */
	private int RememberThePassWord = 1; // 记住密码
	private HttpUtils httpUtils; // 向后台传进数据
	private String groupSin; // 群签名
	private LoginBean.LoginInfo loginInfo; // 登录用户数据体
	/**
	 * Static so the static HandlerExtension can write it. It keeps its initial literal until a
	 * saved token or a push registration replaces it, and sitm sends whatever value it holds at
	 * that moment.
	 */
	private static String token = "12345";
	/**
	 * Obtained once from the handler; whichever registration callback runs sends it.
	 */
	Message registerMessage = null;
	private MsgReceiver updateListViewReceiver; // 广播用来接收上面Activity传过来的消息推送

	private int allRecorders = 0; // 消息数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	String	savedToken=SpTools.getString(this, "token", "-1");
		// "-1" is the default for a missing token, so registration happens only until a token has
		// been saved.
		if ("-1".equals(savedToken)) {
			updateListViewReceiver = new MsgReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter
					.addAction("com.example.onemetersunlight.activity.UPDATE_LISTVIEW");
			// The receiver's onReceive is empty, so broadcasts on this action have no effect.
			registerReceiver(updateListViewReceiver, intentFilter);

			// The handler holds the activity weakly, so a pending message does not keep the
			// activity alive.
			Handler handler = new HandlerExtension(this);
			registerMessage = handler.obtainMessage();
			Context context = this.getApplicationContext();
			XGPushConfig.enableDebug(this.getApplicationContext(), true);
			XGPushManager.registerPush(context.getApplicationContext(),
					new XGIOperateCallback() {
						@Override
						public void onSuccess(Object data, int flag) {

							Log.v("TPush", "注册成功,Token值为：" + data);
							// Set directly here, then overwritten again in the handler with the
							// value read from XGPushConfig, which is also persisted.
							token = (String) data;
							registerMessage.obj = "+++ register push sucess. token:" + data;
							registerMessage.sendToTarget();
							System.out.println("--------------" + token);
						}

						@Override
						public void onFail(Object data, int errCode, String msg) {
							Log.v("TPush", "注册失败,错误码为：" + errCode + ",错误信息："
									+ msg);
							registerMessage.obj = "+++ register push fail. token:" + data
									+ ", errCode:" + errCode + ",msg:" + msg;
							// A failure still sends the message, so the handler still stores
							// whatever getToken returns.
							registerMessage.sendToTarget();
						}
					});
		} else {
			token = savedToken;
		}

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_log_in);
		ViewUtils.inject(this);
		httpUtils = new HttpUtils();
		// Registers this screen in the application's list of open activities.
		SysApplication.getInstance().addActivity(this);// 将这个Activity放到集合中（关闭所有Activity用到的）
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		setzhong("登陆", View.VISIBLE);
		setlySelect("新用户注册", View.VISIBLE);

	}

	@Override
	protected void initdata() {

		// Set before the setChecked calls below, so restoring the box also updates
		// RememberThePassWord: a stored password leads to setChecked(true), which sets the value
		// to 2.
		cbRememberThePassWord
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							RememberThePassWord = 2;// 记住密码
						} else {
							RememberThePassWord = 1;// 不记住密码
						}
					}
				});
		// Sp中取出保存的用户数据
		String strTel = SpTools.getString(this, "tel", "-1");
		if (!"-1".equals(strTel)) {
			// 赋值
			edUserPhoneNumber.setText(strTel);
		}
		// "-1" is written on any login without the box ticked (see below), so a stored password
		// disappears after such a login.
		String strPwd = SpTools.getString(this, "remember_the_password", "-1");
		if (!"-1".equals(strPwd)) {
			// 赋值
			edUserPassword.setText(strPwd);
			cbRememberThePassWord.setChecked(true);
		} else {
			cbRememberThePassWord.setChecked(false);
		}

	}

	// 设置点击事件
	@OnClick({ R.id.button_stim, R.id.textView_wang_password,
			R.id.TextView_select })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_stim: // 确定
			sitm();
			break;
		case R.id.textView_wang_password: // 忘记密码
			Intent findPasswordIntent = new Intent();
			findPasswordIntent.setClass(LogInActivity.this, UpdataPassWordActivity.class);
			startActivity(findPasswordIntent);
			break;
		case R.id.TextView_select: // 注册新用户
			Intent registerIntent = new Intent();
			registerIntent.setClass(LogInActivity.this, RegisterActivity.class);
			startActivity(registerIntent);
			break;
		}
	}

	private void sitm() {
		if ("".equals(edUserPhoneNumber.getText().toString().trim())) {
			Utils.showToast(LogInActivity.this, "请输入手机号码");
			return;
		}
		if ("".equals(edUserPassword.getText().toString().trim())) {
			Utils.showToast(LogInActivity.this, "请输入密码");
			return;
		}
		MRequestParams params = new MRequestParams();
		params.add("tel", edUserPhoneNumber.getText().toString().trim());
		params.add("passwd", edUserPassword.getText().toString().trim());
		// May be the saved token, the freshly registered one, or the initial literal if
		// registration has not finished yet.
		params.add("token", token);
		String url = "https://server.example/Home/User/login";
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
						System.out.println("输出参数ֵ--" + responseInfo.result);

						Gson gson = new Gson();
						try {
							LoginBean loginBean = gson.fromJson(
									responseInfo.result, LoginBean.class);
							// On result "1", profile fields are saved under keys that other
							// screens read; ChangePasswordActivity, for example, reads "uid".
							if (loginBean.getResult().equals("1")) {
								loginInfo = loginBean.getInfo();
								SpTools.setString(LogInActivity.this, "uid",
										loginInfo.getId()); // 用户主键
								SpTools.setString(LogInActivity.this, "name",
										loginInfo.getName()); // 名字

								SpTools.setString(LogInActivity.this, "tel",
										loginInfo.getTel()); // 电话号码
								SpTools.setString(LogInActivity.this, "headpic",
										loginInfo.getHeadpic()); // 头像地址
								// Box ticked (2): the trimmed password is stored. Unticked (1):
								// "-1" is stored, which initdata treats as "nothing remembered".
								SpTools.setString(LogInActivity.this,
										"remember_the_password", RememberThePassWord == 2 ?
										edUserPassword.getText().toString()
												.trim() : "-1"); // 只在勾选记住密码时保存
								SpTools.setString(LogInActivity.this, "com",
										loginInfo.getCom()); //公司
								SpTools.setString(LogInActivity.this,
										"jobtitle", loginInfo.getJobtitle()); //职务
								SpTools.setString(LogInActivity.this, "address",
										loginInfo.getAddress()); // 地址

								// Runs only after loginInfo is assigned, because updateInfo reads
								// loginInfo much later in the chain.
								IMInfo(loginInfo.getId());

							} else {
								Utils.showToast(LogInActivity.this,
										loginBean.getErrmsg());
							}
						} catch (Exception e) {
							// A parse failure is only printed: the progress dialog is already
							// closed and the user sees no message.
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						stopProgressDialog();
						Utils.showToast(LogInActivity.this, "网络异常，请稍后重试");
						System.out.println("error3" + error);
						System.out.println("error2" + msg);
					}
				});

	}

	// 获取群IM群签
	private void IMInfo(String uid) {
		MRequestParams params = new MRequestParams();
		params.add("uid", uid);
		String url = "http://server.example/Home/Dialogue/RegDialogue";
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
						// 响应中含有签名，不输出
						System.out.println("输出参数ֵ--");

						Gson gson = new Gson();
						try {
							JSONObject ja = new JSONObject(responseInfo.result);

							// Only result "1" continues the chain. Any other result leaves the
							// user on this screen with no toast.
							if (ja.getString("result").equals("1")) {
								groupSin = ja.getString("sig");
								SpTools.setString(LogInActivity.this,
										"groupSin", groupSin);
								// The IM login is posted to run later, so MainActivity starts and
								// this activity finishes before the IM login completes.
								LoginToIMServer();
								Intent intent = new Intent();
								intent.setClass(LogInActivity.this,
										MainActivity.class);
								startActivity(intent);
								finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						stopProgressDialog();
						Utils.showToast(LogInActivity.this, "网络异常，请稍后重试");
						System.out.println("error3" + error);
						System.out.println("error2" + msg);
					}
				});
	}

	private void LoginToIMServer() {

		// The thread only posts a runnable back to the UI thread, so strimg runs on the main
		// thread after the current callback returns.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						strimg();

					}
				});
			}
		});
		thread.start();

	}

	private void strimg() {
		// The IM identifier is the trimmed phone number, paired with the groupSin stored in
		// IMInfo.
		String identifier = edUserPhoneNumber.getText().toString().trim();
		TIMManager.getInstance().login(identifier, groupSin, new TIMCallBack() {

			@Override
			public void onError(int code, String desc) {

				System.out
						.println("-------------------------------------登陆失败login failed. code: "
								+ code + " errmsg: " + desc);
			}

			@Override
			public void onSuccess() {
				System.out.println("-------------------------------------登陆成功");

				// 小米推送
				String vendor = android.os.Build.MANUFACTURER;
				// Lower-casing with Locale.ENGLISH keeps the match independent of the device
				// locale. Each matching branch passes its own numeric id together with the current
				// token, and other manufacturers get no offline push token.
				if (vendor.toLowerCase(Locale.ENGLISH).contains("xiaomi")) {
					TIMOfflinePushToken param = new TIMOfflinePushToken(
							2221L,
							token
					);
					TIMManager.getInstance().setOfflinePushToken(param, null);
				}
				/**
				 * 华为推送
				 */
				else if (vendor.toLowerCase(Locale.ENGLISH).contains("huawei")) {
					TIMOfflinePushToken param = new TIMOfflinePushToken(
							2227L,
							token
					);
					TIMManager.getInstance().setOfflinePushToken(param, null);
				}

				// The profile update happens only after a successful IM login.
				updateInfo();
			}
		});

	}

	/**
	 * 修改登录用户资料
	 */
	private void updateInfo() {

		TIMFriendshipManager.ModifyUserProfileParam param = new TIMFriendshipManager.ModifyUserProfileParam();
		// Joins nine loginInfo fields into a JSON-shaped string by plain concatenation, which is
		// stored as the self-signature.
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("\"address\":\"" + loginInfo.getAddress() + "\",");
		sb.append("\"com\":\"" + loginInfo.getCom() + "\",");
		sb.append("\"email\":\"" + loginInfo.getEmail() + "\",");
		sb.append("\"id\":\"" + loginInfo.getId() + "\",");
		sb.append("\"jobtitle\":\"" + loginInfo.getJobtitle() + "\",");
		sb.append("\"name\":\"" + loginInfo.getName() + "\",");
		sb.append("\"qq\":\"" + loginInfo.getQq() + "\",");
		sb.append("\"tel\":\"" + loginInfo.getTel() + "\",");
		sb.append("\"weixin\":\"" + loginInfo.getWeixin() + "\"");
		sb.append("}");

		// Nickname examples: com "A", name "B", job "C" gives "A(B--C)"; empty com with name "B"
		// and job "C" gives "B--C"; empty com and empty name gives "". A null field is not equal
		// to "", so it is appended as "null".
		StringBuffer sbone = new StringBuffer();
		if (!"".equals(loginInfo.getCom())) {
			sbone.append(loginInfo.getCom());
			if (!"".equals(loginInfo.getName())) {
				sbone.append("(" + loginInfo.getName() + "--"
						+ loginInfo.getJobtitle() + ")");
			}
		} else {
			if (!"".equals(loginInfo.getName())) {
				sbone.append(loginInfo.getName());
				if (!"".equals(loginInfo.getJobtitle())) {
					sbone.append("--" + loginInfo.getJobtitle());
				}
			}
		}
		param.setNickname(sbone.toString());
		param.setSelfSignature(sb.toString());
		System.out.println("--------------------------" + sb.toString());
		// The stored headpic path is prefixed with the server host to build the avatar address.
		param.setFaceUrl("http://server.example" + loginInfo.getHeadpic());
		TIMFriendshipManager.getInstance().modifyProfile(param,
				new TIMCallBack() {
					// Errors from the profile update are ignored.
					@Override
					public void onError(int code, String desc) {

					}

					@Override
					public void onSuccess() {
						System.out
								.println("-------------------------------------修改成");

					}
				});

	}

	private static class HandlerExtension extends Handler {
		WeakReference<LogInActivity> mActivity;
		/**
		 * If the activity has been collected, the application context is used instead, so the
		 * token is still saved.
		 */
		Context mContext; // 界面已回收时用来保存token

		HandlerExtension(LogInActivity activity) {
			mActivity = new WeakReference<LogInActivity>(activity);
			mContext = activity.getApplicationContext();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Context context = mActivity.get();
			if (context == null) {
				context = mContext;
			}
			if (msg != null) {
				// msg.obj is only logged; the token itself is read again from XGPushConfig and
				// stored under "token", so later onCreate calls skip registration.
				Log.w("TPush", msg.obj.toString());
				token = XGPushConfig.getToken(context);
				SpTools.setString(context, "token", XGPushConfig.getToken(context));
				System.out.println("----------------token"
						+ XGPushConfig.getToken(context));
			}
		}
	}

	/**
	 * Registered in onCreate, but onReceive does nothing.
	 */
	public class MsgReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

		}
	}

}
