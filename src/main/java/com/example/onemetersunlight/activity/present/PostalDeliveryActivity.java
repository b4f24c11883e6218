/*
 * Confirms mail delivery of a user's gifts. On load it posts the user id to the GetGift endpoint
 * and shows a count per gift type plus a total. The recipient address comes from the stored value,
 * or from AddressUpdateActivity's result once the user edits it. Submitting posts uid, name, tel
 * and address to ExtractGift and closes the screen when the server reports success. stName,
 * stPhone and stAddress start as the "-1" sentinel until a result arrives, and getGif depends on
 * httpUtils and userId, which initView sets.
 */
package com.example.onemetersunlight.activity.present;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
import com.example.onemetersunlight.dispose.bean.BaseParserBean;
import com.example.onemetersunlight.dispose.bean.GetGiftBean;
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

/*
 * 邮寄配送
 */
public class PostalDeliveryActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Holds this activity so the anonymous request callbacks can show toasts and finish it.
	 */
	private PostalDeliveryActivity context;
	@ViewInject(R.id.RelativeLayout_one)
	private RelativeLayout rlOne;

	@ViewInject(R.id.textView_one_number)
	private TextView tvOneNumber;// 类型一件数

	@ViewInject(R.id.RelativeLayout_two)
	private RelativeLayout lyTwo;

	@ViewInject(R.id.textView_two_number)
	private TextView tvTwoNumber;// 类型二件数

	@ViewInject(R.id.RelativeLayout_three)
	private RelativeLayout lyThree;

	@ViewInject(R.id.textView_three_number)
	private TextView tvThreeNumber;// 类型三件数

	@ViewInject(R.id.RelativeLayout_four)
	private RelativeLayout rlFour;

	@ViewInject(R.id.textView_four_number)
	private TextView tvFourNumber;// 类型四件数

	private String strAddress;
	/**
	 * "-1" means the address screen has not returned a value yet, so stim falls back to the stored
	 * name and phone.
	 */
	private String stName = "-1";
	private String stPhone = "-1";
	private String stAddress = "-1";

	@ViewInject(R.id.textView_address)
	private TextView tvAddress;// 收件人地址

	@ViewInject(R.id.textView_zong_number)
	private TextView tvZongNumber;// 总件数

	private HttpUtils httpUtils;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_postal_delivery);
		ViewUtils.inject(this);
		httpUtils = new HttpUtils();

		userId = SpTools.getString(this, "uid", "-1");

		context = this;
		SysApplication.getInstance().addActivity(this);

		strAddress = SpTools.getString(this, "address", "-1");
		// The "-1" default has length 2, so a missing address, or any stored value under 3
		// characters, shows the placeholder text. stim later recognises that placeholder and
		// refuses to submit.
		if (strAddress.length() < 3) {
			tvAddress.setText("暂无（请去填写详细地址）");
		} else {
			tvAddress.setText(strAddress);
		}
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		setZuo(this, R.drawable.m_back, View.VISIBLE);
		setzhong("确认配送", View.VISIBLE);
	}

	@Override
	protected void initdata() {
		getGif();
	}

	@Override
	@OnClick({ R.id.button_stim, R.id.textView_update_address, })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_update_address:// 修改收件人地址
			Intent intent = new Intent(this, AddressUpdateActivity.class);
			// Request code 1 is the case onActivityResult handles.
			startActivityForResult(intent, 1);
			break;
		case R.id.button_stim:// 提交
			stim();
			break;
		}
	}

	// 确认配送
	private void stim() {
		MRequestParams params = new MRequestParams();
		params.add("uid", userId);
		if ("-1".equals(stName)) {
			params.add("name", SpTools.getString(this, "name", "-1"));
		} else {
			params.add("name", stName);
		}
		if ("-1".equals(stPhone)) {
			params.add("tel", SpTools.getString(this, "tel", "-1"));
		} else {
			params.add("tel", stPhone);
		}
		// The address sent is the displayed text, either the stored one or the one returned from
		// the address screen. While the placeholder is shown, only a toast appears and no request
		// is sent.
		if ("暂无（请去填写详细地址）".equals(tvAddress.getText().toString().trim())) {
			Utils.showToast(context, "请填写详细地址");
		} else {
			params.add("address", tvAddress.getText().toString().trim());
			String url = "http://api.example/Home/Card/ExtractGift";
			System.out.println("路径" + url);
			httpUtils
					.send(HttpRequest.HttpMethod.POST, url, params.getParams(),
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
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									stopProgressDialog();
									System.out.println("返回值--"
											+ responseInfo.result);
									Gson gson = new Gson();
									try {
										BaseParserBean bp = gson.fromJson(
												responseInfo.result,
												BaseParserBean.class);
										// A result of "1" means success, and only then does the
										// screen close. The server's errmsg is shown in both
										// cases. A parse failure or a null result throws into the
										// catch, where it is only printed, after the dialog has
										// already been stopped.
										if (bp.getResult().equals("1")) {
											Utils.showToast(context,
													bp.getErrmsg());
											context.finish();
										} else {
											Utils.showToast(context,
													bp.getErrmsg());
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFailure(HttpException error,
										String msg) {
									stopProgressDialog();
									Utils.showToast(context, "网络异常，请稍后重试");
									System.out.println("error3" + error);
									System.out.println("error2" + msg);
								}
							});
		}
	}

	// 获取礼品信息
	private void getGif() {
		MRequestParams params = new MRequestParams();
		params.add("uid", userId);
		String url = "http://api.example/Home/Card/GetGift";
		System.out.println("路径" + url);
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
						System.out.println("返回值--" + responseInfo.result);
						Gson gson = new Gson();
						try {
							GetGiftBean bp = gson.fromJson(responseInfo.result,
									GetGiftBean.class);
							if (bp.getResult().equals("1")) {
								// 类型一按每 200 计一件
								int countOne = Integer.valueOf(bp.getInfo().getGift1()) / 200;
								if (countOne >= 1) {
									tvOneNumber.setText("x" + countOne);
								} else {
									rlOne.setVisibility(View.GONE);
								}

								// Types two to four show the raw server counts. When a count is
								// below 1, only its count text is hidden and the row stays
								// visible.
								tvTwoNumber.setText("x"
										+ bp.getInfo().getGift2());
								tvThreeNumber.setText("x"
										+ bp.getInfo().getGift3());
								tvFourNumber.setText("x"
										+ bp.getInfo().getGift4());

								int countTwo = Integer.valueOf(bp.getInfo()
										.getGift2());
								if (countTwo < 1) {
									tvTwoNumber.setVisibility(View.GONE);
								}
								int countThree = Integer.valueOf(bp.getInfo()
										.getGift3());
								if (countThree < 1) {
									tvThreeNumber.setVisibility(View.GONE);
								}
								int countFour = Integer.valueOf(bp.getInfo()
										.getGift4());
								if (countFour < 1) {
									tvFourNumber.setVisibility(View.GONE);
								}

								// The total uses the derived type-one count, not the raw value.
								// For gift1=450, gift2=1, gift3=0 and gift4=2, it shows 2+1+0+2 =
								// 5.
								int total = countOne + countTwo + countThree + countFour;
								tvZongNumber.setText("合计：" + total + "件");
							} else {
								Utils.showToast(context, bp.getErrmsg());
							}
						} catch (Exception e) {
							// A non-numeric gift value makes Integer.valueOf throw
							// NumberFormatException, which lands here and leaves any labels
							// already set as they are.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						stopProgressDialog();
						Utils.showToast(context, "网络异常，请稍后重试");
						System.out.println("error3" + error);
						System.out.println("error2" + msg);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// The address screen attaches extras only after its validation passes. Leaving it
			// without a result gives null data, which keeps the earlier values.
			if (data != null) {
				Bundle bundle = data.getExtras();
				stName = bundle.getString("name");
				stPhone = bundle.getString("phone");
				stAddress = bundle.getString("address");
				// Replacing the displayed text is what makes stim submit the new address, since
				// stim reads tvAddress rather than stAddress.
				tvAddress.setText(stAddress);
			}
			break;

		default:
			break;
		}
	}
}
