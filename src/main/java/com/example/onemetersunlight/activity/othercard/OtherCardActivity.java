/*
 * Shows another user's business card, identified by the "cuid" extra, along with four category
 * tabs of that user's goods and a list of related cards. initdata clears the lists that initView
 * creates, so it relies on initView running first. It then starts three POST requests that run
 * side by side: profile, categories and related cards. The goods for a tab are fetched only after
 * the category response fills listGc and labels the tabs. Each tab has its own list, adapter, grid
 * and page counter, and typeBiao chooses which set the paging code and "load more" use.
 */
package com.example.onemetersunlight.activity.othercard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
import com.example.onemetersunlight.activity.cardcase.AddressBookCardActivity;
import com.example.onemetersunlight.activity.mycard.AddProductActivity;
import com.example.onemetersunlight.activity.personage.PeopleInfoActivity;
import com.example.onemetersunlight.dispose.adapter.GetGoodsListAdapter;
import com.example.onemetersunlight.dispose.bean.GetCaTypetBean;
import com.example.onemetersunlight.dispose.bean.GetGoodsListBean;
import com.example.onemetersunlight.dispose.bean.GetRelationListBean;
import com.example.onemetersunlight.dispose.bean.GetUserInfobean;
import com.example.onemetersunlight.network.MRequestParams;
import com.example.onemetersunlight.util.gridorlistview.Utility;
import com.example.onemetersunlight.util.img.BitmapCacheUtils;
import com.example.onemetersunlight.util.number.SpTools;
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

public class OtherCardActivity extends BaseActivity implements View.OnClickListener {

	private HttpUtils httpUtils;
	private String userId;
	@ViewInject(R.id.gridView_info)
	private CustomGridView gvInfo;
	/**
	 * Goods for tab 0; the same list object is handed to the adapter, so appending to it and then
	 * calling notifyDataSetChanged refreshes the grid.
	 */
	private List<GetGoodsListBean.GetGoodsList> list;
	private GetGoodsListAdapter adapter;
	/**
	 * One page counter per tab (page, pageOne, pageTwo, pageThree), each starting at 1; num is the
	 * page size of 6 sent with every goods request.
	 */
	private int page = 1, pageOne = 1,pageTwo = 1,pageThree = 1,num = 6;
	@ViewInject(R.id.rg_select)
	private RadioGroup rg_select;

	/**
	 * Indicator bar under the tabs; the InitTextBar methods set its width and left margin to move
	 * it beneath the selected tab.
	 */
	@ViewInject(R.id.view)
	private TextView view;
	@ViewInject(R.id.gridView_info_one)
	private CustomGridView gvInfoOne;
	private List<GetGoodsListBean.GetGoodsList> listOne;
	private GetGoodsListAdapter adapterOne;

	@ViewInject(R.id.gridView_info_two)
	private CustomGridView gvInfoTwo;
	private List<GetGoodsListBean.GetGoodsList> listTwo;
	private GetGoodsListAdapter adapterTwo;
	@ViewInject(R.id.gridView_info_three)
	private CustomGridView gvInfoThree;
	private List<GetGoodsListBean.GetGoodsList> listThree;
	private GetGoodsListAdapter adapterThree;
	@ViewInject(R.id.RelativeLayout_one)
	private RelativeLayout rlOne;
	@ViewInject(R.id.textView_com_name)
	private TextView tvComName;
	@ViewInject(R.id.TextView_people_name)
	private TextView tvPeopleName;
	@ViewInject(R.id.TextView_add_more)
	private TextView tvAddMore;
	/**
	 * Categories from the server, empty until getUserInforType succeeds; while it is empty, tab
	 * changes, "load more" and "add" are ignored, and typeBiao indexes into it.
	 */
	private List<GetCaTypetBean.GetCatType> listGc = new ArrayList<>();
	@ViewInject(R.id.textView_people_phone)
	private TextView tvPeoplePhone;
	@ViewInject(R.id.textView_people_qq)
	private TextView tvPeopleQQ;
	@ViewInject(R.id.LinearLayout01_show)
	private LinearLayout lyShow;
	@ViewInject(R.id.LinearLayout_fenxiang)
	private LinearLayout ly;
	@ViewInject(R.id.textView_youxiang)
	private TextView tvYouXiang;
	@ViewInject(R.id.textView_weixin)
	private TextView tvWeixin;
	@ViewInject(R.id.textView_address)
	private TextView tvAddress;
	@ViewInject(R.id.rb_one)
	private RadioButton rb_one;
	@ViewInject(R.id.rb_two)
	private RadioButton rb_two;
	@ViewInject(R.id.rb_three)
	private RadioButton rb_three;
	@ViewInject(R.id.rb_four)
	private RadioButton rb_four;
	@ViewInject(R.id.imageView_hean)
	private ImageView imgHead;
	/**
	 * Index 0–3 of the selected tab; it picks the listGc category, the page counter and the list
	 * used by "load more", and it is forwarded to the detail and add screens.
	 */
	private int typeBiao = 0;
	/**
	 * Stays null until the profile request succeeds, and the address-book button does nothing
	 * until then.
	 */
	private GetUserInfobean.GetUserInfo info;
	private GetRelationListAdapter relationListAdapter;
	private List<GetRelationListBean.GetRelationList> relationLists;
	@ViewInject(R.id.listView_friend_list)
	private ListView lvFriendList;
	/**
	 * The uid of the card being viewed, taken from the intent; it is sent as "uid" in every
	 * request and forwarded when a goods item is opened.
	 */
	private String cuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_other_card);
		ViewUtils.inject(this);
		
		httpUtils = new HttpUtils();
		userId = SpTools.getString(this, "uid", "-1");
		list = new ArrayList<GetGoodsListBean.GetGoodsList>();
		// Each of the four grids gets its own list and adapter, with the tab index 0–3 as the last
		// argument.
		adapter = new GetGoodsListAdapter(this, list, 0);
		gvInfo.setAdapter(adapter);
		listOne = new ArrayList<GetGoodsListBean.GetGoodsList>();
		adapterOne = new GetGoodsListAdapter(this, listOne, 1);
		gvInfoOne.setAdapter(adapterOne);

		listTwo = new ArrayList<GetGoodsListBean.GetGoodsList>();
		adapterTwo = new GetGoodsListAdapter(this, listTwo, 2);
		gvInfoTwo.setAdapter(adapterTwo);
		listThree = new ArrayList<GetGoodsListBean.GetGoodsList>();
		adapterThree = new GetGoodsListAdapter(this, listThree, 3);
		gvInfoThree.setAdapter(adapterThree);
		// Places the indicator under the first tab, matching the rg_select.check(R.id.rb_one) call
		// below.
		InitTextBar();
		relationLists = new ArrayList<GetRelationListBean.GetRelationList>();
		relationListAdapter = new GetRelationListAdapter(this, relationLists);
		lvFriendList.setAdapter(relationListAdapter);

		// 设置item监听
		gvInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the item's detail screen with its id, the current typeBiao and cuid;
				// typeBiao is 0 whenever this grid is the visible one, because only the rb_one
				// branch shows it.
				Intent intent = new Intent(OtherCardActivity.this,OthersProductAndServiceInfo.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", list.get(position).getId());
				bundle.putInt("typeBiao", typeBiao);
				bundle.putString("cuid", cuid);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		gvInfoOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(OtherCardActivity.this,OthersProductAndServiceInfo.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", listOne.get(position).getId());
				bundle.putInt("typeBiao", typeBiao);
				bundle.putString("cuid", cuid);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		gvInfoTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(OtherCardActivity.this,OthersProductAndServiceInfo.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", listTwo.get(position).getId());
				bundle.putInt("typeBiao", typeBiao);
				bundle.putString("cuid", cuid);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		gvInfoThree.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(OtherCardActivity.this,OthersProductAndServiceInfo.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", listThree.get(position).getId());
				bundle.putInt("typeBiao", typeBiao);
				bundle.putString("cuid", cuid);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// The initial check happens before the listener is attached, so it triggers no fetch; the
		// first goods request comes from the category response instead.
		rg_select.check(R.id.rb_one);
		rg_select.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Before categories arrive, switching tabs only moves the radio selection:
				// typeBiao, the indicator and the grids stay as they are, so typeBiao is still 0
				// when the category callback fetches the first list.
				if (listGc.isEmpty()) {
					return;
				}
				// Each branch sets typeBiao before calling its fetch method, because the fetch
				// reads listGc.get(typeBiao) for the category id; resetting the page to 1 and
				// clearing the list means a revisited tab reloads from page one instead of
				// appending duplicates.
				if (group.getCheckedRadioButtonId() == R.id.rb_one) {
					tvAddMore.setText("添加" + listGc.get(0).getTitle());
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
					tvAddMore.setText("添加" + listGc.get(1).getTitle());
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
					tvAddMore.setText("添加" + listGc.get(2).getTitle());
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
					tvAddMore.setText("添加" + listGc.get(3).getTitle());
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
	}

	/**
	 * The indicator is a quarter of the screen width and sits at margin 0 for tab 0; on a 1080 px
	 * wide screen it is 270 px wide, and InitTextBar1, InitTextBar2 and InitTextBar3 shift it by
	 * 270, 540 and 810 px.
	 */
	public void InitTextBar() {
		Display currDisplay = getWindow().getWindowManager().getDefaultDisplay();
		// this is bar width.
		DisplayMetrics metrics = new DisplayMetrics();
		currDisplay.getMetrics(metrics);
		int mWidth = metrics.widthPixels / 4;

		// The cast requires the indicator's parent to be a LinearLayout, or it throws
		// ClassCastException.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
		lp.width = mWidth;
		lp.setMargins(0, 0, 0, 0);
		view.setLayoutParams(lp);

	}

	public void InitTextBar1() {
		Display currDisplay = getWindow().getWindowManager().getDefaultDisplay();
		// this is bar width.
		DisplayMetrics metrics = new DisplayMetrics();
		currDisplay.getMetrics(metrics);
		int mWidth = metrics.widthPixels / 4;

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
		lp.width = mWidth;
		lp.setMargins(mWidth, 0, 0, 0);
		view.setLayoutParams(lp);

	}

	public void InitTextBar2() {
		Display currDisplay = getWindow().getWindowManager().getDefaultDisplay();
		// this is bar width.
		DisplayMetrics metrics = new DisplayMetrics();
		currDisplay.getMetrics(metrics);
		int mWidth = metrics.widthPixels / 4;

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
		lp.width = mWidth;
		lp.setMargins(mWidth * 2, 0, 0, 0);
		view.setLayoutParams(lp);

	}

	public void InitTextBar3() {
		Display currDisplay = getWindow().getWindowManager().getDefaultDisplay();
		// this is bar width.
		DisplayMetrics metrics = new DisplayMetrics();
		currDisplay.getMetrics(metrics);
		int mWidth = metrics.widthPixels / 4;

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
		lp.width = mWidth;
		lp.setMargins(mWidth * 3, 0, 0, 0);
		view.setLayoutParams(lp);

	}

	@Override
	protected void initTitle() {
		super.initTitle();
		setZuo(this, R.drawable.m_back, View.VISIBLE);
		setzhong("名片信息", View.VISIBLE);
		setyouce(this, R.drawable.m4_wodetianjia, View.VISIBLE);
	}

	@Override
	protected void initdata() {
		Intent intent = getIntent();
		// getExtras() must not be null here, so this screen must be started with a bundle that
		// holds "cuid".
		cuid = intent.getExtras().getString("cuid");
		page = 1;
		list.clear();
		pageOne = 1;
		listOne.clear();
		pageTwo = 1;
		listTwo.clear();
		pageThree = 1;
		listThree.clear();
		// The three requests are started together and their callbacks may arrive in any order; the
		// goods lists are not fetched here but after the category response.
		getUserInfo();
		getUserInforType();
		getRelationCard();
	}

	@Override
	@OnClick({ R.id.button_upload_more, R.id.btnRelated, R.id.TextView_add_more,R.id.imageButton1 })
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.button_upload_more:// 加载更多
			// Guards both the state before categories load and a server that returned fewer
			// categories than the selected tab index.
			if (typeBiao >= listGc.size()) {
				return;
			}
			// The page counter is raised before fetching; if that page comes back empty, the fetch
			// callback lowers it again, so repeated taps at the end keep asking for the same next
			// page.
			if (typeBiao == 0) {
				page++;
				getGoodsList();
			} else if (typeBiao == 1) {
				pageOne++;
				getGoodsListOne();
			} else if (typeBiao == 2) {
				pageTwo++;
				getGoodsListTwo();
			} else if (typeBiao == 3) {
				pageThree++;
				getGoodsListThree();
			}
			break;

		case R.id.TextView_add_more:// 点击添加更多
			if (typeBiao >= listGc.size()) {
				return;
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("typeBiao", typeBiao);
			// The add screen gets the selected category's id and title, along with the tab index.
			bundle.putString("type", listGc.get(typeBiao).getId());
			bundle.putString("title", listGc.get(typeBiao).getTitle());
			intent.putExtras(bundle);
			intent.setClass(this, AddProductActivity.class);
			startActivity(intent);
			break;
		case R.id.ib_base_content_menu_head:// 点击头像到个人信息页面
			// Opens PeopleInfoActivity with no extras.
			Intent peopleInfoIntent = new Intent();
			peopleInfoIntent.setClass(this, PeopleInfoActivity.class);
			startActivity(peopleInfoIntent);
			break;
		case R.id.imageButton1:// 通讯录
			if (info == null) {
				return;
			}
			Intent addressBookIntent = new Intent();
			addressBookIntent.setClass(this, AddressBookCardActivity.class);
			Bundle addressBookBundle = new Bundle();
			// Name and phone come from the loaded profile; the company is sent as an empty string.
			addressBookBundle.putString("name", info.getName());
			addressBookBundle.putString("tel", info.getTel());
			addressBookBundle.putString("comname", "");
			addressBookIntent.putExtras(addressBookBundle);
			startActivity(addressBookIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Posts uid with type "1" to fetch the categories; on result "1" it replaces listGc, labels
	 * each tab as "title(num)", sets the add-button text and loads page one of tab 0. Any other
	 * result shows the server's errmsg.
	 */
	private void getUserInforType() {
		// 参数
		MRequestParams params = new MRequestParams();
		params.add("uid", cuid);
		params.add("type", "1");
		String url = "http://cards.example/Home/Goods/GetCat";
		System.out.println("地址" + url);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params.getParams(), new RequestCallBack<String>() {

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
						listGc = gcb.getList();
						// Entries 0 through 3 are read, so at least four categories are expected;
						// with fewer, IndexOutOfBoundsException is thrown after listGc has already
						// been replaced, and the catch only prints it, leaving some tabs unlabeled
						// and no goods fetched.
						rb_one.setText(listGc.get(0).getTitle() + "(" + listGc.get(0).getNum() + ")");
						rb_two.setText(listGc.get(1).getTitle() + "(" + listGc.get(1).getNum() + ")");
						rb_three.setText(listGc.get(2).getTitle() + "(" + listGc.get(2).getNum() + ")");
						rb_four.setText(listGc.get(3).getTitle() + "(" + listGc.get(3).getNum() + ")");
						tvAddMore.setText("添加" + listGc.get(0).getTitle());
						getGoodsList();
					}else{
						Toast.makeText(OtherCardActivity.this, gcb.getErrmsg(), 3000).show();
						}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println("error2" + msg);
			}
		});
	}

	/**
	 * Loads one page for tab 0 using the category id at listGc[typeBiao], the current page and
	 * num, and appends the results; a result other than "1" is ignored without feedback.
	 */
	private void getGoodsList() {
		// 参数
		MRequestParams params = new MRequestParams();
		params.add("uid", cuid);
		params.add("type", listGc.get(typeBiao).getId());
		params.add("page", String.valueOf(page));
		params.add("num", String.valueOf(num));
		String url = "http://cards.example/Home/Goods/GetGoodsList";
		System.out.println("地址" + url);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params.getParams(), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("返回值--" + responseInfo.result);
				Gson gson = new Gson();
				try {
					GetGoodsListBean bean = gson.fromJson(responseInfo.result, GetGoodsListBean.class);
					if (bean.getResult().equals("1")) {// 成功
						// A non-empty page shows the grid and hides rlOne before appending. For an
						// empty page above 1, the counter is rolled back (page 3 empty becomes
						// page 2, so the next "load more" asks for 3 again); an empty first page
						// hides the grid and shows rlOne.
						if (bean.getList().size() > 0) {
							gvInfo.setVisibility(View.VISIBLE);
							rlOne.setVisibility(View.GONE);
							list.addAll(bean.getList());
							adapter.notifyDataSetChanged();// 通知adapter刷新数据
						
						} else {
							if (page > 1) {
								page = page - 1;
							} else if (page == 1) {
								gvInfo.setVisibility(View.GONE);
								rlOne.setVisibility(View.VISIBLE);
							}
						}

					} 
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println("error3" + error.getExceptionCode());
				System.out.println("error2" + msg);
			}
		});
	}

	/**
	 * Same paging logic as getGoodsList for tab 1, using pageOne, listOne and gvInfoOne; rlOne is
	 * the one placeholder shared by all four tabs.
	 */
	private void getGoodsListOne() {
		// 参数
		MRequestParams params = new MRequestParams();
		params.add("uid", cuid);
		params.add("type", listGc.get(typeBiao).getId());
		params.add("page", String.valueOf(pageOne));
		params.add("num", String.valueOf(num));
		String url = "http://cards.example/Home/Goods/GetGoodsList";
		System.out.println("地址" + url);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params.getParams(), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("返回值--" + responseInfo.result);
				Gson gson = new Gson();
				try {
					GetGoodsListBean bean = gson.fromJson(responseInfo.result, GetGoodsListBean.class);
					if (bean.getResult().equals("1")) {// 成功
						if (bean.getList().size() > 0) {
							gvInfoOne.setVisibility(View.VISIBLE);
							rlOne.setVisibility(View.GONE);
							listOne.addAll(bean.getList());
							adapterOne.notifyDataSetChanged();// 通知adapter刷新数据
						
						} else {
							// Rolls back a page that came back empty, so only pages that held
							// items stay counted.
							if (pageOne > 1) {
								pageOne = pageOne - 1;
							} else if (pageOne == 1) {
								gvInfoOne.setVisibility(View.GONE);
								rlOne.setVisibility(View.VISIBLE);
							}
						}

					}
				
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println("error3" + error.getExceptionCode());
				System.out.println("error2" + msg);
			}
		});
	}

	/**
	 * Same paging logic as getGoodsList for tab 2, using pageTwo, listTwo and gvInfoTwo.
	 */
	private void getGoodsListTwo() {
		// 参数
		MRequestParams params = new MRequestParams();
		params.add("uid", cuid);
		params.add("type", listGc.get(typeBiao).getId());
		params.add("page", String.valueOf(pageTwo));
		params.add("num", String.valueOf(num));
		String url = "http://cards.example/Home/Goods/GetGoodsList";
		System.out.println("地址" + url);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params.getParams(), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("返回值--" + responseInfo.result);
				Gson gson = new Gson();
				try {
					GetGoodsListBean bean = gson.fromJson(responseInfo.result, GetGoodsListBean.class);
					if (bean.getResult().equals("1")) {// 成功
						if (bean.getList().size() > 0) {
							gvInfoTwo.setVisibility(View.VISIBLE);
							rlOne.setVisibility(View.GONE);
							listTwo.addAll(bean.getList());
							adapterTwo.notifyDataSetChanged();// 通知adapter刷新数据
						
						} else {
							if (pageTwo > 1) {
								pageTwo = pageTwo - 1;
							} else if (pageTwo == 1) {
								gvInfoTwo.setVisibility(View.GONE);
								rlOne.setVisibility(View.VISIBLE);
							}
						}

					} 
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println("error3" + error.getExceptionCode());
				System.out.println("error2" + msg);
			}
		});
	}

	/**
	 * Same paging logic as getGoodsList for tab 3, using pageThree, listThree and gvInfoThree.
	 */
	private void getGoodsListThree() {
		// 参数
		MRequestParams params = new MRequestParams();
		params.add("uid", cuid);
		params.add("type", listGc.get(typeBiao).getId());
		params.add("page", String.valueOf(pageThree));
		params.add("num", String.valueOf(num));
		String url = "http://cards.example/Home/Goods/GetGoodsList";
		System.out.println("地址" + url);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params.getParams(), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("返回值--" + responseInfo.result);
				Gson gson = new Gson();
				try {
					GetGoodsListBean bean = gson.fromJson(responseInfo.result, GetGoodsListBean.class);
					if (bean.getResult().equals("1")) {// 成功
						if (bean.getList().size() > 0) {
							gvInfoThree.setVisibility(View.VISIBLE);
							rlOne.setVisibility(View.GONE);
							listThree.addAll(bean.getList());
							adapterThree.notifyDataSetChanged();// 通知adapter刷新数据
						
						} else {
							if (pageThree > 1) {
								pageThree = pageThree - 1;
							} else if (pageThree == 1) {
								gvInfoThree.setVisibility(View.GONE);
								rlOne.setVisibility(View.VISIBLE);
							}
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println("error3" + error.getExceptionCode());
				System.out.println("error2" + msg);
			}
		});
	}

	/**
	 * Fetches the viewed user's profile behind a progress dialog, which is dismissed in both
	 * onSuccess and onFailure; on result "1" it loads the head picture by joining the host with
	 * the returned path and fills the contact fields.
	 */
	private void getUserInfo() {
		// 参数
		MRequestParams params = new MRequestParams();
		params.add("uid", cuid);
		String url = "https://cards.example/Home/User/GetUserInfo";
		System.out.println("路径" + url);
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
				System.out.println("返回值--" + responseInfo.result);
				Gson gson = new Gson();

				try {
					GetUserInfobean bp = gson.fromJson(responseInfo.result, GetUserInfobean.class);
					if (bp.getResult().equals("1")) {// 成功
						// info is stored before the views are filled, so the address-book button
						// works even if a later step throws.
						info = bp.getInfo();
						BitmapCacheUtils bitmapCacheUtils = new BitmapCacheUtils(OtherCardActivity.this);
						bitmapCacheUtils.display(imgHead, "http://cards.example" + bp.getInfo().getHeadpic());
						tvPeopleName.setText(bp.getInfo().getName() + "--" + bp.getInfo().getJobtitle());
						// Only an exact empty string shows the "资料待完善" placeholder in a darker
						// color; a null value goes to the else branch and is set as the text. The
						// same rule is repeated for phone, QQ, email, WeChat and address.
						if ("".equals(bp.getInfo().getCom())) {
							tvComName.setText("资料待完善");
							tvComName.setTextColor(getResources().getColor(R.color.text_color_deep_deep));
						} else {
							tvComName.setText(bp.getInfo().getCom());
						}
						//电话
						if ("".equals(bp.getInfo().getTel())) {
							tvPeoplePhone.setText("资料待完善");
							tvPeoplePhone.setTextColor(getResources().getColor(R.color.text_color_deep_deep));
						} else {
							tvPeoplePhone.setText(bp.getInfo().getTel());
						}
						//QQ
						if ("".equals(bp.getInfo().getQq())) {
							tvPeopleQQ.setText("资料待完善");
							tvPeopleQQ.setTextColor(getResources().getColor(R.color.text_color_deep_deep));
						} else {
							tvPeopleQQ.setText(bp.getInfo().getQq());
						}
						//邮箱
						if ("".equals(bp.getInfo().getEmail())) {
							tvYouXiang.setText("资料待完善");
							tvYouXiang.setTextColor(getResources().getColor(R.color.text_color_deep_deep));
						} else {
							tvYouXiang.setText(bp.getInfo().getEmail());
						}
						//微信
						if ("".equals(bp.getInfo().getWeixin())) {
							tvWeixin.setText("资料待完善");
							tvWeixin.setTextColor(getResources().getColor(R.color.text_color_deep_deep));
						} else {
							tvWeixin.setText(bp.getInfo().getWeixin());
						}
						//地址
						if ("".equals(bp.getInfo().getAddress())) {
							tvAddress.setText("资料待完善");
							tvAddress.setTextColor(getResources().getColor(R.color.text_color_deep_deep));
						} else {
							tvAddress.setText(bp.getInfo().getAddress());
						}

					} else {// 当返回值为不成功的情况下
						// A result other than "1" shows the server's errmsg as a toast.
						Utils.showToast(OtherCardActivity.this, bp.getErrmsg());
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
	// 获取关联列表
		private void getRelationCard() {
			// 参数
			MRequestParams params = new MRequestParams();
			params.add("uid", cuid);
			String url = "http://cards.example/Home/Card/GetRelationList";
			System.out.println("地址" + url);
			httpUtils.send(HttpRequest.HttpMethod.POST, url, params.getParams(), new RequestCallBack<String>() {

				@Override
				public void onStart() {
					startProgressDialog("");
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						
						// The dialog is dismissed before parsing, so a malformed response still
						// closes it.
						stopProgressDialog();
						System.out.println("返回值--" + responseInfo.result);
						try {
							Gson gson = new Gson();
							GetRelationListBean bean = gson.fromJson(responseInfo.result, GetRelationListBean.class);
							if (bean.getResult().equals("1")) {// 成功
								// Clearing before addAll keeps repeated calls from duplicating
								// rows.
								relationLists.clear();
								relationLists.addAll(bean.getList());
								relationListAdapter.notifyDataSetChanged();
								// Called after notifyDataSetChanged so the helper works on the
								// updated item count.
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
					System.out.println("error3" + error.getExceptionCode());
					System.out.println("error2" + msg);
				}
			});
		}
		// GetRelationListAdapter关联Adapter
			public class GetRelationListAdapter extends BaseAdapter {
				private Context context;
				private List<GetRelationListBean.GetRelationList> datas;

				public GetRelationListAdapter(Context context, List<GetRelationListBean.GetRelationList> datas) {// 在相应的构造方法中添加参数
					this.context = context;
					this.datas = datas;
				}

				@Override
				public int getCount() {
					return datas == null ? 0 : datas.size();
				}

				@Override
				public Object getItem(int position) {
					return datas == null ? null : datas.get(position);
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				/**
				 * Uses a view holder: the Item with the row's views is stored as the row's tag on
				 * first inflation and read back when the row is recycled, so findViewById runs
				 * once per row view.
				 */
				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {
					Item item = null;
					if (convertView == null) {
						item = new Item();
						convertView = LayoutInflater.from(context).inflate(R.layout.my_card_tage_page_css, parent, false);
						item.title = (TextView) convertView.findViewById(R.id.textView_com_name);
						item.tvNumber = (TextView) convertView.findViewById(R.id.textView_number);
						item.tvNameJob = (TextView) convertView.findViewById(R.id.textView_name_job);
						item.tvPhoneNumber = (TextView) convertView.findViewById(R.id.textView_phone_number);
						item.img = (ImageView) convertView.findViewById(R.id.imageView_delete);
						convertView.setTag(item);
					} else {
						item = (Item) convertView.getTag();
					}
					//公司
					if("".equals(datas.get(position).getCom())){
						item.title.setText("暂无公司名");
					}else{
						item.title.setText(datas.get(position).getCom());
					}
					//姓名
					if("".equals(datas.get(position).getJobtitle())){
						item.tvNameJob.setText(datas.get(position).getName());
					}else{
						item.tvNameJob.setText(datas.get(position).getName()+"--"+datas.get(position).getJobtitle());
					}
					//电话
					item.tvPhoneNumber.setText(datas.get(position).getTel());
					
					// The goods count is shown after the "产品" prefix.
					item.tvNumber.setText("产品"+datas.get(position).getGoodsnum());
					// The delete icon in this row layout is hidden on every row here.
					item.img.setVisibility(View.GONE);
					return convertView;
				}

				/**
				 * Holder for the row views cached by getView through setTag.
				 */
				private class Item {
					TextView title, tvNumber, tvNameJob,tvPhoneNumber;
					ImageView img;
				}
			}	
}
