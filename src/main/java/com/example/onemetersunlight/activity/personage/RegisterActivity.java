/*
 * Registers a new account from a phone number, an SMS code and a password. initView binds the
 * annotated views through xUtils injection and creates the shared HttpUtils and a 120-second
 * countdown. onClick sends the submit button to register and the code label to getNumber.
 * getNumber posts the phone number and starts the countdown once the server accepts it, while
 * register posts all three fields and closes the screen on success. Both requests use the
 * httpUtils and time fields, so initView must run before any click.
 */
package com.example.onemetersunlight.activity.personage;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
import com.example.onemetersunlight.dispose.bean.BaseParserBean;
import com.example.onemetersunlight.network.MRequestParams;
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

import org.json.JSONObject;

/**
 * 新用户注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.editText_user_phone_number)
	private EditText edUserPhoner; // 手机号码
	@ViewInject(R.id.editTex_number)
	private EditText edYanzheng; // 验证码
	@ViewInject(R.id.editTex_password)
	private EditText edPassWord; // 密码
	@ViewInject(R.id.TextView_number)
	private TextView tv_number; // 获取验证码

	private HttpUtils httpUtils;
	private TimeCount time;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_register);
		ViewUtils.inject(this);
		httpUtils = new HttpUtils();
		// 120000 ms in total with one tick every 1000 ms; the timer is created here but started
		// only after an SMS request succeeds.
		time = new TimeCount(120000, 1000);
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		setZuo(this, R.drawable.m_back, View.VISIBLE);
		setzhong("新用户注册", View.VISIBLE);
	}

	@Override
	protected void initdata() {
	}

	@Override
	@OnClick({ R.id.button_stim, R.id.TextView_number })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_stim:
			register();
			break;
		case R.id.TextView_number:
			getNumber();
			break;
		}
	}

	private void register() {
		String tel = edUserPhoner.getText().toString().trim();
		String code = edYanzheng.getText().toString().trim();
		String password = edPassWord.getText().toString().trim();
		// Checked in the order phone, code, password: only the first blank field is reported, and
		// no request is sent until all three are filled.
		if ("".equals(tel)) {
			Utils.showToast(this, "请输入手机号码");
		} else if ("".equals(code)) {
			Utils.showToast(this, "请输入验证码");
		} else if ("".equals(password)) {
			Utils.showToast(this, "请输入密码");
		} else {
			MRequestParams params = new MRequestParams();
			params.add("tel", tel);
			params.add("code", code);
			params.add("password", password);
			String url = "http://server.example/Home/User/Register";
			// onStart opens a progress dialog that both onSuccess and onFailure close, so each
			// callback must keep its stopProgressDialog call.
			httpUtils.send(HttpRequest.HttpMethod.POST, url, params.getParams(),
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
							startProgressDialog("");
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							stopProgressDialog();
							// A body that Gson cannot map ends in the catch, which prints a stack
							// trace and shows no toast.
							try {
								BaseParserBean bp = new Gson().fromJson(responseInfo.result, BaseParserBean.class);
								// Only the exact string "1" counts as success; any other result
								// shows the server's errmsg and keeps the user on this screen.
								if ("1".equals(bp.getResult())) {
									Utils.showToast(RegisterActivity.this, "注册成功，请登录");
									finish(); // 回到登录界面
								} else {
									Utils.showToast(RegisterActivity.this, bp.getErrmsg());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							stopProgressDialog();
							System.out.println("error" + msg);
						}
					});
		}
	}

	private void getNumber() {
		String tel = edUserPhoner.getText().toString().trim();
		if ("".equals(tel)) {
			Utils.showToast(this, "请输入手机号码");
			return;
		}
		MRequestParams params = new MRequestParams();
		params.add("tel", tel);
		String url = "https://api.example/Home/Public/SendTelMsg";
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params.getParams(),
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							// Unlike register, this response is judged by its failure flag: "0"
							// shows errmsg, and any other result counts as sent.
							if ("0".equals(json.getString("result"))) {
								Utils.showToast(RegisterActivity.this, json.getString("errmsg"));
							} else {
								Utils.showToast(RegisterActivity.this, "短信发送成功！");
								// The countdown starts only here, so a failed or rejected request
								// leaves the label clickable for another try.
								time.start();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("error" + msg);
					}
				});
	}

	/** 获取验证码按钮的倒计时 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the label text and clickability so a new code can be requested.
			tv_number.setText("获取验证码");
			tv_number.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Clickability is cleared on every tick, so the label stays blocked for the whole
			// countdown. With 119500 ms left the label shows 119, because integer division drops
			// the remainder.
			tv_number.setClickable(false);
			tv_number.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
