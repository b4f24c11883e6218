// Stands in for the Tencent IM SDK (com.tencent.imsdk.ext.group); in-process stand-in, data kept in memory
// (see com.tencent.imsdk.IMStore).
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.IMStore;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/** Group details, members and member settings. */
public class TIMGroupManagerExt {
	private static final TIMGroupManagerExt instance = new TIMGroupManagerExt();

	/** Which member of which group to change, and how. */
	public static class ModifyMemberInfoParam {
		final String groupId;
		final String identifier;
		TIMGroupReceiveMessageOpt receiveMessageOpt;

		public ModifyMemberInfoParam(String groupId, String identifier) {
			this.groupId = groupId;
			this.identifier = identifier;
		}

		public void setReceiveMessageOpt(TIMGroupReceiveMessageOpt opt) {
			this.receiveMessageOpt = opt;
		}
	}

	public static TIMGroupManagerExt getInstance() {
		return instance;
	}

	/** Details of each group, in the order asked; fails if one of them does not exist. */
	public void getGroupDetailInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfo>> cb) {
		List<TIMGroupDetailInfo> result = new ArrayList<TIMGroupDetailInfo>();
		for (String id : groupIds) {
			TIMGroupDetailInfo info = IMStore.getGroupDetail(id);
			if (info == null) {
				cb.onError(IMStore.ERR_NO_GROUP, IMStore.describe(IMStore.ERR_NO_GROUP));
				return;
			}
			result.add(info);
		}
		cb.onSuccess(result);
	}

	public void getSelfInfo(String groupId, TIMValueCallBack<TIMGroupSelfInfo> cb) {
		TIMGroupReceiveMessageOpt opt = IMStore.getSelfRecvOpt(groupId);
		if (opt == null) {
			cb.onError(IMStore.ERR_NOT_MEMBER, IMStore.describe(IMStore.ERR_NOT_MEMBER));
			return;
		}
		cb.onSuccess(new TIMGroupSelfInfo(opt));
	}

	public void modifyMemberInfo(ModifyMemberInfoParam param, TIMCallBack cb) {
		int code = IMStore.setRecvOpt(param.groupId, param.identifier, param.receiveMessageOpt);
		if (code != 0) {
			cb.onError(code, IMStore.describe(code));
			return;
		}
		cb.onSuccess();
	}

	public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
		List<TIMGroupMemberInfo> members = IMStore.getMembers(groupId);
		if (members == null) {
			cb.onError(IMStore.ERR_NO_GROUP, IMStore.describe(IMStore.ERR_NO_GROUP));
			return;
		}
		cb.onSuccess(members);
	}
}
