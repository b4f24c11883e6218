/*
 * Lets the user send a price inquiry about one goods item: initdata takes the item id from the
 * launching intent, and the submit button runs stim, which validates the form and posts it to the
 * server. The server answers with JSON parsed into BaseParserBean; a result of "1" shows its
 * message and closes the screen, any other result shows the message and keeps the form for
 * correction.
 */
package com.example.onemetersunlight.activity.cardcase.price;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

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

public class AskPriceActivity extends BaseActivity implements OnClickListener {
	
	/**
	 * Goods id from the "id" extra, sent as goodsid; it stays null until initdata runs.
	 */
	private String id;
	
	@ViewInject(R.id.editText_cont)
	private EditText edCont;
	
	@ViewInject(R.id.editText_name)
	private EditText edName;
	
	@ViewInject(R.id.editText_com_name)
	private EditText edComName;
	
	@ViewInject(R.id.editText_phone_number)
	private EditText edPhoneNumber;
	private HttpUtils httpUtils;
	private String userId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_ask_price);
		ViewUtils.inject(this);
		httpUtils = new HttpUtils();
		userId = SpTools.getString(this, "uid", "-1");
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		setzhong("产品询价", View.VISIBLE);
		setZuo(this, R.drawable.m_back, View.VISIBLE);
	}

	@Override
	protected void initdata() {
		Intent intent=getIntent();
		// Throws if the intent was started without extras, since getExtras() then returns null.
		id=intent.getExtras().getString("id");
	}

	
	
	

	@OnClick({R.id.button_stim})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_stim:
			stim();
			break;

		default:
			break;
		}
	}
	
	private void stim(){
		// Checks run in the order name, phone, message and stop at the first blank one, so only
		// one toast appears; whitespace-only input counts as blank, and the company field may be
		// left empty.
		if("".equals(edName.getText().toString().trim())){
			Utils.showToast(this, "请输入名字");
		}else if("".equals(edPhoneNumber.getText().toString().trim())){
			Utils.showToast(this, "请输入手机号码");
		}else if("".equals(edCont.getText().toString().trim())){
			Utils.showToast(this, "请输入询价信息");
		}else{
			MRequestParams params = new MRequestParams();
			params.add("goodsid", id);
			params.add("com", edComName.getText().toString().trim());
			params.add("name", edName.getText().toString().trim());
			// Unlike the other fields the phone number is sent without trimming, though the blank
			// check above used the trimmed text.
			params.add("tel", edPhoneNumber.getText().toString());
			params.add("msg", edCont.getText().toString().trim());
			String url = "http://server.example/Home/Goods/AddGoodsMsg";
			System.out.println("地址" + url);
			httpUtils.send(HttpRequest.HttpMethod.POST, url,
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

							System.out.println("返回值--" + responseInfo.result);
							// If the body is not parseable JSON the exception is swallowed, so the
							// dialog is closed but no toast appears and the screen stays open.
							try {


								Gson gson = new Gson();
								BaseParserBean gcb = gson.fromJson(
										responseInfo.result, BaseParserBean.class);
								if ("1".equals(gcb.getResult())) {
									Toast.makeText(AskPriceActivity.this,
											gcb.getErrmsg(), 3000).show();
									finish();
								} else {
									Toast.makeText(AskPriceActivity.this,
											gcb.getErrmsg(), 3000).show();
								}
								
							} catch (Exception e) {
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// Transport failures only close the dialog and show a generic retry
							// toast; the form contents are kept so the user can resubmit.
							stopProgressDialog();
							Utils.showToast(AskPriceActivity.this, "网络异常，请稍后重试");
							System.out.println("error2" + msg);
						}
					});
		}
	}
	
}
