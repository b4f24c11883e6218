/*
 * Shows a group's details and lets the user join it through the Tencent IM SDK. initdata reads the
 * group id from the "dialogid" extra and requests the group's detail info; the callback fills the
 * avatar, name and member count and records the owner in phoneGroup. Pressing button1 applies to
 * join, and a successful join or error 10013 opens ChitchatActivity with groupId and phoneGroup.
 */
package com.example.onemetersunlight.activity.immediately;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
import com.example.onemetersunlight.util.img.BitmapCacheUtils;
import com.example.onemetersunlight.util.number.SpTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;

import java.util.ArrayList;
import java.util.List;

public class GroupChatActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.imageView1)
	private ImageView imgGroupPich;
	@ViewInject(R.id.textView_group_name)
	private TextView tvGroupName;
	@ViewInject(R.id.textView_groub_number)
	private TextView tvGroupNumber;
	private  HttpUtils httpUtils;
    private String userId;
    private String groupId;
	   private int joinResult;
	   /**
	    * Group owner set by the detail callback and forwarded to ChitchatActivity. It is still
	    * null if the join answer arrives before that callback.
	    */
	   private String phoneGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		setZuo(this, R.drawable.m_back, View.VISIBLE);
		setzhong("加入群聊", View.VISIBLE);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_group_chat);
		ViewUtils.inject(this);
		httpUtils=new HttpUtils();
	    userId=SpTools.getString(this, "uid", "-1");

	}

	@Override
	protected void initdata() {
		Intent intent=getIntent();
    	Bundle bundle=intent.getExtras(); 
    	// Precondition: the intent carries extras with "dialogid". getGroupInfo runs only after
    	// the id is set.
    	groupId=bundle.getString("dialogid");

		getGroupInfo();
	}

	/**
	 * 获取群信息
	 */
	private void getGroupInfo(){
		final List<String> groupList = new ArrayList<>();
		TIMValueCallBack<List<TIMGroupDetailInfo>> cb = new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
			@Override
			public void onError(int code, String desc) {
				//错误码code和错误描述desc，可用于定位请求失败原因
			}
			@Override
			public void onSuccess(List<TIMGroupDetailInfo> detailInfoList) {
				// The request was built with one id. If several entries came back, the last one
				// would win, both on screen and in phoneGroup.
				for (TIMGroupDetailInfo info : detailInfoList){
					Log.d("09", "groupId: " + info.getGroupId() +" group name: " + info.getGroupName() +
							" group owner: " + info.getGroupOwner() +
							" group create time: " + info.getCreateTime() +
							" group last info time: " + info.getLastInfoTime() +
							" group last msg time: " + info.getLastMsgTime() +
							" group member num: " + info.getMemberNum());
					BitmapCacheUtils bitmapCacheUtils = new BitmapCacheUtils(
							GroupChatActivity.this);
					phoneGroup=info.getGroupOwner();
					bitmapCacheUtils.display(imgGroupPich,
							info.getFaceUrl());
					tvGroupName.setText(info.getGroupName());
					// For example, 12 members shows "（共12人）".
					tvGroupNumber.setText("（共"+info.getMemberNum()+"人）");
				}
			}
		};

		groupList.add(groupId);
		//查询群资料
		TIMGroupManagerExt.getInstance().getGroupDetailInfo(groupList, cb);
	}
	@OnClick({R.id.button1})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			addGroup();
			break;

		default:
			break;
		}
	}


	/**
	 * 申请加入群
	 */
	private void addGroup(){
		// The join reason is a fixed string. Success and error 10013 both open the chat with the
		// same extras; any other error is only printed.
		TIMGroupManager.getInstance().applyJoinGroup(groupId, "some reason", new TIMCallBack() {
			@Override
			public void onError(int code, String desc) {
				// joinResult keeps the last outcome: the error code, or 1 after a successful join.
				joinResult=code;
				System.out.println("code="+code+"--------desc="+desc);
				// 10013：已在群中，直接进入聊天
				if(code==10013){
					System.out.println("code="+code+"--------desc="+desc);
					Intent intent=new Intent();
					Bundle bundle=new Bundle();
					bundle.putString("groupId", groupId);
					bundle.putString("phoneGroup", phoneGroup);
					intent.putExtras(bundle);
					intent.setClass(GroupChatActivity.this,
							ChitchatActivity.class);
					startActivity(intent);
				}
			}
			@Override
			public void onSuccess() {
				System.out.println("加入成功");
				joinResult=1;
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				bundle.putString("groupId", groupId);
				bundle.putString("phoneGroup", phoneGroup);
				intent.putExtras(bundle);
				intent.setClass(GroupChatActivity.this,
						ChitchatActivity.class);
				startActivity(intent);
			}

		});
	}
}
