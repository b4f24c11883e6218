/*
 * Shows one saved business card fetched from the server, mirrors part of it into a local content
 * provider, and lets the user act on it. initdata reads the card id and starts getInfo and
 * condition. getInfo fills the detail views, stores the card's linked user id in cuid and
 * circleUid, and then calls getDataInfo to draw a "circle" of up to six public cards in the six
 * slot views. Slot clicks re-center the circle on the clicked person, reset page to 1 and fetch
 * again, while stim and showDialog send the card's public flag and condition back to the server.
 * All requests share one HttpUtils instance and write results into shared fields (datasInfo, page,
 * circleUid, pubcond, ltGetGif) that the click handlers read later.
 */
package com.example.onemetersunlight.activity.cardcase;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
import com.example.onemetersunlight.activity.othercard.OtherCardActivity;
import com.example.onemetersunlight.dispose.bean.BaseParserBean;
import com.example.onemetersunlight.dispose.bean.GetCardCondBean;
import com.example.onemetersunlight.dispose.bean.GetCardInfoBean;
import com.example.onemetersunlight.dispose.bean.GetCardInfoBean.Condhistoryinfo;
import com.example.onemetersunlight.dispose.bean.GetCardListBean;
import com.example.onemetersunlight.dispose.bean.GetCardListBean.GetCardList;
import com.example.onemetersunlight.dispose.bean.GetGifListe;
import com.example.onemetersunlight.network.MRequestParams;
import com.example.onemetersunlight.util.SysApplication;
import com.example.onemetersunlight.util.Utilsln;
import com.example.onemetersunlight.util.dialog.MyDialog;
import com.example.onemetersunlight.util.img.BitmapCacheUtils;
import com.example.onemetersunlight.util.number.SpTools;
import com.example.onemetersunlight.util.share.ShareInfor;
import com.example.onemetersunlight.util.show.Utils;
import com.example.onemetersunlight.util.view.SpineerView;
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
 * 卡片--客户信息页面
 */
@SuppressLint("NewApi")
public class CarInfoActivity extends BaseActivity implements OnClickListener {
	/**
	 * One client created in initView and reused by getInfo, deleteInfo, stim, condition and
	 * getDataInfo; each call is asynchronous and reports back through its own RequestCallBack.
	 */
	private HttpUtils httpUtils;
	/**
	 *用户id
	 */
	private String userId;
	/**
	 *照片 
	 */
	@ViewInject(R.id.imageView_title)
	private ImageView imgTile;
	/**
	 * 姓名
	 */
	@ViewInject(R.id.textView_name)
	private TextView tvName;
	/**
	 * 职位
	 */
	@ViewInject(R.id.textView_jobtitle)
	private TextView tvJobTitle;
	/**
	 * 公司名称（上班）
	 */
	@ViewInject(R.id.textView_com_name)
	private TextView tvComName;
	/**
	 * 公司名称（用于公示查询）
	 */
	@ViewInject(R.id.textView_com)
	private TextView tvCom;
	/**
	 * 电话1
	 */
	@ViewInject(R.id.textView_phone)
	private TextView tvPhone;
	/**
	 * 电话2
	 */
	@ViewInject(R.id.textView_tel)
	private TextView tvTel;
	/**
	 * 邮箱
	 */
	@ViewInject(R.id.textView_email)
	private TextView tvEmail;
	/**
	 * 地址
	 */
	@ViewInject(R.id.textView_address)
	private TextView tvAddress;
	/**
	 * 微信
	 */
	@ViewInject(R.id.textView_weixin)
	private TextView tvWeiXin;
	/**
	 * qq号
	 */
	@ViewInject(R.id.textView_qq)
	private TextView tvQq;
	/**
	 * www
	 */
	@ViewInject(R.id.textView_www)
	private TextView tvWww;
	/**
	 * 显示被点击的人
	 */
	@ViewInject(R.id.textView_zong)
	private TextView tvZong;
	/**
	 * 圈子中的第1人
	 */
	@ViewInject(R.id.textView_one_circle)
	private TextView tvOneCircle;
	/**
	 * 圈子中的第2人
	 */
	@ViewInject(R.id.textView_two_circle)
	private TextView tvTwoCircle;
	/**
	 * 圈子中的第3人
	 */
	@ViewInject(R.id.textView_three_circle)
	private TextView tvThreeCircle;
	/**
	 * 圈子中的第4人
	 */
	@ViewInject(R.id.textView_four_circle)
	private TextView tvFourCircle;
	/**
	 * 圈子中的第5人
	 */
	@ViewInject(R.id.textView_fiver_circle)
	private TextView tvFiverCircle;
	/**
	 * 圈子中的第6人
	 */
	@ViewInject(R.id.textView_six_circle)
	private TextView tvSixCircle;
	/**
	 * 是否公开 1：公开 2：不公开
	 */
	@ViewInject(R.id.checkBox_shi_fou_gong_kai)
	private CheckBox cbSelect;
	/**
	 * 公开条件
	 */
	@ViewInject(R.id.textView_condition)
	private TextView tvCondition;
	/**
	 * 备注
	 */
	@ViewInject(R.id.textView_remark)
	private TextView tvRemark;
	/**
	 * 人数
	 */
	@ViewInject(R.id.textView_peopel_number)
	private TextView tvPeopleNumber;
	/**
	 * 本地名片数据的ContentProvider地址
	 */
	private Uri uri;

	/**
	 * 查看更多，换一批
	 */
	@ViewInject(R.id.textView_gengduo)
	private TextView tvGengDuo;
	/**
	 * 数
	 */
	private String num;
	/**
	 * id
	 */
	private String id;
	/**
	 * 名片对应用户的id，"0"表示未使用App
	 */
	private String cuid;
	/**
	 * 公开条件 - 礼物
	 */
	private String pubcond;
	
	/**
	 * 更多操作的下拉菜单
	 */
	private SpineerView spineerView;
	/**
	 * 上下文
	 */
	private Context context;
	private List<String> datas = new ArrayList<String>();
	/**
	 *判断oncreat和onresume是否都执行了 
	 */
	private int one = 0;
	/**
	 * 公开条件礼品列表
	 */
	private List<GetGifListe> ltGetGif = new ArrayList<GetGifListe>();
	/**
	 * 页
	 */
	private int page = 1;
	/**
	 * 每页的数量
	 */
	private int numone = 6;
	/**
	 * 圈子中显示的名片列表
	 */
	private List<GetCardList> datasInfo = new ArrayList<GetCardList>();
	/**
	 * 点击的值
	 */
	private String circleUid;
	/**
	 * 填写图案
	 */
	@ViewInject(R.id.RelativeLayout_tu_an)
	private RelativeLayout rlTuAn;
	/**
	 * 码1
	 */
	@ViewInject(R.id.imageView_ma1)
	private ImageView imgMa1;
	/**
	 * 码2
	 */
	@ViewInject(R.id.imageView_ma2)
	private ImageView imgMa2;
	/**
	 * 码3
	 */
	@ViewInject(R.id.imageView_ma3)
	private ImageView imgMa3;
	/**
	 * 码4
	 */
	@ViewInject(R.id.imageView_ma4)
	private ImageView imgMa4;
	/**
	 * 码5
	 */
	@ViewInject(R.id.imageView_ma5)
	private ImageView imgMa5;
	/**
	 * 更多
	 */
	@ViewInject(R.id.imageView_genduo)
	private ImageView imgGenDuo;
	
	/**
	 * 人数布局
	 */
	@ViewInject(R.id.LinearLayout_new_number)
	private LinearLayout lyNewNumber;
	/**
	 *大的布局 
	 */
	@ViewInject(R.id.LinearLayout_quan)
	private LinearLayout lyquan;
	/**
	 * 收到礼品的线性布局
	 */
	@ViewInject(R.id.LinearLayout_shou)
	private LinearLayout lyShou;
	/**
	 * 邮箱布局
	 */
	@ViewInject(R.id.LinearLayout_youxiang)
	private LinearLayout lyYouXiang;
	/**
	 * 邮箱布局
	 */
	@ViewInject(R.id.view_youxiang)
	private View vwYouxiang;
	/**
	 * 地址布局
	 */
	@ViewInject(R.id.LinearLayout_dizi)
	private LinearLayout lyDiZi;
	/**
	 * 地址布局
	 */
	@ViewInject(R.id.View_dizi)
	private View vwDiZi;
	/**
	 * 其他线性布局
	 */
	@ViewInject(R.id.LinearLayout_qita)
	private LinearLayout  lyQiTa;
	/**
	 * 其他视图布局
	 */
	@ViewInject(R.id.View_qita)
	private View vQiTa;
	/**
	 * 条件布局
	 */
	@ViewInject(R.id.LinearLayout_tiaojian)
	private LinearLayout  lyTiaoJian;
	/**
	 * 标题布局
	 */
	@ViewInject(R.id.LinearLayout_title)
	private LinearLayout  lyTitle;
	/**
	 * 一个布局
	 */
	@ViewInject(R.id.LinearLayout_soe)
	private LinearLayout  lyOne;
	/**
	 * 收到礼品数
	 */
	@ViewInject(R.id.TextView_one)
	private TextView  tvOne;
	/**
	 * 收到礼品数
	 */
	@ViewInject(R.id.TextView_two)
	private TextView  tvTwo;
	/**
	 * 收到礼品数
	 */
	@ViewInject(R.id.textView_three)
	private TextView  tvThree;
	/**
	 * 收到礼品数
	 */
	@ViewInject(R.id.textView_four)
	private TextView  tvFour;
	/**
	 * 收到礼品数
	 */
	@ViewInject(R.id.textView_fiver)
	private TextView  tvFiver;
	/**
	 * 收到礼品数
	 */
	@ViewInject(R.id.textView_six)
	private TextView  tvSix;

	/**
	 * Only delegates to the base class; layout, title and data loading happen in the initView,
	 * initTitle and initdata overrides below.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		// The layout must be set before injection, because ViewUtils.inject looks up every
		// @ViewInject id in the current content view.
		setContentView(R.layout.activity_car_info);
		// Fills all @ViewInject fields and binds the @OnClick list on onClick; any field used
		// before this line would still be null.
		ViewUtils.inject(this);
		httpUtils = new HttpUtils();
		// Falls back to "-1" when no uid has been stored; this value is sent as the viewer id in
		// every request.
		userId= SpTools.getString(this, "uid","-1");
		SysApplication.getInstance().addActivity(this);
		context = this;
	
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		
		// The header block is one third of the screen height, e.g. 1920 px tall gives a height of
		// 640.
		LayoutParams lp = lyTitle.getLayoutParams();
		lp.height =  height/3 ;
		lyTitle.setLayoutParams(lp);
		
		// Makes a square of 18/20 of the screen width, dividing first in integer math: width 1080
		// gives 1080/20 = 54, times 18 = 972; width 1079 gives 53 * 18 = 954.
		LayoutParams layoutParams = lyOne.getLayoutParams();
		layoutParams.width = width/20 * 18;
		layoutParams.height = width/20 * 18;
		lyOne.setLayoutParams(layoutParams);
		
		spineerView =new SpineerView(this,findViewById(R.id.ly_xiala), 3);
		// This local list hides the field of the same name; the order of the five adds fixes the
		// positions 0..4 that the switch below handles.
		List<String> datas = new ArrayList<String>();
		datas.add("编辑");
		datas.add("保存通讯录");
		datas.add("短信发送");
		datas.add("微信分享");
		datas.add("删除");
		spineerView.setData(datas);
		spineerView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				// Positions map to menu entries: 0 edit, 1 save to contacts, 2 SMS, 3 share, 4
				// delete.
				switch (position) {
				case 1:
					// "暂无" is the placeholder getInfo writes when the server phone value is empty,
					// so this test means a real number is shown.
					if (!"暂无".equals(tvPhone.getText().toString().trim())) {
						Utilsln.toContacts(context, tvPhone.getText()
								.toString().trim(), tvName.getText().toString()
								.trim(), tvComName.getText().toString().trim(),
								tvEmail.getText().toString().trim(), tvTel
										.getText().toString().trim());
					} else {
						Utils.showToast(context, "请完善电话信息！");
					}
					spineerView.dismiss();
					break;
				// 微信分享
				case 3:
					// The share link is built from the viewer's userId and this card's id.
					String url = "http://cards.example/Front/Share/CardInfo/uid/"
							+ userId + "/id/" + id;
					ShareInfor shareInfor = new ShareInfor();
					shareInfor.share(0, CarInfoActivity.this, tvName.getText()
							.toString().trim(),
							"一米名片APP是一款商务名片分享互动APP，它可以通过手动添加/名片扫描功能/上传名片功能录入名片信息，注册用户还可以上传自己产品及其他信息，一键分享，还有还有，关联用户可以通过公开名片收取相关礼品",
							url);
					break;
				// 卡片编辑
				case 0:
					// Opens the editor with the card id; when the user comes back, onResume runs
					// getInfo again because the counter one is already above 0.
					Intent intent = new Intent();
					intent.setClass(context, UpdateCardInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", id);
					intent.putExtras(bundle);
					context.startActivity(intent);
					spineerView.dismiss();
					break;
				case 2:
					if (!"暂无".equals(tvPhone.getText().toString().trim())) {
						Utilsln.sendSMS(
								"姓名：" + tvName.getText().toString().trim()
										+ ",电话：" + tvPhone.getText().toString().trim(), context);
					} else {
						Utils.showToast(context, "请完善电话信息！");
					}
					spineerView.dismiss();
					break;
				case 4:
					// deleteInfo is asynchronous, so the menu closes at once; the screen itself
					// closes only if the server reports success.
					deleteInfo();
					spineerView.dismiss();
					break;
				}
			}
		});
		// Local card rows are matched by wid = card id in getInfo (update), stim (update) and
		// deleteInfo (delete).
		uri = Uri
				.parse("content://com.example.onemetersunlight.sqlite.GetCardProvider");
	}

	@Override
	protected void initTitle() {
		// Sets a back icon on the left, the title in the middle and a "more" icon on the right
		// through BaseActivity helpers, passing this activity as the listener.
		super.initTitle();
		setZuo(this, R.drawable.m_back, View.VISIBLE);
		setzhong("客户信息", View.VISIBLE);
		setyouce(this, R.drawable.m_gengduo, View.VISIBLE);
	}

	/**
	 * 赋值
	 */
	@Override
	protected void initdata() {
		// The starting Intent must carry extras with an "id" entry; getExtras() returning null
		// would throw here.
		Intent intent = getIntent();
		id = intent.getExtras().getString("id");
		// The two requests run independently and in no fixed order; showDialog depends on
		// ltGetGif, which only condition fills.
		getInfo();
		condition();
	}

	@Override
	@OnClick({ R.id.checkBox_shi_fou_gong_kai, R.id.textView_zong,
			R.id.imageView_tel_one, R.id.imageView_sms_one,
			R.id.textView_one_circle, R.id.textView_two_circle,
			R.id.textView_three_circle, R.id.textView_four_circle,
			R.id.textView_fiver_circle, R.id.textView_six_circle,
			R.id.imageView_genduo, R.id.textView_gengduo, R.id.imageView_ma1,
			R.id.imageView_ma2, R.id.imageView_ma3, R.id.imageView_ma4,
			R.id.imageView_ma5, R.id.RelativeLayout_condition,R.id.imageView_ming,
			R.id.textView_kehu_lian, R.id.imageView_cha, R.id.imageView_tel_two,
			R.id.textView_new_number ,R.id.ly_xiala
	})
	public void onClick(View v) {
		// Single dispatcher for every id in the @OnClick list; the binding is set up by
		// ViewUtils.inject in initView.
		Intent intent;
		Bundle bundle;
		switch (v.getId()) {
		//更多中的弹出选项框
		case R.id.ly_xiala:
			// Opens or closes the drop-down menu built in initView.
			spineerView.clickArrow();
			break;
		// 更新人个数
		case R.id.textView_new_number:
			// A cuid of "0" means the card holder has no account, so there is no circle to load;
			// otherwise the circle is redrawn for the card's own user, starting from page 1.
			if(!"0".equals(cuid)){
				tvGengDuo.setText("查看更多，换一批（共" + num + "人）");
				zanInfoo();
				// The list is cleared first because getDataInfo appends to datasInfo and draws
				// entries by index 0..5; leftover entries would push the new ones out of the
				// visible slots.
				datasInfo.clear();
				page =1; 
				getDataInfo(cuid);
			}
			break;
		// 客户那联系
		case R.id.textView_kehu_lian:
			intent = new Intent();
			intent.setClass(context, FollowUpActivity.class);
			bundle = new Bundle();
			bundle.putString("id", id);
			intent.putExtras(bundle);
			context.startActivity(intent);
			break;
		// 查看更多，换一批
		case R.id.textView_gengduo:
			// Asks for the next page of the current center's circle. page has no upper bound; once
			// the server returns an empty list, getDataInfo calls zanInfoo and all six slots show
			// "暂无".
			zanInfoo();
			page++;
			datasInfo.clear();
			getDataInfo(circleUid);
			break;
		// 6被点击人
		case R.id.textView_six_circle:
			// Slot six reads datasInfo index 5, so the list needs more than 5 entries; a uid of
			// "0" marks a person without an account, who cannot become the center.
			if(datasInfo.size() > 5){
				if("0".equals(datasInfo.get(5).getUid())){
					Utils.showToast(this, "他没有使用一米名片App");
				}else{
					// The clicked person becomes the new center: the label takes their count,
					// tvZong shows their name, job title and company, and their circle loads from
					// page 1.
					tvGengDuo.setText("查看更多，换一批（共" + datasInfo.get(5).getNum() + "人）");
					zanInfoo();
					circleUid = datasInfo.get(5).getUid();
					tvZong.setText(datasInfo.get(5).getName() + "\n"
							+ datasInfo.get(5).getJobtitle() + "\n"
							+ datasInfo.get(5).getCom());
					page = 1; 
					datasInfo.clear();
					getDataInfo(circleUid);
				}
			}
			break;
		// 5被点击人
		case R.id.textView_fiver_circle:
			if(datasInfo.size() > 4){
				if("0".equals(datasInfo.get(4).getUid())){
					Utils.showToast(this, "他没有使用一米名片App");
				}else{
					tvGengDuo.setText("查看更多，换一批（共" + datasInfo.get(4).getNum() + "人）");
					zanInfoo();
					circleUid = datasInfo.get(4).getUid();
					tvZong.setText(datasInfo.get(4).getName() + "\n"
							+ datasInfo.get(4).getJobtitle() + "\n"
							+ datasInfo.get(4).getCom());
					page = 1; 
					datasInfo.clear();
					getDataInfo(circleUid);
				}
			}
			break;
		// 1被点击人
		case R.id.textView_one_circle:
			// Slot one differs from the other slots: when its person has uid "0", circleUid is
			// also set back to the card's own cuid.
			if(datasInfo.size() > 0){
				if("0".equals(datasInfo.get(0).getUid())){
					circleUid = cuid ;
					Utils.showToast(this, "他没有使用一米名片App");
				}else{
					tvGengDuo.setText("查看更多，换一批（共" + datasInfo.get(0).getNum() + "人）");
					zanInfoo();
					circleUid = datasInfo.get(0).getUid();
					tvZong.setText(datasInfo.get(0).getName()+ "\n"
							+ datasInfo.get(0).getJobtitle() + "\n"
							+ datasInfo.get(0).getCom());
					page = 1; 
					datasInfo.clear();
					getDataInfo(circleUid);
				}
			}
			break;
		// 4被点击人
		case R.id.textView_four_circle:
			if(datasInfo.size() > 3){
				if("0".equals(datasInfo.get(3).getUid())){
					Utils.showToast(this, "他没有使用一米名片App");
				}else{
					tvGengDuo.setText("查看更多，换一批（共" + datasInfo.get(3).getNum() + "人）");
					zanInfoo();
					circleUid = datasInfo.get(3).getUid();
					tvZong.setText(datasInfo.get(3).getName() + "\n"
							+ datasInfo.get(3).getJobtitle() + "\n"
							+ datasInfo.get(3).getCom());
					page = 1; 
					datasInfo.clear();
					getDataInfo(circleUid);
				}
			}
			break;
		// 3被点击人
		case R.id.textView_three_circle:
			if(datasInfo.size() > 2){
				if("0".equals(datasInfo.get(2).getUid())){
					Utils.showToast(this, "他没有使用一米名片App");
				}else{
					tvGengDuo.setText("查看更多，换一批（共" + datasInfo.get(2).getNum() + "人）");
					zanInfoo();
					circleUid = datasInfo.get(2).getUid();
					tvZong.setText(datasInfo.get(2).getName()+ "\n"
							+ datasInfo.get(2).getJobtitle() + "\n"
							+ datasInfo.get(2).getCom());
					page = 1; 
					datasInfo.clear();
					getDataInfo(circleUid);
				}
			}
			break;
		// 2被点击人
		case R.id.textView_two_circle:
			if(datasInfo.size() > 1){
				if("0".equals(datasInfo.get(1).getUid())){
					Utils.showToast(this, "他没有使用一米名片App");
				}else{
					tvGengDuo.setText("查看更多，换一批（共" + datasInfo.get(1).getNum() + "人）");
					zanInfoo();
					circleUid = datasInfo.get(1).getUid();
					tvZong.setText(datasInfo.get(1).getName()+ "\n"
							+ datasInfo.get(1).getJobtitle() + "\n"
							+ datasInfo.get(1).getCom());
					page = 1; 
					datasInfo.clear();
					getDataInfo(circleUid);
				}
			}
			break;
			// 重新加载当前人物的圈子
		case R.id.textView_zong:
			// Reloads page 1 of the current center's circle, unless the center has no account
			// ("0").
			if (!"0".equals(circleUid)) {
				zanInfoo();
				page = 1;
				datasInfo.clear();
				getDataInfo(circleUid);
			}
			break;
			// 码1
		case R.id.imageView_ma1:
			// All five code images and the "more" image open the circle page for the card's own
			// cuid.
			quan();
			break;
		// 码2
		case R.id.imageView_ma2:
			quan();
			break;
		// 码3
		case R.id.imageView_ma3:
			quan();
			break;
		// 码4
		case R.id.imageView_ma4:
			quan();
			break;
		// 码5
		case R.id.imageView_ma5:
			quan();
			break;
		// 更多
		case R.id.imageView_genduo:
			quan();
			break;

		// 一拨通电话
		case R.id.imageView_tel_one:
			// tvPhone holds the server's tel field (see getInfo), so this call and the SMS below
			// use that number.
			if (!"暂无".equals(tvPhone.getText().toString().trim())) {
				Utilsln.telPhone(tvPhone.getText().toString().trim(), context);
			} else {
				Utils.showToast(context, "请完善电话信息！");
			}
			break;
		// 一发短信
		case R.id.imageView_sms_one:
			if (!"暂无".equals(tvPhone.getText().toString().trim())) {
				Utilsln.sendSMSOen(tvPhone.getText().toString().trim(), context);
			} else {
				Utils.showToast(context, "请完善电话信息！");
			}
			break;
		// 拨打电话
		case R.id.imageView_tel_two:
			// tvTel holds the server's phone field, the second number on the card.
			if (!"暂无".equals(tvTel.getText().toString().trim())) {
				Utilsln.telPhone(tvTel.getText().toString().trim(), context);
			} else {
				Utils.showToast(context, "请完善电话信息！");
			}
			break;
		// 公司公示查询
		case R.id.imageView_cha:
			// tvCom shows "暂无" when getInfo received an empty company name.
			if("暂无".equals(tvCom.getText())){
				Utils.showToast(context, "请先完善公司（单位）名称再查询");
			}else{
				intent = new Intent();
				intent.setClass(context, PublicityActivity.class);
				bundle = new Bundle();
				// The lookup screen receives the trimmed company name under "name".
				bundle.putString("name", tvCom.getText().toString().trim());
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		// 点击他的名片
		case R.id.imageView_ming:
			// The card holder's own card page can only be opened for a real account id; "0" shows
			// a notice instead.
			if("0".equals(cuid)){
				Utils.showToast(context, "他（她）没有使用一米名片App，无法查看他（她）的一米名片");
			}else{
				intent = new Intent();
				bundle = new Bundle();
				bundle.putString("cuid", cuid);
				intent.putExtras(bundle);
				intent.setClass(this, OtherCardActivity.class);
				startActivity(intent);
			}
			break;
			//选择公开条件 或者不公开
		case R.id.RelativeLayout_condition:
			showDialog();
			break;
		case R.id.checkBox_shi_fou_gong_kai:
			// When onClick runs the checkbox has already toggled. Checking it opens the condition
			// dialog, and picking an option there calls stim. Unchecking calls stim at once, which
			// sends ispublic "2".
			if(cbSelect.isChecked()){
				showDialog();
				lyTiaoJian.setVisibility(View.VISIBLE);
			}else{
				stim();
				lyTiaoJian.setVisibility(View.GONE);
			}
			break;
		
		}
	}
	/**
	 * 将圈子中的人重置为暂无
	 */
	private void zanInfoo() {
		// Resets all six circle slots to the "暂无" placeholder with the roundness_four background,
		// the same background used for entries whose know flag is not "1".
		tvOneCircle.setText("暂无");
		tvTwoCircle.setText("暂无");
		tvThreeCircle.setText("暂无");
		tvFourCircle.setText("暂无");
		tvFiverCircle.setText("暂无");
		tvSixCircle.setText("暂无");
		tvOneCircle.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.roundness_four));
		tvTwoCircle.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.roundness_four));
		tvSixCircle.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.roundness_four));
		tvThreeCircle.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.roundness_four));
		tvFourCircle.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.roundness_four));
		tvFiverCircle.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.roundness_four));
	}

	/**
	 * 跳转到名片圈页面
	 */
	public void quan() {
		// Passes cuid as it is, including "0" when the card holder has no account.
		Intent intent = new Intent();
		intent.setClass(context, CardCircleActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("cuid", cuid);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume one is 0, so that call only increments it and initdata's load
		// stands; every later resume re-runs getInfo so changes made in UpdateCardInfoActivity
		// show up.
		if (one > 0) {
			getInfo();
		} else {
			one++;
		}
	}

	/**
	 * 卡片详情
	 */
	private void getInfo() {
		// Posts the viewer's uid and the card id; the reply drives almost every view on the screen
		// plus the local provider row.
		MRequestParams params = new MRequestParams();
		params.add("uid", userId);
		params.add("id", id);
		String url = "http://cards.example/Home/Card/GetCardInfo";
		System.out.println("路径" + url);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params.getParams(),
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						// The progress dialog opened here is closed in both onSuccess and
						// onFailure.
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
							GetCardInfoBean pb = gson.fromJson(
									responseInfo.result, GetCardInfoBean.class);
							// A result of "1" means success; any other value shows errmsg. A parse
							// error or a missing info object is caught below, only a stack trace
							// is printed, and the views keep their old content.
							if (pb.getResult().equals("1")) {
								BitmapCacheUtils bitmapCacheUtils = new BitmapCacheUtils(
										context);
								// The server returns a relative picture path, which is appended to
								// the host address.
								bitmapCacheUtils.display(imgTile, "http://cards.example"
										+ pb.getInfo().getPic());
								// Empty server fields become "暂无"; the phone, SMS, contacts and
								// company lookup handlers test for this exact placeholder to
								// detect missing data.
								if("".equals(pb.getInfo().getName())){
									tvName.setText("暂无");
								}else{
									tvName.setText(pb.getInfo().getName());
								}
								if("".equals(pb.getInfo().getJobtitle())){
									tvJobTitle.setText("暂无");
								}else{
									tvJobTitle.setText(pb.getInfo().getJobtitle());
								}
								if("".equals(pb.getInfo().getCom())){
									tvComName.setText("暂无");
								}else{
									tvComName.setText(pb.getInfo().getCom());
								}
								// The fields are crossed on purpose by the code: tel goes to
								// tvPhone and phone goes to tvTel.
								if("".equals(pb.getInfo().getTel())){
									tvPhone.setText("暂无");
								}else{
									tvPhone.setText(pb.getInfo().getTel());
								}
								if("".equals(pb.getInfo().getPhone())){
									tvTel.setText("暂无");
								}else{
									tvTel.setText(pb.getInfo().getPhone());
								}
								if("".equals(pb.getInfo().getCom())){
									tvCom.setText("暂无");
								}else{
									tvCom.setText(pb.getInfo().getCom());
								}
								//邮箱
								if("".equals(pb.getInfo().getEmail())){
									lyYouXiang.setVisibility(View.GONE);
									vwYouxiang.setVisibility(View.GONE);
									tvEmail.setText("暂无");
								}else{
									tvEmail.setText(pb.getInfo().getEmail());
								}
								//地址
								if("".equals(pb.getInfo().getAddress())){
									lyDiZi.setVisibility(View.GONE);
									vwDiZi.setVisibility(View.GONE);
									tvAddress.setText("暂无");
								}else{
									tvAddress.setText(pb.getInfo().getAddress());
								}
								//qq 微信 www
								int emptyCount = 0;
								if("".equals(pb.getInfo().getQq())){
									emptyCount ++ ;
									tvQq.setText("暂无");
								}else{
									tvQq.setText(pb.getInfo().getQq());
								}
								if("".equals(pb.getInfo().getWeixin())){
									emptyCount ++ ;
									tvWeiXin.setText("暂无");
								}else{
									tvWeiXin.setText(pb.getInfo().getWeixin());
								}
								if("".equals(pb.getInfo().getWww())){
									emptyCount ++ ;
									tvWww.setText("暂无");
								}else{
									tvWww.setText(pb.getInfo().getWww());
								}
								if(emptyCount == 3){
									vQiTa.setVisibility(View.GONE);
									lyQiTa.setVisibility(View.GONE);
								}
								// ispublic "1" checks the box, shows the condition title and keeps
								// pubcond so that a later stim can resend it; any other value only
								// hides the condition row.
								if("1".equals(pb.getInfo().getIspublic())){
									cbSelect.setChecked(true);
									lyTiaoJian.setVisibility(View.VISIBLE);
									tvCondition.setText(pb.getInfo().getPubtitle());
									pubcond = pb.getInfo().getPubcond();
								}else{
									lyTiaoJian.setVisibility(View.GONE);
								}
								tvRemark.setText(pb.getInfo().getRemark());
								List<Condhistoryinfo> condhistory = new ArrayList<Condhistoryinfo>();
								condhistory = pb.getInfo().getCondhistory();
								// Each history entry's pubcond "1".."6" selects one of
								// tvOne..tvSix, which shows "x" plus the count; e.g. pubcond "3"
								// with num "2" shows "x2" in tvThree. Any other code, such as the
								// free option "7", is skipped.
								if(condhistory.size() > 0){
									lyShou.setVisibility(View.VISIBLE);
									for (int i = 0; i < condhistory.size(); i++) {
										if("1".equals(condhistory.get(i).getPubcond())){
											tvOne.setText("x" + condhistory.get(i).getNum());
											tvOne.setVisibility(View.VISIBLE);
										}else if("2".equals(condhistory.get(i).getPubcond())){
											tvTwo.setText("x" + condhistory.get(i).getNum());
											tvTwo.setVisibility(View.VISIBLE);
										}else if("3".equals(condhistory.get(i).getPubcond())){
											tvThree.setText("x" + condhistory.get(i).getNum());
											tvThree.setVisibility(View.VISIBLE);
										}else if("4".equals(condhistory.get(i).getPubcond())){
											tvFour.setText("x" + condhistory.get(i).getNum());
											tvFour.setVisibility(View.VISIBLE);
										}else if("5".equals(condhistory.get(i).getPubcond())){
											tvFiver.setText("x" + condhistory.get(i).getNum());
											tvFiver.setVisibility(View.VISIBLE);
										}else if ("6".equals(condhistory.get(i).getPubcond())) {
											tvSix.setText("x" + condhistory.get(i).getNum());
											tvSix.setVisibility(View.VISIBLE);
										}
									}
								}else{
									lyShou.setVisibility(View.GONE);
								}
								
								// The circle's center label starts as the card holder.
								tvZong.setText(pb.getInfo().getName() + "\n"
										+ pb.getInfo().getJobtitle() + "\n"
										+ pb.getInfo().getCom());
								// cuid keeps the card holder's id; circleUid starts equal to it
								// and later changes as slots are clicked. The circle is fetched
								// only for a real account, and the reset is needed because this
								// method runs again on every later resume.
								cuid = pb.getInfo().getCuid();
								circleUid = pb.getInfo().getCuid();
								if(!"0".equals(circleUid)){
									datasInfo.clear();
									page =1; 
									getDataInfo(circleUid);
								}
								// num selects how many code images to show: "0" hides the whole
								// circle area, "1" to "4" show that many, and any other value,
								// e.g. "12", shows all five. No branch hides images again.
								num = pb.getInfo().getNum();
								tvPeopleNumber.setText(num);
								tvGengDuo.setText("查看更多，换一批（共" + num + "人）");
								if("0".equals(num)){
									lyquan.setVisibility(View.GONE);
									rlTuAn.setVisibility(View.GONE);
									lyNewNumber.setVisibility(View.GONE);
								}else if("1".equals(num)){
									imgMa1.setVisibility(View.VISIBLE);
									imgGenDuo.setVisibility(View.VISIBLE);
									lyquan.setVisibility(View.VISIBLE);
									rlTuAn.setVisibility(View.VISIBLE);
									lyNewNumber.setVisibility(View.VISIBLE);
								}else if("2".equals(num)){
									imgMa1.setVisibility(View.VISIBLE);
									imgMa2.setVisibility(View.VISIBLE);
									rlTuAn.setVisibility(View.VISIBLE);
									imgGenDuo.setVisibility(View.VISIBLE);
									lyNewNumber.setVisibility(View.VISIBLE);
									lyquan.setVisibility(View.VISIBLE);;
								}else if("3".equals(num)){
									imgMa1.setVisibility(View.VISIBLE);
									imgMa2.setVisibility(View.VISIBLE);
									imgMa3.setVisibility(View.VISIBLE);
									rlTuAn.setVisibility(View.VISIBLE);
									imgGenDuo.setVisibility(View.VISIBLE);
									lyNewNumber.setVisibility(View.VISIBLE);
									lyquan.setVisibility(View.VISIBLE);
								}else if("4".equals(num)){
									imgMa1.setVisibility(View.VISIBLE);
									imgMa2.setVisibility(View.VISIBLE);
									imgMa3.setVisibility(View.VISIBLE);
									imgMa4.setVisibility(View.VISIBLE);
									imgGenDuo.setVisibility(View.VISIBLE);
									lyNewNumber.setVisibility(View.VISIBLE);
									rlTuAn.setVisibility(View.VISIBLE);
									lyquan.setVisibility(View.VISIBLE);
								}else{
									imgMa1.setVisibility(View.VISIBLE);
									imgMa2.setVisibility(View.VISIBLE);
									imgMa3.setVisibility(View.VISIBLE);
									imgMa4.setVisibility(View.VISIBLE);
									imgMa5.setVisibility(View.VISIBLE);
									imgGenDuo.setVisibility(View.VISIBLE);
									lyNewNumber.setVisibility(View.VISIBLE);
									rlTuAn.setVisibility(View.VISIBLE);
									lyquan.setVisibility(View.VISIBLE);
								}
								// Writes the fresh values into the local row whose wid equals this
								// card id.
								ContentResolver resolver = getContentResolver();
								ContentValues values = new ContentValues();
								values.put("name", pb.getInfo().getName());
								values.put("tel", pb.getInfo().getTel());
								values.put("jobtitle", pb.getInfo()
										.getJobtitle());
								values.put("com", pb.getInfo().getCom());
								values.put("pubtitle", pb.getInfo()
										.getPubtitle());
								values.put("ispublic", pb.getInfo()
										.getIspublic());
								values.put("num", pb.getInfo().getNum());
								values.put("pic", pb.getInfo().getPic());
								values.put("goodsnum", pb.getInfo().getGoodsnum());
								
								resolver.update(uri, values, "wid=? ",
										new String[] { id });
							} else {
								Utils.showToast(CarInfoActivity.this,
										pb.getErrmsg());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						stopProgressDialog();
						System.out.println("error3" + error);
						System.out.println("error2" + msg);
					}
				});
	}

	/**
	 * 删除卡片
	 */
	private void deleteInfo() {
		// Deletes the card on the server; only on result "1" is the local row removed and the
		// screen closed. On any other outcome the screen stays open.
		MRequestParams params = new MRequestParams();
		params.add("uid", userId);
		params.add("id", id);
		String url = "http://cards.example/Home/Card/DeleteCard";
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
							BaseParserBean pb = gson.fromJson(
									responseInfo.result, BaseParserBean.class);
							if (pb.getResult().equals("1")) {
								Utils.showToast(CarInfoActivity.this,
										pb.getErrmsg());
								ContentResolver resolver = getContentResolver();
								// The server's message is shown as a toast, and the local copy is
								// removed before finish() so that list screens reading the
								// provider no longer see the card.
								resolver.delete(uri, "wid=?", new String[] { id });
								finish();
							} else {
								Utils.showToast(CarInfoActivity.this,
										pb.getErrmsg());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						stopProgressDialog();
						System.out.println("error3" + error);
						System.out.println("error2" + msg);
					}
				});
	}
	/**
	 * 添加是否公开，和公开条件
	 */
	private void stim() {
		// Sends the checkbox's current state as ispublic: "1" public, "2" not public.
		MRequestParams params = new MRequestParams();
		params.add("uid", userId);
		params.add("id", id);
		// The name is sent only when it is neither blank nor the "暂无" placeholder.
		if(!"".equals(tvName.getText().toString().trim()) && !"暂无".equals(tvName.getText().toString().trim())){
			params.add("name", tvName.getText().toString().trim());
		}
		// The phone is sent only when it is not the placeholder.
		if(!"暂无".equals(tvPhone.getText().toString().trim())){
			params.add("tel", tvPhone.getText().toString().trim());
		}
		String ispublic;
		if (cbSelect.isChecked()) {
			ispublic = "1";
		} else {
			ispublic = "2";
		}
		// pubcond is sent only for a public card; it holds the value set by showDialog or loaded
		// by getInfo.
		if("1".equals(ispublic)){
			params.add("pubcond",pubcond);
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
							System.out.println("输出参数\u05b5--" + responseInfo.result);
							Gson gson = new Gson();
							BaseParserBean gb = gson.fromJson(
									responseInfo.result, BaseParserBean.class);
							if (gb.getResult().equals("1")) {
								Utils.showToast(CarInfoActivity.this,
										"操作成功！");
								// After a successful update, only ispublic is copied into the
								// local row; pubtitle there is not changed.
								ContentResolver resolver = getContentResolver();
								ContentValues values = new ContentValues();
								String ispublic;
								if (cbSelect.isChecked()) {
									ispublic = "1";
								} else {
									ispublic = "2";
								}
								values.put("ispublic", ispublic);
								resolver.update(uri ,values, "wid=? ", new String[] {id});
							} else {
								Utils.showToast(CarInfoActivity.this,
										gb.getErrmsg());
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						stopProgressDialog();
						System.out.println("error3" + error);
						System.out.println("error2" + msg);
					}
				});
	}
	/**
	 * 显示选择条件
	 */
	private void showDialog () {
		// Builds the condition picker. Option one is always free and sends pubcond "7". Options
		// two to seven take their titles and prices from ltGetGif indices 0..5 and send pubcond
		// "1" to "6".
		View view = getLayoutInflater().inflate(R.layout.dialog_css_three, null);
		
		TextView one = (TextView)  view.findViewById(R.id.textView_one);
		TextView two = (TextView) view.findViewById(R.id.textView_two);
		TextView three = (TextView) view.findViewById(R.id.textView_three);
		TextView four = (TextView) view.findViewById(R.id.textView_four);
		TextView five = (TextView) view.findViewById(R.id.textView_five);
		TextView six = (TextView) view.findViewById(R.id.textView_six);
		TextView seven = (TextView) view.findViewById(R.id.textView_seven);
		// If condition has not returned yet, or returned fewer items, the remaining options keep
		// the text from the layout file.
		for (int i = 0; i < ltGetGif.size(); i++) {
			if(i == 0){
				two.setText(ltGetGif.get(i).getTitle() + "  (价值" +ltGetGif.get(i).getPrice()+ "元/支)");
			}else if(i == 1){
				three.setText(ltGetGif.get(i).getTitle() + "  (价值" +ltGetGif.get(i).getPrice()+ "元/包)");
			}else if(i == 2){
				four.setText(ltGetGif.get(i).getTitle() + "  (价值" +ltGetGif.get(i).getPrice()+ "元/条)");
			}else if(i == 3){
				five.setText(ltGetGif.get(i).getTitle() + "  (价值" +ltGetGif.get(i).getPrice()+ "元/瓶)");
			}else if (i == 4) {
				six.setText(ltGetGif.get(i).getTitle() + "  (价值" +ltGetGif.get(i).getPrice()+ "元/瓶)");
			}else if (i == 5) {
				seven.setText(ltGetGif.get(i).getTitle() + "  (价值" +ltGetGif.get(i).getPrice()+ "元/瓶)");
			}
		}
		// Closing the dialog without a choice calls nothing, so a checkbox that was just checked
		// stays checked and no update is sent.
		final MyDialog buidler = new MyDialog(this, 0, 0, view,R.style.DialogTheme);
		buidler.setCancelable(true);
		buidler.show();
		// Each option sets pubcond, writes a fixed label into tvCondition, sends the change
		// through stim and closes the dialog.
		one.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pubcond = "7";
				tvCondition.setText("免费");
				stim();
				buidler.cancel();
			}
		});
		two.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pubcond = "1";
				tvCondition.setText("一支中华烟");
				stim();
				buidler.cancel();
			}
		});
		three.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pubcond = "2";
				tvCondition.setText("一包中华烟");
				stim();
				buidler.cancel();
			}
		});
		four.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pubcond = "3";
				tvCondition.setText("一条中华烟");
				stim();
				buidler.cancel();
			}
		});
		five.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pubcond = "4";
				tvCondition.setText("一瓶水井坊");
				stim();
				buidler.cancel();
			}
		});
		six.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pubcond = "5";
				tvCondition.setText("一瓶五粮液");
				stim();
				buidler.cancel();
			}
		});
		seven.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pubcond = "6";
				tvCondition.setText("一瓶茅台酒");
				stim();
				buidler.cancel();
			}
		});
	}
	
	/**
	 * 获取公开条件礼品列表（跳过第一项）
	 */
	private void condition() {
		// Posts with no parameters and appends to ltGetGif without clearing it first; only
		// initdata calls it, so the list is filled once per screen.
		MRequestParams params = new MRequestParams();
		String url =  "http://cards.example/Home/Card/GetCardCond";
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
							System.out.println("输出参数\u05b5--" + responseInfo.result);
							Gson gson = new Gson();
							GetCardCondBean gb = gson.fromJson(
									responseInfo.result, GetCardCondBean.class);
							if (gb.getResult().equals("1")) {
								// Starts at index 1, so the first server item is skipped; the
								// dialog offers its own fixed free option instead.
								for (int i = 1; i < gb.getList().size(); i++) {
									GetGifListe gift = new GetGifListe();
									gift.setId(gb.getList().get(i).getId());
									gift.setTitle(gb.getList().get(i).getTitle());
									// The server price is divided by 100 before formatting, e.g.
									// "2500" becomes 25.0. A non-numeric price throws, the catch
									// below ends the loop, and the items added so far are kept.
									double two = new Double(gb.getList().get(i).getPrice()) / 100.0 ;
									gift.setPrice(Utils.getDoubleTwo(two));
									ltGetGif.add(gift);
								}
							}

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

	/**
	 * 获取某用户公开的名片列表，显示在圈子中
	 */
	private void getDataInfo(String strCuid) {
		// Requests one page of public cards: uid is the circle center, uid1 is the viewer, and
		// each page holds numone (6) cards.
		MRequestParams params = new MRequestParams();
		params.add("uid", strCuid);
		params.add("uid1", userId);
		params.add("ispublic", "1");
		params.add("page", String.valueOf(page));
		params.add("num", String.valueOf(numone));

		String url = "http://cards.example/Home/Card/GetCardList";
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
							GetCardListBean bp = gson.fromJson(
									responseInfo.result, GetCardListBean.class);
							if (bp.getResult().equals("1")) {
								// Appends to datasInfo, which callers clear first; the onClick
								// slot handlers later read the same indexes 0..5 that are drawn
								// here.
								datasInfo.addAll(bp.getList());
								if(datasInfo.size() > 0){
									// Only indexes 0..5 are drawn; a know value of "1" selects the
									// roundness_three background, and anything else selects
									// roundness_four. Slots past the returned count keep their
									// earlier text: the onClick callers reset them with zanInfoo
									// before fetching, but getInfo does not.
									for (int i = 0; i < datasInfo.size(); i++) {
										if(i == 0){
											tvOneCircle.setText(datasInfo.get(i).getName() + "\n" + datasInfo.get(i).getJobtitle());
											if("1".equals(datasInfo.get(i).getKnow())){
												tvOneCircle.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundness_three));
											}else{
												tvOneCircle.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundness_four));
											}
										}else if(i == 1){
											tvTwoCircle.setText(datasInfo.get(i).getName() + "\n" + datasInfo.get(i).getJobtitle());
											if("1".equals(datasInfo.get(i).getKnow())){
												tvTwoCircle.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundness_three));
											}else{
												tvTwoCircle.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundness_four));
											}
										}else if(i == 2){
											tvThreeCircle.setText(datasInfo.get(i).getName() + "\n" + datasInfo.get(i).getJobtitle());
											if("1".equals(datasInfo.get(i).getKnow())){
												tvThreeCircle.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundness_three));
											}else{
												tvThreeCircle.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundness_four));
											}
										}else if(i == 3){
											tvFourCircle.setText(datasInfo.get(i).getName() + "\n" + datasInfo.get(i).getJobtitle());
											if("1".equals(datasInfo.get(i).getKnow())){
												tvFourCircle.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundness_three));
											}else{
												tvFourCircle.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundness_four));
											}
										}else if(i == 4){
											tvFiverCircle.setText(datasInfo.get(i).getName() + "\n" + datasInfo.get(i).getJobtitle());
											if("1".equals(datasInfo.get(i).getKnow())){
												tvFiverCircle.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundness_three));
											}else{
												tvFiverCircle.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundness_four));
											}
										}else if (i == 5) {
											tvSixCircle.setText(datasInfo.get(i).getName() + "\n" + datasInfo.get(i).getJobtitle());
											if("1".equals(datasInfo.get(i).getKnow())){
												tvSixCircle.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundness_three));
											}else{
												tvSixCircle.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundness_four));
											}
										}
									}
								}else{
									// An empty page puts every slot back to the placeholder.
									zanInfoo();
								}
							} else {
								Utils.showToast(context, bp.getErrmsg());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						stopProgressDialog();
						System.out.println("error3" + error);
						System.out.println("error2" + msg);
					}
				});
	}
}
