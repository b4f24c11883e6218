/*
 * Shows a business-card form prefilled from the launching intent's name, tel and comname extras,
 * mirrors the name, job and company fields live into a header card, and on the title-bar confirm
 * action posts the card to the AddCard endpoint. initdata depends on initView having run, because
 * initView injects the views and creates httpUtils, and condition() then uses httpUtils to fetch
 * the exchange-condition list into listGc. The public checkbox, the radio group and the condition
 * dialog all set pubcond, which is sent only when the card is public. After a successful save, a
 * summary row is inserted through the GetCardProvider content URI and the activity finishes.
 */
package com.example.onemetersunlight.activity.cardcase;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

/**
 * 通讯名片信息确认
 */
public class AddressBookCardActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.editText_weixin)
	private EditText edWeiXin;
	@ViewInject(R.id.editText_youxiang)
	private TextView edYouXiang;
	@ViewInject(R.id.editText_www)
	private EditText edWww;
	@ViewInject(R.id.editText_qq)
	private EditText edQq;
	@ViewInject(R.id.editText_address)
	private EditText edAddress;
	
	@ViewInject(R.id.textView_surname)
	private TextView tvSurnName;
	@ViewInject(R.id.textView_name)
	private TextView tvName;
	@ViewInject(R.id.textView_job_com)
	private TextView tvJobCom;
	
	/**
	 * Created in initView and shared by stim() and condition(), so neither may run before
	 * initView.
	 */
	private HttpUtils httpUtils;
	/**
	 * Read from shared preferences under "uid", with "-1" as the fallback when nothing is stored,
	 * and sent as uid with every AddCard post.
	 */
	private String userId;
	/**
	 * Assigned at the end of initView; stim's success handler inserts the saved card's summary row
	 * at this URI.
	 */
	private Uri uri;
	
	@Override
	@OnClick({
		R.id.imageView_01,R.id.ImageView02,R.id.ImageView03,
		R.id.ImageView04,R.id.ImageView05,R.id.ImageView06,
		R.id.ImageView016,R.id.ImageView07,R.id.ImageView08,
		R.id.ImageView09,R.id.checkBox_shi_fou_gong_kai,R.id.RelativeLayout_condition
		,R.id.ly_select
	})
	public void onClick(View view) {
		// Each clear icon empties one input; for name, job and company, the watchers then reset
		// the header card to its placeholders.
		switch (view.getId()) {
		//移除文本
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
		// The click arrives after the box has toggled, so isChecked is the new state. Checking
		// opens the condition dialog and reveals the condition row; unchecking hides the row but
		// leaves pubcond unchanged.
		case R.id.checkBox_shi_fou_gong_kai:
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
		// ly_select is the confirm text set up in initTitle; it validates the form and submits it.
		case R.id.ly_select:
			stim();
			break;
		default:
			break;
		}
	}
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
	@ViewInject(R.id.radioGroup_check)
	private RadioGroup rdCheck;
	@ViewInject(R.id.textView_condition)
	private TextView tvCondition;
	@ViewInject(R.id.LinearLayout_tiaojian)
	private LinearLayout lyTiaoJian;
	/**
	 * Condition id sent as pubcond for public cards. It starts as "7", the same id the dialog's
	 * first entry assigns. A successful condition() replaces it with the first list item's id, and
	 * the radio group and the dialog can change it afterwards.
	 */
	private String pubcond = "7";
	@ViewInject(R.id.LinearLayout_title)
	private LinearLayout lyTitle;
	
	@ViewInject(R.id.editText_name)
	private EditText edName;
	@ViewInject(R.id.editText_phone)
	private EditText edPhone;
	@ViewInject(R.id.editText_tel)
	private EditText edTel;
	@ViewInject(R.id.editText_job)
	private EditText edJob;
	@ViewInject(R.id.editText_com_name)
	private EditText edComName;
	@ViewInject(R.id.editText_remark)
	private EditText edRemark;
	@ViewInject(R.id.checkBox_shi_fou_gong_kai)
	private CheckBox cbSelect;
	/**
	 * Filled only by condition() on a successful response, in server order. The radio listener and
	 * showDialog read it by position.
	 */
	private List<GetCardCondBean.GetCardCond> listGc = new ArrayList<GetCardCondBean.GetCardCond>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void initView() {
		setContentView(R.layout.activity_address_book_card);
		ViewUtils.inject(this);
		httpUtils = new HttpUtils();
		//获取登录后保存的用户ID
		userId = SpTools.getString(this, "uid", "-1");
		WindowManager wm = getWindowManager();  
		wm.getDefaultDisplay().getWidth();  
		int height = wm.getDefaultDisplay().getHeight();  
		
		// The header card is sized to a third of the screen height; for example, a 1920 px display
		// gives 640 px.
		ViewGroup.LayoutParams lp = lyTitle.getLayoutParams();
		lp.height = height / 3;
		lyTitle.setLayoutParams(lp);
		//姓名
		edName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Only afterTextChanged does work. The first character becomes the surname badge
				// and the whole trimmed name is shown; empty input restores both placeholders.
				String name = s.toString().trim();
				if(!"".equals(name)){
					String strOne = name.substring(0, 1);
					tvSurnName.setText(strOne);
					tvName.setText(name);
				}else{
					tvSurnName.setText("姓");
					tvName.setText("姓名");
				}
			}
		});
		//职务
		edJob.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Joins the job and the current company as "job--company" and drops the separator
				// when either is empty, so "Manager" with no company shows "Manager". When both
				// are empty the placeholder returns. The company watcher below applies the same
				// rule from the other side, so the header matches whichever field changed last.
				String job = s.toString().trim();
				if(!"".equals(job)){
					if("".equals(edComName.getText().toString().trim())){
						tvJobCom.setText(job);
					}else{
						tvJobCom.setText(job + "--" + edComName.getText().toString().trim());
					}
				}else{
					if("".equals(edComName.getText().toString().trim())){
						tvJobCom.setText("职务--公司名");
					}else{
						tvJobCom.setText(edComName.getText().toString().trim());
					}
				}
			}
		});
		//公司
		edComName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				String comName = s.toString().trim();
				if(!"".equals(comName)){
					if("".equals(edJob.getText().toString().trim())){
						tvJobCom.setText(comName);
					}else{
						tvJobCom.setText(edJob.getText().toString().trim() + "--" + comName);
					}
				}else{
					if("".equals(edJob.getText().toString().trim())){
						tvJobCom.setText("职务--公司名");
					}else{
						tvJobCom.setText(edJob.getText().toString().trim());
					}
				}
			}
		});
		//RadioGroup
		rdCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 条件列表未取到（或不足）时没有这一项
				if (group.indexOfChild(group.findViewById(checkedId)) >= listGc.size()) {
					return;
				}
				// Each radio maps to the list item at its own position, from radio_one at index 0
				// to radio_seven at index 6. The guard above keeps these get calls in range only
				// while the radios sit in the group in this same order.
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
		uri = Uri.parse("content://com.example.onemetersunlight.sqlite.GetCardProvider");
	}
	@Override
	protected void initTitle() {
		super.initTitle();
		// Title bar: a centred title, a back icon on the left, and the confirm text whose
		// ly_select click routes to stim().
		setzhong("信息确认", View.VISIBLE);
		setZuo(this, R.drawable.m_back, View.VISIBLE);
		setlySelect("确定", View.VISIBLE);
	}
	@Override
	protected void initdata() {
		// Expects extras named name, tel and comname. name goes through equals and substring, so
		// it must be present in the bundle.
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String name = bundle.getString("name");
		String tel = bundle.getString("tel");
		String comName = bundle.getString("comname");
		// The header is set here directly, and edName.setText below then fires the name watcher,
		// which produces the same result.
		if(!"".equals(name)){
			String strOne = name.substring(0, 1);
			tvSurnName.setText(strOne);
			tvName.setText(name);
		}else{
			tvSurnName.setText("姓");
			tvName.setText("姓名");
		}
		edName.setText(name);
		edPhone.setText(tel);
		edComName.setText(comName);
		// Fetches the exchange-condition list that the radios and the dialog depend on.
		condition();
	}
	private void stim(){
		// Name and mobile number are required: an empty trimmed value shows a toast and returns
		// before any request is made. Optional fields are added only when they are non-empty, so
		// the server never receives blank values for them.
		MRequestParams params = new MRequestParams();
		params.add("uid", userId);
		//判断的到姓名
		if(!"".equals(edName.getText().toString().trim())){
			params.add("name", edName.getText().toString().trim());
		}else{
			Utils.showToast(this, "请填写姓名");
			return ;
		}
		//电话
		if(!"".equals(edPhone.getText().toString().trim())){
			params.add("tel", edPhone.getText().toString().trim());
		}else{
			Utils.showToast(this, "请填写手机号码");
			return;
		}
		//座机
		if(!"".equals(edTel.getText().toString().trim())){
			params.add("phone", edTel.getText().toString().trim());
		}
		//qq
		if(!"".equals(edQq.getText().toString().trim())){
			params.add("qq", edQq.getText().toString().trim());
		}
		//微信
		if(!"".equals(edWeiXin.getText().toString().trim())){
			params.add("weixin", edWeiXin.getText().toString().trim());
		}
		//邮箱
		if(!"".equals(edYouXiang.getText().toString().trim())){
			params.add("email", edYouXiang.getText().toString().trim());
		}
		//职务
		if(!"".equals(edJob.getText().toString().trim())){
			params.add("jobtitle", edJob.getText().toString().trim());
		}
		//公司
		if(!"".equals(edComName.getText().toString().trim())){
			params.add("com", edComName.getText().toString().trim());
		}
		//地址
		if(!"".equals(edAddress.getText().toString().trim())){
			params.add("address", edAddress.getText().toString().trim());
		}
		//网站
		if(!"".equals(edWww.getText().toString().trim())){
			params.add("www", edWww.getText().toString().trim());
		}
		// ispublic is "1" when the checkbox is checked and "2" otherwise; pubcond is attached only
		// in the "1" case.
		String ispublic = "";
		if(cbSelect.isChecked()){
			//公开
			ispublic = "1";
		}else{
			//不公开
			ispublic = "2";
		}
		//判断是否公开
		if("1".equals(ispublic)){
			//获取交换条件
			params.add("pubcond", pubcond);
		}
		//备注
		if(!"".equals(edRemark.getText().toString().trim())){
			params.add("remark", edRemark.getText().toString().trim());
		}
		
		params.add("ispublic", ispublic);
		
		String url = "http://cards.example/Home/Card/AddCard";
		System.out.println("路径" + url);
		// The progress dialog opens in onStart and is closed in both onSuccess and onFailure.
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params.getParams(), new RequestCallBack<String>() {
			@Override
			public void onStart() {
				startProgressDialog("");
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				stopProgressDialog();
				try {
					System.out.println("输出参数ֵ--" + responseInfo.result);
					Gson gson = new Gson();
					// The reply counts as saved only when result equals "1". Any other value shows
					// errmsg and keeps the form open for correction.
					AddCardBean gb = gson.fromJson(responseInfo.result,AddCardBean.class);
					if(gb.getResult().equals("1")){
						ContentResolver resolver = getContentResolver();
						Utils.showToast(AddressBookCardActivity.this, gb.getErrmsg());
						// The local row holds the non-empty name, tel, job and company, the
						// server-assigned id as wid, pic and num from the reply, the shown
						// condition label as pubtitle, and isexchange fixed at "2".
						ContentValues values = new ContentValues();
						//判断是否有姓名
						if(!"".equals(edName.getText().toString().trim())){
							values.put("name", edName.getText().toString().trim());
						}
						//电话
						if(!"".equals(edPhone.getText().toString().trim())){
							values.put("tel", edPhone.getText().toString().trim());
						}
						//职务
						if(!"".equals(edJob.getText().toString().trim())){
							values.put("jobtitle", edJob.getText().toString().trim());
						}
						//公司
						if(!"".equals(edComName.getText().toString().trim())){
							values.put("com", edComName.getText().toString().trim());
						}
						//判断是选择还是未选择
						String ispublic = "";
						if(cbSelect.isChecked()){
							ispublic = "1";
						}else{
							ispublic = "2";
						}
						values.put("ispublic", ispublic);
						values.put("wid", gb.getId());
						//名片的图片
						values.put("pic", gb.getPic());
						values.put("num", gb.getNum());
						values.put("pubtitle", tvCondition.getText().toString().trim());
						values.put("isexchange", "2");
						// finish is called only after the insert call returns, so the form closes
						// once both the remote and the local save have been attempted.
						resolver.insert(uri, values);
						//关闭输入信息界面
						finish();
					}else{
						Utils.showToast(AddressBookCardActivity.this, gb.getErrmsg());
					}
				} catch (Exception e) {}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				stopProgressDialog();
				Utils.showToast(AddressBookCardActivity.this, "网络异常，请稍后重试");
				System.out.println("error3" + error);
				System.out.println("error2" + msg);
			} 
		});
	}
	/**
	 * 获取交换条件列表
	 */
	private void condition(){
		// Sends an empty POST and reads list items 0 through 6. Prices are divided by 100 before
		// Utils.getDoubleTwo formats them; for example, a price of "1250" becomes 12.5.
		MRequestParams params = new MRequestParams();
		String url = "http://cards.example/Home/Card/GetCardCond";
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params.getParams(), new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					System.out.println("输出参数ֵ--" + responseInfo.result);
					Gson gson = new Gson();
					GetCardCondBean gb = gson.fromJson(responseInfo.result,GetCardCondBean.class);
					if(gb.getResult().equals("1")){
						listGc.addAll(gb.getList());
						// Item 0 gives radio_one only its title and becomes the default pubcond.
						// Items 1 to 6 append their price to the title.
						double one = new Double(gb.getList().get(0).getPrice()) / 100;
						rbOne.setText(gb.getList().get(0).getTitle());
						pubcond = gb.getList().get(0).getId();
						double two = new Double(gb.getList().get(1).getPrice()) / 100;
						rbTwo.setText(gb.getList().get(1).getTitle() + "(价值：" + Utils.getDoubleTwo(two) + "元)");
						double three = new Double(gb.getList().get(2).getPrice()) / 100;
						rbThree.setText(gb.getList().get(2).getTitle() + "(价值：" + Utils.getDoubleTwo(three) + "元)");
						double four = new Double(gb.getList().get(3).getPrice()) / 100;
						rbFour.setText(gb.getList().get(3).getTitle() + "(价值：" + Utils.getDoubleTwo(four) + "元)");
						double five = new Double(gb.getList().get(4).getPrice()) / 100;
						rdFive.setText(gb.getList().get(4).getTitle() + "(价值：" + Utils.getDoubleTwo(five) + "元)");
						double six = new Double(gb.getList().get(5).getPrice()) / 100;
						rbSix.setText(gb.getList().get(5).getTitle() + "(价值：" + Utils.getDoubleTwo(six) + "元)");
						double seven = new Double(gb.getList().get(6).getPrice()) / 100;
						rbSeven.setText(gb.getList().get(6).getTitle() + "(价值：" + Utils.getDoubleTwo(seven) + "元)");
					}else{
						Utils.showToast(AddressBookCardActivity.this, gb.getErrmsg());
					}
				} catch (Exception e) {}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// A failure only logs. listGc stays empty, so the radio guard ignores every
				// selection and pubcond keeps its previous value.
				System.out.println("error3" + error);
				System.out.println("error2" + msg);
			} 
		});
	}
	/**
	 * 显示dialog
	 */
	private void showDialog(){
		// The loop starts at 1, so tvOne keeps its layout text while tvTwo to tvSeven show list
		// items 1 to 6 with a per-unit price. With an empty listGc, the dialog shows only the
		// layout texts.
		View view = getLayoutInflater().inflate(R.layout.dialog_css_three, null);
		TextView tvOne = (TextView) view.findViewById(R.id.textView_one);
		TextView tvTwo = (TextView) view.findViewById(R.id.textView_two);
		TextView tvThree = (TextView) view.findViewById(R.id.textView_three);
		TextView tvFour = (TextView) view.findViewById(R.id.textView_four);
		TextView tvFive = (TextView) view.findViewById(R.id.textView_five);
		TextView tvSix = (TextView) view.findViewById(R.id.textView_six);
		TextView tvSeven = (TextView) view.findViewById(R.id.textView_seven);
		final MyDialog dialog = new MyDialog(this, 0, 0, view, R.style.DialogTheme);
		for (int i = 1; i < listGc.size(); i++) {
			if(i == 1 ){
				tvTwo.setText(listGc.get(i).getTitle() + "  (价值" + Utils.getDoubleTwo(new Double(listGc.get(i).getPrice()) / 100) + "元/支)");
			}else if(i == 2){
				tvThree.setText(listGc.get(i).getTitle() + "  (价值" + Utils.getDoubleTwo(new Double(listGc.get(i).getPrice()) / 100) + "元/包)");
			}else if(i == 3){
				tvFour.setText(listGc.get(i).getTitle() + "  (价值" + Utils.getDoubleTwo(new Double(listGc.get(i).getPrice()) / 100) + "元/条)");
			}else if(i == 4){
				tvFive.setText(listGc.get(i).getTitle() + "  (价值" + Utils.getDoubleTwo(new Double(listGc.get(i).getPrice()) / 100) + "元/瓶)");
			}else if(i == 5){
				tvSix.setText(listGc.get(i).getTitle() + "  (价值" + Utils.getDoubleTwo(new Double(listGc.get(i).getPrice()) / 100) + "元/瓶)");
			}else if (i == 6){
				tvSeven.setText(listGc.get(i).getTitle() + "  (价值" + Utils.getDoubleTwo(new Double(listGc.get(i).getPrice()) / 100) + "元/瓶)");
			}
		}
		dialog.setCancelable(true);
		dialog.show();
		// Each entry sets a fixed pubcond: "7" for tvOne and "1" to "6" for the rest. It also puts
		// a fixed label in tvCondition, regardless of the ids in listGc, and stim later stores
		// that label as pubtitle.
		tvOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pubcond = "7";
				tvCondition.setText("免费");
				dialog.cancel();
			}
		});
		tvTwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pubcond = "1";
				tvCondition.setText("一支中华烟");
				dialog.cancel();
			}
		});
		tvThree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pubcond = "2";
				tvCondition.setText("一包中华烟");
				dialog.cancel();
			}
		});
		tvFour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pubcond = "3";
				tvCondition.setText("一条中华烟");
				dialog.cancel();
			}
		});
		//水井坊	
		tvFive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pubcond = "4";
				tvCondition.setText("一瓶水井坊");
				dialog.cancel();
			}
		});
		//五粮液
		tvSix.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pubcond = "5";
				tvCondition.setText("一瓶五粮液");
				dialog.cancel();
			}
		});
		//茅台
		tvSeven.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pubcond = "6";
				tvCondition.setText("一瓶茅台");
				dialog.cancel();
			}
		});
	}
}
