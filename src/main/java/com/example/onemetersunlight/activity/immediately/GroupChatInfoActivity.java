/*
 * Shows one group's name, notification and member count, keeps a do-not-disturb checkbox in step
 * with the current user's receive option for that group, and quits the group, all through the IM
 * SDK. initView wires the checkbox listener. initdata reads the group id from the launching intent
 * and sends two asynchronous requests: self info, which sets the checkbox, and group detail, which
 * fills the texts and title. The listener reads the groupId field when it fires, so its requests
 * carry whatever id initdata has stored by then. A click on the delete button leads to quitGroup,
 * whose success callback records a preference flag and closes the screen.
 */
package com.example.onemetersunlight.activity.immediately;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
import com.example.onemetersunlight.util.SysApplication;
import com.example.onemetersunlight.util.number.SpTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupChatInfoActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.textView_group_name)
	private TextView tvGroupName;
	@ViewInject(R.id.textView_group_content)
	private TextView tvGroupContent;
	private String userId;
	private String phoneGroup;
	private Context context;
	private HttpUtils httpUtils;
	private String groupId;
	private String identify;


	/**
	 * Both checkbox fields are injected with the same view id, so they refer to one widget; the
	 * listener and state updates go through cbNoDisturb.
	 */
	@ViewInject(R.id.checkBox_shi_fou_gong_kai)
	private CheckBox cbGroupInfo;
	@ViewInject(R.id.checkBox_shi_fou_gong_kai)
	private CheckBox cbNoDisturb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_group_chat_info);
		ViewUtils.inject(this);
		httpUtils = new HttpUtils();
		userId = SpTools.getString(GroupChatInfoActivity.this, "uid", "-1");

		SysApplication.getInstance().addActivity(GroupChatInfoActivity.this);
		context = GroupChatInfoActivity.this;
		identify=getIntent().getStringExtra("identify");
		// The member passed to modifyMemberInfo is the stored "tel" value, not "uid", and is "-1"
		// when none is stored.
		final String userPhone = SpTools.getString(GroupChatInfoActivity.this, "tel", "-1");
		// Each toggle sends one modifyMemberInfo request: checked maps to ReceiveNotNotify
		// (messages arrive without notification) and unchecked maps to ReceiveAndNotify. A failure
		// is only printed, and the checkbox keeps its new state.
		cbNoDisturb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				TIMGroupReceiveMessageOpt opt = TIMGroupReceiveMessageOpt.ReceiveAndNotify;
				if (isChecked==true){
					opt = TIMGroupReceiveMessageOpt.ReceiveNotNotify;
				}else {
					opt = TIMGroupReceiveMessageOpt.ReceiveAndNotify;
				}
				TIMGroupManagerExt.ModifyMemberInfoParam param = new TIMGroupManagerExt.ModifyMemberInfoParam(groupId, userPhone);
				param.setReceiveMessageOpt(opt);
				TIMGroupManagerExt.getInstance().modifyMemberInfo(param, new TIMCallBack() {
					@Override
					public void onError(int code, String desc) {
						System.out.println("-----------------modifyMemberInfo failed, code:"+code+"|msg: "+desc);
					}

					@Override
					public void onSuccess() {
					}
				});
			}
		});
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		setZuo(GroupChatInfoActivity.this, R.drawable.m_back, View.VISIBLE);
	}

	@Override
	protected void initdata() {
		Intent intent = getIntent();
		// getExtras() must be non-null and carry "groupId"; this field is also read later by the
		// checkbox listener and by quitGroup.
		groupId = intent.getExtras().getString("groupId");
		TIMGroupManagerExt.getInstance().getSelfInfo(groupId, new TIMValueCallBack<TIMGroupSelfInfo>() {
			@Override
			public void onError(int code, String desc) {
				System.out.println("-------------------------------getSelfInfo error:"+code+":"+desc);
			}

			@Override
			public void onSuccess(TIMGroupSelfInfo timGroupSelfInfo) {
				// setChecked fires the checkbox listener only when the state actually changes. A
				// server value of ReceiveNotNotify on an unchecked box therefore sends that same
				// option back once, and any other option leaves the box untouched.
				TIMGroupReceiveMessageOpt mMessageOpt = timGroupSelfInfo.getRecvOpt();
				if (mMessageOpt == TIMGroupReceiveMessageOpt.ReceiveAndNotify){
					cbNoDisturb.setChecked(false);
				}else if (mMessageOpt==TIMGroupReceiveMessageOpt.ReceiveNotNotify){
					cbNoDisturb.setChecked(true);
				}
			}
		});
		getGroupInfo();
	}

	private void getGroupInfo() {
		// The SDK takes a list of ids, so the single groupId is wrapped in one. Each returned
		// entry overwrites the name, the notification and the title, so the last entry is the one
		// shown.
		ArrayList<String> groupList = new ArrayList<>();
		TIMValueCallBack<List<TIMGroupDetailInfo>> cb = new TIMValueCallBack<List<TIMGroupDetailInfo>>() {

			@Override
			public void onError(int code, String desc) {
			}

			@Override
			public void onSuccess(List<TIMGroupDetailInfo> detailInfoList) {

				for(TIMGroupDetailInfo info : detailInfoList){
					Log.d("09", "groupId: " + info.getGroupId()
							+ " group name: " + info.getGroupName()
							+ " group owner: " + info.getGroupOwner()
							+ " group create time: " + info.getCreateTime()
							+ " group last info time: " + info.getLastInfoTime()
							+ " group last msg time: " + info.getLastMsgTime()
							+ " group member num: " + info.getMemberNum()
					);
					phoneGroup=info.getGroupOwner();
					info.getFaceUrl();
					tvGroupName.setText(info.getGroupName());
					tvGroupContent.setText(info.getGroupNotification());
					// The title shows current members over the maximum; for example, 12 members
					// with a cap of 200 gives 群聊成员（12/200）.
					setzhong("群聊成员（"+info.getMemberNum()+"/"+info.getMaxMemberNum()+"）", View.VISIBLE);
				}
			}
		};
		groupList.add(groupId);
		TIMGroupManagerExt.getInstance().getGroupDetailInfo(groupList, cb);
	}

	// 退出群聊
	@Override
	@OnClick({ R.id.button_delete })
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.button_delete:
			quitGroup();
			break;

		default:
			break;

		}

	}

	private void quitGroup() {

		// On success the preference "groupbiao" is set to "01" before finish(). On failure nothing
		// happens and the screen stays open.
		TIMCallBack cb = new TIMCallBack() {
			@Override
			public void
			onError(int code, String desc) {
			}
			@Override
			public void onSuccess() {
				Log.e("09", "quit group succ");
				SpTools.setString(GroupChatInfoActivity.this,"groupbiao","01");
				finish();
			}
		};

		TIMGroupManager.getInstance().quitGroup(groupId, cb);
	}
}
