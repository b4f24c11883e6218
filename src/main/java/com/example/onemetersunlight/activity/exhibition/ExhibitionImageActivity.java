/*
 * Shows an exhibition's catalogue pictures in a single list. initdata reads the exhibition id from
 * the Intent extras and calls getInfoTwo, which posts it to the server once. When the result is
 * "1", the parsed picture list is handed to a new GetShowPicAdapter together with the screen width
 * and the WindowManager. Other results show the server's error message and network failures show a
 * toast, with no retry or paging.
 */
package com.example.onemetersunlight.activity.exhibition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
import com.example.onemetersunlight.dispose.adapter.GetShowPicAdapter;
import com.example.onemetersunlight.dispose.bean.GetShowPicBean;
import com.example.onemetersunlight.network.MRequestParams;
import com.example.onemetersunlight.util.SysApplication;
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

public class ExhibitionImageActivity extends BaseActivity {
    private Context context;
    private HttpUtils httpUtils;
    private String userId;
    private String id;
    @ViewInject(R.id.listView_info)
    private ListView lvInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The layout is set before ViewUtils.inject so the @ViewInject fields can find their views
        // in it.
        setContentView(R.layout.activity_exhibition_image);
        ViewUtils.inject(this);
        context = this;
        httpUtils = new HttpUtils();
        userId = SpTools.getString(context, "uid", "-1");
        SysApplication.getInstance().addActivity(this);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // Relies on context, which is assigned in initView.
        setzhong("会展会刊",View.VISIBLE);
        setZuo(context, R.drawable.m_back, View.VISIBLE);
    }

    @Override
    protected void initdata() {
        Intent intent=getIntent();
        // Throws if the Intent carries no extras, because getExtras then returns null.
        id=intent.getExtras().getString("id");
        getInfoTwo();
    }

    private void getInfoTwo() {
        MRequestParams rp = new MRequestParams();
        // The only parameter is the exhibition id; the whole picture list comes back in one
        // response.
        rp.add("id", id);
        String url = "http://app-server.example/Home/Show/GetShowPic";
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
                        // The dialog is closed before parsing so that it does not stay up when
                        // parsing fails.
                        stopProgressDialog();
                        try {
                            System.out.println("输出参数ֵ--"
                                    + responseInfo.result);
                            // 2.取出对象
                            Gson gson = new Gson();
                            GetShowPicBean gb = gson.fromJson(
                                    responseInfo.result, GetShowPicBean.class);
                            if (gb.getResult().equals("1")) {
                                WindowManager wm = ExhibitionImageActivity.this
                                        .getWindowManager();
                                // The screen width in pixels, read from the default display, is
                                // passed to the adapter along with the WindowManager.
                                int width = wm.getDefaultDisplay().getWidth();
                                wm.getDefaultDisplay().getHeight();
                                lvInfo.setAdapter(new GetShowPicAdapter(
                                        ExhibitionImageActivity.this.context, gb.getPics(),
                                        width, wm));

                            } else {
                                Utils.showToast(ExhibitionImageActivity.this, gb.getErrmsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        stopProgressDialog();
                        // There is no page or list state to roll back here; the list simply stays
                        // as it was.
                        Utils.showToast(ExhibitionImageActivity.this, "网络异常，请稍后重试");
                        System.out.println("error3" + error);
                        System.out.println("error2" + msg);
                    }
                });
    }
}
