package com.example.onemetersunlight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.immediately.ChitchatActivity;
import com.example.onemetersunlight.activity.news.CommissionActivity;
import com.example.onemetersunlight.dispose.bean.GeuUserPushBean;
import com.example.onemetersunlight.immediately.adapter.UserAndGroupInfoAdapter;
import com.example.onemetersunlight.immediately.bean.UserAndGroupInfo;
import com.example.onemetersunlight.network.MRequestParams;
import com.example.onemetersunlight.util.SysApplication;
import com.example.onemetersunlight.util.number.SpTools;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.message.TIMConversationExt;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表：待办事项（未读条数）和所在的群聊会话
 */
public class MessageListActivity extends BaseActivity {

	@ViewInject(R.id.RelativeLayout_daiban)
	private RelativeLayout rlDaiban;
	@ViewInject(R.id.listView_com)
	private ListView lvCom;
	private TextView tvNumber;

	private HttpUtils httpUtils;
	private String userId;
	/**
	 * The adapter is built on this list object; the loaders clear and refill it and then call
	 * notifyDataSetChanged, so it is never reassigned.
	 */
	private List<UserAndGroupInfo> listInfo = new ArrayList<UserAndGroupInfo>();
	/**
	 * Entry i is the group behind row i of listInfo; both lists are cleared and appended together.
	 */
	private List<TIMGroupDetailInfo> listGroup = new ArrayList<TIMGroupDetailInfo>();
	private UserAndGroupInfoAdapter adapter;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_message_list);
		ViewUtils.inject(this);
		SysApplication.getInstance().addActivity(this);
		httpUtils = new HttpUtils();
		// "-1" is sent as the uid when none has been saved.
		userId = SpTools.getString(this, "uid", "-1");
		tvNumber = (TextView) rlDaiban.findViewById(R.id.textView_number);
		rlDaiban.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MessageListActivity.this, CommissionActivity.class));
			}
		});
		lvCom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 与 GroupChatActivity 相同的参数：群 id 和群主
				Intent intent = new Intent(MessageListActivity.this, ChitchatActivity.class);
				Bundle bundle = new Bundle();
				// This lookup is valid only while listGroup and listInfo keep the same order and
				// size.
				bundle.putString("groupId", listGroup.get(position).getGroupId());
				bundle.putString("phoneGroup", listGroup.get(position).getGroupOwner());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		setZuo(this, R.drawable.m_back, View.VISIBLE);
		setzhong("消息", View.VISIBLE);
	}

	@Override
	protected void initdata() {
		adapter = new UserAndGroupInfoAdapter(this, listInfo);
		lvCom.setAdapter(adapter);
	}

	// 每次回到本页都重新读取（看过待办或聊天后条数会变）
	@Override
	protected void onResume() {
		super.onResume();
		getNews();
		getGroups();
	}

	/**
	 * 未读待办的条数
	 */
	private void getNews() {
		MRequestParams params = new MRequestParams();
		params.add("uid", userId);
		// Only the total num from the response is read; the page of items this asks for is not
		// used here.
		params.add("read", "2");
		params.add("page", "1");
		params.add("num", "5");
		String url = "http://cards.example/Home/Push/GeuUserPush";
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params.getParams(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					GeuUserPushBean bp = new Gson().fromJson(responseInfo.result, GeuUserPushBean.class);
					// A result other than "1" leaves the badge as it was; a null result or a bad
					// body ends up in the catch below.
					if (bp.getResult().equals("1")) {
						// A non-numeric num throws and is caught, which leaves the badge
						// unchanged. For example, 0 hides the badge, 42 shows "42" and 150 shows
						// "99+".
						int num = Integer.valueOf(bp.getNum());
						tvNumber.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
						tvNumber.setText(num < 100 ? String.valueOf(num) : "99+");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Network failures are ignored, so the badge keeps its last value.
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	/**
	 * 所在的群：群资料、最后一条消息、未读条数
	 */
	private void getGroups() {
		TIMGroupManager.getInstance().getGroupList(new TIMValueCallBack<List<String>>() {
			@Override
			public void onError(int code, String desc) {
			}

			@Override
			public void onSuccess(List<String> groupIds) {
				// A user with no groups gets an empty list here, and the stale rows from an
				// earlier resume are cleared too; getGroupDetailInfo is then never called with an
				// empty id list.
				if (groupIds.isEmpty()) {
					listGroup.clear();
					listInfo.clear();
					adapter.notifyDataSetChanged();
					return;
				}
				TIMGroupManagerExt.getInstance().getGroupDetailInfo(groupIds,
						new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
							@Override
							public void onError(int code, String desc) {
							}

							@Override
							public void onSuccess(List<TIMGroupDetailInfo> infos) {
								// Both lists are cleared right before they are refilled, so
								// repeated onResume calls do not duplicate rows.
								listGroup.clear();
								listInfo.clear();
								for (TIMGroupDetailInfo info : infos) {
									TIMConversationExt ext = new TIMConversationExt(TIMManager.getInstance()
											.getConversation(TIMConversationType.Group, info.getGroupId()));
									UserAndGroupInfo item = new UserAndGroupInfo();
									item.setGaceUrl(info.getFaceUrl());
									item.setName(info.getGroupName());
									// At most one message is asked for; a conversation with no
									// messages shows an empty preview.
									List<TIMMessage> last = ext.getLastMsgs(1);
									item.setContent(last.isEmpty() ? "" : lastText(last.get(0)));
									item.setChatNumber(String.valueOf(ext.getUnreadMessageNum()));
									listGroup.add(info);
									listInfo.add(item);
								}
								adapter.notifyDataSetChanged();
							}
						});
			}
		});
	}

	// 最后一条消息的文字；图片显示 [图片]
	private String lastText(TIMMessage msg) {
		// The first text element wins, so any message that has no text element at all, not only an
		// image, gets the placeholder.
		for (int i = 0; i < msg.getElementCount(); i++) {
			TIMElem elem = msg.getElement(i);
			if (elem instanceof TIMTextElem) {
				return ((TIMTextElem) elem).getText();
			}
		}
		return "[图片]";
	}
}
