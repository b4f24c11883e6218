// Stands in for the Tencent IM SDK (com.tencent.imsdk); in-process stand-in, data kept in memory (see IMStore).
package com.tencent.imsdk;

import java.util.List;

/** Joining and leaving groups as the logged-in account. */
public class TIMGroupManager {
	private static final TIMGroupManager instance = new TIMGroupManager();

	public static TIMGroupManager getInstance() {
		return instance;
	}

	/** Joins at once (no approval); fails with 10013 when already a member. */
	public void applyJoinGroup(String groupId, String reason, TIMCallBack cb) {
		done(IMStore.joinGroup(groupId), cb);
	}

	public void quitGroup(String groupId, TIMCallBack cb) {
		done(IMStore.quitGroup(groupId), cb);
	}

	/** Ids of the groups the logged-in account is in. */
	public void getGroupList(TIMValueCallBack<List<String>> cb) {
		cb.onSuccess(IMStore.getSelfGroups());
	}

	private static void done(int code, TIMCallBack cb) {
		if (code != 0) {
			cb.onError(code, IMStore.describe(code));
		} else {
			cb.onSuccess();
		}
	}
}
