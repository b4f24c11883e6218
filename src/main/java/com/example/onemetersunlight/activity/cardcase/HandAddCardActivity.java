/*
 * Android screen where the user types a business card by hand, sees a live preview of it, and
 * submits it to the card service. Text watchers copy the name, job and company into the header
 * preview as the user types. The `stim` step checks the required fields, posts the card, and on
 * success stores a summary row through a content provider before returning to the main screen.
 * `condition` fills `listGc` and the radio labels from the service. The radio group and the
 * condition dialog both write the shared `pubcond`, and the last one written is what gets
 * submitted.
 */
package com.example.onemetersunlight.activity.cardcase;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
import com.example.onemetersunlight.activity.MainActivity;
import com.example.onemetersunlight.dispose.bean.AddCardBean;
import com.example.onemetersunlight.dispose.bean.GetCardCondBean;
import com.example.onemetersunlight.network.MRequestParams;
import com.example.onemetersunlight.util.dialog.MyDialog;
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

import java.util.ArrayList;
import java.util.List;

public class HandAddCardActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * When checked, the card is submitted as public (`ispublic` "1") together with `pubcond`, and
	 * the condition row `lyTiaoJian` is shown.
	 */
	@ViewInject(R.id.checkBox_shi_fou_gong_kai)
	private CheckBox cbSelect;

	/**
	 * Header preview area; `initView` resizes it to one third of the screen height.
	 */
	@ViewInject(R.id.LinearLayout_title)
	private LinearLayout lyTitle;

	private HttpUtils httpUtils;

	/**
	 * Read from shared preferences key "uid", falling back to "-1" when absent, and sent as the
	 * `uid` request parameter.
	 */
	private String userId;

	@ViewInject(R.id.editText_name)
	private EditText edName;

	@ViewInject(R.id.editText_phone)
	private EditText edPhone;

	@ViewInject(R.id.editText_tel)
	private EditText edTel;

	@ViewInject(R.id.editText_com_name)
	private EditText edComName;

	@ViewInject(R.id.editText_youxiang)
	private TextView edYouXiang;

	@ViewInject(R.id.editText_address)
	private EditText edAddress;

	@ViewInject(R.id.editText_job)
	private EditText edJob;

	@ViewInject(R.id.editText_qq)
	private EditText edQq;

	@ViewInject(R.id.editText_weixin)
	private EditText edWeiXin;

	@ViewInject(R.id.textView_name)
	private TextView tvName;

	@ViewInject(R.id.textView_job_com)
	private TextView tvJobCom;

	@ViewInject(R.id.radio_one)
	private RadioButton rbOne;

	@ViewInject(R.id.radio_two)
	private RadioButton rbTwo;

	@ViewInject(R.id.radio_three)
	private RadioButton rbThree;

	@ViewInject(R.id.radio_four)
	private RadioButton rbFour;

	@ViewInject(R.id.radio_five)
	private RadioButton rdFive;

	@ViewInject(R.id.radio_six)
	private RadioButton rbSix;

	@ViewInject(R.id.radio_seven)
	private RadioButton rbSeven;

	@ViewInject(R.id.textView_surname)
	private TextView tvSurnName;

	@ViewInject(R.id.editText_www)
	private EditText edWww;

	@ViewInject(R.id.radioGroup_check)
	private RadioGroup rdCheck;

	/**
	 * Condition id sent with a public card. `condition` sets it to the first fetched item's id,
	 * the radio listener sets it by list position, and the dialog sets it to fixed ids, so
	 * whichever ran last wins.
	 */
	private String pubcond;

	@ViewInject(R.id.LinearLayout_tiaojian)
	private LinearLayout lyTiaoJian;

	/**
	 * Shows the label picked in the dialog; its text is also stored locally as `pubtitle` after a
	 * successful submit.
	 */
	@ViewInject(R.id.textView_condition)
	private TextView tvCondition;

	private Uri uri;

	/**
	 * Conditions returned by `condition`, in server order; the radio listener indexes it by button
	 * position, so it stays empty if the fetch fails.
	 */
	private List<GetCardCondBean.GetCardCond> listGc = new ArrayList<>();

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_hand_add_card);
		// Injection must follow `setContentView`, because xUtils looks the annotated ids up in the
		// inflated layout; before it, every `@ViewInject` field is null.
		ViewUtils.inject(this);

		httpUtils = new HttpUtils();

		userId = SpTools.getString(HandAddCardActivity.this, "uid", "-1");

		WindowManager wm = this.getWindowManager();
		wm.getDefaultDisplay().getWidth();
		// Only the height is used; for example, a 1920-pixel-high display gives a 640-pixel
		// header, with integer division dropping any remainder.
		int height = wm.getDefaultDisplay().getHeight();

		android.view.ViewGroup.LayoutParams lp = lyTitle.getLayoutParams();
		lp.height = height / 3;

		lyTitle.setLayoutParams(lp);

		edName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trimmed input drives both preview fields; for example, "Li Ming" shows "L" as
				// the initial and the full name beside it.
				String strName = s.toString().trim();
				if (!"".equals(strName)) {
					String strOne = strName.substring(0, 1);
					tvSurnName.setText(strOne);
					tvName.setText(strName);
				} else {
					tvSurnName.setText("姓");
					tvName.setText("姓名");
				}
			}
		});

		edJob.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Combines with the company field. With both filled, job "A" and company "B" give
				// "A--B"; with only one filled, that value is shown alone; with neither, the
				// placeholder is shown.
				String strJob = s.toString().trim();
				if (!"".equals(strJob)) {
					if ("".equals(edComName.getText().toString().trim())) {
						tvJobCom.setText(strJob);
					} else {
						tvJobCom.setText(strJob + "--"
								+ edComName.getText().toString().trim());
					}
				} else {
					if ("".equals(edComName.getText().toString().trim())) {
						tvJobCom.setText("职务--公司名");
					} else {
						tvJobCom.setText(edComName.getText().toString().trim());
					}
				}
			}
		});

		edComName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Mirrors the job watcher so either field's edit yields the same combined text;
				// the two "-" literals join into the same "--" separator.
				String strComName = s.toString().trim();

				if (!"".equals(strComName)) {
					if ("".equals(edJob.getText().toString().trim())) {
						tvJobCom.setText(strComName);
					} else {
						tvJobCom.setText(edJob.getText().toString().trim()
								+ "-" + "-" + strComName);
					}
				} else {
					if ("".equals(edJob.getText().toString().trim())) {
						tvJobCom.setText("职务--公司名");
					} else {
						tvJobCom.setText(edJob.getText().toString().trim());
					}
				}
			}
		});

		rdCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// 条件列表未取到（或不足）时没有这一项
				if (group.indexOfChild(group.findViewById(checkedId)) >= listGc.size()) {
					return;
				}
				// Each button maps to the same index in `listGc`, for example `radio_three` to
				// element 2.
				switch (checkedId) {
				case R.id.radio_one:
					pubcond = listGc.get(0).getId();
					break;
				case R.id.radio_two:
					pubcond = listGc.get(1).getId();
					break;
				case R.id.radio_three:
					pubcond = listGc.get(2).getId();
					break;
				case R.id.radio_four:
					pubcond = listGc.get(3).getId();
					break;
				case R.id.radio_five:
					pubcond = listGc.get(4).getId();
					break;
				case R.id.radio_six:
					pubcond = listGc.get(5).getId();
					break;
				case R.id.radio_seven:
					pubcond = listGc.get(6).getId();
					break;

				default:
					break;
				}
			}
		});

		// Content provider address for locally saved cards; it must be set before a submit
		// succeeds, because `onSuccess` inserts into it.
		uri = Uri.parse("content://com.example.onemetersunlight.sqlite.GetCardProvider");
	}

	@Override
	protected void initTitle() {
		super.initTitle();

		// The left back icon is hidden, and the right-hand "确定" action is `ly_select`, which
		// triggers `stim`.
		setzhong("信息确认", View.VISIBLE);
		setZuo(HandAddCardActivity.this, R.drawable.m_back, View.GONE);
		setlySelect("确定", View.VISIBLE);

	}

	@Override
	protected void initdata() {
		// Fetching the conditions at init fills `listGc` and the radio labels before the user can
		// choose one.
		condition();
	}

	@Override
	@OnClick({ R.id.ImageView07, R.id.ImageView03, R.id.ImageView05,
			R.id.ImageView08, R.id.ImageView06,
			R.id.ImageView016,
			R.id.ImageView02, R.id.ImageView04, R.id.ImageView09,
			R.id.imageView_01, R.id.checkBox_shi_fou_gong_kai,
			R.id.RelativeLayout_condition, R.id.imageView_back,
			R.id.ly_select })
	public void onClick(View v) {
		switch (v.getId()) {
		// Behaves the same as the hardware back key in `onKeyDown`: it opens `MainActivity` and
		// closes this screen.
		case R.id.imageView_back:
			Intent intent = new Intent();
			intent.setClass(HandAddCardActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.ly_select:
			stim();
			break;
		// Each clear icon empties one field. Clearing name, job or company also fires that field's
		// watcher, which resets the preview.
		case R.id.imageView_01:
			edName.setText("");
			break;
		case R.id.ImageView02:
			edJob.setText("");
			break;
		case R.id.ImageView03:
			edPhone.setText("");
			break;
		case R.id.ImageView04:
			edTel.setText("");
			break;
		case R.id.ImageView05:
			edComName.setText("");
			break;
		case R.id.ImageView06:
			edYouXiang.setText("");
			break;
		case R.id.ImageView016:
			edWww.setText("");
			break;
		case R.id.ImageView07:
			edQq.setText("");
			break;
		case R.id.ImageView08:
			edWeiXin.setText("");
			break;
		case R.id.ImageView09:
			edAddress.setText("");
			break;
		case R.id.checkBox_shi_fou_gong_kai:
			// The click arrives after the checkbox has toggled, so `isChecked` is the new state.
			// Checking it opens the condition dialog at once; unchecking only hides the row.
			if (cbSelect.isChecked()) {
				showDialog();
				lyTiaoJian.setVisibility(View.VISIBLE);
			} else {
				lyTiaoJian.setVisibility(View.GONE);
			}
			break;
		case R.id.RelativeLayout_condition:
			// Lets the user re-open the dialog to change the condition after the box is checked.
			showDialog();
			break;

		}
	}

	/**
	 * Builds and posts the card. Name and mobile are required, and each optional field is added
	 * only when its trimmed text is non-empty. The `edPhone` text goes under key "tel" and the
	 * `edTel` text under "phone".
	 */
	private void stim() {

		MRequestParams params = new MRequestParams();
		params.add("uid", userId);

		// A missing required field shows a toast and returns before any request is sent; name is
		// checked before mobile.
		if ("".equals(edName.getText().toString().trim())) {
			Utils.showToast(HandAddCardActivity.this, "请填写姓名");
			return;
		} else {
			String strName = edName.getText().toString().trim();
			params.add("name", strName);
		}

		if ("".equals(edPhone.getText().toString().trim())) {
			Utils.showToast(HandAddCardActivity.this, "请填写手机号码");
			return;
		} else {
			String strPhone = edPhone.getText().toString().trim();
			params.add("tel", strPhone);
		}

		if (!"".equals(edTel.getText().toString().trim())) {
			String strTel = edTel.getText().toString().trim();
			params.add("phone", strTel);
		}

		if (!"".equals(edQq.getText().toString().trim())) {
			String strQq = edQq.getText().toString().trim();
			params.add("qq", strQq);
		}

		if (!"".equals(edWeiXin.getText().toString().trim())) {
			String strWeiXin = edWeiXin.getText().toString().trim();
			params.add("weixin", strWeiXin);
		}

		if (!"".equals(edYouXiang.getText().toString().trim())) {
			String strYouXiang = edYouXiang.getText().toString().trim();
			params.add("email", strYouXiang);
		}

		if (!"".equals(edJob.getText().toString().trim())) {
			String strJob = edJob.getText().toString().trim();
			params.add("jobtitle", strJob);
		}

		if (!"".equals(edComName.getText().toString().trim())) {
			String strCom = edComName.getText().toString().trim();
			params.add("com", strCom);
		}

		if (!"".equals(edAddress.getText().toString().trim())) {
			String strAddress = edAddress.getText().toString().trim();
			params.add("address", strAddress);
		}

		if (!"".equals(edWww.getText().toString().trim())) {
			String strWww = edWww.getText().toString().trim();
			params.add("www", strWww);
		}

		// "2" marks a private card and "1" a public one; `pubcond` is attached only for a public
		// card.
		String ispublic = "2";

		if (cbSelect.isChecked()) {
			ispublic = "1";
		}

		if ("1".equals(ispublic)) {
			params.add("pubcond", pubcond);
		}

		params.add("ispublic", ispublic);

		String url = "http://cards.example/Home/Card/AddCard";
		System.out.println("路径" + url);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params.getParams(),
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						// The progress dialog opened here is closed in both `onSuccess` and
						// `onFailure`.
						startProgressDialog("");
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						stopProgressDialog();
						try {
							System.out.println("输出参数ֵ--"
									+ responseInfo.result);
							Gson gson = new Gson();
							// A body that cannot be parsed, or a null `result`, throws into the
							// catch below, so the user stays on this screen with no toast.
							AddCardBean gb = gson.fromJson(responseInfo.result,
									AddCardBean.class);
							if (gb.getResult().equals("1")) {

								ContentResolver resolver = getContentResolver();
								Utils.showToast(HandAddCardActivity.this,
										gb.getErrmsg());

								// The local row is rebuilt from the current field text, not from
								// the request parameters. Only name, tel, jobtitle and com are
								// copied, plus values returned by the server.
								ContentValues values = new ContentValues();
								if (!"".equals(edName.getText().toString()
										.trim())) {

									values.put("name", edName.getText()
											.toString().trim());
								}

								if (!"".equals(edPhone.getText().toString()
										.trim())) {

									values.put("tel", edPhone.getText()
											.toString().trim());
								}

								if (!"".equals(edJob.getText().toString().trim())) {

									values.put("jobtitle", edJob.getText()
											.toString().trim());
								}

								if (!"".equals(edComName.getText().toString()
										.trim())) {

									values.put("com", edComName.getText()
											.toString().trim());
								}

								String ispublic = "2";

								if (cbSelect.isChecked()) {
									ispublic = "1";
								}

								values.put("ispublic", ispublic);
								// `wid`, `pic` and `num` come from the server response, linking
								// the local row to the created card.
								values.put("wid", gb.getId());
								values.put("pic", gb.getPic());
								values.put("num", gb.getNum());
								// `pubtitle` is stored even for a private card and holds whatever
								// the condition label currently shows.
								values.put("pubtitle", tvCondition.getText()
										.toString().trim());

								values.put("isexchange", "2");
								// The insert happens before navigation, so the main screen is
								// opened after the row exists.
								resolver.insert(uri, values);

								Intent intent = new Intent();
								intent.setClass(HandAddCardActivity.this,
										MainActivity.class);
								startActivity(intent);
								finish();

							} else {
								Utils.showToast(HandAddCardActivity.this,
										gb.getErrmsg());
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						stopProgressDialog();
						Utils.showToast(HandAddCardActivity.this, "网络异常，请稍后重试");
						System.out.println("error3" + error);
						System.out.println("error2" + msg);
					}

				});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event of a press navigates; repeats and every other key return false
		// without calling `super`.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.setClass(HandAddCardActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		return false;
	}

	/**
	 * Posts with no parameters. On result "1" it fills `listGc` and labels seven radio buttons in
	 * list order, and it defaults `pubcond` to the first item's id.
	 */
	private void condition() {

		MRequestParams params = new MRequestParams();

		String url = "http://cards.example/Home/Card/GetCardCond";

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params.getParams(),
				new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							System.out.println("输出参数ֵ--"
									+ responseInfo.result);
							Gson gson = new Gson();
							GetCardCondBean gb = gson.fromJson(
									responseInfo.result, GetCardCondBean.class);

							if (gb.getResult().equals("1")) {

								listGc.addAll(gb.getList());

								// Each price is divided by 100 before formatting; for example,
								// price "1500" gives 15.0, which is shown after the title as the
								// value in 元. The first button shows the title only.
								double yuan = new Double(gb.getList().get(0)
										.getPrice()) / 100;
								// Indexes 0 to 6 are read directly, so a list shorter than seven
								// throws into the catch. Buttons already labelled keep their text,
								// and `listGc` has already been filled.
								rbOne.setText(gb.getList().get(0).getTitle());
								pubcond = gb.getList().get(0).getId();

								yuan = new Double(gb.getList().get(1).getPrice()) / 100;
								rbTwo.setText(gb.getList().get(1).getTitle()
										+ "(价值：" + Utils.getDoubleTwo(yuan)
										+ "元" + ")");

								yuan = new Double(gb.getList().get(2).getPrice()) / 100;
								rbThree.setText(gb.getList().get(2).getTitle()
										+ "(价值：" + Utils.getDoubleTwo(yuan)
										+ "元" + ")");

								yuan = new Double(gb.getList().get(3).getPrice()) / 100;
								rbFour.setText(gb.getList().get(3).getTitle()
										+ "(价值：" + Utils.getDoubleTwo(yuan)
										+ "元" + ")");

								yuan = new Double(gb.getList().get(4).getPrice()) / 100;
								rdFive.setText(gb.getList().get(4).getTitle()
										+ "(价值：" + Utils.getDoubleTwo(yuan)
										+ "元" + ")");

								yuan = new Double(gb.getList().get(5).getPrice()) / 100;
								rbSix.setText(gb.getList().get(5).getTitle()
										+ "(价值：" + Utils.getDoubleTwo(yuan)
										+ "元" + ")");

								yuan = new Double(gb.getList().get(6).getPrice()) / 100;
								rbSeven.setText(gb.getList().get(6).getTitle()
										+ "(价值：" + Utils.getDoubleTwo(yuan)
										+ "元" + ")");
							} else {
								Utils.showToast(HandAddCardActivity.this,
										gb.getErrmsg());
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed fetch is only logged; `listGc` stays empty, so the radio
						// listener's guard ignores every selection.
						System.out.println("error3" + error);
						System.out.println("error2" + msg);
					}

				});
	}

	/**
	 * Opens the seven-option condition dialog. Each option writes a fixed `pubcond` id and label,
	 * independent of `listGc`, then dismisses the dialog.
	 */
	private void showDialog() {

		View view = getLayoutInflater().inflate(R.layout.dialog_css_three, null);

		TextView one = (TextView) view.findViewById(R.id.textView_one);
		TextView two = (TextView) view.findViewById(R.id.textView_two);
		TextView three = (TextView) view.findViewById(R.id.textView_three);
		TextView four = (TextView) view.findViewById(R.id.textView_four);
		TextView five = (TextView) view.findViewById(R.id.textView_five);
		TextView six = (TextView) view.findViewById(R.id.textView_six);
		TextView seven = (TextView) view.findViewById(R.id.textView_seven);

		final MyDialog buidler = new MyDialog(HandAddCardActivity.this, 0, 0,
				view, R.style.DialogTheme);
		// Dismissing with back leaves `pubcond` and the label unchanged.
		buidler.setCancelable(true);
		buidler.show();

		one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first option ("免费") uses id "7"; the following options use "1" to "6" in
				// order.
				pubcond = "7";
				tvCondition.setText("免费");
				buidler.cancel();
			}

		});

		two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pubcond = "1";
				tvCondition.setText("一支中华烟");
				buidler.cancel();
			}
		});

		three.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pubcond = "2";
				tvCondition.setText("一包中华烟");
				buidler.cancel();
			}
		});

		four.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pubcond = "3";
				tvCondition.setText("一条中华烟");
				buidler.cancel();
			}
		});

		five.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pubcond = "4";
				tvCondition.setText("一瓶水井坊");
				buidler.cancel();
			}
		});

		six.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pubcond = "5";
				tvCondition.setText("一瓶五粮液");
				buidler.cancel();
			}
		});

		seven.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pubcond = "6";
				tvCondition.setText("一瓶茅台");
				buidler.cancel();
			}
		});
	}

}
