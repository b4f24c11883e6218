/*
 * Shows one group member: the name is marked when the member is the group owner, and the second
 * line shows company and job title parsed from the JSON self-signature. The button passes the
 * member's IM id on to AddMyCardActivity.
 */
package com.example.onemetersunlight.activity.immediately;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;

/**
 * 群成员的页面：名字、公司和职位（来自成员的个性签名），群主标注；按钮打开该成员的名片（AddMyCardActivity）。
 * Extras from GroupListActivity: userSin (IM id), name, phoneGroup (group owner id), selfSignature (JSON).
 */
public class PeopleChatActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.textView_name)
	private TextView tvName;//名字
	@ViewInject(R.id.textView_com_name)
	private TextView tvComName;//公司 / 职位

	/**
	 * Read in initdata and used both for the owner check and for the button's extra.
	 */
	private String userSin;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_people_chat);
		ViewUtils.inject(this);
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		setZuo(this, R.drawable.m_back, View.VISIBLE);
		setzhong("群成员", View.VISIBLE);
	}

	@Override
	protected void initdata() {
		Bundle bundle = getIntent().getExtras();
		userSin = bundle.getString("userSin");
		String name = bundle.getString("name");
		// The member is the owner when their IM id equals phoneGroup; a name "A" then shows as
		// "A（群主）".
		if (userSin.equals(bundle.getString("phoneGroup"))) {
			name = name + "（群主）";
		}
		tvName.setText(name);
		try {
			// A missing extra, text that is not JSON, or a missing com or jobtitle key all throw,
			// and each case falls back to the placeholder line.
			JSONObject json = new JSONObject(bundle.getString("selfSignature"));
			tvComName.setText(json.getString("com") + "  " + json.getString("jobtitle"));
		} catch (Exception e) {
			tvComName.setText("暂无更多信息");
		}
	}

	/** 查看名片 */
	@OnClick(R.id.button1)
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, AddMyCardActivity.class);
		// AddMyCardActivity looks the member up by IM id under this key
		intent.putExtra("selfSignature", userSin);
		startActivity(intent);
	}
}
