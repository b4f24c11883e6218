/*
 * Lets a signed-in user change their password. initView inflates the layout, injects the annotated
 * views and reads the stored "uid". The three eye icons each show or hide one password field
 * through their own flag. The confirm button runs stim, which checks the inputs locally, POSTs old
 * and new passwords with the uid, and closes the screen only when the server reports success.
 */
package com.example.onemetersunlight.activity.personage;

import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
import com.example.onemetersunlight.dispose.bean.BaseParserBean;
import com.example.onemetersunlight.network.MRequestParams;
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

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity implements  View.OnClickListener {
	@ViewInject(R.id.editTex_old_password)
	private EditText edOldPasword; //原密码
	@ViewInject(R.id.editTex_new_password)
	private EditText edNewPasword; //新密码
	@ViewInject(R.id.editTex_new_ok_password)
	private EditText edNewOkPasword; //确认密码
	@ViewInject(R.id.imageView_one)
	private ImageView imgOne;
	@ViewInject(R.id.imageView_two)
	private ImageView imgTwo;
	@ViewInject(R.id.imageView_three)
	private ImageView imgThree;
	/**
	 * Created in initView and used by stim, so a request can only be sent after initView has run.
	 */
	private HttpUtils httpUtils; //上传用户数据
	/**
	 * Falls back to "-1" when no login has stored a uid, and that value is sent unchanged to the
	 * server.
	 */
	private String userId;
	
	/**
	 * Each flag is 0 while its field is masked and 1 while it is shown. One tap on an icon flips
	 * it, e.g. 0 → 1 shows the text and the second tap goes back to 0.
	 */
	private int one = 0;
	private int Two = 0;
	private int Three = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_change_password);
		// Must follow setContentView, because injection looks the annotated ids up in the inflated
		// layout; run earlier, the fields would stay null.
		ViewUtils.inject(this);
		httpUtils = new HttpUtils();
		userId = SpTools.getString(this, "uid", "-1");
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		setZuo(this, R.drawable.m_back, View.VISIBLE);
		setzhong("修改密码", View.VISIBLE);
		
	}

	@Override
	protected void initdata() {

	}

	// 设置点击事件
	@OnClick({ R.id.button_stim, R.id.imageView_one, R.id.imageView_two,
		R.id.imageView_three})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_stim: // 确定
			stim();
			break;
		case R.id.imageView_one:
			if(one==0){
				one=1;
				// Showing switches the input type to the visible-password variation; hiding puts
				// the dot transformation back rather than resetting the input type.
				edOldPasword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				imgOne.setImageDrawable(getResources().getDrawable(R.drawable.m_yingcan_ok));
			}else{
				one=0;
				edOldPasword.setTransformationMethod(PasswordTransformationMethod.getInstance());
				imgOne.setImageDrawable(getResources().getDrawable(R.drawable.m_yingcan));
			}
			break;
		case R.id.imageView_two:
			if(Two==0){
				Two=1;
				edNewPasword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				imgTwo.setImageDrawable(getResources().getDrawable(R.drawable.m_yingcan_ok));
			}else{
				Two=0;
				edNewPasword.setTransformationMethod(PasswordTransformationMethod.getInstance());
				imgTwo.setImageDrawable(getResources().getDrawable(R.drawable.m_yingcan));
			}
			break;
		case R.id.imageView_three:
			if(Three==0){
				Three=1;
				edNewOkPasword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				imgThree.setImageDrawable(getResources().getDrawable(R.drawable.m_yingcan_ok));
			}else{
				Three=0;
				edNewOkPasword.setTransformationMethod(PasswordTransformationMethod.getInstance());
				imgThree.setImageDrawable(getResources().getDrawable(R.drawable.m_yingcan));
			}
			break;
		}
	}

	private void stim() {
		// Checks run in order and stop at the first failure with one toast. Trimming makes a field
		// of only spaces count as empty.
		if ("".equals(edOldPasword.getText().toString().trim())) {
			Utils.showToast(this, "请输入原密码");
			return;
		}
		if ("".equals(edNewPasword.getText().toString().trim())) {
			Utils.showToast(this, "请输入新密码");
			return;
		}
		if ("".equals(edNewOkPasword.getText().toString().trim())) {
			Utils.showToast(this, "请输入确认密码");
			return;
		}
		// Compares the trimmed texts, so "abc " and "abc" count as matching.
		if (!edNewPasword.getText().toString().trim()
				.equals(edNewOkPasword.getText().toString().trim())) {
			Utils.showToast(this, "新密码和确认新密码输入不一致");
			return;
		}

		// All four values go out trimmed, including the confirmation, even though it was already
		// checked to equal the new password.
		MRequestParams params = new MRequestParams();
		params.add("uid", userId);
		params.add("passwdo", edOldPasword.getText().toString().trim());
		params.add("passwdn", edNewPasword.getText().toString().trim());
		params.add("passwdn1", edNewOkPasword.getText().toString().trim());
		String url = "https://server.example/Home/User/UpdatePwd";
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params.getParams(),
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						// The dialog opened here is closed in both onSuccess and onFailure.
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
							BaseParserBean bp = gson.fromJson(
									responseInfo.result, BaseParserBean.class);
							// With result "1" the server message is shown and the screen closes;
							// otherwise the message is shown and the user stays. A parse error or
							// a null result throws into the catch, which only prints it.
							if (bp.getResult().equals("1")) {
								Utils.showToast(ChangePasswordActivity.this, bp.getErrmsg());
								finish();
							} else {
								Utils.showToast(ChangePasswordActivity.this, bp.getErrmsg());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Failure only prints the error; the user gets no toast here.
						stopProgressDialog();
						System.out.println("error3" + error);
						System.out.println("error2" + msg);
					}
				});
	}
}
