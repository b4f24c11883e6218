/*
 * Lets the user pick a region and returns it to the calling screen. initdata triggers stim, which
 * posts a request with no parameters for the city list. When the result is "1", the hot cities
 * fill a grid that gets an extra first entry with id "-1". The grouped list fills a ListView
 * through CategoryAdapter, with one Category per group holding that group's cities. Tapping a grid
 * cell or a city row puts cityid and name into the result Intent, sets RESULT_OK and finishes.
 */
package com.example.onemetersunlight.activity.exhibition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
import com.example.onemetersunlight.dispose.adapter.CategoryAdapter;
import com.example.onemetersunlight.dispose.adapter.GetCityLisGrivdViewAdapter;
import com.example.onemetersunlight.dispose.bean.GetCityListBean;
import com.example.onemetersunlight.network.MRequestParams;
import com.example.onemetersunlight.util.SysApplication;
import com.example.onemetersunlight.util.address.Category;
import com.example.onemetersunlight.util.gridorlistview.Utility;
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

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends BaseActivity {
    private Context context;
    private HttpUtils httpUtils;
    private String userId;
    @ViewInject(R.id.gridView_re)
    private GridView gvRe;
    /**
     * Starts empty so the grid listener has a list before any data arrives; onSuccess replaces it
     * with the server's list.
     */
    private List<GetCityListBean.HotsInfo> hots = new ArrayList<GetCityListBean.HotsInfo>();
    private GetCityLisGrivdViewAdapter cityLisGrivdViewAdapter;
    /**
     * Set only after a successful load; the list click listener reads city rows through it.
     */
    private CategoryAdapter mCustomBaseAdapter;
    @ViewInject(R.id.listView_quan)
    private ListView lvQuan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_city);
        ViewUtils.inject(this);
        context = this;
        httpUtils = new HttpUtils();
        userId = SpTools.getString(context, "uid", "-1");
        SysApplication.getInstance().addActivity(this);
        lvQuan.setOnItemClickListener(new ItemClickListener());
        // Reads the hots field at click time, so it sees the list installed by onSuccess with the
        // prepended entry; position 0 returns cityid "-1" with that entry's name.
        gvRe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("cityid", hots.get(position).getId());
                bundle.putString("name", hots.get(position).getName());
                intent.putExtras(bundle);
                // The result Intent carries only cityid and name, and finishing hands control back
                // to the caller immediately.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        setzhong("选择地区", View.VISIBLE);
        setZuo(context, R.drawable.m_back, View.VISIBLE);
    }

    @Override
    protected void initdata() {
        // The city list is fetched once per launch; nothing here refreshes it.
        stim();
    }


    private void stim() {
        MRequestParams rp = new MRequestParams();
        // No parameters are added to the request.
        String url = "http://app-server.example/Home/Show/GetCityList";
        System.out.println("路径" + url);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, rp.getParams(),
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
                        // The dialog is closed in every branch below, including the catch; on
                        // success it closes only after both views are built.
                        System.out.println("返回值--" + responseInfo.result);
                        Gson gson = new Gson();
                        try {
                            GetCityListBean bp = gson.fromJson(responseInfo.result, GetCityListBean.class);
                            if (bp.getResult().equals("1")) {
                                hots = bp.getHots();
                                // A synthetic entry with id "-1" is inserted at index 0 of the
                                // server's list, so every later grid position is shifted by one
                                // against the response.
                                GetCityListBean.HotsInfo hi = new GetCityListBean.HotsInfo();
                                hi.setName("全部地区");
                                hi.setId("-1");
                                hots.add(0, hi);
                                cityLisGrivdViewAdapter = new GetCityLisGrivdViewAdapter(context, hots);
                                gvRe.setAdapter(cityLisGrivdViewAdapter);
                                //-------------------------------listView的adapter
                                ArrayList<Category> listData = new ArrayList<Category>();
                                // Each group in the response becomes one Category whose items are
                                // that group's cities, in response order.
                                for (int i = 0; i < bp.getList().size(); i++) {
                                    Category categoryOne = new Category(bp.getList().get(i));
                                    categoryOne.addItem(bp.getList().get(i).getCitys());
                                    listData.add(categoryOne);
                                }
                                mCustomBaseAdapter = new CategoryAdapter(context, listData);
                                lvQuan.setAdapter(mCustomBaseAdapter);
                                // The height helpers run only after both adapters are attached, so
                                // they work on the loaded items.
                                Utility.setListViewHeightBasedOnChildren(gvRe, 4);
                                Utility.setListViewHeightBasedOnChildrennew(lvQuan);
                                stopProgressDialog();
                            } else {
                                stopProgressDialog();
                                Utils.showToast(context, bp.getErrmsg());
                            }
                        } catch (Exception e) {
                            // A parse error, including a missing result field, closes the dialog
                            // and leaves both views as they were.
                            stopProgressDialog();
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
    /**
     * Handles taps on the grouped list; the adapter's getItemInfoCon maps the row position to its
     * item, because the rows come from grouped Category data rather than one flat list.
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The returned object is cast to CitysInfo, so this listener expects the tapped row to
            // be a city.
            GetCityListBean.CitysInfo ci= (GetCityListBean.CitysInfo) mCustomBaseAdapter.getItemInfoCon(position);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("cityid", ci.getId());
            bundle.putString("name", ci.getName());
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}
