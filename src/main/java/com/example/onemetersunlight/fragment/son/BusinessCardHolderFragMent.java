/*
 * Drives the card-holder tab, where four radio tabs switch between a private card list, a public
 * card list, a paged exhibition list with industry, month and city filters, and a keyword search
 * of public cards. Cards are downloaded once into a content-provider table and read back from it.
 * They are then turned into SortModel rows grouped by the first pinyin letter and narrowed by the
 * ClearEditText filter. The two pull-to-refresh lists post delayed messages to mHandler and
 * mHandlerZhan, which adjust paging and date fields before calling getInfoSou or getInfo. The
 * ispublic field decides which adapter and source list the side bar, filter and item clicks act
 * on, while getInfo shares yueFen, biaoHua, zhanNum and the date strings with its own callback so
 * it can step through months when a result is empty.
 */
package com.example.onemetersunlight.fragment.son;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.MainActivity;
import com.example.onemetersunlight.activity.MessageListActivity;
import com.example.onemetersunlight.activity.cardcase.AddressBookActivity;
import com.example.onemetersunlight.activity.cardcase.CarInfoActivity;
import com.example.onemetersunlight.activity.cardcase.CardCircleInforActivity;
import com.example.onemetersunlight.activity.exhibition.ExhibitionAbstractActivity;
import com.example.onemetersunlight.activity.exhibition.ExhibitionCardActivity;
import com.example.onemetersunlight.activity.exhibition.ExhibitionPageActivity;
import com.example.onemetersunlight.activity.personage.PeopleInfoActivity;
import com.example.onemetersunlight.dispose.adapter.CategoryAdapter;
import com.example.onemetersunlight.dispose.adapter.GetCityLisGrivdViewAdapter;
import com.example.onemetersunlight.dispose.adapter.GetShowListAdapter;
import com.example.onemetersunlight.dispose.adapter.SearchCardBeanAdapter;
import com.example.onemetersunlight.dispose.bean.GetCardListBean;
import com.example.onemetersunlight.dispose.bean.GetCatListBean;
import com.example.onemetersunlight.dispose.bean.GetCityListBean;
import com.example.onemetersunlight.dispose.bean.GetShowListBean;
import com.example.onemetersunlight.dispose.bean.GeuUserPushBean;
import com.example.onemetersunlight.dispose.bean.SearchCardBean;
import com.example.onemetersunlight.fragment.BaseTagPage;
import com.example.onemetersunlight.network.MRequestParams;
import com.example.onemetersunlight.sqlite.DBHelper;
import com.example.onemetersunlight.sqlite.GetCardSqlite;
import com.example.onemetersunlight.util.address.Category;
import com.example.onemetersunlight.util.gridorlistview.Utility;
import com.example.onemetersunlight.util.img.BitmapCacheUtils;
import com.example.onemetersunlight.util.number.SpTools;
import com.example.onemetersunlight.util.show.Utils;
import com.example.onemetersunlight.util.sort.CharacterParser;
import com.example.onemetersunlight.util.sort.ClearEditText;
import com.example.onemetersunlight.util.sort.PinyinComparator;
import com.example.onemetersunlight.util.sort.SideBar;
import com.example.onemetersunlight.util.sort.SortAdapter;
import com.example.onemetersunlight.util.sort.SortModel;
import com.example.onemetersunlight.util.time.DateTimeUtils;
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
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListViewNew;

/**
 * 名片夹 Fragment
 */
public class BusinessCardHolderFragMent extends BaseTagPage implements View.OnClickListener {
	/**
	 * Keyword box of the search tab; EditChangedListener copies its trimmed text into stSouSuo
	 * after every edit.
	 */
	@ViewInject(R.id.editText_sosu)
	private EditText edSou;
	private HttpUtils httpUtils;
	/**
	 * Current search keyword; getInfoSou refuses to send a request while it is empty.
	 */
	private String stSouSuo = "";
	@ViewInject(R.id.list_view)
	private XListViewNew mSlideListView;
	private SearchCardBeanAdapter cardBeanAdapter;
	/**
	 * Backing list of cardBeanAdapter; it is cleared on refresh and on every keyword edit, and
	 * getInfoSou appends server results to it.
	 */
	private List<SearchCardBean.SearchCard> searchCards;
	@ViewInject(R.id.RelativeLayout_one)
	private RelativeLayout rlOne;
	@ViewInject(R.id.imageView_kong)
	private ImageView imgKong;
	@ViewInject(R.id.TextView_people_number)
	private TextView tvPeopleNumber;
	private DBHelper dbhelper;
	/**
	 * Content-provider address of the local card table; initView sets it, so every query and
	 * insert in this class needs initView to have run first.
	 */
	private Uri uri;
	@ViewInject(R.id.Button_hanger)
	private Button btHangYe;
	@ViewInject(R.id.Button_time)
	private Button btTime;
	@ViewInject(R.id.bt_address)
	private Button btAddress;
	/**
	 * Time of the previous pull-to-refresh on the search list; it stays 0 until the first refresh,
	 * so the first pull shows no earlier time.
	 */
	private long mPreUpdateTime;
	/**
	 * Same role as mPreUpdateTime, for the exhibition list.
	 */
	private long mPreUpdateTimeZhan;
	private PopupWindow mpopupWindow;
	private CategoryAdapter mCustomBaseAdapter;
	@ViewInject(R.id.imageView1)
	private ImageView imgv;
	private GridView gvRe;
	private ListView lvQuan;
	private GetShowListAdapter getShowListAdapter;
	private List<GetShowListBean.GetShowList> showLists;
	@ViewInject(R.id.list_view_huizhan)
	private XListViewNew xLVNeZan;
	@ViewInject(R.id.LinearLayout_hui_zhan)
	private LinearLayout lyHuiZhan;
	@ViewInject(R.id.RelativeLayout_two)
	private RelativeLayout rlTwo;

	@ViewInject(R.id.rb_one)
	private RadioButton rbOne;
	@ViewInject(R.id.rb_two)
	private RadioButton rbTwo;


	@ViewInject(R.id.rb_three)
	private RadioButton rb_three;
	@ViewInject(R.id.rb_four)
	private RadioButton rb_four;
	@ViewInject(R.id.RelativeLayout_tanchuan)
	private RelativeLayout rlTanChuan;

	@ViewInject(R.id.rg_select)
	private RadioGroup rgSelect;

	@ViewInject(R.id.LinearLayout_sou)
	private LinearLayout lySou;
	@ViewInject(R.id.LinearLayout_two)
	private LinearLayout lyTwo;

	@ViewInject(R.id.country_lvcountry)
	private ListView sortListView;
	@ViewInject(R.id.sidrbar)
	private SideBar sideBar;
	@ViewInject(R.id.dialog)
	private TextView dialog;
	private SortAdapter adapter;
	@ViewInject(R.id.filter_edit)
	private ClearEditText mClearEditText;

	/**
	 * Selects the card tab: "2" is the private list, "1" the public list, "0" a third list. The
	 * side bar, filterData and the branches of getSqliteInfoLists all switch on this value.
	 */
	private String ispublic = "2";
	/**
	 * Passed to getSqliteInfoLists together with ispublic; both card tabs set it to "2".
	 */
	private String isexchange = "2";
	/**
	 * Adapter of the public list (ispublic "1"); adapter serves the private list and adapterTwo
	 * the "0" list, each matched with its own ListView.
	 */
	private SortAdapter adapterOne;
	private SortAdapter adapterTwo;
	private CharacterParser characterParser;

	/**
	 * Handles the delayed message posted by the search list's pull listener, either fetching the
	 * next page or restarting at page 1.
	 */
	private Handler mHandler;
	/**
	 * Same role for the exhibition list, where a refresh can also step the date range back one
	 * month.
	 */
	private Handler mHandlerZhan;
	/**
	 * Set by the search list listener just before it posts to mHandler: true means load more,
	 * false means refresh.
	 */
	private boolean isLoadMore;
	/**
	 * Page size and page number sent with each search request.
	 */
	private int num = 10;
	private int page = 1;
	/**
	 * Tab underline; InitTextBar through InitTextBar3 set its width to a quarter of the screen and
	 * shift it by the left margin.
	 */
	@ViewInject(R.id.view)
	private TextView view;
	/**
	 * Title prefix for the card tabs; filledData and the empty case of getSqliteInfoLists append
	 * the card count in brackets.
	 */
	private String titleName = "我的私有名片";
	private LinearLayout layout;
	/**
	 * City filter that getInfo sends as cityid when it is not null; picking the all-areas entry
	 * sets it to "-1".
	 */
	private String cityId = null;
	/**
	 * First and second columns of the industry picker. HangYe fills both lists in step, so entry i
	 * of mListCiry holds the sub-industries of entry i of mListProvince.
	 */
	private ArrayList<String> mListProvince = new ArrayList<>();
	private ArrayList<ArrayList<String>> mListCiry = new ArrayList<>();
	/**
	 * Raw industry categories, searched by name to turn a picked sub-industry into its id.
	 */
	private List<GetCatListBean.GetCatList> getCatListInfo = new ArrayList<>();
	private OptionsPickerView<String> mOpv;
	/**
	 * Industry filter that getInfo sends as catid; null means no industry filter.
	 */
	private String hangYewId = null;
	/**
	 * Year column and month column of the time picker, built by YM; each month list lines up with
	 * the year at the same index.
	 */
	private ArrayList<String> yearList = new ArrayList<>();
	private ArrayList<ArrayList<String>> monthList = new ArrayList<>();
	private OptionsPickerView<String> mOpvOne;
	/**
	 * Start and end of the exhibition date range. When both are null, getInfo uses the current
	 * month and fills them itself.
	 */
	private String dateStrOne = null;
	private String dateStrTwo = null;
	/**
	 * Sort value sent by getInfo; the refresh handler sets "1" while stepping back a month, and
	 * every other path sets "2".
	 */
	private String sort = "2";
	/**
	 * Direction flag read by getInfo's empty-result branch: "1" steps to earlier months, "2" tries
	 * the following month.
	 */
	private String biaoHua = "1";
	private String userId;
	/**
	 * Month number (1 to 12) of the current date range; the refresh handler and getInfo move it
	 * down or up by one.
	 */
	private int yueFen;
	/**
	 * Stays 0 until initData has built the pickers; HangYe and YM run only while it is 0, because
	 * both append to their lists.
	 */
	private int oneBiaoOne = 0;
	/**
	 * Retry guard for getInfo: 1 allows stepping to another month on an empty result, while 2
	 * means the next empty result clears the list and stops.
	 */
	private int zhanNum = 1;
	/**
	 * Paging state of the exhibition list, playing the roles that isLoadMore, num and page play
	 * for the search list.
	 */
	private boolean isLoadMoreZhan;
	private int numZhan = 10;
	private int pageZhan = 1;
	private String cityName;

	/**
	 * Orders SortModel rows by their sort letter; created in initViews and used for every list
	 * sort in this class.
	 */
	private PinyinComparator pinyinComparator;

	/**
	 * Builds only the two handlers. The views they touch are injected later by initView, and a
	 * handler runs only after a list listener set up there has posted a message.
	 */
	public BusinessCardHolderFragMent(MainActivity mainActivity) {
		super(mainActivity);
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Load more raises the page to 2, but getInfoSou turns page 2 back into page 1
				// with a notice, so no second page is ever requested.
				if (isLoadMore) {
					page++;
					getInfoSou();
					mSlideListView.stopLoadMore();
				} else {
					// Refresh drops the old results and fetches page 1 again with the same
					// keyword.
					searchCards.clear();
					page = 1;
					getInfoSou();
					mSlideListView.stopRefresh();
				}
			}
		};
		mHandlerZhan = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Load more fetches the next page of the same date range and marks the stepping
				// direction as forward.
				if (isLoadMoreZhan) {
					biaoHua = "2";
					sort = "2";
					pageZhan++;
					getInfo();
					xLVNeZan.stopLoadMore();
				} else {
					// A refresh at January, or before any month has been set (yueFen starts at 0),
					// clears the range so that getInfo reloads the current month.
					if (yueFen <= 1) {
						dateStrOne = null;
						dateStrTwo = null;
						showLists.clear();
						pageZhan = 1;
						getInfo();
						xLVNeZan.stopRefresh();
					} else {
						// Otherwise the refresh moves one month back within the current year.
						// Example: with yueFen 5 the range becomes the whole of April of this
						// year, and the button shows that year followed by 4月份.
						biaoHua = "1";
						sort = "1";
						Calendar c = Calendar.getInstance();
						int mYear = c.get(Calendar.YEAR);
						yueFen = yueFen - 1;
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
						Date dateOne = DateTimeUtils.getSupportBeginDayofMonth(mYear, yueFen);
						Date dateTwo = DateTimeUtils.getSupportEndDayofMonth(mYear, yueFen);
						dateStrOne = DateTimeUtils.dataSix(formatter.format(dateOne));
						dateStrTwo = DateTimeUtils.dataSix(formatter.format(dateTwo));
						showLists.clear();
						pageZhan = 1;
						getInfo();
						xLVNeZan.stopRefresh();
						btTime.setText(mYear + "年" + yueFen + "月份");
					}
				}
			}
		};
	}

	/**
	 * 初始化布局
	 */
	@Override
	public void initView() {
		super.initView();
		// Inflates the tab layout and lets ViewUtils fill every @ViewInject field and bind the
		// @OnClick method; all later view access depends on this step.
		View view = View.inflate(mainActivity, R.layout.business_card_holder_fragment, null);
		ViewUtils.inject(this, view);
		httpUtils = new HttpUtils();
		// Logged-in user id from preferences, "-1" when absent; it goes into the card, push and QR
		// requests.
		userId = SpTools.getString(mainActivity, "uid", "-1");
		// Adds the inflated layout to the content frame inherited from BaseTagPage.
		fl_content.addView(view);
		InitTextBar();
		// The first tab is checked before the listener is attached, so this initial check triggers
		// none of the tab handlers below.
		rgSelect.check(R.id.rb_one);

		rgSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Private cards: show the first sort list and hide the others, reload from the
				// local table with ispublic "2", then empty the filter box so that filterData runs
				// against the new adapter.
				if (group.getCheckedRadioButtonId() == R.id.rb_one) {
					lyHuiZhan.setVisibility(View.GONE);
					titleName = "我的私有名片";
					lySou.setVisibility(View.GONE);
					lyTwo.setVisibility(View.VISIBLE);
					sortListView.setVisibility(View.VISIBLE);
					sortListViewOne.setVisibility(View.GONE);
					sortListViewTwo.setVisibility(View.GONE);
					ispublic = "2";
					isexchange = "2";
					InitTextBar();
					getSqliteInfoLists(ispublic, isexchange);
					mClearEditText.setText("");
				}
				// Public cards: the same steps, using the second sort list and ispublic "1"; the
				// underline moves to the second quarter.
				if (group.getCheckedRadioButtonId() == R.id.rb_two) {
					lyHuiZhan.setVisibility(View.GONE);
					titleName = "我的公开名片";
					lySou.setVisibility(View.GONE);
					lyTwo.setVisibility(View.VISIBLE);
					sortListView.setVisibility(View.GONE);
					sortListViewOne.setVisibility(View.VISIBLE);
					sortListViewTwo.setVisibility(View.GONE);
					ispublic = "1";
					isexchange = "2";
					InitTextBar1();
					getSqliteInfoLists(ispublic, isexchange);
					mClearEditText.setText("");
				}
				// Exhibition tab: resets paging to page 1 with 10 rows and reloads the list using
				// the current industry, date and city filters.
				if (group.getCheckedRadioButtonId() == R.id.rb_three) {
					tv_title.setText("会展通");
					lyHuiZhan.setVisibility(View.VISIBLE);
					lySou.setVisibility(View.GONE);
					lyTwo.setVisibility(View.GONE);

					pageZhan = 1;
					numZhan = 10;
					showLists.clear();
					getInfo();
					InitTextBar2();
				}
				// Search tab: only swaps the visible panels; requests start from typing in the
				// keyword box.
				if (group.getCheckedRadioButtonId() == R.id.rb_four) {
					lyHuiZhan.setVisibility(View.GONE);
					tv_title.setText("在公开的名片中寻找");
					InitTextBar3();
					lySou.setVisibility(View.VISIBLE);
					lyTwo.setVisibility(View.GONE);
				}
			}
		});
		// initViews needs the injected side bar, lists and filter box, so it must run after
		// ViewUtils.inject.
		initViews();
		dbhelper = new DBHelper(mainActivity);
		uri = Uri.parse("content://com.example.onemetersunlight.sqlite.GetCardProvider");
		xListView();
		edSou.addTextChangedListener(new EditChangedListener());
		// The pickers are only created here; HangYe and YM, called from initData, fill and wire
		// them later.
		mOpv = new OptionsPickerView<String>(mainActivity);

		mOpvOne = new OptionsPickerView<String>(mainActivity);
		xListViewZhan();

	}

	/**
	 * 会展通
	 */
	private void xListViewZhan() {
		// The adapter keeps this list instance, so later code clears and appends to showLists and
		// calls notifyDataSetChanged instead of replacing the list.
		showLists = new ArrayList<GetShowListBean.GetShowList>();
		getShowListAdapter = new GetShowListAdapter(mainActivity, showLists);
		xLVNeZan.setAdapter(getShowListAdapter);

		// 开启上拉加载更多
		xLVNeZan.setPullLoadEnable(true);
		// 开启下拉刷新
		xLVNeZan.setPullRefreshEnable(true);
		xLVNeZan.setXListViewListener(new me.maxwin.view.XListViewNew.IXListViewListener() {
			@Override
			public void onRefresh() {
				isLoadMoreZhan = false;
				// The actual reload happens in mHandlerZhan two seconds later.
				mHandlerZhan.sendMessageDelayed(android.os.Message.obtain(), 2000);
				// Shows the time of the previous refresh, then records this one for the next pull.
				if (mPreUpdateTimeZhan != 0) {
					xLVNeZan.setRefreshTime(
							new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(mPreUpdateTimeZhan)));
				}
				mPreUpdateTimeZhan = System.currentTimeMillis();
				System.out.println("--onRefresh---");
			}

			@Override
			public void onLoadMore() {
				isLoadMoreZhan = true;
				mHandlerZhan.sendMessageDelayed(Message.obtain(), 2000);
				System.out.println("--onLoadMore---");
			}
		});
		xLVNeZan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// The first row of this list is not a data item, so a row maps to showLists at
			// position - 1. A num of "0" opens the exhibition summary with only the id; any other
			// value opens the card page with the title, start and end time, id and dialogid.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 获得选中项
				if ("0".equals(showLists.get(position - 1).getNum())) {
					Intent intent = new Intent();
					intent.setClass(mainActivity, ExhibitionAbstractActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", showLists.get(position - 1).getId());
					intent.putExtras(bundle);
					mainActivity.startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(mainActivity, ExhibitionCardActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("name", showLists.get(position - 1).getTitle());
					bundle.putString("startTime", showLists.get(position - 1).getStartime());
					bundle.putString("endTime", showLists.get(position - 1).getEndtime());
					bundle.putString("id", showLists.get(position - 1).getId());
					bundle.putString("dialogid", showLists.get(position - 1).getDialogid());
					intent.putExtras(bundle);
					mainActivity.startActivity(intent);

				}

			}
		});
	}

	/**
	 * 搜索名片列表
	 */
	private void xListView() {
		// Same shared-list arrangement as showLists: the adapter reads searchCards directly.
		searchCards = new ArrayList<SearchCardBean.SearchCard>();
		cardBeanAdapter = new SearchCardBeanAdapter(mainActivity, searchCards);
		mSlideListView.setAdapter(cardBeanAdapter);

		// 开启上拉加载更多
		mSlideListView.setPullLoadEnable(true);
		// 开启下拉刷新
		mSlideListView.setPullRefreshEnable(true);
		mSlideListView.setXListViewListener(new me.maxwin.view.XListViewNew.IXListViewListener() {
			@Override
			public void onRefresh() {
				isLoadMore = false;
				// mHandler sends the request two seconds later.
				mHandler.sendMessageDelayed(android.os.Message.obtain(), 2000);
				if (mPreUpdateTime != 0) {
					mSlideListView.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
							.format(new Date(mPreUpdateTime)));
				}
				mPreUpdateTime = System.currentTimeMillis();
				System.out.println("--onRefresh---");
			}

			@Override
			public void onLoadMore() {
				isLoadMore = true;
				mHandler.sendMessageDelayed(Message.obtain(), 2000);
				System.out.println("--onLoadMore---");
			}
		});
		mSlideListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Rows map to searchCards at position - 1, as in the exhibition list; the card id and
			// the owner's uid go to the detail page.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 获得选中项
				Intent intent = new Intent();
				intent.setClass(mainActivity, CardCircleInforActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", searchCards.get(position - 1).getId());
				bundle.putString("cuid", searchCards.get(position - 1).getUid());
				intent.putExtras(bundle);
				mainActivity.startActivity(intent);
			}
		});
	}

	/**
	 * 获取搜索
	 */
	private void getInfoSou() {
		// Load more sets page to 2, so this branch resets it to 1 and tells the user that only 10
		// results are shown.
		if (page == 2) {
			page = 1;
			Utils.showToast(mainActivity, "搜索最多显示10条，如没找到，请精确搜索条件");
		} else {
			// An empty keyword only shows a toast and sends no request.
			if ("".equals(stSouSuo)) {
				Utils.showToast(mainActivity, "请输入搜索关键词");
			} else {
				MRequestParams params = new MRequestParams();
				params.add("keyword", stSouSuo);
				params.add("page", String.valueOf(page));
				params.add("num", String.valueOf(num));

				String url = "http://cards.example/Home/Card/SearchCard";
				System.out.println("路径" + url);
				// POSTs keyword, page and num. The progress dialog opened in onStart is closed in
				// both onSuccess and onFailure.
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
							SearchCardBean bp = gson.fromJson(responseInfo.result, SearchCardBean.class);
							// Result "1" with rows appends them and shows the list; an empty first
							// page swaps the list for the empty-result panel; any other result
							// shows errmsg. Parse errors are only printed.
							if (bp.getResult().equals("1")) {
								if (bp.getList().size() > 0) {
									mSlideListView.setVisibility(View.VISIBLE);
									rlTwo.setVisibility(View.GONE);
									searchCards.addAll(bp.getList());
									cardBeanAdapter.notifyDataSetChanged();
								} else {

									if (page == 1) {
										mSlideListView.setVisibility(View.GONE);
										rlTwo.setVisibility(View.VISIBLE);

									}

								}
							} else {
								Utils.showToast(mainActivity, bp.getErrmsg());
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

	}

	@ViewInject(R.id.frameLayout_shuju)
	private FrameLayout flShuJu;
	@ViewInject(R.id.country_lvcountry_one)
	private ListView sortListViewOne;
	private String imgPath = "erweima.jpg";// 图片名
	@ViewInject(R.id.country_lvcountry_two)
	private ListView sortListViewTwo;
	/**
	 * 分享二维码保存到SD卡
	 *
	 * @param bm
	 */
	private void saveBit(Bitmap bm) {
		/** 保存到路径的文件夹 **/
		File foder = new File(SAVE_REAL_PATH);
		// Creates the folder on first use.
		if (!foder.exists()) {
			foder.mkdirs();
		}
		/** 保存到SAVE_REAL_PATH,保存名字是imgPath **/
		File f = new File(SAVE_REAL_PATH, imgPath);
		// Removes the previous image so the new one replaces it under the same name.
		if (f.exists()) {
			f.delete();
		}
		// Writes the bitmap as JPEG at quality 90 and records the full path under "erweima" only
		// after the write succeeds. A null bitmap or a write error is just printed and leaves the
		// preference unchanged, which may leave an empty file that initData's length check treats
		// as missing.
		try {
			FileOutputStream out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
			SpTools.setString(mainActivity, "erweima", SAVE_REAL_PATH + "/" + imgPath);

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	// 保存名片路径
	private static final String SAVE_REAL_PATH = "/sdcard/yimimingpian";

	/**
	 * Places the underline under the first of four tabs: the width is a quarter of the screen and
	 * the left margin is 0. Example: a 1080 px wide screen gives 270 px.
	 */
	public void InitTextBar() {

		Display display = mainActivity.getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int tabLineLength = metrics.widthPixels / 4;

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
		lp.width = tabLineLength;
		lp.setMargins(0, 0, 0, 0);
		view.setLayoutParams(lp);
	}

	/**
	 * Second tab: the left margin equals one quarter of the width, 270 px on a 1080 px screen.
	 */
	public void InitTextBar1() {

		Display display = mainActivity.getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int tabLineLength = metrics.widthPixels / 4;

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
		lp.width = tabLineLength;
		lp.setMargins(tabLineLength, 0, 0, 0);
		view.setLayoutParams(lp);
	}

	/**
	 * Third tab: the left margin is two quarters, 540 px on a 1080 px screen.
	 */
	public void InitTextBar2() {

		Display display = mainActivity.getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int tabLineLength = metrics.widthPixels / 4;

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
		lp.width = tabLineLength;
		lp.setMargins(tabLineLength * 2, 0, 0, 0);
		view.setLayoutParams(lp);
	}

	/**
	 * Fourth tab: the left margin is three quarters, 810 px on a 1080 px screen.
	 */
	public void InitTextBar3() {

		Display display = mainActivity.getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int tabLineLength = metrics.widthPixels / 4;

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
		lp.width = tabLineLength;
		lp.setMargins(tabLineLength * 3, 0, 0, 0);
		view.setLayoutParams(lp);
	}

	/**
	 * 初始化头部
	 */
	@Override
	public void initTitle() {
		// Sets the title and the two header icons on views supplied by BaseTagPage.
		super.initTitle();
		tv_title.setText("我的私有名片");
		imgtouxiangdian.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.m_sangedian));

		ib_xiala.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.m_tongxunlu));
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		super.initData();
		// Shows the avatar loaded from the server path stored under "headpic".
		riv_head.setVisibility(View.VISIBLE);
		BitmapCacheUtils bitmapCacheUtils = new BitmapCacheUtils(mainActivity);
		String url = "http://cards.example" + SpTools.getString(mainActivity, "headpic", "-1");
		bitmapCacheUtils.display(riv_head, url);
		// When no saved QR path exists, the image for the user's share page is loaded from an
		// external QR service and stored through saveBit.
		String erweima = SpTools.getString(mainActivity, "erweima", "-1");
		if ("-1".equals(erweima)) {
			String url1 = "http://qr.liantu.com/api.php?text=http://cards.example/Front/Share/Goods/uid/" + userId;
			bitmapCacheUtils.display(imgv, url1);
			saveBit(bitmapCacheUtils.getBitmap(url1));

		}

		// The saved file is also checked, and a missing file or one under 2 bytes is loaded again.
		// With no preference the path is "-1", whose length is 0 unless such a file exists, so
		// both blocks run.
		File file = new File(erweima);
		if (file.length() < 2) {
			String url1 = "http://qr.liantu.com/api.php?text=http://cards.example/Front/Share/Goods/uid/" + userId;
			bitmapCacheUtils.display(imgv, url1);
			saveBit(bitmapCacheUtils.getBitmap(url1));
		}
		// A non-empty local table is shown directly; otherwise getSqliteInfo downloads the cards,
		// stores them and then shows them.
		List<GetCardSqlite> lt = getSqliteInfoList();
		if (lt.size() > 0) {
			// 从本地取出数据
			getSqliteInfoLists(ispublic, isexchange);
		} else {
			getSqliteInfo();
		}

		// A publicInfo value other than "-1" is a one-time signal: it is reset first, then the
		// exchanged cards are fetched and merged by genNewInfo.
		String str = SpTools.getString(mainActivity, "publicInfo", "-1");
		if (!"-1".equals(str)) {
			SpTools.setString(mainActivity, "publicInfo", "-1");

			getInfoDuiHuan();

		}

		// The pickers are built only once, because HangYe and YM append to their lists and a
		// second run would duplicate every entry.
		if (oneBiaoOne == 0) {
			HangYe();
			YM();
			oneBiaoOne++;
		}

		// The unread-message icon and the city list are refreshed on every call.
		getNews();
		stim();

	}

	/**
	 * 获得数据库的所有数据信息
	 */
	public List<GetCardSqlite> getSqliteInfoList() {
		// Reads every row of the local card table, and returns an empty list when the cursor is
		// null or empty.
		ContentResolver resolver = mainActivity.getContentResolver();
		List<GetCardSqlite> listgs = new ArrayList<GetCardSqlite>();
		Cursor cursor = resolver.query(uri,
				new String[] { "_id", "wid", "name", "pic", "tel", "jobtitle", "com", "num", "pubtitle", "ispublic",
						"isexchange", "goodsnum" },
				null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			for (; cursor.moveToNext();) {
				// Column 3 (pic) becomes the third constructor argument and column 2 (name) the
				// fourth; _id is turned into a string.
				GetCardSqlite gs = new GetCardSqlite(String.valueOf(cursor.getInt(0)), cursor.getString(1),
						cursor.getString(3), cursor.getString(2), cursor.getString(4), cursor.getString(5),
						cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9),
						cursor.getString(10), cursor.getString(11));
				listgs.add(gs);
			}
			cursor.close();
		}
		return listgs;
	}

	/**
	 * 按是否公开获得数据库中的名片并显示
	 */
	public void getSqliteInfoLists(String ispublic, String isexchange) {
		// Selects the rows whose ispublic column equals the argument.
		List<GetCardSqlite> listgs = new ArrayList<GetCardSqlite>();
		String two = " ispublic=?";
		String[] one = { ispublic };
		ContentResolver resolver = mainActivity.getContentResolver();
		Cursor cursor = resolver.query(uri,
				new String[] { "_id", "wid", "name", "pic", "tel", "jobtitle", "com", "num", "pubtitle", "ispublic",
						"isexchange", "goodsnum" },
				two, one, null);
		if (cursor != null && cursor.getCount() > 0) {
			for (; cursor.moveToNext();) {
				GetCardSqlite gs = new GetCardSqlite(String.valueOf(cursor.getInt(0)), cursor.getString(1),
						cursor.getString(3), cursor.getString(2), cursor.getString(4), cursor.getString(5),
						cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9),
						cursor.getString(10), cursor.getString(11));
				listgs.add(gs);
			}
			cursor.close();
		}

		// Rows are copied into GetCardList beans so that filledData can build SortModel rows from
		// them; wid becomes the id that the detail page later receives.
		List<GetCardListBean.GetCardList> slt = new ArrayList<GetCardListBean.GetCardList>();
		if (listgs.size() > 0) {
			rlOne.setVisibility(View.GONE);
			flShuJu.setVisibility(View.VISIBLE);
			for (int i = 0; i < listgs.size(); i++) {
				GetCardListBean.GetCardList sm = new GetCardListBean.GetCardList();
				sm.setId(listgs.get(i).getWid());
				sm.setCom(listgs.get(i).getCom());
				sm.setJobtitle(listgs.get(i).getJobtitle());
				sm.setName(listgs.get(i).getName());
				sm.setNum(listgs.get(i).getNum());
				sm.setPic(listgs.get(i).getPic());
				sm.setTel(listgs.get(i).getTel());
				sm.setPubtitle(listgs.get(i).getTel());
				sm.setIsexchange(listgs.get(i).getIsexchange());
				sm.setIspublic(listgs.get(i).getIspublic());
				sm.setGoodsnum(listgs.get(i).getGoodsnum());
				slt.add(sm);
			}

			// Private cards: rebuild SourceDateListOne, sort it by letter and give the first list
			// a fresh adapter. filledData also writes the count into the title.
			if ("2".equals(ispublic)) {
				imgKong.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.m3_page1));

				SourceDateListOne.clear();
				SourceDateListOne = filledData(slt);
				// 根据a-z进行排序源数据
				Collections.sort(SourceDateListOne, pinyinComparator);

				adapter = new SortAdapter(mainActivity, SourceDateListOne);
				sortListView.setAdapter(adapter);
			} else if ("1".equals(ispublic)) {
				imgKong.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.m3_page2));

				SourceDateListTwo.clear();
				SourceDateListTwo = filledData(slt);
				// 根据a-z进行排序源数据
				Collections.sort(SourceDateListTwo, pinyinComparator);
				adapterOne = new SortAdapter(mainActivity, SourceDateListTwo);
				sortListViewOne.setAdapter(adapterOne);
			}
		} else {
			// No rows: the title shows a count of 0 and the empty panel replaces the lists.
			tv_title.setText(titleName + "(0)");
			rlOne.setVisibility(View.VISIBLE);
			flShuJu.setVisibility(View.GONE);
			// An empty list gets an (empty) adapter too: switching tabs runs filterData on it.
			if ("2".equals(ispublic)) {
				imgKong.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.m3_page1));
				SourceDateListOne.clear();
				adapter = new SortAdapter(mainActivity, SourceDateListOne);
			} else if ("1".equals(ispublic)) {
				imgKong.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.m3_page2));
				SourceDateListTwo.clear();
				adapterOne = new SortAdapter(mainActivity, SourceDateListTwo);
			}
		}
	}

	@Override
	@OnClick({ R.id.bt_address, R.id.Button_hanger, R.id.Button_time, R.id.imageView_zhan_hui, R.id.ib_base_content_menu_head, R.id.imageButton1, R.id.imageButton2 })
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.bt_address:
			showDialog();
			break;
		case R.id.Button_hanger:
			mOpv.show();
			break;
		case R.id.Button_time:
			mOpvOne.show();
			break;
		case R.id.imageView_zhan_hui:
			mainActivity.startActivity(new Intent(mainActivity, ExhibitionPageActivity.class));
			break;
		case R.id.ib_base_content_menu_head:
			intent = new Intent();
			intent.setClass(mainActivity, PeopleInfoActivity.class);
			mainActivity.startActivity(intent);
			break;

		case R.id.imageButton1:
			intent = new Intent();
			intent.setClass(mainActivity, AddressBookActivity.class);
			mainActivity.startActivity(intent);
			break;
		case R.id.imageButton2:
			intent = new Intent();
			intent.setClass(mainActivity, MessageListActivity.class);
			Bundle bundle = new Bundle();
			intent.putExtras(bundle);
			mainActivity.startActivity(intent);
			break;
		}
	}

	/**
	 * 通讯录开始
	 */
	private List<SortModel> SourceDateListOne = new ArrayList<SortModel>();
	/**
	 * Sorted source lists behind the letter lists: SourceDateListOne for ispublic "2",
	 * SourceDateListTwo for "1" and sourceDateListThree for "0". filterData always filters from
	 * these lists, never from the adapter contents.
	 */
	private List<SortModel> SourceDateListTwo = new ArrayList<SortModel>();
	private List<SortModel> sourceDateListThree = new ArrayList<SortModel>();

	/**
	 * 初始化汉字转拼音类，并且赋值给sortList
	 */
	private void initViews() {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		// Comparator used for every sort of SortModel lists in this class.
		pinyinComparator = new PinyinComparator();

		// The side bar shows the touched letter in this text view.
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = 0;
				// The side bar works on whichever adapter matches ispublic. getPositionForSection
				// returns -1 when no row starts with that letter, and then the list does not move.
				if ("2".equals(ispublic)) {
					position = adapter.getPositionForSection(s.charAt(0));
				} else if ("1".equals(ispublic)) {
					position = adapterOne.getPositionForSection(s.charAt(0));
				} else if ("0".equals(ispublic)) {
					position = adapterTwo.getPositionForSection(s.charAt(0));
				}
				if (position != -1) {
					if ("2".equals(ispublic)) {
						sortListView.setSelection(position);
					} else if ("1".equals(ispublic)) {
						sortListViewOne.setSelection(position);
					} else if ("0".equals(ispublic)) {
						sortListViewTwo.setSelection(position);
					}

				}
			}
		});

		// These lists have no header row, so position indexes the adapter directly; the clicked
		// card's id goes to the card detail page.
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(mainActivity, CarInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", ((SortModel) adapter.getItem(position)).getId());
				intent.putExtras(bundle);
				mainActivity.startActivity(intent);
			}
		});

		sortListViewOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(mainActivity, CarInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", ((SortModel) adapterOne.getItem(position)).getId());
				intent.putExtras(bundle);
				mainActivity.startActivity(intent);
			}
		});
		sortListViewTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(mainActivity, CarInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", ((SortModel) adapterTwo.getItem(position)).getId());
				intent.putExtras(bundle);
				mainActivity.startActivity(intent);
			}
		});
		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			// Every keystroke refilters the active list.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param list
	 * @return
	 */
	private List<SortModel> filledData(List<GetCardListBean.GetCardList> list) {
		// Builds one SortModel per card, copying the display fields and the card id.
		List<SortModel> mSortList = new ArrayList<SortModel>();
		for (int i = 0; i < list.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(list.get(i).getName());
			sortModel.setId(list.get(i).getId());
			sortModel.setPic(list.get(i).getPic());
			sortModel.setTel(list.get(i).getTel());
			sortModel.setCom(list.get(i).getCom());
			sortModel.setNum(list.get(i).getNum());
			sortModel.setJobtitle(list.get(i).getJobtitle());
			sortModel.setGoodsnum(list.get(i).getGoodsnum());
			sortModel.setIsexchange(list.get(i).getIsexchange());

			// 汉字转换成拼音
			String sortString = characterParser.getSelling(list.get(i).getName()).substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				// The first pinyin letter, upper-cased, groups the row, and anything outside A to
				// Z goes under "#". Example: a name whose pinyin starts with "wang" gets "W",
				// while a name starting with a digit gets "#".
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}

		// Side effect: the title shows titleName with the row count, for example 我的私有名片(12) for 12
		// cards.
		tv_title.setText(titleName + "(" + mSortList.size() + ")");
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// An empty filter shows the whole source list of the active tab. Otherwise a row matches
		// when its name contains the text or the name's pinyin starts with it; failing that, the
		// phone number is tested the same way. The else-if adds each row at most once. Example:
		// "zh" keeps a name whose pinyin starts with "zh".
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		if ("2".equals(ispublic)) {
			if (TextUtils.isEmpty(filterStr)) {
				// This is the source list itself, so the sort below reorders it in place.
				filterDateList = SourceDateListOne;
			} else {
				filterDateList.clear();
				for (SortModel sortModel : SourceDateListOne) {
					String name = sortModel.getName();
					String phoneNumbe =sortModel.getTel();
					if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
						filterDateList.add(sortModel);
					} else if (phoneNumbe.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(phoneNumbe).startsWith(filterStr.toString())) {
						filterDateList.add(sortModel);
					}
				}
			}
			// 根据a-z进行排序
			Collections.sort(filterDateList, pinyinComparator);
			// The adapter receives the filtered list, and the count line below shows its size.
			adapter.updateListView(filterDateList);
		} else if ("1".equals(ispublic)) {

			if (TextUtils.isEmpty(filterStr)) {
				filterDateList = SourceDateListTwo;
			} else {
				filterDateList.clear();
				for (SortModel sortModel : SourceDateListTwo) {
					String name = sortModel.getName();
					String phoneNumbe =sortModel.getTel();
					if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
						filterDateList.add(sortModel);
					} else if (phoneNumbe.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(phoneNumbe).startsWith(filterStr.toString())) {
						filterDateList.add(sortModel);
					}
				}
			}
			// 根据a-z进行排序
			Collections.sort(filterDateList, pinyinComparator);
			adapterOne.updateListView(filterDateList);
		} else if ("0".equals(ispublic)) {
			if (TextUtils.isEmpty(filterStr)) {
				filterDateList = sourceDateListThree;
			} else {
				filterDateList.clear();
				for (SortModel sortModel : sourceDateListThree) {
					String name = sortModel.getName();
					String phoneNumbe =sortModel.getTel();
					if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
						filterDateList.add(sortModel);
					} else if (phoneNumbe.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(phoneNumbe).startsWith(filterStr.toString())) {
						filterDateList.add(sortModel);
					}
				}
			}
			// 根据a-z进行排序
			Collections.sort(filterDateList, pinyinComparator);
			adapterTwo.updateListView(filterDateList);
		}

		// Counts whichever list was built; for an ispublic outside "0" to "2" it is the new empty
		// list and the line shows 0.
		tvPeopleNumber.setText((filterDateList.size()) + "位联系人");
	}

	/**
	 * 从服务器获取当前用户下的所有信息
	 */
	private void getSqliteInfo() {
		// Requests all of the user's cards in one page: uid and uid1 both carry the current user,
		// and a num of 100000 covers the whole list.
		MRequestParams params = new MRequestParams();
		params.add("uid", userId);
		params.add("uid1", userId);
		params.add("page", "1");
		params.add("num", "100000");
		String url = "http://cards.example/Home/Card/GetCardList";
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
					GetCardListBean bp = gson.fromJson(responseInfo.result, GetCardListBean.class);
					if (bp.getResult().equals("1")) {
						// 将服务器里的信息存入到数据库中
						ContentResolver resolver = mainActivity.getContentResolver();
						// Inserts only while the local table is still empty, so a second completed
						// request does not duplicate the rows.
						List<GetCardSqlite> lt = getSqliteInfoList();
						if (lt.size() <= 0) {
							if (bp.getList().size() > 0) {
								for (int i = 0; i < bp.getList().size(); i++) {
									// 创建ContentValues对象，Key是列名，Value是该字段要插入的值
									ContentValues values = new ContentValues();
									// The server id is stored as wid, and the provider assigns
									// _id.
									values.put("wid", bp.getList().get(i).getId());
									values.put("name", bp.getList().get(i).getName());
									values.put("pic", bp.getList().get(i).getPic());
									values.put("tel", bp.getList().get(i).getTel());
									values.put("jobtitle", bp.getList().get(i).getJobtitle());
									values.put("com", bp.getList().get(i).getCom());
									values.put("num", bp.getList().get(i).getNum());
									values.put("pubtitle", bp.getList().get(i).getPubtitle());
									values.put("ispublic", bp.getList().get(i).getIspublic());
									values.put("isexchange", bp.getList().get(i).getIsexchange());
									values.put("goodsnum", bp.getList().get(i).getGoodsnum());
									Uri ur = resolver.insert(uri, values);
									long id = ContentUris.parseId(ur);
									System.out.println("--------------------------------------插入数据--" + id);
								}
							}
						}
						// Reloads the visible list from the table, whether or not any rows were
						// inserted.
						getSqliteInfoLists(ispublic, isexchange);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				stopProgressDialog();
				// 没取到也显示本地（空）的列表，筛选框和侧边栏要用它的 adapter
				getSqliteInfoLists(ispublic, isexchange);
				System.out.println("error3" + error);
				System.out.println("error2" + msg);
			}
		});
	}

	/**
	 * 没有读过的信息的请求
	 */
	private void getNews() {
		// Asks for the user's push messages with read "2" and a page size of 5; only the returned
		// num is used.
		MRequestParams params = new MRequestParams();
		params.add("uid", userId);
		params.add("read", "2");
		params.add("page", "1");
		params.add("num", "5");
		String url = "http://cards.example/Home/Push/GeuUserPush";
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
					GeuUserPushBean bp = gson.fromJson(responseInfo.result, GeuUserPushBean.class);
					if (bp.getResult().equals("1")) {

						// The header button becomes visible and shows the unread icon when num is
						// above 0, the read icon otherwise. A non-numeric num throws and the error
						// is only printed.
						ib_sousuo.setVisibility(View.VISIBLE);
						int one = Integer.valueOf(bp.getNum());
						if (one > 0) {
							ib_sousuo.setImageDrawable(
									mainActivity.getResources().getDrawable(R.drawable.m4_weiduxiaoxi));
						} else {
							ib_sousuo.setImageDrawable(
									mainActivity.getResources().getDrawable(R.drawable.m4_yiduxiaoxi));
						}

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
	 * 从服务器获取需要兑换过来的信息
	 */
	private void getInfoDuiHuan() {
		// Requests the user's cards with ispublic "0" and isexchange "1", up to 100000 in one
		// page, and hands the list to genNewInfo.
		MRequestParams params = new MRequestParams();
		params.add("uid", userId);
		params.add("uid1", userId);
		params.add("ispublic", "0");
		params.add("isexchange", "1");
		params.add("page", "1");
		params.add("num", "100000");
		String url = "http://cards.example/Home/Card/GetCardList";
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
					GetCardListBean bp = gson.fromJson(responseInfo.result, GetCardListBean.class);
					List<GetCardListBean.GetCardList> lgc = new ArrayList<GetCardListBean.GetCardList>();
					if (bp.getResult().equals("1")) {
						lgc.addAll(bp.getList());
						genNewInfo(lgc);
					} else {
						Utils.showToast(mainActivity, bp.getErrmsg());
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
	 * Merges exchanged cards from the server into the local table. It reads the stored rows with
	 * isexchange "1". Only when the server returned more entries than that count does it drop
	 * server entries whose id matches a stored wid and insert the rest. Example: 3 stored and 3
	 * returned inserts nothing, whatever the ids are.
	 */
	public void genNewInfo(List<GetCardListBean.GetCardList> lgc) {
		List<GetCardSqlite> listgs = new ArrayList<GetCardSqlite>();
		String two = "isexchange=? ";
		String[] one = { "1" };
		ContentResolver resolver = mainActivity.getContentResolver();
		Cursor cursor = resolver.query(uri,
				new String[] { "_id", "wid", "name", "pic", "tel", "jobtitle", "com", "num", "pubtitle", "ispublic",
						"isexchange", "goodsnum" },
				two, one, null);
		if (cursor != null && cursor.getCount() > 0) {
			for (; cursor.moveToNext();) {
				GetCardSqlite gs = new GetCardSqlite(String.valueOf(cursor.getInt(0)), cursor.getString(1),
						cursor.getString(3), cursor.getString(2), cursor.getString(4), cursor.getString(5),
						cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9),
						cursor.getString(10), cursor.getString(11));
				listgs.add(gs);
			}
			cursor.close();
		}

		List<GetCardListBean.GetCardList> slt = new ArrayList<GetCardListBean.GetCardList>();
		for (int i = 0; i < listgs.size(); i++) {
			GetCardListBean.GetCardList sm = new GetCardListBean.GetCardList();
			sm.setId(listgs.get(i).getWid());
			sm.setCom(listgs.get(i).getCom());
			sm.setJobtitle(listgs.get(i).getJobtitle());
			sm.setName(listgs.get(i).getName());
			sm.setNum(listgs.get(i).getNum());
			sm.setPic(listgs.get(i).getPic());
			sm.setTel(listgs.get(i).getTel());
			sm.setPubtitle(listgs.get(i).getTel());
			sm.setIsexchange(listgs.get(i).getIsexchange());
			sm.setIspublic(listgs.get(i).getIspublic());
			slt.add(sm);
		}

		// 数据库中已存在的
		int dbCount = slt.size();
		// 从服务器查询到的
		int serverCount = lgc.size();

		if (serverCount > dbCount) {
			// Compares each stored wid with the remaining server ids and removes the matching
			// entries from lgc.
			for (int i = 0; i < slt.size(); i++) {
				for (int j = 0; j < lgc.size(); j++) {
					if (slt.get(i).getId().equals(lgc.get(j).getId())) {
						lgc.remove(j);
					}
				}
			}
			// Whatever is left in lgc is inserted as new local rows, each getting a fresh _id from
			// the provider.
			if (lgc.size() > 0) {
				for (int i = 0; i < lgc.size(); i++) {
					ContentValues values = new ContentValues();
					values.put("wid", lgc.get(i).getId());
					values.put("name", lgc.get(i).getName());
					values.put("pic", lgc.get(i).getPic());
					values.put("tel", lgc.get(i).getTel());
					values.put("jobtitle", lgc.get(i).getJobtitle());
					values.put("com", lgc.get(i).getCom());
					values.put("num", lgc.get(i).getNum());
					values.put("pubtitle", lgc.get(i).getPubtitle());
					values.put("ispublic", lgc.get(i).getIspublic());
					values.put("isexchange", lgc.get(i).getIsexchange());
					Uri ur = resolver.insert(uri, values);
					long id = ContentUris.parseId(ur);
					System.out.println("--------------------------------------插入更新数据--" + id);
				}
			}

		}

	}

	/**
	 * 
	 * 行业请求
	 */
	private void HangYe() {
		// Loads the industry categories without parameters and builds the two-column industry
		// picker; no progress dialog is shown for this request.
		MRequestParams params = new MRequestParams();
		String url = "http://cards.example/Home/Show/GetCatList";
		System.out.println("路径" + url);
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
				Gson gson = new Gson();
				try {
					GetCatListBean bp = gson.fromJson(responseInfo.result, GetCatListBean.class);
					if (bp.getResult().equals("1")) {
						// Each top-level category becomes a first-column entry, and its
						// sub-category names form the matching second-column list.
						for (int i = 0; i < bp.getList().size(); i++) {
							getCatListInfo.addAll(bp.getList());
							ArrayList<String> options2Items_01 = new ArrayList<String>();
							String province = bp.getList().get(i).getName();
							for (int j = 0; j < bp.getList().get(i).getCats().size(); j++) {
								String city = bp.getList().get(i).getCats().get(j).getName();
								options2Items_01.add(city);
							}
							mListProvince.add(province);
							mListCiry.add(options2Items_01);
						}
						// A final 全部行业 entry with an empty second column is appended, so it always
						// sits at the last index.
						ArrayList<String> options2Items_01 = new ArrayList<String>();
						mListProvince.add("全部行业");
						mListCiry.add(options2Items_01);
						mOpv.setTitle("选择行业");
						mOpv.setPicker(mListProvince, mListCiry, true);
						mOpv.setCyclic(false, false, false);
						mOpv.setSelectOptions(0, 0);
						// 设置选择的三级单位
						mOpv.setOnoptionsSelectListener(
								new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
									@Override
									public void onOptionsSelect(int options1, int option2, int options3) {
										// The last index means all industries and clears
										// hangYewId; any other pick looks up its name in
										// getCatListInfo to find the id. Either way the exhibition
										// list reloads from page 1.
										if (options1 == mListProvince.size() - 1) {
											hangYewId = null;
											btHangYe.setText("全部行业");
										} else {
											String tx = mListCiry.get(options1).get(option2);
											btHangYe.setText(mListCiry.get(options1).get(option2));
											for (int j = 0; j < getCatListInfo.size(); j++) {
												List<GetCatListBean.CatsInfo> catsInfoList = new ArrayList<GetCatListBean.CatsInfo>();
												catsInfoList = getCatListInfo.get(j).getCats();
												for (int k = 0; k < catsInfoList.size(); k++) {
													if (tx.equals(catsInfoList.get(k).getName())) {
														hangYewId = catsInfoList.get(k).getId();
														break;
													}
												}
											}
										}
										pageZhan = 1;
										numZhan = 10;
										showLists.clear();
										getInfo();

									}
								});
					} else {
						Utils.showToast(mainActivity, bp.getErrmsg());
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
	 * 
	 * 时间请求
	 */
	private void YM() {
		// Builds the time picker from the current year, measured against the base year in the
		// code. In that same year it lists the year and the next two; one year later it also lists
		// the previous year; later still it lists two years back through two years ahead. The last
		// entry is always the whole current year with no months. A year before the base year
		// matches no branch, so the picker stays empty.
		Calendar c = Calendar.getInstance();
		int mYear = c.get(Calendar.YEAR);

		if ((mYear - 2017) == 0) {
			int three = mYear;
			int fover = mYear + 1;
			int fiver = mYear + 2;

			ArrayList<String> options2Items_01 = new ArrayList<String>();
			options2Items_01.add("一月份");
			options2Items_01.add("二月份");
			options2Items_01.add("三月份");
			options2Items_01.add("四月份");
			options2Items_01.add("五月份");
			options2Items_01.add("六月份");
			options2Items_01.add("七月份");
			options2Items_01.add("八月份");
			options2Items_01.add("九月份");
			options2Items_01.add("十月份");
			options2Items_01.add("十一月份");
			options2Items_01.add("十二月份");

			// Every year shares one month list, so second-column index i is month i + 1 for any
			// year.
			yearList.add(String.valueOf(three));
			monthList.add(options2Items_01);

			yearList.add(String.valueOf(fover));
			monthList.add(options2Items_01);

			yearList.add(String.valueOf(fiver));
			monthList.add(options2Items_01);

			ArrayList<String> options2Items_05 = new ArrayList<String>();
			yearList.add(three + "年全年");
			monthList.add(options2Items_05);

			mOpvOne.setTitle("选择时间");
			mOpvOne.setPicker(yearList, monthList, true);
			mOpvOne.setCyclic(false, false, false);
			mOpvOne.setSelectOptions(0, 0);
			// 设置选择的三级单位
			mOpvOne.setOnoptionsSelectListener(
					new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
						@Override
						public void onOptionsSelect(int options1, int option2, int options3) {
							// Last entry: January 1 to the end of December of the current year,
							// with yueFen set to 1.
							if (options1 == yearList.size() - 1) {
								sort = "2";
								yueFen = 1;
								Calendar c = Calendar.getInstance();
								int mYear = c.get(Calendar.YEAR);
								SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
								Date dateOne = DateTimeUtils.getSupportBeginDayofMonth(mYear, 1);
								Date dateTwo = DateTimeUtils.getSupportEndDayofMonth(mYear, 12);
								dateStrOne = DateTimeUtils.dataSix(formatter.format(dateOne));
								dateStrTwo = DateTimeUtils.dataSix(formatter.format(dateTwo));
								btTime.setText(mYear + "年全年");
							} else {
								// Otherwise the range is month option2 + 1 of the chosen year.
								// Example: second index 2 gives March, so yueFen becomes 3 and the
								// button shows 3月份.
								sort = "2";
								yueFen = option2 + 1;
								String str = yearList.get(options1);
								int one = Integer.valueOf(str);
								SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
								Date dateOne = DateTimeUtils.getSupportBeginDayofMonth(one, option2 + 1);
								Date dateTwo = DateTimeUtils.getSupportEndDayofMonth(one, option2 + 1);

								dateStrOne = DateTimeUtils.dataSix(formatter.format(dateOne));
								dateStrTwo = DateTimeUtils.dataSix(formatter.format(dateTwo));

								String s = monthList.get(options1).get(option2);
								btTime.setText(str + "年" + (option2 + 1) + "月份");
							}
							// Any selection restarts the exhibition list at page 1 with the new
							// range.
							pageZhan = 1;
							numZhan = 10;
							showLists.clear();
							getInfo();
						}
					});
		} else if ((mYear - 2017) == 1) {
			// Same picker and listener as the branch above, with the previous year listed first.
			int two = mYear - 1;
			int three = mYear;
			int fover = mYear + 1;
			int fiver = mYear + 2;

			ArrayList<String> options2Items_01 = new ArrayList<String>();
			options2Items_01.add("一月份");
			options2Items_01.add("二月份");
			options2Items_01.add("三月份");
			options2Items_01.add("四月份");
			options2Items_01.add("五月份");
			options2Items_01.add("六月份");
			options2Items_01.add("七月份");
			options2Items_01.add("八月份");
			options2Items_01.add("九月份");
			options2Items_01.add("十月份");
			options2Items_01.add("十一月份");
			options2Items_01.add("十二月份");
			yearList.add(String.valueOf(two));
			monthList.add(options2Items_01);
			yearList.add(String.valueOf(three));
			monthList.add(options2Items_01);
			yearList.add(String.valueOf(fover));
			monthList.add(options2Items_01);
			yearList.add(String.valueOf(fiver));
			monthList.add(options2Items_01);
			ArrayList<String> options2Items_05 = new ArrayList<String>();
			yearList.add(three + "年全年");
			monthList.add(options2Items_05);
			mOpvOne.setTitle("选择时间");
			mOpvOne.setPicker(yearList, monthList, true);
			mOpvOne.setCyclic(false, false, false);
			mOpvOne.setSelectOptions(0, 0);
			// 设置选择的三级单位
			mOpvOne.setOnoptionsSelectListener(
					new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
						@Override
						public void onOptionsSelect(int options1, int option2, int options3) {
							if (options1 == yearList.size() - 1) {
								sort = "2";
								yueFen = 1;
								Calendar c = Calendar.getInstance();
								int mYear = c.get(Calendar.YEAR);
								SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
								Date dateOne = DateTimeUtils.getSupportBeginDayofMonth(mYear, 1);
								Date dateTwo = DateTimeUtils.getSupportEndDayofMonth(mYear, 12);
								dateStrOne = DateTimeUtils.dataSix(formatter.format(dateOne));
								dateStrTwo = DateTimeUtils.dataSix(formatter.format(dateTwo));
								btTime.setText(mYear + "年全年");
							} else {
								sort = "2";
								yueFen = option2 + 1;
								String str = yearList.get(options1);
								int one = Integer.valueOf(str);
								SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
								Date dateOne = DateTimeUtils.getSupportBeginDayofMonth(one, option2 + 1);
								Date dateTwo = DateTimeUtils.getSupportEndDayofMonth(one, option2 + 1);

								dateStrOne = DateTimeUtils.dataSix(formatter.format(dateOne));
								dateStrTwo = DateTimeUtils.dataSix(formatter.format(dateTwo));

								String s = monthList.get(options1).get(option2);
								btTime.setText(str + "年" + (option2 + 1) + "月份");
							}
							pageZhan = 1;
							numZhan = 10;
							showLists.clear();
							getInfo();
						}
					});
		} else if ((mYear - 2017) > 1) {
			// Five years, from two years back to two years ahead, followed by the whole-year
			// entry.
			int one = mYear - 2;
			int two = mYear - 1;
			int three = mYear;
			int fover = mYear + 1;
			int fiver = mYear + 2;

			ArrayList<String> options2Items_01 = new ArrayList<String>();
			options2Items_01.add("一月份");
			options2Items_01.add("二月份");
			options2Items_01.add("三月份");
			options2Items_01.add("四月份");
			options2Items_01.add("五月份");
			options2Items_01.add("六月份");
			options2Items_01.add("七月份");
			options2Items_01.add("八月份");
			options2Items_01.add("九月份");
			options2Items_01.add("十月份");
			options2Items_01.add("十一月份");
			options2Items_01.add("十二月份");
			yearList.add(String.valueOf(one));
			monthList.add(options2Items_01);
			yearList.add(String.valueOf(two));
			monthList.add(options2Items_01);
			yearList.add(String.valueOf(three));
			monthList.add(options2Items_01);
			yearList.add(String.valueOf(fover));
			monthList.add(options2Items_01);
			yearList.add(String.valueOf(fiver));
			monthList.add(options2Items_01);
			ArrayList<String> options2Items_05 = new ArrayList<String>();
			yearList.add(three + "年全年");
			monthList.add(options2Items_05);
			mOpvOne.setTitle("选择时间");
			mOpvOne.setPicker(yearList, monthList, true);
			mOpvOne.setCyclic(false, false, false);
			mOpvOne.setSelectOptions(0, 0);
			// 设置选择的三级单位
			mOpvOne.setOnoptionsSelectListener(
					new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
						@Override
						public void onOptionsSelect(int options1, int option2, int options3) {
							if (options1 == yearList.size() - 1) {
								sort = "2";
								yueFen = 1;
								Calendar c = Calendar.getInstance();
								int mYear = c.get(Calendar.YEAR);
								SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
								Date dateOne = DateTimeUtils.getSupportBeginDayofMonth(mYear, 1);
								Date dateTwo = DateTimeUtils.getSupportEndDayofMonth(mYear, 12);
								dateStrOne = DateTimeUtils.dataSix(formatter.format(dateOne));
								dateStrTwo = DateTimeUtils.dataSix(formatter.format(dateTwo));
								btTime.setText(mYear + "年全年");
							} else {
								sort = "2";
								yueFen = option2 + 1;
								String str = yearList.get(options1);
								int one = Integer.valueOf(str);
								SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
								Date dateOne = DateTimeUtils.getSupportBeginDayofMonth(one, option2 + 1);
								Date dateTwo = DateTimeUtils.getSupportEndDayofMonth(one, option2 + 1);

								dateStrOne = DateTimeUtils.dataSix(formatter.format(dateOne));
								dateStrTwo = DateTimeUtils.dataSix(formatter.format(dateTwo));

								String s = monthList.get(options1).get(option2);
								btTime.setText(str + "年" + (option2 + 1) + "月份");
							}
							pageZhan = 1;
							numZhan = 10;
							showLists.clear();
							getInfo();
						}
					});
		}
	}

	/**
	 * 从服务器获取数据
	 */
	private void getInfo() {
		// Builds the exhibition query from the current filters and appends the results to
		// showLists. An empty result may call getInfo again from its own callback, guided by
		// biaoHua, yueFen and zhanNum.
		MRequestParams params = new MRequestParams();
		if (hangYewId != null) {
			params.add("catid", hangYewId);
		}
		// With no range set, the current month is used, and yueFen, both date strings and the
		// button text are updated to match. Example: in April, yueFen becomes 4 and the range runs
		// from April 1 to its last day.
		if (dateStrOne != null && dateStrTwo != null) {
			params.add("startime", dateStrOne);
			params.add("endtime", dateStrTwo);
		} else {

			Calendar c = Calendar.getInstance();
			int mYear = c.get(Calendar.YEAR);
			int mMath = c.get(Calendar.MONTH) + 1;
			yueFen = mMath;
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			Date dateOne = DateTimeUtils.getSupportBeginDayofMonth(mYear, mMath);
			Date dateTwo = DateTimeUtils.getSupportEndDayofMonth(mYear, mMath);
			dateStrOne = DateTimeUtils.dataSix(formatter.format(dateOne));
			dateStrTwo = DateTimeUtils.dataSix(formatter.format(dateTwo));
			params.add("startime", dateStrOne);
			params.add("endtime", dateStrTwo);
			btTime.setText(mYear + "年" + mMath + "月份");
		}
		if (cityId != null) {
			params.add("cityid", cityId);
		}
		// sort, page and num are always sent.
		params.add("sort", sort);
		params.add("page", String.valueOf(pageZhan));
		params.add("num", String.valueOf(numZhan));
		String url = "http://cards.example/Home/Show/GetShowList";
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
				try {

					System.out.println("输出参数\u05b5--" + responseInfo.result);
					Gson gson = new Gson();
					GetShowListBean gb = gson.fromJson(responseInfo.result, GetShowListBean.class);
					// 判断访问接口是否成功
					if (gb.getResult().equals("1")) {
						// Rows found: append them and reset zhanNum to 1, so that a later empty
						// page may step through months again.
						if (gb.getList().size() > 0) {
							zhanNum = 1;
							showLists.addAll(gb.getList());
							getShowListAdapter.notifyDataSetChanged();
						} else {
							// Stepping back (biaoHua "1"): each empty month moves yueFen down by
							// one within the current year. Example starting in April: months 4, 3,
							// 2 and 1 are tried. An empty January clears the range and sets
							// zhanNum to 2, so the current month is fetched once more and, if it
							// is still empty, the list is cleared.
							if (zhanNum == 1) {
								if ("1".equals(biaoHua)) {
									if (yueFen <= 1) {
										zhanNum = 2;
										dateStrOne = null;
										dateStrTwo = null;
										showLists.clear();
										pageZhan = 1;
										getInfo();
									} else {
										zhanNum = 1;
										Calendar c = Calendar.getInstance();
										int mYear = c.get(Calendar.YEAR);
										yueFen = yueFen - 1;
										SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
										Date dateOne = DateTimeUtils.getSupportBeginDayofMonth(mYear, yueFen);
										Date dateTwo = DateTimeUtils.getSupportEndDayofMonth(mYear, yueFen);
										sort = "2";
										dateStrOne = DateTimeUtils.dataSix(formatter.format(dateOne));
										dateStrTwo = DateTimeUtils.dataSix(formatter.format(dateTwo));
										showLists.clear();
										btTime.setText(mYear + "年" + yueFen + "月份");
										pageZhan = 1;
										getInfo();
									}
								} else if ("2".equals(biaoHua)) {
									// Stepping forward (biaoHua "2"): an empty result tries the
									// next month once, with zhanNum 2 so that another empty result
									// ends the search. At December or later the range is cleared
									// and the current month reloads with zhanNum 1.
									if (yueFen >= 12) {
										zhanNum = 1;
										dateStrOne = null;
										dateStrTwo = null;
										showLists.clear();
										pageZhan = 1;
										getInfo();
									} else {
										zhanNum = 2;
										Calendar c = Calendar.getInstance();
										int mYear = c.get(Calendar.YEAR);
										yueFen = yueFen + 1;
										SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
										Date dateOne = DateTimeUtils.getSupportBeginDayofMonth(mYear, yueFen);
										Date dateTwo = DateTimeUtils.getSupportEndDayofMonth(mYear, yueFen);
										sort = "2";
										dateStrOne = DateTimeUtils.dataSix(formatter.format(dateOne));
										dateStrTwo = DateTimeUtils.dataSix(formatter.format(dateTwo));
										showLists.clear();
										btTime.setText(mYear + "年" + yueFen + "月份");
										pageZhan = 1;
										getInfo();
									}
								}

							} else {
								// zhanNum is 2 and the result is empty: stop and show an empty
								// list.
								showLists.clear();
								getShowListAdapter.notifyDataSetChanged();
							}
						}
					} else {
						// Any result other than "1" shows errmsg; parse errors are only printed.
						Utils.showToast(mainActivity, gb.getErrmsg());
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
	 * Reacts to the search box once each edit is complete.
	 */
	class EditChangedListener implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			// Old results are dropped on every change. Empty text shows the empty panel, text of
			// two or more characters starts a search at page 1, and a single character sends
			// nothing.
			searchCards.clear();
			stSouSuo = s.toString().trim();
			if ("".equals(stSouSuo)) {
				mSlideListView.setVisibility(View.GONE);
				rlTwo.setVisibility(View.VISIBLE);
				cardBeanAdapter.notifyDataSetChanged();
			} else {
				if (stSouSuo.length() > 1) {
					page = 1;
					getInfoSou();
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}

	/**
	 * Stays 1 until the city popup layout has been built; showDialog builds it once and reuses it
	 * afterwards.
	 */
	private int showOne = 1;
	private GetCityLisGrivdViewAdapter cityLisGrivdViewAdapter;
	/**
	 * Hot cities and province groups delivered by stim; they are read only when the popup is first
	 * built.
	 */
	private List<GetCityListBean.HotsInfo> hots = new ArrayList<GetCityListBean.HotsInfo>();
	private List<GetCityListBean.GetCityList> listCity = new ArrayList<GetCityListBean.GetCityList>();

	private void showDialog() {

		// On the first opening only, this inflates the layout, puts an all-areas entry with id
		// "-1" at the front of hots, and groups each province's cities for the list. The popup
		// keeps these adapters afterwards, so city data that stim delivers later is not shown in
		// it.
		if (showOne == 1) {

			layout = (LinearLayout) LayoutInflater.from(mainActivity).inflate(R.layout.activity_select_city, null);
			gvRe = (GridView) layout.findViewById(R.id.gridView_re);
			lvQuan = (ListView) layout.findViewById(R.id.listView_quan);

			GetCityListBean.HotsInfo hi = new GetCityListBean.HotsInfo();
			hi.setName("全部地区");
			hi.setId("-1");
			hots.add(0, hi);

			cityLisGrivdViewAdapter = new GetCityLisGrivdViewAdapter(mainActivity, hots);
			gvRe.setAdapter(cityLisGrivdViewAdapter);

			// 将城市分类的数据添加到list 表单集合中
			ArrayList<Category<GetCityListBean.CitysInfo>> listData = new ArrayList<Category<GetCityListBean.CitysInfo>>();
			for (int i = 0; i < listCity.size(); i++) {
				Category<GetCityListBean.CitysInfo> categoryOne = new Category<GetCityListBean.CitysInfo>(
						listCity.get(i));
				categoryOne.addItem(listCity.get(i).getCitys());
				listData.add(categoryOne);
			}

			mCustomBaseAdapter = new CategoryAdapter(mainActivity, listData);
			lvQuan.setAdapter(mCustomBaseAdapter);

			// Sizes the grid and the list to fit their content.
			Utility.setListViewHeightBasedOnChildren(gvRe, 4);
			Utility.setListViewHeightBasedOnChildrennew(lvQuan);

			showOne++;
		}

		mpopupWindow = new PopupWindow(layout);
		// 设置弹出窗体可点击
		mpopupWindow.setFocusable(true);

		// 获取屏幕的宽度
		int width = mainActivity.getWindowManager().getDefaultDisplay().getWidth();
		// 设置弹出窗体的宽
		mpopupWindow.setWidth(width);

		mpopupWindow.setBackgroundDrawable(new ColorDrawable(0xffff0000));
		WindowManager manager = (WindowManager) mainActivity.getSystemService(Context.WINDOW_SERVICE);

		int xPos = manager.getDefaultDisplay().getWidth() ;
		int xposW = manager.getDefaultDisplay().getWidth();
		// A full-width, content-height, focusable popup placed just below rlTanChuan.
		mpopupWindow = new PopupWindow(layout, xposW, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		mpopupWindow.showAsDropDown(rlTanChuan, 0, 0);

		// A touch that reaches the layout itself dismisses the popup; returning false lets the
		// event go on being handled.
		layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mpopupWindow.dismiss();
				return false;
			}
		});

		lvQuan.setOnItemClickListener(new ItemClickListener());

		// A hot city sets cityId and the button text, then reloads the exhibition list from page
		// 1; the all-areas entry sends cityid "-1".
		gvRe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				GetCityListBean.HotsInfo hot = (GetCityListBean.HotsInfo) cityLisGrivdViewAdapter.getItem(position);
				cityId = hot.getId();
				cityName = hot.getName();
				btAddress.setText(cityName);
				pageZhan = 1;
				numZhan = 10;
				showLists.clear();
				getInfo();
				mpopupWindow.dismiss();

			}
		});
	}

	/**
	 * Fetches the hot cities and the province list for the city popup; every branch closes the
	 * progress dialog.
	 */
	private void stim() {
		MRequestParams params = new MRequestParams();
		String url = "http://cards.example/Home/Show/GetCityList";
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
				System.out.println("返回值--" + responseInfo.result);
				Gson gson = new Gson();
				try {
					GetCityListBean bp = gson.fromJson(responseInfo.result, GetCityListBean.class);
					if (bp.getResult().equals("1")) {
						// Replaces the lists instead of filling them, so a popup built earlier
						// keeps its old lists.
						hots = bp.getHots();
						listCity = bp.getList();
						stopProgressDialog();
					} else {
						stopProgressDialog();
						Utils.showToast(mainActivity, bp.getErrmsg());
					}
				} catch (Exception e) {
					stopProgressDialog();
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
	 * ListView的Item点击事件
	 *
	 */
	private class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// getItemInfoCon maps the list position to a city item, which then sets the city
			// filter and reloads the list the same way the hot-city grid does.
			GetCityListBean.CitysInfo ci = (GetCityListBean.CitysInfo) mCustomBaseAdapter.getItemInfoCon(position);
			cityId = ci.getId();
			cityName = ci.getName();
			btAddress.setText(cityName);
			pageZhan = 1;
			numZhan = 10;
			showLists.clear();
			getInfo();
			mpopupWindow.dismiss();
		}
	}
}
