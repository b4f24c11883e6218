/*
 * Builds the "my card" tab page: it inflates its layout into the base page's content frame,
 * injects views and click handlers with xUtils, and fills them from server requests for the user
 * profile, the goods categories and the related cards. Four parallel sets of grid, list, adapter
 * and page counter serve goods categories 0 to 3, and typeBiao picks the active set for the radio
 * group, the add buttons and "load more". Goods requests read category ids from listGc, so they
 * run only after getUserInforType has replaced that list; its callback then loads the first page
 * of the current category. Related cards are added by phone number through a dialog and removed
 * through each row's delete icon, and either success re-fetches the whole list.
 */
package com.example.onemetersunlight.fragment.son;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.MainActivity;
import com.example.onemetersunlight.activity.mycard.AddProductActivity;
import com.example.onemetersunlight.activity.mycard.ProductAndServiceInfoActivity;
import com.example.onemetersunlight.activity.othercard.OtherCardActivity;
import com.example.onemetersunlight.activity.personage.MyQrCodeActivity;
import com.example.onemetersunlight.activity.personage.PeopleInfoActivity;
import com.example.onemetersunlight.activity.personage.UpdateUserInfoActivity;
import com.example.onemetersunlight.dispose.adapter.GetGoodsListAdapter;
import com.example.onemetersunlight.dispose.bean.BaseParserBean;
import com.example.onemetersunlight.dispose.bean.GetCaTypetBean;
import com.example.onemetersunlight.dispose.bean.GetGoodsListBean;
import com.example.onemetersunlight.dispose.bean.GetRelationListBean;
import com.example.onemetersunlight.dispose.bean.GetUserInfobean;
import com.example.onemetersunlight.fragment.BaseTagPage;
import com.example.onemetersunlight.network.MRequestParams;
import com.example.onemetersunlight.util.dialog.MyDialog;
import com.example.onemetersunlight.util.gridorlistview.Utility;
import com.example.onemetersunlight.util.img.BitmapCacheUtils;
import com.example.onemetersunlight.util.number.SpTools;
import com.example.onemetersunlight.util.share.ShareInfor;
import com.example.onemetersunlight.util.show.Utils;
import com.example.onemetersunlight.util.view.CustomGridView;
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

public class MyCardTagePage extends BaseTagPage implements View.OnClickListener{

	@ViewInject(R.id.imageView_hean)
	private ImageView imgHead;
	
	@ViewInject(R.id.textView_com_name)
	private TextView tvComName;
	
	@ViewInject(R.id.TextView_people_name)
	private TextView tvPeopleName;
	
	@ViewInject(R.id.textView_people_phone)
	private TextView tvPeoplePhone;
	
	@ViewInject(R.id.textView_people_qq)
	private TextView tvPeopleQQ;
	
	@ViewInject(R.id.textView_youxiang)
	private TextView tvYouXiang;
	
	@ViewInject(R.id.textView_weixin)
	private TextView tvWeixin;
	
	@ViewInject(R.id.textView_address)
	private TextView tvAddress;
	
	/**
	 * Shows the related cards through relationListAdapter; after each refresh its height is
	 * recomputed by the Utility call in getRelationCard.
	 */
	@ViewInject(R.id.listView_friend_list)
	private ListView lvFriendList;
	
	
	/**
	 * Only passed to ShareInfor.showShare as its first argument when the share button is pressed.
	 */
	@ViewInject(R.id.LinearLayout_fenxiang)
	private LinearLayout ly;
	
	/**
	 * Its text is "添加" plus the title of the selected category, set whenever the category changes
	 * or the categories load; pressing it opens AddProductActivity for that category.
	 */
	@ViewInject(R.id.TextView_add_more)
	private TextView tvAddMore;
	
	/**
	 * One HttpUtils instance, created in initView, sends every request on this page.
	 */
	private HttpUtils httpUtils;
	/**
	 * Read once in initView from SpTools key "uid" with default "-1", and sent as "uid" in every
	 * request.
	 */
	private String userId;
	
	/**
	 * Goods of category 0. The adapter keeps this same list instance, so the page fills it in
	 * place with clear and addAll and must call notifyDataSetChanged for the grid to show the
	 * change.
	 */
	private List<GetGoodsListBean.GetGoodsList> list;
	private GetGoodsListAdapter adapter;
	@ViewInject(R.id.gridView_info)
	private CustomGridView gvInfo;
	
	/**
	 * Same trio for category 1; the adapter gets index 1 in initView.
	 */
	private List<GetGoodsListBean.GetGoodsList> listOne;
	private GetGoodsListAdapter adapterOne;
	@ViewInject(R.id.gridView_info_one)
	private CustomGridView gvInfoOne;

	/**
	 * Same trio for category 2.
	 */
	private List<GetGoodsListBean.GetGoodsList> listTwo;
	private GetGoodsListAdapter adapterTwo;
	@ViewInject(R.id.gridView_info_two)
	private CustomGridView gvInfoTwo;
	
	/**
	 * Same trio for category 3.
	 */
	private List<GetGoodsListBean.GetGoodsList> listThree;
	private GetGoodsListAdapter adapterThree;
	@ViewInject(R.id.gridView_info_three)
	private CustomGridView gvInfoThree;
	
	/**
	 * Adapter over relationLists; both are created in initView, and getRelationCard refills the
	 * list in place.
	 */
	private GetRelationListAdapter relationListAdapter;
	private List<GetRelationListBean.GetRelationList> relationLists;
	
	/**
	 * One empty-state view shared by all four categories: a goods callback shows it when page 1
	 * comes back empty and hides it when items arrive.
	 */
	@ViewInject(R.id.RelativeLayout_one)
	private RelativeLayout rlOne;
	
	//重绘视图显示
	@ViewInject(R.id.LinearLayout01_show)
	private LinearLayout lyShow;
	
	/**
	 * Its four buttons map in order to typeBiao 0, 1, 2 and 3; checking one reloads that category
	 * from page 1.
	 */
	@ViewInject(R.id.rg_select)
	private RadioGroup rg_select;
	
	//显示导航条
	@ViewInject(R.id.view)
	private TextView view;
	
	/**
	 * The four button labels become "title(num)" from listGc once getUserInforType succeeds.
	 */
	@ViewInject(R.id.rb_one)
	private RadioButton rb_one;
	@ViewInject(R.id.rb_two)
	private RadioButton rb_two;
	@ViewInject(R.id.rb_three)
	private RadioButton rb_three;
	@ViewInject(R.id.rb_four)
	private RadioButton rb_four;
	
	/**
	 * Page counters for categories 0 to 3, starting at 1. "Load more" raises the selected one, and
	 * an empty reply lowers it again, so after an empty page a repeat press asks for the same
	 * page. Example: page 2 is loaded, a press makes it 3, the reply is empty, and it returns to
	 * 2.
	 */
	private int page = 1;
	private int pageOne = 1;
	private int pageTwo = 1;
	private int pageThree = 1;
	/**
	 * Sent as "num" with each goods request; every page asks for six items.
	 */
	private int num  = 6;
	
	/**
	 * Starts empty, which makes the radio listener, addInfo and the "add more" and "load more"
	 * branches return early until getUserInforType assigns the server's list to it in place of
	 * this one.
	 */
	private List<GetCaTypetBean.GetCatType> listGc = new ArrayList<GetCaTypetBean.GetCatType>();
	/**
	 * Null until getUserInfo succeeds; until then the share button does nothing.
	 */
	private GetUserInfobean.GetUserInfo info ;
	
	//当前选中的分类标签
	private int typeBiao = 0;
	private int typeOne = 0;
	
	/**
	 * Only passes the activity to BaseTagPage, which the inherited members such as mainActivity,
	 * fl_content and the title views come from.
	 */
	public MyCardTagePage(MainActivity mainActivity) {
		super(mainActivity);
	}

	@Override
	public void initView() {
		super.initView();
		
		
		// The inflated layout must be injected before anything else here, because every field used
		// below is filled by ViewUtils.inject.
		View view = View.inflate(mainActivity,R.layout.my_card_tage_page, null);
		ViewUtils.inject(this, view); //对当前窗体类使用注解机制
		
		this.fl_content.addView(view);//帧布局
		
		httpUtils = new HttpUtils();
		// "-1" is the default when no uid is stored, and it is then sent as the user id as it is.
		userId = SpTools.getString(mainActivity, "uid", "-1");
		list = new ArrayList<GetGoodsListBean.GetGoodsList>();
		// The third argument is the category index, 0 here and 1 to 3 for the grids below.
		adapter = new GetGoodsListAdapter(mainActivity, list,0);
		this.gvInfo.setAdapter(adapter);
		
		listOne = new ArrayList<GetGoodsListBean.GetGoodsList>();
		adapterOne = new GetGoodsListAdapter(mainActivity, listOne,1);
		this.gvInfoOne.setAdapter(adapterOne);
		
		listTwo = new ArrayList<GetGoodsListBean.GetGoodsList>();
		adapterTwo = new GetGoodsListAdapter(mainActivity, listTwo,2);
		this.gvInfoTwo.setAdapter(adapterTwo);
		
		listThree = new ArrayList<GetGoodsListBean.GetGoodsList>();
		adapterThree = new GetGoodsListAdapter(mainActivity, listThree,3);
		this.gvInfoThree.setAdapter(adapterThree);

		
		// Puts the indicator under the first tab at start, in line with rb_one being checked
		// below.
		InitTextBar();
		
		// The click position indexes list directly because the adapter shows that same list. The
		// product id and the current typeBiao go to ProductAndServiceInfoActivity.
		this.gvInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intent = new Intent(mainActivity, ProductAndServiceInfoActivity.class); 
				Bundle bundle = new Bundle();  
				bundle.putString("id", list.get(position).getId());
				bundle.putInt("typeBiao", typeBiao);
				intent.putExtras(bundle);
				mainActivity.startActivity(intent);
			}
		});
		// Same as the first grid but reads listOne; the listeners differ only in which list they
		// index.
		this.gvInfoOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mainActivity, ProductAndServiceInfoActivity.class); 
				Bundle bundle = new Bundle();  
				bundle.putString("id", listOne.get(position).getId());
				bundle.putInt("typeBiao", typeBiao);
				intent.putExtras(bundle);
				mainActivity.startActivity(intent);
				
			}
		});
		this.gvInfoTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mainActivity, ProductAndServiceInfoActivity.class); 
				Bundle bundle = new Bundle();  
				bundle.putString("id", listTwo.get(position).getId());
				bundle.putInt("typeBiao", typeBiao);
				intent.putExtras(bundle);
				mainActivity.startActivity(intent);
				
			}
		});
		this.gvInfoThree.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mainActivity, ProductAndServiceInfoActivity.class); 
				Bundle bundle = new Bundle();  
				bundle.putString("id", listThree.get(position).getId());
				bundle.putInt("typeBiao", typeBiao);
				intent.putExtras(bundle);
				mainActivity.startActivity(intent);
				
			}
		});
		
		// Checked before the listener is set, so this first check starts no request; the first
		// goods load comes from getUserInforType instead.
		rg_select.check(R.id.rb_one);
		rg_select.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Titles come from listGc, so with no categories loaded a tab change only moves
				// the checked button and changes nothing else.
				if (listGc.isEmpty()) {
					return;
				}
				// Each branch sets the add label, typeBiao and the indicator position, resets its
				// page to 1, clears its list, shows only its own grid and then requests page 1. So
				// returning to a tab always reloads it from scratch. The branches read listGc at 0
				// to 3, so the list needs at least four entries.
				if (group.getCheckedRadioButtonId() == R.id.rb_one){
					
					tvAddMore.setText("添加"+listGc.get(0).getTitle());
					typeBiao = 0;
					InitTextBar();
					page = 1;
					list.clear();
					
					gvInfo.setVisibility(View.VISIBLE);
					gvInfoOne.setVisibility(View.GONE);
					gvInfoTwo.setVisibility(View.GONE);
					gvInfoThree.setVisibility(View.GONE);
					
					
					getGoodsList();
				}
				if (group.getCheckedRadioButtonId() == R.id.rb_two) {
					tvAddMore.setText("添加"+listGc.get(1).getTitle());
					typeBiao = 1;
					InitTextBar1();
					pageOne = 1;
					listOne.clear();
					
					gvInfo.setVisibility(View.GONE);
					gvInfoOne.setVisibility(View.VISIBLE);
					gvInfoTwo.setVisibility(View.GONE);
					gvInfoThree.setVisibility(View.GONE);
					
					
					getGoodsListOne();
				}
				if (group.getCheckedRadioButtonId() == R.id.rb_three) {
					tvAddMore.setText("添加"+listGc.get(2).getTitle());
					typeBiao = 2;
					pageTwo = 1;
					listTwo.clear();
					InitTextBar2();
					gvInfo.setVisibility(View.GONE);
					gvInfoOne.setVisibility(View.GONE);
					gvInfoTwo.setVisibility(View.VISIBLE);
					gvInfoThree.setVisibility(View.GONE);
					getGoodsListTwo();
				}
				if (group.getCheckedRadioButtonId() == R.id.rb_four) {
					tvAddMore.setText("添加"+listGc.get(3).getTitle());
					typeBiao = 3;
					pageThree = 1;
					listThree.clear();
					InitTextBar3();
					gvInfo.setVisibility(View.GONE);
					gvInfoOne.setVisibility(View.GONE);
					gvInfoTwo.setVisibility(View.GONE);
					gvInfoThree.setVisibility(View.VISIBLE);
					getGoodsListThree();
				}
			}
		});

		
		//获取关联名片
		relationLists = new ArrayList<GetRelationListBean.GetRelationList>();
		relationListAdapter = new GetRelationListAdapter(mainActivity, relationLists);
		this.lvFriendList.setAdapter(relationListAdapter);
		// Opens OtherCardActivity with "cuid" set to the row's uid1; the position indexes
		// relationLists, which the adapter shows directly.
		this.lvFriendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("cuid", relationLists.get(position).getUid1());
				intent.putExtras(bundle);
		        intent.setClass(mainActivity, OtherCardActivity.class);
		        mainActivity.startActivity(intent);
				
				
			}
		});
	}
	//视觉导航条
		public void InitTextBar() {
			// The indicator is a quarter of the screen width and its left margin places it under a
			// tab. Example: 1080 px gives cW 270 and margin 0 for the first tab. The cast needs
			// the indicator's layout params to be LinearLayout params.
			Display display = mainActivity.getWindow().getWindowManager().getDefaultDisplay();
			DisplayMetrics displayMetrics = new DisplayMetrics();
			display.getMetrics(displayMetrics);
			LinearLayout.LayoutParams lp; 
			int screenW = displayMetrics.widthPixels;
			int cW = screenW/4;
			lp = (LinearLayout.LayoutParams) view.getLayoutParams();
			lp.width = cW;
			lp.setMargins(0, 0, 0, 0);
			view.setLayoutParams(lp);
		}
		/**
		 * Same width; a margin of one cW puts it under the second tab, 270 px on a 1080 px screen.
		 */
		public void InitTextBar1() {
			Display display = mainActivity.getWindow().getWindowManager().getDefaultDisplay();
			DisplayMetrics displayMetrics = new DisplayMetrics();
			display.getMetrics(displayMetrics);
			LinearLayout.LayoutParams lp; 
			int screenW = displayMetrics.widthPixels;
			int cW = screenW/4;
			lp = (LinearLayout.LayoutParams) view.getLayoutParams();
			lp.width = cW;
			lp.setMargins(cW, 0, 0, 0);
			view.setLayoutParams(lp);
		}
		
		/**
		 * A margin of 2*cW puts it under the third tab, 540 px on a 1080 px screen.
		 */
		public void InitTextBar2() {
			Display display = mainActivity.getWindow().getWindowManager().getDefaultDisplay();
			DisplayMetrics displayMetrics = new DisplayMetrics();
			display.getMetrics(displayMetrics);
			LinearLayout.LayoutParams lp; 
			int screenW = displayMetrics.widthPixels;
			int cW = screenW/4;
			lp = (LinearLayout.LayoutParams) view.getLayoutParams();
			lp.width = cW;
			lp.setMargins(2*cW, 0, 0, 0);
			view.setLayoutParams(lp);
		}
		
		/**
		 * A margin of 3*cW puts it under the fourth tab, 810 px on a 1080 px screen. With integer
		 * division a 1081 px screen still gives cW 270, so the leftover pixel stays at the right
		 * edge.
		 */
		public void InitTextBar3() {
			Display display = mainActivity.getWindow().getWindowManager().getDefaultDisplay();
			DisplayMetrics displayMetrics = new DisplayMetrics();
			display.getMetrics(displayMetrics);
			LinearLayout.LayoutParams lp; 
			int screenW = displayMetrics.widthPixels;
			int cW = screenW/4;
			lp = (LinearLayout.LayoutParams) view.getLayoutParams();
			lp.width = cW;
			lp.setMargins(3*cW, 0, 0, 0);
			view.setLayoutParams(lp);
		}
		
		
	/**
	 * Sets the page title and swaps the base title bar icons: ib_xiala becomes the share button
	 * and ib_sousuo, made visible here, opens MyQrCodeActivity.
	 */
	@Override
	public void initTitle() {
		super.initTitle();
		tv_title.setText("我的名片");
		imgtouxiangdian.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.m_sangedian));
		ib_xiala.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.m_fenxiang));
		ib_xiala.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// info is set only by a successful getUserInfo, so the share button is inert
				// before that.
				if (info == null) {
					return;
				}
				ShareInfor shareInfor = new ShareInfor();
				String title = info.getName();
				// The company joins the title only when it is not empty. Example: name "A" and
				// company "B" give "A--B", while an empty company leaves "A".
				if(!"".equals(info.getCom())){
					title = title+"--"+info.getCom();
				}
				String text = info.getCom()+"公司"+info.getName()+"的一米名片，展产品阔人脉--请用一米名片APP";
				// The share link is built from userId, and the image address joins the server host
				// to the relative head picture path from info.
				String titleUrl = "http://cards.example/Front/Share/Goods/uid/"+userId;
				String imagePath = "http://cards.example"+info.getHeadpic();
				shareInfor.showShare(ly,mainActivity,title,text,titleUrl,imagePath,info);
			}
		});
		ib_sousuo.setVisibility(View.VISIBLE);
		ib_sousuo.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.m2_erweima));
		ib_sousuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mainActivity, MyQrCodeActivity.class);
				mainActivity.startActivity(intent);
			}
		});
	
	}
	/**
	 * Refreshes everything each time the page's data is loaded: the title bar head image, then the
	 * three independent requests.
	 */
	@Override
	public void initData() {
		super.initData();
		riv_head.setVisibility(View.VISIBLE);
		BitmapCacheUtils bitmapCacheUtils = new BitmapCacheUtils(mainActivity);
		// A stored "headpic" of "-1" is the default for no value, and then no image is loaded.
		if(!"-1".equals(SpTools.getString(mainActivity, "headpic", "-1"))){
			bitmapCacheUtils.display(riv_head,"http://cards.example"+SpTools.getString(mainActivity, "headpic", "-1"));
		}
		// Pages and lists are reset before the requests so that a repeat load does not append new
		// pages to old items; getUserInforType resets them again when its reply arrives.
		page = 1;
		list.clear();
		pageOne = 1;
		listOne.clear();
		pageTwo = 1;
		listTwo.clear();
		pageThree = 1;
		listThree.clear();
		
		// The three requests run independently and may answer in any order; only the goods loading
		// depends on the category reply, and it is started from inside that callback.
		getUserInfo();
		getUserInforType();
		getRelationCard();
	}
	
	/**
	 * ViewUtils.inject binds these ids to this method in initView; the switch sends each id to its
	 * own action.
	 */
	@Override
	@OnClick({R.id.textView_add_friend_card,R.id.imageView_pric_two,R.id.button_upload_more,R.id.TextView_people_name,R.id.imageView_pric_one,R.id.TextView_add_more,R.id.ib_base_content_menu_head})
	public void onClick(View view){
		Intent intent;
		Bundle bundle;
		switch(view.getId()){
			case R.id.TextView_people_name:
				intent = new Intent();
		        intent.setClass(mainActivity, UpdateUserInfoActivity.class);
		        mainActivity.startActivity(intent);
				break;
			// Both picture buttons do the same thing through addInfo.
			case R.id.imageView_pric_two:
				addInfo();
				break;
			case R.id.imageView_pric_one:
				addInfo();
				break;	
			// Guarded like addInfo: while listGc is empty, typeBiao 0 is not below its size 0, so
			// nothing opens.
			case R.id.TextView_add_more:
				if (typeBiao >= listGc.size()) {
					return;
				}
				intent = new Intent();
				bundle = new Bundle();
				bundle.putInt("typeBiao", typeBiao);
				bundle.putString("type", listGc.get(typeBiao).getId());
				bundle.putString("title", listGc.get(typeBiao).getTitle());
				intent.putExtras(bundle);
		        intent.setClass(mainActivity, AddProductActivity.class);
		        mainActivity.startActivity(intent);
				break;	
			case R.id.textView_add_friend_card:
				dialog();
				break;	
			// Raises the page counter of the selected category and then requests that page; the
			// callback appends the items or rolls the counter back if the page is empty.
			case R.id.button_upload_more:
				if (typeBiao >= listGc.size()) {
					return;
				}
				if(typeBiao ==0){
					page++;
					getGoodsList();
				}else if(typeBiao ==1){
					pageOne++;
					getGoodsListOne();
				}else if(typeBiao ==2){
					pageTwo++;
					getGoodsListTwo();
				}else if(typeBiao ==3){
					pageThree++;
					getGoodsListThree();
				}
				break;	
			case R.id.ib_base_content_menu_head:
				intent = new Intent();
		        intent.setClass(mainActivity, PeopleInfoActivity.class);
		        mainActivity.startActivity(intent);
				break;
				
		}
	}
	/**
	 * On OK the trimmed input is sent only when it is not empty, and the dialog closes either way;
	 * cancelling it sends nothing.
	 */
	private void dialog() {
		View view = mainActivity.getLayoutInflater().inflate(R.layout.dialog_css_five, null);
		final MyDialog buidler = new MyDialog(mainActivity,0,0,view, R.style.DialogTheme);
		final EditText edName = (EditText) view.findViewById(R.id.editText_brand_name);
		Button bt = (Button) view.findViewById(R.id.button_ok);
		buidler.setCancelable(true);
		buidler.show();
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!"".equals(edName.getText().toString().trim())){
					addRelationCard(edName.getText().toString().trim());
				}
				buidler.cancel();
			}
		});
	}
	/**
	 * Posts uid and the entered phone number. Result "1" reloads the related cards, "2" shows the
	 * toast that this user has no account, and any other result shows errmsg. The progress dialog
	 * opens in onStart and closes on both success and failure, and parse errors are only printed.
	 */
	private void addRelationCard(String tel) {
		MRequestParams mp = new MRequestParams();
		mp.add("uid", userId);
		mp.add("tel", tel);
		String url = "http://cards.example/Home/Card/AddRelationCard";
		System.out.println("地址"+url);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, mp.getParams(), new RequestCallBack<String>() {

			@Override
			public void onStart(){
				startProgressDialog("上传中");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					stopProgressDialog();
					System.out.println("返回值--" + responseInfo.result);
					Gson gson = new Gson();
					BaseParserBean bp = gson.fromJson(responseInfo.result, BaseParserBean.class);
					if (bp.getResult().equals("1")) {
						getRelationCard();
					} else if(bp.getResult().equals("2")){
						Utils.showToast(mainActivity, "该用户没有使用一米名片App");
					} else{
						Utils.showToast(mainActivity, bp.getErrmsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				stopProgressDialog();
				Utils.showToast(mainActivity, "网络异常，请稍后重试");
				System.out.println("error3"+error.getExceptionCode());
				System.out.println("error2" + msg);
			}
		});
	}
	
	/**
	 * Opens AddProductActivity for the selected category with typeBiao, the category id as "type"
	 * and its title; it does nothing until the categories have loaded.
	 */
	private void addInfo() {
		if (typeBiao >= listGc.size()) {
			return;
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("typeBiao", typeBiao);
		bundle.putString("type", listGc.get(typeBiao).getId());
		bundle.putString("title", listGc.get(typeBiao).getTitle());
		intent.putExtras(bundle);
        intent.setClass(mainActivity, AddProductActivity.class);
        mainActivity.startActivity(intent);
	}
	//获取添加的类型
	private void getUserInforType() {
		// Posts uid and type "1" to load the categories. On result "1" it resets all four pages
		// and lists, stores the reply's list in listGc, labels the four buttons and the add label,
		// and then loads page 1 of the current category only. Fewer than four categories make a
		// button label throw, which the catch only prints.
		MRequestParams mp = new MRequestParams();
		mp.add("uid", userId);
		mp.add("type", "1");
		String url = "http://cards.example/Home/Goods/GetCat";
		System.out.println("地址"+url);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, mp.getParams(), new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("返回值--" + responseInfo.result);
				try {
					Gson gson = new Gson();
					GetCaTypetBean gcb = gson.fromJson(responseInfo.result, GetCaTypetBean.class);
					if ("1".equals(gcb.getResult())) {
						page = 1;
						list.clear();
						pageOne = 1;
						listOne.clear();
						pageTwo = 1;
						listTwo.clear();
						pageThree = 1;
						listThree.clear();
						// Replaces listGc with the parsed list, so later reads see the server's
						// order: index 0 is the first tab.
						listGc = gcb.getList();
						
						rb_one.setText(listGc.get(0).getTitle()+"("+listGc.get(0).getNum()+")");
						rb_two.setText(listGc.get(1).getTitle()+"("+listGc.get(1).getNum()+")");
						rb_three.setText(listGc.get(2).getTitle()+"("+listGc.get(2).getNum()+")");
						rb_four.setText(listGc.get(3).getTitle()+"("+listGc.get(3).getNum()+")");
						tvAddMore.setText("添加"+listGc.get(typeBiao).getTitle());
						
						// Only the current category is loaded here; the others load when their tab
						// is checked.
						if(typeBiao ==0){
							getGoodsList();
						}else if(typeBiao ==1){
							getGoodsListOne();
						}else if(typeBiao ==2){
							getGoodsListTwo();
						}else if(typeBiao ==3){
							getGoodsListThree();
						}
					} else {
						// Any result other than "1" shows errmsg and leaves listGc as it was.
						Toast.makeText(mainActivity, gcb.getErrmsg(), 3000).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Failure is only logged; listGc keeps its old value, which on a first load is empty,
			// so the category controls stay inert.
			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println("error2" + msg);
				
			}
		});
	}
	
	//获取第一个分类的列表
	private void getGoodsList() {
		// Asks for one page of category 0. The "type" id is read from listGc at typeBiao, so this
		// is called only while typeBiao is 0, as all three callers ensure.
		MRequestParams mp = new MRequestParams();
		mp.add("uid", userId);
		mp.add("type", listGc.get(typeBiao).getId());
		mp.add("page", String.valueOf(page));
		mp.add("num",String.valueOf(num));
		String url = "http://cards.example/Home/Goods/GetGoodsList";
		System.out.println("地址"+url);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, mp.getParams(), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("返回值--" + responseInfo.result);
				Gson gson = new Gson();
				try {
					GetGoodsListBean bp = gson.fromJson(responseInfo.result, GetGoodsListBean.class);
					// On result "1", a non-empty page is appended and the grid shown. An empty
					// page lowers the counter if it was above 1, or shows rlOne in place of the
					// grid on page 1. Other results and parse errors change nothing.
					if (bp.getResult().equals("1")) {
						if(bp.getList().size()>0){
							gvInfo.setVisibility(View.VISIBLE);
							rlOne.setVisibility(View.GONE);
							list.addAll(bp.getList());
							adapter.notifyDataSetChanged();
						}else{
							if(page > 1){
								page = page - 1;
							}else if(page ==1){
								gvInfo.setVisibility(View.GONE);
								rlOne.setVisibility(View.VISIBLE);
							}
						}
					}
				} catch (Exception e) {
				}

			}

			// Only logs; the page counter and the list keep their current values.
			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println("error3"+error.getExceptionCode());
				System.out.println("error2" + msg);
			}
		});
	}
	
	
	//获取第二个分类的列表
		private void getGoodsListOne() {
			// Same as getGoodsList for category 1, using pageOne, listOne, adapterOne and
			// gvInfoOne; it is called only while typeBiao is 1.
			MRequestParams mp = new MRequestParams();
			mp.add("uid", userId);
			mp.add("type", listGc.get(typeBiao).getId());
			mp.add("page", String.valueOf(pageOne));
			mp.add("num",String.valueOf(num));
			String url = "http://cards.example/Home/Goods/GetGoodsList";
			System.out.println("地址"+url);
			httpUtils.send(HttpRequest.HttpMethod.POST, url, mp.getParams(), new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					System.out.println("返回值--" + responseInfo.result);
					Gson gson = new Gson();
					try {
						GetGoodsListBean bp = gson.fromJson(responseInfo.result, GetGoodsListBean.class);
						// Same handling as category 0: append on items, roll back pageOne on an
						// empty later page, or show the shared rlOne on an empty first page.
						if (bp.getResult().equals("1")) {
							if(bp.getList().size()>0){
								gvInfoOne.setVisibility(View.VISIBLE);
								rlOne.setVisibility(View.GONE);
								listOne.addAll(bp.getList());
								adapterOne.notifyDataSetChanged();
							}else{
								if(pageOne > 1){
									pageOne = pageOne - 1;
								}else if(pageOne ==1){
									gvInfoOne.setVisibility(View.GONE);
									rlOne.setVisibility(View.VISIBLE);
								}
							}
						}
					} catch (Exception e) {
					}

				}

				@Override
				public void onFailure(HttpException error, String msg) {
					System.out.println("error3"+error.getExceptionCode());
					System.out.println("error2" + msg);
				}
			});
		}	
		
		
		
		//获取第三个分类的列表
		private void getGoodsListTwo() {
			// Same request for category 2 with pageTwo, called only while typeBiao is 2.
			MRequestParams mp = new MRequestParams();
			mp.add("uid", userId);
			mp.add("type", listGc.get(typeBiao).getId());
			mp.add("page", String.valueOf(pageTwo));
			mp.add("num",String.valueOf(num));
			String url = "http://cards.example/Home/Goods/GetGoodsList";
			System.out.println("地址"+url);
			httpUtils.send(HttpRequest.HttpMethod.POST, url, mp.getParams(), new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					System.out.println("返回值--" + responseInfo.result);
					Gson gson = new Gson();
					try {
						GetGoodsListBean bp = gson.fromJson(responseInfo.result, GetGoodsListBean.class);
						// Appends to listTwo, or on an empty reply rolls back pageTwo or shows
						// rlOne when it was page 1.
						if (bp.getResult().equals("1")) {
							if(bp.getList().size()>0){
								gvInfoTwo.setVisibility(View.VISIBLE);
								rlOne.setVisibility(View.GONE);
								listTwo.addAll(bp.getList());
								adapterTwo.notifyDataSetChanged();
							}else{
								if(pageTwo > 1){
									pageTwo = pageTwo - 1;
								}else if(pageTwo ==1){
									gvInfoTwo.setVisibility(View.GONE);
									rlOne.setVisibility(View.VISIBLE);
								}
							}
						}
					} catch (Exception e) {
					}

				}

				@Override
				public void onFailure(HttpException error, String msg) {
					System.out.println("error3"+error.getExceptionCode());
					System.out.println("error2" + msg);
				}
			});
		}	
		
		
		
		
		
		//获取第四个分类的列表
		private void getGoodsListThree() {
			// Same request for category 3 with pageThree, called only while typeBiao is 3.
			MRequestParams mp = new MRequestParams();
			mp.add("uid", userId);
			mp.add("type", listGc.get(typeBiao).getId());
			mp.add("page", String.valueOf(pageThree));
			mp.add("num",String.valueOf(num));
			String url = "http://cards.example/Home/Goods/GetGoodsList";
			System.out.println("地址"+url);
			httpUtils.send(HttpRequest.HttpMethod.POST, url, mp.getParams(), new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					System.out.println("返回值--" + responseInfo.result);
					Gson gson = new Gson();
					try {
						GetGoodsListBean bp = gson.fromJson(responseInfo.result, GetGoodsListBean.class);
						// Appends to listThree, or on an empty reply rolls back pageThree or shows
						// rlOne when it was page 1.
						if (bp.getResult().equals("1")) {
							if(bp.getList().size()>0){
								gvInfoThree.setVisibility(View.VISIBLE);
								rlOne.setVisibility(View.GONE);
								listThree.addAll(bp.getList());
								adapterThree.notifyDataSetChanged();
							}else{
								if(pageThree > 1){
									pageThree = pageThree - 1;
								}else if(pageThree ==1){
									gvInfoThree.setVisibility(View.GONE);
									rlOne.setVisibility(View.VISIBLE);
								}
							}
							
						}
					} catch (Exception e) {
					}

				}

				@Override
				public void onFailure(HttpException error, String msg) {
					System.out.println("error3"+error.getExceptionCode());
					System.out.println("error2" + msg);
				}
			});
		}
		
		
	/**
	 * Loads the profile with a progress dialog. On result "1" it stores info, which enables
	 * sharing, shows the head picture and "name--jobtitle", and fills six fields; any other result
	 * shows errmsg.
	 */
	private void getUserInfo(){
		MRequestParams mp = new MRequestParams();
		mp.add("uid", userId);
		String url = "https://cards.example/Home/User/GetUserInfo";
		System.out.println("路径"+url);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, mp.getParams(), new RequestCallBack<String>() {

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
				System.out.println("返回值--" + responseInfo.result);
				Gson gson = new Gson();
				try {
					GetUserInfobean bp = gson.fromJson(responseInfo.result, GetUserInfobean.class);
					if (bp.getResult().equals("1")) {
						// Stored before any view is touched, so sharing works even if a later step
						// throws inside this block.
						info = bp.getInfo();
						BitmapCacheUtils bitmapCacheUtils = new BitmapCacheUtils(mainActivity);
						bitmapCacheUtils.display(imgHead,"http://cards.example"+bp.getInfo().getHeadpic());
						tvPeopleName.setText(bp.getInfo().getName()+"--"+bp.getInfo().getJobtitle());
						
						// Each of the six fields follows this pattern: an empty string shows the
						// "去完善资料" prompt in the deep text color, and any other value is shown as
						// it is.
						if("".equals(bp.getInfo().getCom())){
							tvComName.setText("去完善资料");
							tvComName.setTextColor(mainActivity.getResources().getColor(R.color.text_color_deep_deep));
						}else{
							tvComName.setText(bp.getInfo().getCom());
						}
						
						
						if("".equals(bp.getInfo().getTel())){
							tvPeoplePhone.setText("去完善资料");
							tvPeoplePhone.setTextColor(mainActivity.getResources().getColor(R.color.text_color_deep_deep));
						}else{
							tvPeoplePhone.setText(bp.getInfo().getTel());
						}
						
						if("".equals(bp.getInfo().getQq())){
							tvPeopleQQ.setText("去完善资料");
							tvPeopleQQ.setTextColor(mainActivity.getResources().getColor(R.color.text_color_deep_deep));
						}else{
							tvPeopleQQ.setText(bp.getInfo().getQq());
						}
						
						if("".equals(bp.getInfo().getEmail())){
							tvYouXiang.setText("去完善资料");
							tvYouXiang.setTextColor(mainActivity.getResources().getColor(R.color.text_color_deep_deep));
						}else{
							tvYouXiang.setText(bp.getInfo().getEmail());
						}
						
						if("".equals(bp.getInfo().getWeixin())){
							tvWeixin.setText("去完善资料");
							tvWeixin.setTextColor(mainActivity.getResources().getColor(R.color.text_color_deep_deep));
						}else{
							tvWeixin.setText(bp.getInfo().getWeixin());
						}
						
						if("".equals(bp.getInfo().getAddress())){
							tvAddress.setText("去完善资料");
							tvAddress.setTextColor(mainActivity.getResources().getColor(R.color.text_color_deep_deep));
						}else{
							tvAddress.setText(bp.getInfo().getAddress());
						}
					} else{
						Utils.showToast(mainActivity, bp.getErrmsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Closes the progress dialog and only logs, so info stays null on a first load.
			@Override
			public void onFailure(HttpException error, String msg) {
				stopProgressDialog();
				System.out.println("error3"+error);
				System.out.println("error2" + msg);
			}
		});
	}
	
	
	/**
	 * Asks for confirmation before deleting a related card; only the positive button calls
	 * deleteInfo, with the uid1 passed in from the adapter row.
	 */
	private void dialogs(final String id){
		final AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
		builder.setMessage("确认删除嘛？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteInfo(id);
				builder.create().dismiss();
			}
		});
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				builder.create().dismiss();
			}
		});
		builder.create().show();
	}
	
	/**
	 * Posts uid and the related card's uid1. Result "1" reloads the list, other results are
	 * ignored, and errors are only printed after the progress dialog is closed.
	 */
	private void deleteInfo(String relationUid){
		MRequestParams mp = new MRequestParams();
		mp.add("uid", userId);
		mp.add("uid1", relationUid);
		String url = "http://cards.example/Home/Card/DelRelationCard";
		System.out.println("地址"+url);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, mp.getParams(), new RequestCallBack<String>() {
			@Override
			public void onStart() {
				startProgressDialog("");
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					stopProgressDialog();
					System.out.println("返回值--" + responseInfo.result);
					try {
						Gson gson = new Gson();
						BaseParserBean bp = gson.fromJson(responseInfo.result, BaseParserBean.class);
						if (bp.getResult().equals("1")) {
							getRelationCard();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				stopProgressDialog();
				System.out.println("error3"+error.getExceptionCode());
				System.out.println("error2" + msg);
			}
		});
	}
	
	//获取关联名片
		private void getRelationCard() {
			// Fetches all related cards with a progress dialog. On result "1" the list is cleared
			// and refilled, so repeat refreshes never duplicate rows, and then the adapter is
			// notified.
			MRequestParams mp = new MRequestParams();
			mp.add("uid", userId);
			String url = "http://cards.example/Home/Card/GetRelationList";
			System.out.println("地址"+url);
			httpUtils.send(HttpRequest.HttpMethod.POST, url, mp.getParams(), new RequestCallBack<String>() {

				@Override
				public void onStart() {
					startProgressDialog("");
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						stopProgressDialog();
						System.out.println("返回值--" + responseInfo.result);
						try {
							Gson gson = new Gson();
							GetRelationListBean bp = gson.fromJson(responseInfo.result, GetRelationListBean.class);
							if (bp.getResult().equals("1")) {
								relationLists.clear();
								relationLists.addAll(bp.getList());
								relationListAdapter.notifyDataSetChanged();
								// Called after notifyDataSetChanged so that it measures the list
								// with its refreshed rows.
								Utility.setListViewHeightBasedOnChildrennew(lvFriendList);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					stopProgressDialog();
					System.out.println("error3"+error.getExceptionCode());
					System.out.println("error2" + msg);
				}
			});
		}		
		
	/**
	 * An inner, non-static class, so a row's delete icon can call the page's dialogs method.
	 * getCount returns 0 when datas is null.
	 */
	public class GetRelationListAdapter extends BaseAdapter{
		private List<GetRelationListBean.GetRelationList> datas;
		private Context context;
		public GetRelationListAdapter(Context context, List<GetRelationListBean.GetRelationList> datas){
			this.context = context;
			this.datas = datas;
		}
		@Override
		public int getCount() {
			return datas == null ? 0 : datas.size();
		}
		@Override
		public Object getItem(int position) {
			return datas == null?null:datas.get(position);
		}
		@Override
		public long getItemId(int position) {
			// The row id is just the position; rows are looked up by position in datas everywhere
			// else too.
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Item item;
			if(convertView==null){ 
				item = new Item();
				convertView=LayoutInflater.from(context).inflate(R.layout.my_card_tage_page_css, parent, false);
				item.title = (TextView) convertView.findViewById(R.id.textView_com_name);
				item.tvNumber = (TextView) convertView.findViewById(R.id.textView_number);
				item.tvNameJob = (TextView) convertView.findViewById(R.id.textView_name_job);
				item.tvPhoneNumber = (TextView) convertView.findViewById(R.id.textView_phone_number);
				item.img = (ImageView) convertView.findViewById(R.id.imageView_delete);
				convertView.setTag(item);
			}else{
				item = (Item) convertView.getTag();
			}
			
			
			if("".equals(datas.get(position).getCom())){
				item.title.setText("暂无公司名");
			}else{	
				item.title.setText(datas.get(position).getCom());
			}
			
			if("".equals(datas.get(position).getJobtitle())){
				item.tvNameJob.setText(datas.get(position).getName());
			}else{
				item.tvNameJob.setText(datas.get(position).getName()+"--"+datas.get(position).getJobtitle());
			}
				
			
			item.tvPhoneNumber.setText(datas.get(position).getTel());
			item.tvNumber.setText("产品"+datas.get(position).getGoodsnum());
			
			// The listener is set again on every bind because rows are recycled; it captures this
			// call's position, so a reused row deletes its current card and not the one it showed
			// before.
			item.img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogs(datas.get(position).getUid1());
				}
			});
			return convertView;
		}
		/**
		 * Holds one row's views so that getView can fill a reused row without looking its views up
		 * again.
		 */
		private class Item{
			TextView title;
			TextView tvNumber;
			TextView tvNameJob;
			TextView tvPhoneNumber;
			ImageView img;
		}
	}

}
