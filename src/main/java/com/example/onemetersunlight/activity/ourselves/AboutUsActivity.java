/*
 * Shows a help web page inside the screen's WebView and keeps link navigation inside it, so the
 * back key can step back through the pages it visited before closing the screen. initView must run
 * before initdata, because initdata reads the WebView that ViewUtils.inject fills in from the
 * layout.
 */
package com.example.onemetersunlight.activity.ourselves;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
import com.example.onemetersunlight.util.number.SpTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

//意见反馈界面
public class AboutUsActivity extends BaseActivity {
	@ViewInject(R.id.webView)
	private WebView webview;
	private WebSettings settings;
	private String userId;
	private HttpUtils httpUtils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_about_us);
		ViewUtils.inject(this);
		//初始化
		httpUtils=new HttpUtils();
		userId=SpTools.getString(this, "uid", "-1");
	}
	@Override
	protected void initTitle() {
		super.initTitle();
		setzhong("意见反馈", View.VISIBLE);
		setZuo(this, R.drawable.m_back, View.VISIBLE);
	}

	@Override
	protected void initdata() {
		 settings = webview.getSettings();
		 settings.setJavaScriptEnabled(true);
		 settings.setAppCacheEnabled(true);
		webview.loadUrl("http://cardapp.example/Public/help");
		// 页面中的链接继续在当前WebView中打开
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}
	  @Override
		public boolean onKeyDown(int keyCode, KeyEvent event)
		{
			// Returning true consumes the back press, so the screen stays open while the WebView
			// still has earlier pages.
			if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack())
			{
				webview.goBack(); // goBack()表示返回WebView的上一页面
				return true;
			}
			// With no history left, back closes the screen. Returning false leaves every other key
			// unhandled here.
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				finish();
			}
			return false;
		}
}
