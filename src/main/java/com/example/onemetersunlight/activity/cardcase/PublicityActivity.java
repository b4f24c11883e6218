/*
 * Shows a web page that searches for a name passed in by the launching screen: initView inflates
 * the layout, injects the WebView and reads the stored user id, initTitle sets the title bar, and
 * initdata builds the search address from the "name" extra and loads it with JavaScript enabled.
 */
package com.example.onemetersunlight.activity.cardcase;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
import com.example.onemetersunlight.util.NoAdWebViewClient;
import com.example.onemetersunlight.util.SysApplication;
import com.example.onemetersunlight.util.number.SpTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PublicityActivity extends BaseActivity {
	
	
	@ViewInject(R.id.webview)
	private WebView webview;
	
	private WebSettings settings;
	
	private Context context;

	/**
	 * 网路访问对象
	 */
	private HttpUtils httpUtils;
	
	private String userId;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_publicity);
		ViewUtils.inject(this);
		httpUtils = new HttpUtils();
		userId = SpTools.getString(this, "uid", "-1");
		SysApplication.getInstance().addActivity(this);
		context = this;
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		setZuo(this, R.drawable.m_back , View.VISIBLE);
		setzhong("公示系统", View.VISIBLE);
		setyouce(this, R.drawable.m_gengduo, View.VISIBLE);
	}

	@Override
	protected void initdata() {
		Intent intent = getIntent();
		// Requires a "name" string extra; getExtras() returns null when the intent carries no
		// extras, which would throw here.
		String name=intent.getExtras().getString("name");
		settings = webview.getSettings();
		//启用支持javascript
		settings.setJavaScriptEnabled(true);
		settings.setAppCacheEnabled(true);
		webview.setWebViewClient(new NoAdWebViewClient(PublicityActivity.this, webview));
		// Uri.encode percent-escapes the name so spaces, ampersands or non-ASCII text stay inside
		// the key parameter, e.g. "A&B" is sent as "A%26B".
		webview.loadUrl("http://www.tianyancha.com/search?key="+Uri.encode(name));
	}

	
	
	
	
	
	
	
}
