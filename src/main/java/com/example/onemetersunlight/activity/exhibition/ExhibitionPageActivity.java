/*
 * Shows a paged list of exhibitions fetched by POST from the GetShowList endpoint, filtered by
 * industry category, city and a month or whole-year range. The industry picker, the year/month
 * picker and the city screen each reset page to 1, clear showLists and call getInfo, which appends
 * the server's rows to the list the adapter shows. Pull-to-refresh and load-more post a delayed
 * message to mHandler, which moves page forward or steps the month in yueFen back, then requests
 * again. When a month comes back empty, the success callback keeps moving yueFen forward and
 * re-requesting until rows appear or December is reached. Tapping a row opens one of two detail
 * screens, chosen by the row's num value.
 */
package com.example.onemetersunlight.activity.exhibition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.bigkoo.pickerview.OptionsPickerView;
import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
import com.example.onemetersunlight.dispose.adapter.GetShowListAdapter;
import com.example.onemetersunlight.dispose.bean.GetCatListBean;
import com.example.onemetersunlight.dispose.bean.GetShowListBean;
import com.example.onemetersunlight.network.MRequestParams;
import com.example.onemetersunlight.util.SysApplication;
import com.example.onemetersunlight.util.number.SpTools;
import com.example.onemetersunlight.util.show.Utils;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListViewNew;

/**
 * initdata depends on initView having run first, because it clears showLists, which xListView
 * creates, and getInfo writes to btTime, which ViewUtils.inject fills in.
 */
public class ExhibitionPageActivity extends BaseActivity implements
                                                        View.OnClickListener{
   private HttpUtils httpUtils;//发送请求
   private Context context;
   private String userId;
   @ViewInject(R.id.list_view)//展会列表
   private XListViewNew mSlideListView;
   @ViewInject(R.id.bt_address)//地点
   private Button btAddress;
   /**
    * City filter sent as cityid; null leaves the parameter out, and a returned cityid of "-1" is
    * turned into null as well.
    */
   private  String cityId = null;
   private String cityName;
   /**
    * Two-level industry picker: first column from mListProvince, second column from the entry of
    * mListCiry at the same index; it only gets options once the category request succeeds.
    */
   private OptionsPickerView<String> mOpv;
   /**
    * Industry group names, index-aligned with mListCiry; the last entry is the all-industries
    * option appended after the server's groups.
    */
   private ArrayList<String > mListProvince = new ArrayList<String>();
   /**
    * For each group, the names of its categories in server order; the all-industries entry gets an
    * empty list so its second column is blank.
    */
   private ArrayList<ArrayList<String >> mListCiry = new ArrayList<ArrayList<String>>();
   @ViewInject(R.id.Button_hanger)//行业
   private Button btHangYe;
   /**
    * Year/month picker whose options YM builds from yearList and monthList.
    */
   private OptionsPickerView<String> mOpvOne;
   /**
    * This same list object is handed to the adapter, so it must stay this instance; every change
    * to it is followed by notifyDataSetChanged.
    */
   private List<GetShowListBean.GetShowList> showLists;//消息
  private GetShowListAdapter getShowListAdapter;
   /**
    * Category groups from the server, searched by name to turn the picked second-column text into
    * hangYewId.
    */
   private List<GetCatListBean.GetCatList> getCatListInfo = new ArrayList<GetCatListBean.GetCatList>();//行业
   /**
    * Month number, 1 to 12, of the range now shown. Pull-to-refresh steps it back and empty
    * results step it forward. Those steps always pair it with the current calendar year.
    */
   private int yueFen;
   /**
    * Category id sent as catid; null means all industries and leaves the parameter out.
    */
   private String hangYewId = null;
   @ViewInject(R.id.Button_time)//时间
   private Button btTime;
   /**
    * Year labels for the first picker column; in each branch of YM the last entry is the
    * whole-year option for the current year.
    */
   private ArrayList<String > yearList =new ArrayList<String>();
   /**
    * Month names per year, index-aligned with yearList; every year shares one twelve-item list and
    * the whole-year entry has an empty one.
    */
   private ArrayList<ArrayList<String >> monthList = new ArrayList<ArrayList<String>>();
   /**
    * Start and end of the range sent as startime and endtime, as returned by
    * DateTimeUtils.dataSix; while both are null getInfo fills in the current month and stores it
    * here.
    */
   private String dateStrOne = null;
   private String dateStrTwo = null;
   /**
    * Value sent as the sort parameter: load more, the pickers and the empty-month steps set "2",
    * and stepping back a month on refresh sets "1".
    */
   private String sort = "2";
   /**
    * Tells the empty-result handler in getInfo which way the user last pulled. "1" is refresh and
    * "2" is load more; an empty load more in December sets it back to "1".
    */
   private String biaoHua = "1";
   /**
    * Page size and 1-based page number sent as num and page; load more adds 1 to page and every
    * filter change puts it back to 1.
    */
   private int num =10;
   private int page = 1;
   private boolean isLoadMore;//上拉还是下拉
   /**
    * Time of the previous refresh in milliseconds; it stays 0 until the first refresh, so that
    * refresh shows no earlier time.
    */
   private long mPreUpdateTime;
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

   }
   @Override
   protected void initView() {
      setContentView(R.layout.activity_exhibition_page);
      ViewUtils.inject(this);
      context = this;
      httpUtils=new HttpUtils();
       userId = SpTools.getString(context, "uid", "-1");
      SysApplication.getInstance().addActivity(this);
      // Both pickers are created empty here; they get their options only in HangYe's success
      // callback and in YM.
      mOpv = new OptionsPickerView<String>(this);
      mOpvOne = new OptionsPickerView<String>(this);

      xListView();
   }

   /**
    * Binds showLists to the adapter and enables both pull directions; each pull only records its
    * direction and leaves the actual request to mHandler.
    */
   private void xListView(){//XLISTVIEW主要设置
      showLists = new ArrayList<GetShowListBean.GetShowList>();
      getShowListAdapter =new GetShowListAdapter(this, showLists);//绑定ADAPTER
      mSlideListView.setAdapter(getShowListAdapter);
      mSlideListView.setPullLoadEnable(true);
      mSlideListView.setPullRefreshEnable(true);
      mSlideListView.setXListViewListener(new XListViewNew.IXListViewListener() {

         @Override
         public void onRefresh() {
            isLoadMore=false;//下拉导致
            // The message carries nothing: handleMessage reads isLoadMore when it is delivered two
            // seconds later, so the flag at that moment decides the direction.
            mHandler.sendMessageDelayed(Message.obtain(), 2000);
            // Shows when the previous refresh happened, then records this one as the new previous
            // time.
            if (mPreUpdateTime != 0)
               mSlideListView.setRefreshTime(new SimpleDateFormat(
                       "yyyy-MM-dd HH:mm:ss").format(new Date(
                       mPreUpdateTime)));
            mPreUpdateTime = System.currentTimeMillis();
            System.out.println("--onRefresh---");
         }

         @Override
         public void onLoadMore() {
            isLoadMore=true;//上拉导致
             mHandler.sendMessageDelayed(Message.obtain(), 2000);
             System.out.println("--onLoadMore---");
         }
      });
      mSlideListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

         @Override
         public void onItemClick(AdapterView<?> parent, View view,
                                 int position, long id) {
            // List positions are one ahead of indexes in showLists, so the code subtracts 1. Taps
            // on the header (position 0) and the footer open nothing. A num of "0" opens the summary
            // page; any other value opens the card page with the name and dates.
            if (position < 1 || position > showLists.size()) {
               return;
            }
            if ("0".equals(showLists.get(position-1).getNum())){
               Intent intent = new Intent();
               intent.setClass(ExhibitionPageActivity.this,ExhibitionAbstractActivity.class);
               Bundle bundle = new Bundle();
               bundle.putString("id", showLists.get(position-1).getId());
               intent.putExtras(bundle);
               startActivity(intent);
            }else {
               Intent intent = new Intent();
               intent.setClass(context,ExhibitionCardActivity.class);
               Bundle bundle = new Bundle();
               bundle.putString("name",showLists.get(position-1).getTitle());
               bundle.putString("startTime",showLists.get(position-1).getStartime());
               bundle.putString("endTime",showLists.get(position-1).getEndtime());
               bundle.putString("id", showLists.get(position-1).getId());
               bundle.putString("dialogid", showLists.get(position-1).getDialogid());
               intent.putExtras(bundle);
               startActivity(intent);
            }
         }
      });
   }
   /**
    * Runs the deferred pull: load more asks for the next page of the range already set, while
    * refresh steps the range back one month, or at month 1 or below returns to the current month.
    */
   private Handler mHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         if(isLoadMore){//上拉
            // onLoadMore
            biaoHua="2";
            sort = "2";
            // Example: with page 1 showing, the request asks for page 2 of the same range and its
            // rows are appended after the first ten.
            page+=1;
            getInfo();
            // getInfo only starts the request, so the footer spinner stops at once and the
            // progress dialog shown in onStart covers the wait.
            mSlideListView.stopLoadMore();
         }else {//下拉
            //onRefresh
            if (yueFen <= 1) {
               // With both dates null, getInfo queries the current month and resets yueFen to it.
               dateStrOne = null;
               dateStrTwo = null;
               showLists.clear();
               getShowListAdapter.notifyDataSetChanged();
               page = 1;
               getInfo();
               mSlideListView.stopRefresh();
            }else {
               // biaoHua "1" means an empty earlier month moves forward again: showing May, a
               // refresh tries April, and an empty April makes the success handler step yueFen
               // back to 5 and request May.
               biaoHua="1";
               sort = "1";
               Calendar c = Calendar.getInstance();
               int mYear = c.get(Calendar.YEAR);
               // Example: showing May, yueFen becomes 4 and the list is replaced by page 1 of
               // April.
               yueFen=yueFen-1;
               SimpleDateFormat formatter = new SimpleDateFormat ("yyyy/MM/dd HH:mm");
               Date dateOne = DateTimeUtils.getSupportBeginDayofMonth(mYear ,yueFen);//应该起始和终止时间
               Date dateTwo = DateTimeUtils.getSupportEndDayofMonth(mYear ,yueFen);
               dateStrOne = DateTimeUtils.dataSix(formatter.format(dateOne));
               dateStrTwo =DateTimeUtils.dataSix(formatter.format(dateTwo));
               // Old rows are removed before the request so the earlier month replaces them
               // instead of being added below.
               showLists.clear();
               getShowListAdapter.notifyDataSetChanged();
               page=1;
               getInfo();
               mSlideListView.stopRefresh();
               btTime.setText(String.valueOf(mYear) + "年" + yueFen + "月份");
            }
         }
      }

   };
   @Override
   protected void initTitle() {
      super.initTitle();
      setzhong("全部展会", View.VISIBLE);
      setZuo(context,R.drawable.m_back, View.VISIBLE);
   }

   @Override
   protected void initdata() {
      HangYe();//获取行业列表
      YM();
      page = 1;
      num = 10;
      showLists.clear();
      getInfo();
   }


   /**
    * The address button opens SelectCityActivity with request code 0, which onActivityResult
    * matches; the other two buttons show their pickers with whatever options have been set so far.
    */
   @Override
   @OnClick({ R.id.bt_address,R.id.Button_hanger,R.id.Button_time})
   public void onClick(View v) {
      switch (v.getId()) {
         case R.id.bt_address://地点
            Intent intent = new Intent();
            intent.setClass(this,SelectCityActivity.class);
            startActivityForResult(intent, 0);//选择城市，返回cityId
            break;
         case R.id.Button_hanger://行业
            mOpv.show();
            break;
         case R.id.Button_time://年月
            mOpvOne.show();
            break;

      }
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data){
      super.onActivityResult(requestCode, resultCode, data);
      // Only request code 0 is handled, and any returned Intent is read whatever the result code.
      switch (requestCode) {
         case 0:
            if (data != null) {
               // 取得属性
               Bundle bundle = data.getExtras();
               cityId = bundle.getString("cityid");//-1全国
               if ("-1".equals(cityId)){
                  cityId = null;
               }
               cityName = bundle.getString("name");
               btAddress.setText(cityName);
               // A new city restarts paging from page 1 with an emptied list, keeping the industry
               // and date filters.
               page = 1;
               num = 10;
               showLists.clear();
               getShowListAdapter.notifyDataSetChanged();
               getInfo();

            }
            break;
      }
   }
   /**
    * Fetches the industry groups and fills the industry picker; its selection listener is attached
    * only when the response has result "1".
    */
   private void HangYe() {
      MRequestParams params = new MRequestParams();
      String url = "http://api.yimi-service.example/Home/Show/GetCatList";// 方法名
         System.out.println("路径" + url);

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

                    System.out.println("返回值--" + responseInfo.result);
                    Gson gson = new Gson();
                    // A parse error lands in the catch below and leaves the picker without
                    // options.
                    try {
                       GetCatListBean bp = gson.fromJson(responseInfo.result,
                               GetCatListBean.class);
                       if (bp.getResult().equals("1")) {
                          // Each group adds its name to mListProvince and the names of its
                          // categories to mListCiry at the same index, keeping the two lists
                          // aligned for setPicker.
                          for (int i = 0; i < bp.getList().size(); i++) {
                             getCatListInfo.addAll(bp.getList());
                             String province = bp.getList().get(i).getName();

                             ArrayList<String> options2Items_01 = new ArrayList<String>();
                             for (int j = 0; j < bp.getList().get(i).getCats().size(); j++) {
                                String city = bp.getList().get(i).getCats().get(j).getName();
                                options2Items_01.add(city);
                             }
                             mListProvince.add(province);
                             mListCiry.add(options2Items_01);


                          }
                          // The all-industries choice is added last so its index is
                          // mListProvince.size() - 1, which the listener tests.
                          ArrayList<String> options2Items_01 = new ArrayList<String>();
                          mListProvince.add("全部行业");
                          mListCiry.add(options2Items_01);
                          mOpv.setTitle("选择行业");

                          mOpv.setPicker(mListProvince, mListCiry, true);
                          mOpv.setCyclic(false, false, false);
                          mOpv.setSelectOptions(0, 0);
                          mOpv.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                             @Override
                             public void onOptionsSelect(int options1, int option2, int options3) {
                                // Example: with three groups from the server the list has four
                                // entries, and picking index 3 clears hangYewId and shows all
                                // industries.
                                if (options1 == mListProvince.size() - 1){
                                   hangYewId=null;
                                   btHangYe.setText("全部行业");

                                }else{
                                   // The picked text is matched by name against every group's
                                   // categories; the break leaves only the inner loop, so a name
                                   // found in several groups ends with the id from the last one.
                                   String tx = mListCiry.get(options1).get(option2);
                                   btHangYe.setText(mListCiry.get(options1).get(option2));
                                   for (int j = 0; j < getCatListInfo.size(); j ++) {
                                      ArrayList<String> options2Items_01 = new ArrayList<String>();
                                      List<GetCatListBean.CatsInfo> catsInfoList = getCatListInfo.get(j).getCats();
                                      for (int k = 0; k < catsInfoList.size(); k ++) {
                                         if (tx.equals(catsInfoList.get(k).getName())) {
                                            hangYewId = catsInfoList.get(k).getId();
                                            break;
                                         }
                                      }
                                   }
                                }
                                // Any industry choice restarts paging from page 1 of the current
                                // range with an emptied list.
                                page = 1;
                                num = 10;
                                showLists.clear();
                                getShowListAdapter.notifyDataSetChanged();
                                getInfo();

                             }
                          });


                       } else {
                          // A result other than "1" shows the server's errmsg and leaves the
                          // picker empty.
                          Utils.showToast(context, bp.getErrmsg());
                       }
                    } catch (Exception e) {
                       e.printStackTrace();
                    }
                 }

                 @Override
                 public void onFailure( HttpException error, String msg) {
                    System.out.println("error3" + error);
                    System.out.println("error2" + msg);
                 }
              });

   }
   /**
    * Builds the year/month picker around the current year: the years listed begin at 2017 or two
    * years back, whichever is later, run to two years ahead, and end with a whole-year entry for
    * the current year. The three branches differ only in how many earlier years they list; their
    * listeners do the same work.
    */
   private void YM() {
      Calendar c = Calendar.getInstance();
      int mYear = c.get(Calendar.YEAR);
      // When the current year is 2017 only that year and the next two are listed before the
      // whole-year entry.
      if ((mYear-2017)==0){
         int three = mYear;
         int fover = mYear+1;
         int fiver= mYear+2;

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
         yearList.add(String.valueOf(three));
         monthList.add(options2Items_01);
         yearList.add(String.valueOf(fover));
         monthList.add(options2Items_01);
         yearList.add(String.valueOf(fiver));
         monthList.add(options2Items_01);
         ArrayList<String> options2Items_05 = new ArrayList<String>();
         yearList.add(String.valueOf(three) + "年全年");
         monthList.add(options2Items_05);
         mOpvOne.setTitle("选择时间");
         mOpvOne.setPicker(yearList, monthList, true);
         mOpvOne.setCyclic(false, false, false);
         mOpvOne.setSelectOptions(0, 0);
         mOpvOne.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
               // The whole-year entry spans January to the end of December of the current year and
               // sets yueFen to 1, so a later refresh goes back to the current month and an empty
               // result steps on to February.
               if (options1 == (yearList.size() - 1)){
                  sort = "2";
                  yueFen=1;
                  // 获取一个日历的实例
                  Calendar c = Calendar.getInstance();

// 获取当前年份
                  int mYear = c.get(Calendar.YEAR);
                  SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                  Date dateOne = DateTimeUtils.getSupportBeginDayofMonth(mYear, 1);//应该起始和终止时间
                  Date dateTwo = DateTimeUtils.getSupportEndDayofMonth(mYear, 12);
                  dateStrOne = DateTimeUtils.dataSix(formatter.format(dateOne));
                  dateStrTwo =DateTimeUtils.dataSix(formatter.format(dateTwo));
                  btTime.setText(String.valueOf(mYear)+"年全年");
               }else {
                  sort = "2";
                  // option2 is 0-based, so picking the third month (option2 = 2) gives yueFen 3
                  // and a range covering that month of the chosen year.
                  yueFen=option2+1;
                  String str=yearList.get(options1);
                  // The whole-year label is handled above, so any other first-column label is a
                  // plain year and parses as an int.
                  int one=Integer.valueOf(str);
                  SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                  Date dateOne = DateTimeUtils.getSupportBeginDayofMonth(one, option2 + 1);//应该起始和终止时间
                  Date dateTwo = DateTimeUtils.getSupportEndDayofMonth(one, option2 + 1);
                  dateStrOne = DateTimeUtils.dataSix(formatter.format(dateOne));
                  dateStrTwo = DateTimeUtils.dataSix(formatter.format(dateTwo));
                  String s = monthList.get(options1).get(option2);
                  btTime.setText(str+"年"+ (option2+1) + "月份");
               }
               // Every date choice restarts paging with an emptied list.
               page = 1;
               num = 10;
               showLists.clear();
               getShowListAdapter.notifyDataSetChanged();
               getInfo();
            }
         });

      }else if ((mYear-2017)==1){
         // One year after 2017 the list starts with the previous year, giving four years before
         // the whole-year entry.
         int two = mYear - 1;
         int three = mYear;
         int fover = mYear+1;
         int fiver= mYear+2;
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
         yearList.add(String.valueOf(three) + "年全年");
         monthList.add(options2Items_05);

         mOpvOne.setTitle("选择时间");
         mOpvOne.setPicker(yearList, monthList, true);
         mOpvOne.setCyclic(false, false, false);
         mOpvOne.setSelectOptions(0, 0);
         mOpvOne.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
               // Same whole-year handling as in the first branch.
               if (options1 == (yearList.size() - 1)) {
                  sort = "2";
                  yueFen=1;
                  // 获取一个日历的实例
                  Calendar c = Calendar.getInstance();

// 获取当前年份
                  int mYear = c.get(Calendar.YEAR);
                  SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                  Date dateOne = DateTimeUtils.getSupportBeginDayofMonth(mYear, 1);//应该起始和终止时间
                  Date dateTwo = DateTimeUtils.getSupportEndDayofMonth(mYear, 12);
                  dateStrOne = DateTimeUtils.dataSix(formatter.format(dateOne));
                  dateStrTwo = DateTimeUtils.dataSix(formatter.format(dateTwo));
                  btTime.setText(String.valueOf(mYear) + "年全年");
               }else {
                  sort = "2";
                  yueFen=option2+1;
                  String str=yearList.get(options1);
                  int one=Integer.valueOf(str);
                  SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                  Date dateOne = DateTimeUtils.getSupportBeginDayofMonth(one, option2 + 1);//应该起始和终止时间
                  Date dateTwo = DateTimeUtils.getSupportEndDayofMonth(one, option2 + 1);
                  dateStrOne = DateTimeUtils.dataSix(formatter.format(dateOne));
                  dateStrTwo = DateTimeUtils.dataSix(formatter.format(dateTwo));
                  String s = monthList.get(options1).get(option2);
                  btTime.setText(str+"年"+ (option2+1) + "月份");
               }
               page = 1;
               num = 10;
               showLists.clear();
               getShowListAdapter.notifyDataSetChanged();
               getInfo();
            }
         });
      }else if ((mYear-2017)>1){
         // From two years after 2017 on, five years are listed: two back, the current one and two
         // ahead.
         int one = mYear - 2;
         int two = mYear - 1;
         int three = mYear;
         int fover = mYear+1;
         int fiver= mYear+2;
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
         yearList.add(String.valueOf(three) + "年全年");
         monthList.add(options2Items_05);

         mOpvOne.setTitle("选择时间");
         mOpvOne.setPicker(yearList, monthList, true);
         mOpvOne.setCyclic(false, false, false);
         mOpvOne.setSelectOptions(0, 0);
         mOpvOne.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
               // Same whole-year handling as in the first branch.
               if (options1 == (yearList.size() - 1)) {
                  sort = "2";
                  yueFen=1;
                  // 获取一个日历的实例
                  Calendar c = Calendar.getInstance();

// 获取当前年份
                  int mYear = c.get(Calendar.YEAR);
                  SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                  Date dateOne = DateTimeUtils.getSupportBeginDayofMonth(mYear, 1);//应该起始和终止时间
                  Date dateTwo = DateTimeUtils.getSupportEndDayofMonth(mYear, 12);
                  dateStrOne = DateTimeUtils.dataSix(formatter.format(dateOne));
                  dateStrTwo = DateTimeUtils.dataSix(formatter.format(dateTwo));
                  btTime.setText(String.valueOf(mYear) + "年全年");
               }else {
                  sort = "2";
                  // Same month mapping as in the first branch: option2 + 1 is the month number.
                  yueFen=option2+1;
                  String str=yearList.get(options1);
                  int one=Integer.valueOf(str);
                  SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                  Date dateOne = DateTimeUtils.getSupportBeginDayofMonth(one, option2 + 1);//应该起始和终止时间
                  Date dateTwo = DateTimeUtils.getSupportEndDayofMonth(one, option2 + 1);
                  dateStrOne = DateTimeUtils.dataSix(formatter.format(dateOne));
                  dateStrTwo = DateTimeUtils.dataSix(formatter.format(dateTwo));
                  String s = monthList.get(options1).get(option2);
                  btTime.setText(str+"年"+ (option2+1) + "月份");
               }
               page = 1;
               num = 10;
               showLists.clear();
               getShowListAdapter.notifyDataSetChanged();
               getInfo();
            }
         });
      }
   }
   /**
    * Builds the list request from the current filters and appends the returned rows to showLists;
    * it reads and may change yueFen, dateStrOne, dateStrTwo, sort, page and biaoHua.
    */
   private void getInfo() {//获取展会消息
      MRequestParams params = new MRequestParams();
      // Each optional filter is sent only when set, so a null field puts no restriction on that
      // key.
      if (hangYewId != null)
         params.add("catid", hangYewId);

      // Once a range is stored it persists between calls, so load-more pages stay within the same
      // month.
      if (dateStrOne != null && dateStrTwo != null) {
         params.add("startime", dateStrOne);
         params.add("endtime", dateStrTwo);
      }else {

         // 获取一个日历的实例
         Calendar c = Calendar.getInstance();

// 获取当前年份
         int mYear = c.get(Calendar.YEAR);
         // Calendar.MONTH is 0-based, hence the + 1; yueFen is synced so later month steps start
         // from the current month.
         int mMath = c.get(Calendar.MONTH) + 1;
         yueFen=mMath;
         SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
         Date dateOne = DateTimeUtils.getSupportBeginDayofMonth(mYear, mMath);//应该起始和终止时间
         Date dateTwo = DateTimeUtils.getSupportEndDayofMonth(mYear, mMath);
         // Storing the computed range means the next call sends the same month without working it
         // out again.
         dateStrOne = DateTimeUtils.dataSix(formatter.format(dateOne));
         dateStrTwo = DateTimeUtils.dataSix(formatter.format(dateTwo));
         params.add("startime", dateStrOne);
         params.add("endtime", dateStrTwo);
          btTime.setText(String.valueOf(mYear) + "年" + mMath + "月份");
      }
      if (cityId != null)
         params.add("cityid", cityId);
      params.add("sort", sort);
      params.add("page", String.valueOf(page));
      params.add("num", String.valueOf(num));
      String url = "http://api.yimi-service.example/Home/Show/GetShowList";// 方法名
         System.out.println("路径" + url);

      httpUtils.send(HttpRequest.HttpMethod.POST, url, params.getParams(),
              new RequestCallBack<String>() {

                 @Override
                 public void onStart() {
                    // The dialog opens with each request, including each request in a chain of
                    // empty months.
                    startProgressDialog("");
                 }

                 @Override
                 public void onLoading(long total, long current,
                                       boolean isUploading) {
                 }

                 @Override
                 public void onSuccess(ResponseInfo<String> responseInfo) {
                    // The dialog is closed before parsing, so a parse error in the try block still
                    // hides it.
                    stopProgressDialog();
                    try {
                       System.out.println("输出参数ֵ--" + responseInfo.result);
                       Gson gson = new Gson();
                       GetShowListBean gb = gson.fromJson(responseInfo.result,
                               GetShowListBean.class);
                       // Result "1" means success; any other value shows the server's errmsg and
                       // changes no state.
                       if (gb.getResult().equals("1")) {
                          if (gb.getList().size() > 0) {
                             // Rows are appended, not replaced; every caller that wants a fresh
                             // list clears showLists before calling.
                             showLists.addAll(gb.getList());
                             getShowListAdapter.notifyDataSetChanged();

                          }else {
                             if ("1".equals(biaoHua)){
                                // Past December of the current year the search stops with the
                                // empty list (otherwise a filter with no exhibitions asks forever).
                                if (yueFen >= 12) {
                                   getShowListAdapter.notifyDataSetChanged();
                                }else {
                                   // 获取一个日历的实例
                                   Calendar c = Calendar.getInstance();

// 获取当前年份
                                   int mYear = c.get(Calendar.YEAR);
                                   // Example: an empty October moves to November and asks again;
                                   // if November is empty too, December is tried, and an empty
                                   // December stops the chain with an empty list.
                                   yueFen=yueFen + 1;
                                   SimpleDateFormat formatter = new SimpleDateFormat ("yyyy/MM/dd HH:mm");
                                   Date dateOne = DateTimeUtils.getSupportBeginDayofMonth(mYear ,yueFen);//应该起始和终止时间
                                   Date dateTwo = DateTimeUtils.getSupportEndDayofMonth(mYear ,yueFen);
                                   sort ="2";
                                   dateStrOne = DateTimeUtils.dataSix(formatter.format(dateOne));
                                   dateStrTwo =DateTimeUtils.dataSix(formatter.format(dateTwo));
                                   showLists.clear();
                                   getShowListAdapter.notifyDataSetChanged();
                                   btTime.setText(String.valueOf(mYear)+"年"+yueFen+"月份");
                                   page=1;
                                   // Each empty month triggers one more request from inside this
                                   // callback, so the chain runs until rows arrive or yueFen
                                   // reaches 12.
                                   getInfo();
                                }
                             }else if ("2".equals(biaoHua)){
                                // After load more, at December the dates are cleared
                                // so getInfo goes back to the current month.
                                if (yueFen >= 12) {
                                   dateStrOne = null;
                                   dateStrTwo = null;
                                   showLists.clear();
                                   getShowListAdapter.notifyDataSetChanged();
                                   page = 1;
                                   // Resetting biaoHua to "1" means that if the current month is
                                   // also empty, the next empty result steps forward through the
                                   // "1" branch, which stops at December.
                                   biaoHua = "1";
                                   getInfo();
                                }else {
                                   // 获取一个日历的实例
                                   Calendar c = Calendar.getInstance();

// 获取当前年份
                                   int mYear = c.get(Calendar.YEAR);
                                   // Example: load more in March returns an empty page 2, so the
                                   // list is cleared and page 1 of April is requested instead.
                                   yueFen=yueFen+1;
                                   SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                                   Date dateOne = DateTimeUtils.getSupportBeginDayofMonth(mYear, yueFen);//应该起始和终止时间
                                   Date dateTwo = DateTimeUtils.getSupportEndDayofMonth(mYear, yueFen);
                                   sort ="2";
                                   dateStrOne = DateTimeUtils.dataSix(formatter.format(dateOne));
                                   dateStrTwo = DateTimeUtils.dataSix(formatter.format(dateTwo));
                                   showLists.clear();
                                   getShowListAdapter.notifyDataSetChanged();
                                   btTime.setText(String.valueOf(mYear)+"年"+yueFen+"月份");
                                   page=1;
                                   getInfo();
                                }
                             }

                          }

                       } else {
                          Utils.showToast(ExhibitionPageActivity.this, gb.getErrmsg());
                       }
                    } catch (Exception e) {
                       e.printStackTrace();
                    }
                 }

                 @Override
                 public void onFailure( HttpException error, String msg) {
                    stopProgressDialog();
                    // Any network failure shows the same generic toast, whatever the request was.
                    Utils.showToast(ExhibitionPageActivity.this, "网络异常，请稍后重试");
                    // 加载更多失败时页码退回，下次仍请求这一页
                    if (page > 1) {
                       page = page - 1;
                    }
                    System.out.println("error3" + error);
                    System.out.println("error2" + msg);
                 }
              });

   }
}
