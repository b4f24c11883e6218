/*
 * Resets a forgotten password in two server steps: getNumber posts the phone number to the SMS
 * endpoint, then stim posts phone, SMS code and new password to the reset endpoint, showing server
 * error text in toasts. initView must run before any click or callback, because it injects the
 * views and creates the shared httpUtils and the countdown timer. A reported SMS send starts a
 * two-minute countdown that locks the code button and shows the remaining seconds. The eye image
 * switches the password field between hidden and plain text, with the field one tracking the
 * state.
 */
package com.example.onemetersunlight.activity.personage;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
 * 找回密码
 */
public class UpdataPassWordActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.editText_user_phone_number)
	private EditText edUserPhoner;// 手机号码框
	
	@ViewInject(R.id.editTex_number)
	private EditText edNumber;
	@ViewInject(R.id.editTex_password)
	private EditText edPassWord; // 密码框
	/**
	 * Bound to the same view as edNumber; stim reads the SMS code through this reference.
	 */
	@ViewInject(R.id.editTex_number)
	private EditText edYanzheng;// 验证码框
	@ViewInject(R.id.TextView_number)
	private TextView tv_number; // 获取验证码
	/**
	 * Same view as edPassWord; only the visibility toggle uses this reference.
	 */
	@ViewInject(R.id.editTex_password)
	private EditText edPassword;
	@ViewInject(R.id.imageView2)
	private ImageView img;

	private HttpUtils httpUtils;
	private String token = "12345";
	/**
	 * Created in initView and started only after the SMS endpoint reports success.
	 */
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		// Reuses the registration layout; ViewUtils.inject must come after setContentView so the
		// ViewInject ids are found in this layout.
		this.setContentView(R.layout.activity_register);
		ViewUtils.inject(this);
		httpUtils = new HttpUtils();
		// 120000 ms total with a tick every 1000 ms locks the code button for two minutes.
		time = new TimeCount(120000, 1000);// 构造CountDownTimer对象
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		setZuo(this, R.drawable.m_back, View.VISIBLE);
		setzhong("找回密码", View.VISIBLE);
	}

	@Override
	protected void initdata() {

	}

	/**
	 * 0 means the password is hidden and 1 means it is shown; each tap on imageView2 flips it.
	 */
	private int one = 0;

	@Override
	@OnClick({ R.id.imageView2, R.id.button_stim, R.id.TextView_number })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView2:
			if (one == 0) {
				one = 1;
				// The visible-password variation shows the typed characters as plain text.
				edPassword.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				img.setImageDrawable(this.getResources().getDrawable(
						R.drawable.m_yingcan_ok));
			} else {
				one = 0;
				edPassword.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
				img.setImageDrawable(this.getResources().getDrawable(
						R.drawable.m_yingcan));
			}

			break;
		case R.id.button_stim:
			stim();
			break;
		case R.id.TextView_number:
			getNumber();
			break;
		}
	}

	/**
	 * Checks phone, then code, then password, stopping at the first one that is empty after trim
	 * with a toast; the request is sent only when all three have text.
	 */
	private void stim() {
		if ("".equals(edUserPhoner.getText().toString().trim())) {
			Utils.showToast(this, "请输入手机号码");
		} else if ("".equals(edYanzheng.getText().toString().trim())) {
			Utils.showToast(this, "请输入验证");
		} else if ("".equals(edPassWord.getText().toString().trim())) {
			Utils.showToast(this, "请输入密码");
		} else {
			MRequestParams params = new MRequestParams();
			params.add("tel", edUserPhoner.getText().toString().trim());
			params.add("msg", edYanzheng.getText().toString().trim());
			params.add("passwd", edPassWord.getText().toString().trim());
			String url = "https://api.example/Home/User/FindPwd";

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
						public void onSuccess(
								ResponseInfo<String> responseInfo) {

							stopProgressDialog();
							System.out.println("返回值--" + responseInfo.result);
							Gson gson = new Gson();
							try {
								BaseParserBean bp = gson.fromJson(responseInfo.result, BaseParserBean.class);
								// Only a result of "1" counts as success and shows nothing; any
								// other value toasts errmsg, and a parse or null error goes to the
								// catch.
								if(!bp.getResult().equals("1")){
									Utils.showToast(UpdataPassWordActivity.this, bp.getErrmsg());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// The dialog is closed on failure as well as success, so it never
							// stays up after a reply.
							stopProgressDialog();
							System.out.println("error3" + error);
							System.out.println("error2" + msg);

						}
					});
		}

	}

	/**
	 * Needs only the phone number and shows no progress dialog.
	 */
	private void getNumber() {
				MRequestParams params = new MRequestParams();
				if ("".equals(edUserPhoner.getText().toString().trim())) {
					 Utils.showToast(UpdataPassWordActivity.this, "请输入手机号码");
				} else {
					params.add("tel", edUserPhoner.getText().toString().trim());
					String url = "https://api.example/Home/Public/SendTelMsg";

					httpUtils.send(HttpRequest.HttpMethod.POST, url,
							params.getParams(), new RequestCallBack<String>() {

								@Override
								public void onStart() {
								}

								@Override
								public void onLoading(long total, long current,
										boolean isUploading) {
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									System.out.println("返回值--" + responseInfo.result);
									Gson gson = new Gson();
									try {
										JSONObject json =new JSONObject(responseInfo.result);
										// Here only "0" counts as failure; any other result value
										// is taken as a send and starts the countdown.
										if("0".equals(json.getString("result"))){
											Utils.showToast(UpdataPassWordActivity.this, json.getString("errmsg"));
										}else{
											Utils.showToast(UpdataPassWordActivity.this, "短信发送成功！");
											time.start();
										}
										// Runs after the toast and time.start, so a missing msg
										// key throws into the catch without undoing them.
										System.out.println("------------"+json.getString("msg"));
										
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
			}

	/**
	 * Drives the lockout of the code button: each tick disables it and shows seconds left, and the
	 * finish restores its label and clickability.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			tv_number.setText("获取验证码");
			tv_number.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			tv_number.setClickable(false);
			// Integer division drops the remainder, so 119500 ms left shows "119秒".
			tv_number.setText(millisUntilFinished / 1000 + "秒");

		}
	}

}
