/*
 * Shows one HTML text block about an exhibition, chosen by the integer extra one: 1 selects the
 * attend text and any other value the fitment text. initdata sets the matching title and then
 * calls getInfoTwo, which fetches both fields in a single request. onSuccess renders only the
 * chosen field with Html.fromHtml into one TextView. The selector is read again when the response
 * arrives, so the title and content match.
 */
package com.example.onemetersunlight.activity.exhibition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
import com.example.onemetersunlight.dispose.bean.GetShowInfoBean;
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

public class ExhibitionShowActivity extends BaseActivity {
    private Context context;
    private HttpUtils httpUtils;
    private String userId;
    private String id;
    /**
     * Selector from the launching Intent; Bundle.getInt yields 0 when the extra is absent, which
     * falls into the fitment branch.
     */
    private int one;
    @ViewInject(R.id.textView_cont)
    private TextView tvContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_exhibition_show);
        ViewUtils.inject(this);
        context = this;
        httpUtils = new HttpUtils();
        userId = SpTools.getString(context, "uid", "-1");
        SysApplication.getInstance().addActivity(this);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // The centre title is not set here because it depends on the extra that initdata reads.
        setZuo(context, R.drawable.m_back, View.VISIBLE);
    }

    @Override
    protected void initdata() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        id = bundle.getString("id");
        one = bundle.getInt("one");
        if (one == 1) {
            setzhong("会展参展服务", View.VISIBLE);
        } else {
            setzhong("会展装修服务", View.VISIBLE);
        }
        getInfoTwo();
    }

    private void getInfoTwo() {
        MRequestParams rp = new MRequestParams();
        rp.add("id", id);
        // Requests both attend and fitment so the response holds both texts, though only one is
        // displayed.
        rp.add("field", "attend,fitment");
        String url = "http://app-server.example/Home/Show/GetShowInfo";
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
                            GetShowInfoBean gb = gson.fromJson(
                                    responseInfo.result, GetShowInfoBean.class);
                            if (gb.getResult().equals("1")) {
                                if (one == 1) {
                                    // Html.fromHtml turns the server's markup into styled text; a
                                    // missing info object throws here and is caught below, leaving
                                    // the view empty.
                                    tvContent.setText(Html.fromHtml(gb.getInfo().attend));
                                } else {
                                    tvContent.setText(Html.fromHtml(gb.getInfo().fitment));
                                }

                            } else {
                                // Results other than "1" show the server's errmsg instead of
                                // content.
                                Utils.showToast(ExhibitionShowActivity.this, gb.getErrmsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Closes the dialog opened in onStart before reporting the failure.
                        stopProgressDialog();
                        Utils.showToast(ExhibitionShowActivity.this, "网络异常，请稍后重试");
                        System.out.println("error3" + error);
                        System.out.println("error2" + msg);
                    }
                });
    }
}
