/*
 * Shows the cards registered for one exhibition in a paged pull-to-refresh list, and links to the
 * exhibition's overview, catalogue and group chat. initdata reads the exhibition's fields from the
 * Intent extras and loads page 1 through getInfo. Pull gestures set isLoadMore and post a delayed
 * message to mHandler, which either advances page or clears the list and restarts at page 1 before
 * calling getInfo again. getInfo appends each successful page to getShowCardLists, the same list
 * instance the adapter holds, so clearing before a refresh keeps pages from piling up.
 */
package com.example.onemetersunlight.activity.exhibition;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
import com.example.onemetersunlight.activity.cardcase.CardCircleInforActivity;
import com.example.onemetersunlight.activity.immediately.GroupChatActivity;
import com.example.onemetersunlight.dispose.adapter.GetShowCardListAdapter;
import com.example.onemetersunlight.dispose.bean.GetShowCardListBean;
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
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListViewNew;

public class ExhibitionCardActivity extends BaseActivity implements View.OnClickListener {
    private ExhibitionCardActivity context;
    private HttpUtils httpUtils;
    private String userId;
    private String id;
    private String dialogid;
    /**
     * Page size sent as num; each request asks the server for up to this many cards.
     */
    private int num = 10;
    /**
     * 1-based number of the last page requested: the handler resets it to 1 on refresh and
     * increments it on load-more, and a failed request rolls it back.
     */
    private int page = 1;
    @ViewInject(R.id.list_view)
    private XListViewNew mSlideListView;
    private GetShowCardListAdapter cardListAdapter;
    /**
     * Backing list shared with the adapter; getInfo only appends to it, so a refresh must clear it
     * first.
     */
    private List<GetShowCardListBean.GetShowCardList> getShowCardLists;
    @ViewInject(R.id.textView_title)
    private TextView tvtitle;
    @ViewInject(R.id.textView_start_time)
    private TextView tvStartTime;
    @ViewInject(R.id.textView_end_time)
    private TextView tvEndTime;
    @ViewInject(R.id.textView_num)
    private TextView tvNum;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_exhibition_card);
        ViewUtils.inject(this);
        context = this;
        httpUtils = new HttpUtils();
        userId = SpTools.getString(context, "uid", "-1");
        SysApplication.getInstance().addActivity(this);
        xListView();
    }

    /**
     * 列表
     */
    private void xListView() {
        // The adapter keeps this same list instance, so later clear and addAll calls followed by
        // notifyDataSetChanged update the view without a new adapter.
        getShowCardLists = new ArrayList<GetShowCardListBean.GetShowCardList>();
        cardListAdapter = new GetShowCardListAdapter(ExhibitionCardActivity.this, getShowCardLists);
        mSlideListView.setAdapter(cardListAdapter);
        mSlideListView.setPullLoadEnable(true);
        mSlideListView.setPullRefreshEnable(true);
        mSlideListView.setXListViewListener(new XListViewNew.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Both listener callbacks only set the mode flag and post a message delayed by
                // 2000 ms; the handler does the actual loading and reads isLoadMore when the
                // message arrives.
                isLoadMore = false;
                mHandler.sendMessageDelayed(Message.obtain(), 2000);
                // Zero means no earlier refresh, so the first pull shows no time; later pulls show
                // when the previous refresh happened, then record the current time.
                if (mPreUpdateTime != 0) {
                    mSlideListView.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                            new Date(mPreUpdateTime)));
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

        // 监听每一个item的点击事件
        mSlideListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 头部和底部不是名片
                if (position < 1 || position > getShowCardLists.size()) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(context, CardCircleInforActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", getShowCardLists.get(position - 1).getId());
                bundle.putString("cuid", userId);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    private long mPreUpdateTime;
    private boolean isLoadMore;
    /**
     * Runs the delayed load on the main thread: load-more requests the next page and appends it,
     * while refresh empties the list, redraws it empty and restarts at page 1.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isLoadMore) {
                page++;
                getInfo();
                // The spinner is stopped as soon as the request is sent, not when its response
                // arrives, because getInfo returns before the network call completes.
                mSlideListView.stopLoadMore();
            } else {
                getShowCardLists.clear();
                cardListAdapter.notifyDataSetChanged();
                page = 1;
                getInfo();
                mSlideListView.stopRefresh();
            }
        }

        private LinearLayout findViewById(int linearlayout3) {
            return null;
        }
    };

    @Override
    protected void initTitle() {
        super.initTitle();
        setzhong("会展名片", View.VISIBLE);
        // Uses context, which initView assigns, so initView must have run first.
        setZuo(context, R.drawable.m_back, View.VISIBLE);
    }

    @Override
    protected void initdata() {
        Intent intent = getIntent();
        // All values come from the launching Intent's extras; with no extras getExtras returns
        // null and this method throws.
        Bundle bundle = intent.getExtras();
        id = bundle.getString("id");
        String name = bundle.getString("name");
        String startTime=bundle.getString("startTime");
        String endTime=bundle.getString("endTime");
        dialogid=bundle.getString("dialogid");
        tvtitle.setText(name);
        // Start and end times go through DateTimeUtils.timesType with a year-month-day pattern
        // before being shown.
        tvStartTime.setText("开始时间：" + DateTimeUtils.timesType("yyyy年MM月dd日", startTime));
        tvEndTime.setText("结束时间：" + DateTimeUtils.timesType("yyyy年MM月dd日", endTime));
        // Loads the first page; later pages come only through the pull handler.
        getInfo();
    }

    @Override
    @OnClick({R.id.textView_jianjie, R.id.textView_huikan, R.id.textView_qun})
    public void onClick(View v) {
        switch (v.getId()) {
            // The overview and catalogue buttons forward only the exhibition id to their screens.
            case R.id.textView_jianjie:
                Intent intent = new Intent();
                intent.setClass(this, ExhibitionAbstractActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.textView_huikan:
                Intent intent1 = new Intent();
                intent1.setClass(this, ExhibitionImageActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("id", id);
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
            case R.id.textView_qun:
                // Only an empty dialogid means no group chat exists yet; calling equals on the
                // literal keeps a null value from throwing here.
                if ("".equals(dialogid)) {
                    Utils.showToast(context, "该群聊还未建立！");
                } else {
                    Intent intent2 = new Intent();
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("dialogid", dialogid);
                    intent2.setClass(context, GroupChatActivity.class);
                    intent2.putExtras(bundle3);
                    context.startActivity(intent2);
                }
                break;

        }
    }

    /**
     * Posts the exhibition id as showid together with the current page and num; when the result is
     * "1" it shows the count and appends the returned cards to the shared list.
     */
    private void getInfo() {
        MRequestParams rp = new MRequestParams();
        rp.add("showid", id);
        rp.add("page", String.valueOf(page));
        rp.add("num", String.valueOf(num));
        String url = "http://app-server.example/Home/Card/GetShowCardList";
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
                        stopProgressDialog();
                        try {
                            System.out.println("输出参数ֵ--"
                                    + responseInfo.result);
                            // 2.取出对象
                            Gson gson = new Gson();
                            GetShowCardListBean gb = gson.fromJson(
                                    responseInfo.result, GetShowCardListBean.class);
                            // Any other result shows the server's errmsg; parsing errors,
                            // including a missing result field, are caught and only printed,
                            // leaving the list unchanged.
                            if (gb.getResult().equals("1")) {
                                tvNum.setText(gb.getNum());
                                getShowCardLists.addAll(gb.getList());
                                cardListAdapter.notifyDataSetChanged();
                            } else {
                                Utils.showToast(ExhibitionCardActivity.this,gb.getErrmsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        stopProgressDialog();
                        Utils.showToast(ExhibitionCardActivity.this, "网络异常，请稍后重试");
                        // 加载更多失败时页码退回
                        if (page > 1) {
                            page--;
                        }
                        System.out.println("error3" + error);
                        System.out.println("error2" + msg);
                    }
                });
    }
}
