/*
 * Lets the user edit one saved card and send the changes to a server. initdata takes the card id
 * from the launching intent, and getInfo posts it with the stored user id. On success, getInfo
 * fills the form and calls condition, which fetches the publishing conditions, labels the seven
 * radio buttons and re-selects the card's saved condition. The fields gcb, pubcond and listGc
 * carry state between these callbacks, so condition must run only after getInfo has stored gcb.
 * Tapping the confirm area calls stim, which posts the edited values; once the server accepts
 * them, it copies a subset into the local content provider row and closes the screen.
 */
package com.example.onemetersunlight.activity.cardcase;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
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
import com.example.onemetersunlight.dispose.bean.BaseParserBean;
import com.example.onemetersunlight.dispose.bean.GetCardCondBean;
import com.example.onemetersunlight.dispose.bean.GetCardInfoBean;
import com.example.onemetersunlight.network.MRequestParams;
import com.example.onemetersunlight.util.SysApplication;
import com.example.onemetersunlight.util.dialog.MyDialog;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for the clear icons, the public checkbox, the condition row and the confirm area,
 * which are bound to onClick by the OnClick annotation below.
 */
public class UpdateCardInfoActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.imageView_patch)
	private ImageView imgPatch;
	@ViewInject(R.id.radioGroup_check)
	private RadioGroup rdCheck;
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
	@ViewInject(R.id.textView_condition)
	private TextView tvCondition;
	@ViewInject(R.id.checkBox_shi_fou_gong_kai)
	private CheckBox cbSelect;
	@ViewInject(R.id.editText_name)
	private EditText edName;
	@ViewInject(R.id.editText_job)
	private EditText edJob;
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
	@ViewInject(R.id.LinearLayout_title)
	private LinearLayout lyTitle;
	@ViewInject(R.id.editText_www)
	private EditText edWww;
	@ViewInject(R.id.editText_weixin)
	private EditText edWeiXin;
	@ViewInject(R.id.editText_qq)
	private EditText edQq;
	@ViewInject(R.id.LinearLayout_tiaojian)
	private LinearLayout lyTiaoJian;
	@ViewInject(R.id.radio_seven)
	private RadioButton rbSeven;
	
	/**
	 * Holds the whole GetCardInfo response and is kept even when its result is not "1"; condition
	 * reads its ispublic and pubcond to decide which radio button to check.
	 */
	private GetCardInfoBean gcb;
	private String patch;
	/**
	 * Id of the publishing condition to send when the card is public. getInfo, condition, the
	 * radio group listener and the dialog in showDialog all overwrite it, so whichever of these
	 * runs last decides what stim sends.
	 */
	private String pubcond;
	/**
	 * Card id from the intent's "id" extra; it is sent as the "id" request parameter and matches
	 * the local row through its wid column.
	 */
	private String id;
	private String userId;
	private Uri uri;
	private HttpUtils httpUtils;
	/**
	 * Condition options in the order the server returned them; positions 0 to 6 line up with
	 * radio_one to radio_seven both in the listener below and in condition.
	 */
	private List<GetCardCondBean.GetCardCond> listGc = new ArrayList<GetCardCondBean.GetCardCond>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_update_card_info);
		ViewUtils.inject(this);
		httpUtils = new HttpUtils();
		// Falls back to "-1" when no user id has been stored, and that value is still sent to the
		// server as uid.
		userId = SpTools.getString(this, "uid", "-1");
		SysApplication.getInstance().addActivity(this);
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// the title area takes a third of the screen height
		ViewGroup.LayoutParams lp = lyTitle.getLayoutParams();
		// On a display 1920 pixels tall, this sets the title area to 640 pixels.
		lp.height = height / 3;
		lyTitle.setLayoutParams(lp);
		rdCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 条件列表未取到（或不足）时没有这一项
				if (group.indexOfChild(group.findViewById(checkedId)) >= listGc.size()) {
					return;
				}
				// Each button maps to a fixed list position, so this relies on the layout's seven
				// buttons and the server list sharing the same order; a checked id outside these
				// seven leaves pubcond unchanged.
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
		// Authority of the local content provider whose row stim updates after a successful save.
		uri = Uri.parse("content://com.example.onemetersunlight.sqlite.GetCardProvider");
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		setzhong("编辑信息", View.VISIBLE);
		setZuo(this, R.drawable.m_back, View.VISIBLE);
		setlySelect("确定", View.VISIBLE);
	}
	@Override
	protected void initdata() {
		Intent intent = getIntent();
		// The launching intent must carry extras, because getExtras is dereferenced directly
		// before any request is made.
		id = intent.getExtras().getString("id");
		getInfo();
	}
	@OnClick({ R.id.imageView_01, R.id.ImageView02, R.id.ImageView03,
		R.id.ImageView04, R.id.ImageView05, R.id.ImageView06,
			R.id.ImageView016,R.id.ImageView07, R.id.ImageView08, 
			R.id.ImageView09,R.id.checkBox_shi_fou_gong_kai,R.id.RelativeLayout_condition,R.id.ly_select})
	@Override
	public void onClick(View v) {
		// Each clear icon empties only its own field; stim leaves empty optional fields out of the
		// request.
		switch (v.getId()) {
				// 姓名
			case R.id.imageView_01:
				edName.setText("");
				break;
				// 头衔
			case R.id.ImageView02:
				edJob.setText("");
				break;
				// 手机
			case R.id.ImageView03:
				edPhone.setText("");
				break;
				// 电话
			case R.id.ImageView04:
				edTel.setText("");
				break;
				// 公司名称
			case R.id.ImageView05:
				edComName.setText("");
				break;
				// 邮箱
			case R.id.ImageView06:
				edYouXiang.setText("");
				break;
				//www
			case R.id.ImageView016:
				edWww.setText("");
				break;
				//微信
			case R.id.ImageView08:
				edWeiXin.setText("");
				break;
				//QQ
			case R.id.ImageView07:
				edQq.setText("");
				break;
				//地址
			case R.id.ImageView09:
				edAddress.setText("");
				break;
			case R.id.checkBox_shi_fou_gong_kai:
				// Checking opens the condition chooser and shows the condition area; unchecking
				// hides it but keeps pubcond, which stim ignores while the box is unchecked.
				if(cbSelect.isChecked()){
					showDialog();
					lyTiaoJian.setVisibility(View.VISIBLE);
				}else{
					lyTiaoJian.setVisibility(View.GONE);
				}
				break;
			case R.id.RelativeLayout_condition:
				showDialog();
				break;
			case R.id.ly_select:
				stim();
				break;
		}
					
	}
	/**
	 * Builds the update request from the form. uid and id always go in, the mobile field is
	 * required, and every other field is added only when its trimmed text is non-empty.
	 */
	private void stim() {
		MRequestParams params = new MRequestParams();
		params.add("uid", userId);
		params.add("id", id);
		if (!"".equals(edName.getText().toString().trim())) {
			params.add("name", edName.getText().toString().trim());
		}
		// With an empty mobile field, only a toast is shown and no request is sent.
		if ("".equals(edPhone.getText().toString().trim())) {
			Utils.showToast(UpdateCardInfoActivity.this, "请填写手机号码");
		}else{
			// edPhone goes out as "tel" and edTel as "phone", matching how getInfo fills them from
			// getTel and getPhone.
			params.add("tel", edPhone.getText().toString().trim());
			if (!"".equals(edTel.getText().toString().trim())) {
				params.add("phone", edTel.getText().toString().trim());
			}
			if (!"".equals(edQq.getText().toString().trim())) {
				params.add("qq", edQq.getText().toString().trim());
			}
			if (!"".equals(edWeiXin.getText().toString().trim())) {
				params.add("weixin", edWeiXin.getText().toString().trim());
			}
			if (!"".equals(edYouXiang.getText().toString().trim())) {
				params.add("email", edYouXiang.getText().toString().trim());
			}
			if (!"".equals(edJob.getText().toString().trim())) {
				params.add("jobtitle", edJob.getText().toString().trim());
			}
			if (!"".equals(edComName.getText().toString().trim())) {
				params.add("com", edComName.getText().toString().trim());
			}
			if (!"".equals(edAddress.getText().toString().trim())) {
				params.add("address", edAddress.getText().toString().trim());
			}
			if (!"".equals(edWww.getText().toString().trim())) {
				params.add("www", edWww.getText().toString().trim());
			}
			String ispublic;
			// "1" marks the card public and "2" private; pubcond is sent only in the public case,
			// so a condition chosen earlier is dropped when the box is unchecked.
			if(cbSelect.isChecked()){
				ispublic = "1";
			}else{
				ispublic = "2";
			}
			if("1".equals(ispublic)){
				params.add("pubcond", pubcond);
			}
			params.add("ispublic", ispublic);
			String url = "http://cards.example/Home/Card/UpdateCard";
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
						try {
							   System.out.println("输出参数ֵ--"+responseInfo.result);
								Gson gson = new Gson();
								BaseParserBean gb = gson.fromJson(
										responseInfo.result,BaseParserBean.class);
								if (gb.getResult().equals("1")) {
									Utils.showToast(UpdateCardInfoActivity.this, gb.getErrmsg());
									ContentResolver resolver = getContentResolver();
									ContentValues values = new ContentValues();
									// Only name, tel, jobtitle and com are mirrored locally, and
									// only when non-empty, so a field cleared in the form keeps
									// its old local value; email, address and the other fields are
									// not copied.
									if (!"".equals(edName.getText().toString().trim())) {
										values.put("name", edName.getText().toString().trim());
									}
									if (!"".equals(edPhone.getText().toString().trim())) {
										values.put("tel", edPhone.getText().toString().trim());
									}
									if (!"".equals(edJob.getText().toString().trim())) {
										values.put("jobtitle", edJob.getText().toString().trim());
									}
									if (!"".equals(edComName.getText().toString().trim())) {
										values.put("com", edComName.getText().toString().trim());
									}
									String ispublic;
									if(cbSelect.isChecked()){
										ispublic = "1";
										// The local row stores the visible condition text as
										// pubtitle rather than the pubcond id.
										values.put("pubtitle", tvCondition.getText().toString().trim());
									}else{
										ispublic = "2";
									}
									values.put("ispublic", ispublic);
									// Updates the rows whose wid equals the card id; the screen
									// closes after this call whether or not any row matched.
									resolver.update(
											uri,
											values,
											"wid=? ",
											new String[] { id });
									finish();
								} else {
									Utils.showToast(UpdateCardInfoActivity.this, gb.getErrmsg());
								}
							
						} catch (Exception e) {
							// Parse errors and null fields end up here: the trace is printed and
							// the screen stays open with no message.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						stopProgressDialog();
						Utils.showToast(UpdateCardInfoActivity.this, "网络异常，请稍后重试");
						System.out.println("error3" + error);
						System.out.println("error2" + msg);
					}

				});
		}
	}
	/**
	 * Fetches the publishing conditions with an empty request. It is called only from getInfo's
	 * success path, so gcb is already set when this response arrives.
	 */
	private void condition(){
		MRequestParams params= new MRequestParams();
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
							System.out.println("输出参数ֵ--"+responseInfo.result);
							Gson gson = new Gson();
							GetCardCondBean gb = gson.fromJson(
									responseInfo.result,GetCardCondBean.class);
							if (gb.getResult().equals("1")) {
								listGc.addAll(gb.getList());
										// The list must hold at least seven entries, since get(6)
										// throws otherwise; the catch below only prints the error,
										// so the buttons from the failing index on and the saved
										// selection stay unset.
										double d = new Double(gb.getList().get(0).getPrice())/100;
										// The first option is labelled with its title only,
										// without a price.
										rbOne.setText(gb.getList().get(0).getTitle());
										// Replaces the pubcond loaded by getInfo with the first
										// option's id; for a public card, the check calls below
										// fire the group listener, which then sets pubcond to the
										// matching option.
										pubcond = gb.getList().get(0).getId();
										// Prices are divided by 100 before display; for example, a
										// price of "2500" becomes 25.0 and is formatted by
										// Utils.getDoubleTwo.
										double two = new Double(gb.getList().get(1).getPrice())/100;
										rbTwo.setText(gb.getList().get(1).getTitle()+"(价值："+Utils.getDoubleTwo(two)+"元)");
										double two2 = new Double(gb.getList().get(2).getPrice())/100;
										rbThree.setText(gb.getList().get(2).getTitle()+"(价值："+Utils.getDoubleTwo(two2)+"元)");
										double two3 = new Double(gb.getList().get(3).getPrice())/100;
										rbFour.setText(gb.getList().get(3).getTitle()+"(价值："+Utils.getDoubleTwo(two3)+"元)");
										double two4 = new Double(gb.getList().get(4).getPrice())/100;
										rdFive.setText(gb.getList().get(4).getTitle()+"(价值："+Utils.getDoubleTwo(two4)+"元)");
										double two5 = new Double(gb.getList().get(5).getPrice())/100;
										rbSix.setText(gb.getList().get(5).getTitle()+"(价值："+Utils.getDoubleTwo(two5)+"元)");
										double two6 = new Double(gb.getList().get(6).getPrice())/100;
										rbSeven.setText(gb.getList().get(6).getTitle()+"(价值："+Utils.getDoubleTwo(two6)+"元)");
								// Compares the card's saved pubcond with each option id in list
								// order and checks the first match; with no match, no button is
								// checked and pubcond stays the first option's id.
								String str = gcb.getInfo().getIspublic();
								if("1".equals(str)){
									cbSelect.setChecked(true);
									lyTiaoJian.setVisibility(View.VISIBLE);
									if(gb.getList().get(0).getId().equals(gcb.getInfo().getPubcond())){
										rdCheck.check(R.id.radio_one);
									}else if(gb.getList().get(1).getId().equals(gcb.getInfo().getPubcond())){
										rdCheck.check(R.id.radio_two);
									}else if(gb.getList().get(2).getId().equals(gcb.getInfo().getPubcond())){
										rdCheck.check(R.id.radio_three);
									}else if(gb.getList().get(3).getId().equals(gcb.getInfo().getPubcond())){
										rdCheck.check(R.id.radio_four);
									}else if(gb.getList().get(4).getId().equals(gcb.getInfo().getPubcond())){
										rdCheck.check(R.id.radio_five);
									}else if(gb.getList().get(5).getId().equals(gcb.getInfo().getPubcond())){
										rdCheck.check(R.id.radio_six);
									}else if(gb.getList().get(6).getId().equals(gcb.getInfo().getPubcond())){
										rdCheck.check(R.id.radio_seven);
									}
								}
							} else {
								Utils.showToast(UpdateCardInfoActivity.this, gb.getErrmsg());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// No message is shown on failure, and the radio buttons keep the text the
						// layout gave them.
						System.out.println("error3" + error);
						System.out.println("error2" + msg);
					}

				});
	}
	/**
	 * Loads the card being edited. The progress dialog opened in onStart is closed in both
	 * onSuccess and onFailure.
	 */
	private void getInfo() {
		MRequestParams params = new MRequestParams();
		 params.add("uid", userId);
		  params.add("id", id);
		  String url = "http://cards.example/Home/Card/GetCardInfo";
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
		      System.out.println("返回值--"+responseInfo.result);
		      Gson gson = new Gson();
		      try {
		    	  GetCardInfoBean pb = gson.fromJson(responseInfo.result,GetCardInfoBean.class);
		       // Stored before the result check so that condition can read it; on success,
		       // condition is started only after the form is filled.
		       gcb = pb;
		       if (pb.getResult().equals("1")) {
		    	   edName.setText(pb.getInfo().getName());
					edJob.setText(pb.getInfo().getJobtitle());
					// The server's "tel" goes into edPhone and its "phone" into edTel, the reverse
					// of the widget names; stim sends them back the same way.
					edPhone.setText(pb.getInfo().getTel());
					edTel.setText(pb.getInfo().getPhone());
					edComName.setText(pb.getInfo().getCom());
					edYouXiang.setText(pb.getInfo().getEmail());
					edAddress.setText(pb.getInfo().getAddress());
					BitmapCacheUtils bitmapCacheUtils = new BitmapCacheUtils(
							UpdateCardInfoActivity.this);
					// The picture path from the response is appended to the server host to form
					// the image address.
					bitmapCacheUtils.display(imgPatch, "http://cards.example" + pb.getInfo().getPic());
					edWww.setText(pb.getInfo().getWww());
					edQq.setText(pb.getInfo().getQq());
					edWeiXin.setText(pb.getInfo().getWeixin());
					pubcond = pb.getInfo().getPubcond();
					String str = pb.getInfo().getIspublic();
					// Only "1" counts as public; any other value, including null, hides the
					// condition area.
					if("1".equals(str)){
						cbSelect.setChecked(true);
						lyTiaoJian.setVisibility(View.VISIBLE);
						tvCondition.setText(pb.getInfo().getPubtitle());
						pubcond = pb.getInfo().getPubcond();
					}else{
						lyTiaoJian.setVisibility(View.GONE);
					}
					// Chained here so that the condition list is requested only after gcb holds a
					// successful response.
					condition();
		       } else {
		        Utils.showToast(UpdateCardInfoActivity.this, pb.getErrmsg());
		       }
		      } catch (Exception e) {
		       e.printStackTrace();
		      }
		     }

		     @Override
		     public void onFailure(HttpException error, String msg) {
		      stopProgressDialog();
		      Utils.showToast(UpdateCardInfoActivity.this, "网络异常，请稍后重试");
		      System.out.println("error3" + error);
		      System.out.println("error2" + msg);
		     }

		    });
	}
	/**
	 * Shows a chooser with seven labels. Each label sets pubcond to a fixed code, copies its label
	 * text into tvCondition and closes the dialog; these codes are written directly and are not
	 * looked up in listGc, and the radio group is left as it was.
	 */
	private void showDialog() {
		 View view = getLayoutInflater().inflate(R.layout.dialog_css_three,
			     null);
			 TextView one = (TextView) view.findViewById(R.id.textView_one);
			 TextView two = (TextView) view.findViewById(R.id.textView_two);
			 TextView three = (TextView) view.findViewById(R.id.textView_three);
			 TextView four = (TextView) view.findViewById(R.id.textView_four);
			 TextView five = (TextView) view.findViewById(R.id.textView_five);
			 TextView six = (TextView) view.findViewById(R.id.textView_six);
			 TextView seven = (TextView) view.findViewById(R.id.textView_seven);
			 final MyDialog buidler = new MyDialog(
			     this,
			     0,
			     0, view,
			     R.style.DialogTheme);
			 buidler.setCancelable(true);
			 buidler.show();
			 one.setOnClickListener(new View.OnClickListener() {
			  
			  @Override
			  public void onClick(View v) {
			   // The first label maps to code "7", while the remaining labels take "1" to "6" in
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
