/*
 * Lists the members of one group other than the current user, with their profiles, and opens
 * PeopleChatActivity for a tapped member. initdata takes groupId and phoneGroup from the intent,
 * binds a fresh ltPeople list to the adapter and asks the IM SDK for the member list. Each member
 * then gets its own profile request, and each profile response appends to ltPeople and refreshes
 * the list. Because those requests complete independently, rows appear in response order rather
 * than member order.
 */
package com.example.onemetersunlight.activity.immediately;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
import com.example.onemetersunlight.immediately.adapter.PeopleInfoAdapter;
import com.example.onemetersunlight.immediately.bean.PeopleInfo;
import com.example.onemetersunlight.util.SysApplication;
import com.example.onemetersunlight.util.number.SpTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;

import java.util.ArrayList;
import java.util.List;

public class GroupListActivity extends BaseActivity {

	@ViewInject(R.id.listView_user_info)
	private ListView lvUserInfo;





	private String userId;
	private String phoneGroup;
	private Context context;
	private HttpUtils httpUtils;
    private String groupId;
	private PeopleInfoAdapter adapter;
	private String userPhone;
	private List<String> listStr = new ArrayList<String>();





	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_group_list);
		ViewUtils.inject(this);
		httpUtils = new HttpUtils();
		userId = SpTools.getString(GroupListActivity.this, "uid", "-1");
		userPhone=SpTools.getString(GroupListActivity.this, "tel", "-1");
		SysApplication.getInstance().addActivity(GroupListActivity.this);
		context = GroupListActivity.this;

		lvUserInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent=new Intent();
				Bundle bundle = new Bundle();
				// position indexes ltPeople, which must be the same list object the adapter displays
				// so rows and data line up.
				bundle.putString("userSin",ltPeople.get(position).getIdentifier());
				bundle.putString("name", ltPeople.get(position).getNickName());
				// phoneGroup is the value this screen received in its own intent and is forwarded
				// unchanged.
				bundle.putString("phoneGroup",phoneGroup);
				bundle.putString("selfSignature",ltPeople.get(position).getSelfSignature());
				intent.putExtras(bundle);
				intent.setClass(context,
						PeopleChatActivity.class);
				context.startActivity(intent);
			}
		});
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		setZuo(GroupListActivity.this, R.drawable.m_back, View.VISIBLE);
		setzhong("全部成员", View.VISIBLE);
	}

	private List<PeopleInfo> ltPeople = new ArrayList<>();
	@Override
	protected void initdata() {
		Intent intent = getIntent();
		Bundle bundle=intent.getExtras();
		groupId = bundle.getString("groupId");
		phoneGroup=bundle.getString("phoneGroup");
		// The list is replaced before the adapter is built. The adapter and the click listener,
		// which reads the field at click time, therefore share this one object, so entries added
		// in the profile callbacks show up in the adapter.
		ltPeople=new ArrayList<>();
		adapter=new PeopleInfoAdapter(context,ltPeople,phoneGroup);
		lvUserInfo.setAdapter(adapter);
		getinfo();
	}
	private  void getinfo(){
		TIMValueCallBack<List<TIMGroupMemberInfo>> cb = new TIMValueCallBack<List<TIMGroupMemberInfo>>(){
			@Override
			public void onError(int code, String desc) {
			}
			@Override
			public void onSuccess(List<TIMGroupMemberInfo> memberInfos) {
				// Members are compared with the stored "tel" value, not "uid". When nothing is
				// stored the default "-1" is compared, so only a member whose id is "-1" would be
				// skipped.
				for(TIMGroupMemberInfo info : memberInfos){
					// 跳过自己
					if(!userPhone.equals(info.getUser())){
						getuserInfoList(info.getUser());
					}
				}
			}
		};
		TIMGroupManagerExt.getInstance().getGroupMembers(groupId, cb);
	}

	private void getuserInfoList(String id) {
		// Each request carries exactly one id. A group with five other members triggers five
		// profile calls and five adapter refreshes.
		List<String> listtt = new ArrayList<>();
		listtt.add(id);
		listStr.add(id);
		TIMFriendshipManager.getInstance().getUsersProfile(listtt, new TIMValueCallBack<List<TIMUserProfile>>() {
			@Override
			public void onError(int code, String desc) {}
			@Override
			public void onSuccess(List<TIMUserProfile> result) {
				for (TIMUserProfile res : result) {
					PeopleInfo pi = new PeopleInfo();
					pi.setFaceUrl(res.getFaceUrl());
					pi.setNickName(res.getNickName()); //昵称
					pi.setRemark(res.getRemark());	//备注
					System.out.println("========================="+res.getIdentifier());
					pi.setIdentifier(res.getIdentifier());
					pi.setSelfSignature(res.getSelfSignature());//个性签名
					System.out.println("-------------------------"+res.getSelfSignature());
					ltPeople.add(pi);
				}
				// This runs once per response, so the list redraws after each member's profile
				// arrives. An empty result still triggers a redraw.
				adapter.notifyDataSetChanged();
			}
		});
	}

}
