/*
 * Shows a card's details taken from an incoming Intent, lets the user edit them and pick a
 * visibility condition, then uploads the card with its photo and records it locally. initView
 * prepares the views, the HTTP client and the provider URI. initdata fills the form and calls
 * condition(), which loads the condition list from the server into listGc and the radio labels.
 * The pubcond field is shared: the server list, the radio group and the picker dialog all write
 * it, and stim() sends whichever value was written last. After a successful upload, stim() inserts
 * a row through the content resolver and returns to MainActivity.
 */
package com.example.onemetersunlight.activity.cardcase;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
import com.example.onemetersunlight.activity.MainActivity;
import com.example.onemetersunlight.dispose.bean.AddCardBean;
import com.example.onemetersunlight.dispose.bean.DataValueAl;
import com.example.onemetersunlight.dispose.bean.GetCardCondBean;
import com.example.onemetersunlight.network.MRequestParams;
import com.example.onemetersunlight.util.SysApplication;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CameraAddInfoActivity extends BaseActivity implements
		OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@ViewInject(R.id.imageView_patch)
	private ImageView imgPatch;// 头像
	@ViewInject(R.id.editText_name)
	private EditText edName;// 姓名
	@ViewInject(R.id.editText_job)
	private EditText edJob;// 职位
	@ViewInject(R.id.editText_phone)
	private EditText edPhone;// 手机号码
	@ViewInject(R.id.editText_com_name)
	private EditText edComName;// 公司名称
	@ViewInject(R.id.editText_tel)
	private EditText edTel;// 固定电话
	@ViewInject(R.id.editText_youxiang)
	private TextView edYouXiang;// 邮箱
	@ViewInject(R.id.editText_qq)
	private EditText edQq;// Q q
	@ViewInject(R.id.editText_weixin)
	private EditText edWeiXin;// 微信
	@ViewInject(R.id.editText_address)
	private EditText edAddress;// 地址
	@ViewInject(R.id.editText_www)
	private EditText edWww;// 官网地址
	@ViewInject(R.id.editText_remark)
	private EditText edRemark;// 备注
	@ViewInject(R.id.checkBox_shi_fou_gong_kai)
	private CheckBox cbSelect;// 是否公开
	@ViewInject(R.id.LinearLayout_tiaojian)
	private LinearLayout lyTiaoJian;// 显示条件布局
	@ViewInject(R.id.textView_condition)
	private TextView tvCondition;// 条件显示项
	@ViewInject(R.id.radioGroup_check)
	private RadioGroup rdCheck;// 单选框布局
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
	@ViewInject(R.id.LinearLayout_title)
	private LinearLayout lyTitle;// 标题

	/**
	 * Read from shared preferences under "uid", falling back to "-1" when absent, and sent
	 * unchanged as the uid parameter in stim().
	 */
	private String userId;
	private HttpUtils httpUtils;
	/**
	 * Photo path from the Intent; it is decoded for the preview in initdata and uploaded as the
	 * pic file in stim().
	 */
	private String patch;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_camera_add_info);
		ViewUtils.inject(this);
		httpUtils = new HttpUtils();
		userId = SpTools.getString(this, "uid", "-1");
		SysApplication.getInstance().addActivity(this);
		WindowManager wm = this.getWindowManager();
		wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// 设置标题的高度
		ViewGroup.LayoutParams lp = lyTitle.getLayoutParams();
		// The title block takes one third of the display height, so a display 1920 px high gives a
		// 640 px title.
		lp.height = height / 3;
		lyTitle.setLayoutParams(lp);
		rdCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 条件列表未取到（或不足）时没有这一项
				if (group.indexOfChild(group.findViewById(checkedId)) >= listGc.size()) {
					return;
				}
				// Each button maps to the list item at the same position, so pubcond becomes that
				// item's id; with seven items loaded, checking radio_three sets
				// listGc.get(2).getId().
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
		// Content provider address used by the insert after a successful upload; it must be set
		// before that callback runs.
		uri = Uri
				.parse("content://com.example.onemetersunlight.sqlite.GetCardProvider");
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		setzhong("信息确认", View.VISIBLE);
		setZuo(CameraAddInfoActivity.this, R.drawable.m_back, View.GONE);
		setlySelect("确定", View.VISIBLE);
	}

	@Override
	protected void initdata() {
		Intent intent = getIntent();
		// The Intent must carry a Serializable extra under "dv"; if it has no extras, bundle is
		// null and getSerializable throws.
		Bundle bundle = intent.getExtras();
		DataValueAl dv = new DataValueAl();
		dv = (DataValueAl) bundle.getSerializable("dv");
		edName.setText(dv.getName());
		edJob.setText(dv.getTitle());
		edPhone.setText(dv.getTelCell());
		edTel.setText(dv.getTelWork());
		edComName.setText(dv.getCompany());
		edYouXiang.setText(dv.getEmail());
		edAddress.setText(dv.getAddr());
		imgPatch.setImageBitmap(BitmapFactory.decodeFile(dv.getPath()));
		patch = dv.getPath();
		// condition() sends through httpUtils, which initView creates, so initView has to run
		// before initdata.
		condition();
	}

	@OnClick({ R.id.imageView_01, R.id.ImageView02, R.id.ImageView03,
			R.id.ImageView04, R.id.ImageView05, R.id.ImageView06,
			R.id.ImageView07, R.id.ImageView08, R.id.ImageView09,
			R.id.imageView_back, R.id.ImageView016,
			R.id.checkBox_shi_fou_gong_kai, R.id.ly_select,
			R.id.RelativeLayout_condition })
	@Override
	public void onClick(View v) {
		// Each small image clears exactly one field; the remaining ids toggle the condition row,
		// open the picker, leave, or submit.
		switch (v.getId()) {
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
			// Checking the box opens the picker at once and shows the condition row; unchecking
			// only hides the row, and pubcond keeps its value but is not sent because ispublic
			// becomes "2".
			if (cbSelect.isChecked()) {
				showDialog();
				lyTiaoJian.setVisibility(View.VISIBLE);
			} else {
				lyTiaoJian.setVisibility(View.GONE);
			}
			break;
		case R.id.RelativeLayout_condition:
			showDialog();
			break;
		// Behaves the same as the hardware back key in onKeyDown: opens MainActivity and finishes
		// this screen.
		case R.id.imageView_back:
			Intent intent = new Intent();
			intent.setClass(CameraAddInfoActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.ly_select:
			stim();
			break;
		default:
			break;
		}
	}

	private void stim() {
		String url;
		MRequestParams params = new MRequestParams();
		params.add("uid", userId);
		// Name and phone are required; an empty trimmed value shows a toast and returns before any
		// request is built further or sent.
		if (!"".equals(edName.getText().toString().trim())) {
			params.add("name", format(edName.getText().toString().trim()));
		} else {
			Utils.showToast(CameraAddInfoActivity.this, "请填写姓名");
			return;
		}
		if (!"".equals(edPhone.getText().toString().trim())) {
			params.add("tel", edPhone.getText().toString().trim());
		} else {
			Utils.showToast(CameraAddInfoActivity.this, "请填写手机号码");
			return;
		}
		// The remaining fields are optional and sent only when non-empty; name, QQ, job title,
		// company and address go through format(), while the others are sent trimmed but otherwise
		// unchanged.
		if (!"".equals(edTel.getText().toString().trim())) {
			params.add("phone", edTel.getText().toString().trim());
		}
		if (!"".equals(edQq.getText().toString().trim())) {
			params.add("qq", format(edQq.getText().toString().trim()));
		}
		if (!"".equals(edWeiXin.getText().toString().trim())) {
			params.add("weixin", edWeiXin.getText().toString().trim());
		}
		if (!"".equals(edYouXiang.getText().toString().trim())) {
			params.add("email", edYouXiang.getText().toString().trim());
		}
		if (!"".equals(edJob.getText().toString().trim())) {
			format(edJob.getText().toString().trim());
			params.add("jobtitle", format(edJob.getText().toString().trim()));
		}
		if (!"".equals(edComName.getText().toString().trim())) {
			params.add("com", format(edComName.getText().toString().trim()));
		}
		if (!"".equals(edAddress.getText().toString().trim())) {
			params.add("address", format(edAddress.getText().toString().trim()));
		}
		if (!"".equals(edWww.getText().toString().trim())) {
			params.add("www", edWww.getText().toString().trim());
		}
		String ispublic;
		// "1" marks the card public and "2" private; pubcond is added only for "1".
		if (cbSelect.isChecked()) {
			ispublic = "1";
		} else {
			ispublic = "2";
		}
		if ("1".equals(ispublic)) {
			params.add("pubcond", pubcond);
		}
		if (!"".equals(edRemark.getText().toString().trim())) {
			params.add("remark", edRemark.getText().toString().trim());
		}
		// 图片路径
		File file = new File(patch);
		// The photo is sent as a one-element file list under "pic", and ispublic is added after
		// it.
		List<File> lf = new ArrayList<File>();
		lf.add(file);
		params.addFile("pic", lf);
		params.add("ispublic", ispublic);
		url = "http://yimi.example/Home/Card/AddCard";
		System.out.println("路径" + url);
		// The progress dialog is shown in onStart and dismissed in both onSuccess and onFailure.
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
						// Any exception from parsing, a null result field or the insert falls into
						// the empty catch below, so the screen stays open with no message.
						try {
							System.out.println("输出参数ֵ--" + responseInfo.result);
							Gson gson = new Gson();
							AddCardBean gb = gson.fromJson(responseInfo.result,
									AddCardBean.class);
							// A result of "1" means the card was added; errmsg is shown as a toast
							// on both branches.
							if (gb.getResult().equals("1")) {
								/**
								 * 向收集卡片数据库插入数据
								 */
								ContentResolver resolver = getContentResolver();
								Utils.showToast(CameraAddInfoActivity.this,
										gb.getErrmsg());
								ContentValues values = new ContentValues();
								// Values are read from the form again when the response arrives,
								// and name, job title and company are formatted the same way as
								// for the upload.
								if (!"".equals(edName.getText().toString()
										.trim())) {
									values.put(
											"name",
											format(edName.getText().toString()
													.trim()));
								}
								if (!"".equals(edPhone.getText().toString()
										.trim())) {
									values.put("tel", edPhone.getText()
											.toString().trim());
								}
								if (!"".equals(edJob.getText().toString()
										.trim())) {
									values.put(
											"jobtitle",
											format(edJob.getText().toString()
													.trim()));
								}
								if (!"".equals(edComName.getText().toString()
										.trim())) {
									values.put(
											"com",
											format(edComName.getText()
													.toString().trim()));
								}
								String ispublic;
								if (cbSelect.isChecked()) {
									ispublic = "1";
								} else {
									ispublic = "2";
								}
								values.put("ispublic", ispublic);
								// The server's id, pic and num are stored with the row; pubtitle
								// is the condition label currently shown, and isexchange is always
								// "2".
								values.put("wid", gb.getId());
								values.put("pic", gb.getPic());
								values.put("num", gb.getNum());
								values.put("pubtitle", tvCondition.getText()
										.toString().trim());
								values.put("isexchange", "2");
								resolver.insert(uri, values);
								// After the insert, control returns to MainActivity and this
								// activity finishes.
								Intent intent = new Intent();
								intent.setClass(CameraAddInfoActivity.this,
										MainActivity.class);
								startActivity(intent);
								finish();
							} else {
								Utils.showToast(
										CameraAddInfoActivity.this, gb.getErrmsg());
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure the request is only logged, and the user stays on the form
						// with the entered values.
						stopProgressDialog();
						System.out.println("error3" + error);
						System.out.println("error2" + msg);

					}
				});
	}

	/**
	 * 
	 * @param str
	 *            处理有中括号的问题
	 */
	private void zhongKOng(String str) {
		String strOne = "";
		if (str.indexOf("[") > 0) {
			strOne = str.replace("[", "");
		}
		if (!"".equals(strOne) && strOne.indexOf("]") > 0) {
			strOne.replace("[", "");
		}
	}

	/**
	 * 
	 * @param s
	 * @return 特殊字符处理
	 */
	public static String format(String s) {

		// Deletes every character in the class, covering ASCII and full-width punctuation, while
		// letters, digits, spaces and underscores remain; for example "Li-Ming (Sales)." becomes
		// "LiMing Sales".
		String str = s
						.replaceAll(
								"[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？|-]",
								"");

		return str;
	}

	private Uri uri;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press that is not a repeat opens MainActivity, finishes this screen and consumes
		// the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.setClass(CameraAddInfoActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		// Every other key returns false without calling the superclass implementation.
		return false;
	}

	/**
	 * Condition code sent when the card is public; "7" matches the dialog's first row, and
	 * condition() overwrites it with the first server id on success.
	 */
	private String pubcond = "7";

	/**
	 * POSTs with no parameters; on result "1" it fills listGc and labels the seven radio buttons
	 * from the returned list.
	 */
	private void condition() {
		MRequestParams params = new MRequestParams();
		String url;
		url = "http://yimi.example/Home/Card/GetCardCond";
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
							System.out.println("输出参数ֵ--" + responseInfo.result);
							Gson gson = new Gson();
							GetCardCondBean gb = gson.fromJson(
									responseInfo.result, GetCardCondBean.class);
							if (gb.getResult().equals("1")) {
								// addAll runs before any labelling, so listGc holds every returned
								// item even if labelling stops early; with fewer than seven items,
								// the get past the end throws into the empty catch and leaves the
								// later buttons with their layout text.
								listGc.addAll(gb.getList());
								// Prices are divided by 100 before formatting, so a price of
								// "1500" becomes 15.0; the first button shows only its title,
								// without a price.
								double d = new Double(gb.getList().get(0)
										.getPrice()) / 100;
								rbOne.setText(gb.getList().get(0).getTitle());
								// pubcond defaults to the first item's id once the list arrives.
								pubcond = gb.getList().get(0).getId();
								double two1 = new Double(gb.getList().get(1)
										.getPrice()) / 100;
								rbTwo.setText(gb.getList().get(1).getTitle()
										+ "(价值：" + Utils.getDoubleTwo(two1)
										+ "元)");
								double two2 = new Double(gb.getList().get(2)
										.getPrice()) / 100;
								rbThree.setText(gb.getList().get(2).getTitle()
										+ "(价值：" + Utils.getDoubleTwo(two2)
										+ "元)");
								double two3 = new Double(gb.getList().get(3)
										.getPrice()) / 100;
								rbFour.setText(gb.getList().get(3).getTitle()
										+ "(价值：" + Utils.getDoubleTwo(two3)
										+ "元)");
								double two4 = new Double(gb.getList().get(4)
										.getPrice()) / 100;
								rdFive.setText(gb.getList().get(4).getTitle()
										+ "(价值：" + Utils.getDoubleTwo(two4)
										+ "元)");
								double two5 = new Double(gb.getList().get(5)
										.getPrice()) / 100;
								rbSix.setText(gb.getList().get(5).getTitle()
										+ "(价值：" + Utils.getDoubleTwo(two5)
										+ "元)");
								double two6 = new Double(gb.getList().get(6)
										.getPrice()) / 100;
								rbSeven.setText(gb.getList().get(6).getTitle()
										+ "(价值：" + Utils.getDoubleTwo(two6)
										+ "元)");
							} else {
								Utils.showToast(
										CameraAddInfoActivity.this, gb.getErrmsg());
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure listGc stays empty, so the radio listener's size check makes
						// it ignore every selection.
						System.out.println("error3" + error);
						System.out.println("error2" + msg);

					}
				});
	}

	/**
	 * Filled only by condition() and read by position in the radio listener.
	 */
	private List<GetCardCondBean.GetCardCond> listGc = new ArrayList<GetCardCondBean.GetCardCond>();

	/**
	 * Builds a cancelable picker from dialog_css_three with seven rows; each row sets a fixed
	 * pubcond code and the matching label in tvCondition, then cancels the dialog. These codes are
	 * written in the code, not taken from listGc.
	 */
	private void showDialog() {
		View view = getLayoutInflater()
				.inflate(R.layout.dialog_css_three, null);
		TextView one = (TextView) view.findViewById(R.id.textView_one);
		TextView two = (TextView) view.findViewById(R.id.textView_two);
		TextView three = (TextView) view.findViewById(R.id.textView_three);
		TextView four = (TextView) view.findViewById(R.id.textView_four);
		TextView five = (TextView) view.findViewById(R.id.textView_five);
		TextView six = (TextView) view.findViewById(R.id.textView_six);
		TextView seven = (TextView) view.findViewById(R.id.textView_seven);
		final MyDialog buidler = new MyDialog(this, 0, 0, view, R.style.DialogTheme);
		buidler.setCancelable(true);
		buidler.show();
		one.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first row restores the default "7"; the other rows use "1" to "6" in order.
				pubcond = "7";
				tvCondition.setText("免费");
				buidler.cancel();
			}
		});
		two.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pubcond = "1";
				tvCondition.setText("一支中华烟");
				buidler.cancel();
			}
		});
		three.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pubcond = "2";
				tvCondition.setText("一包中华烟");
				buidler.cancel();
			}
		});
		four.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pubcond = "3";
				tvCondition.setText("一条中华烟");
				buidler.cancel();
			}
		});
		five.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pubcond = "4";
				tvCondition.setText("一瓶水井坊");
				buidler.cancel();
			}
		});
		six.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pubcond = "5";
				tvCondition.setText("一瓶五粮液");
				buidler.cancel();
			}
		});
		seven.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pubcond = "6";
				tvCondition.setText("一瓶茅台");
				buidler.cancel();
			}
		});
	}
}
