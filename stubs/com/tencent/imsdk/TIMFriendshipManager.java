// Stands in for the Tencent IM SDK (com.tencent.imsdk); in-process stand-in, data kept in memory (see IMStore).
package com.tencent.imsdk;

import java.util.List;

/** Reads account profiles and changes the logged-in account's profile. */
public class TIMFriendshipManager {
	private static final TIMFriendshipManager instance = new TIMFriendshipManager();

	/** Fields to change; a field left null is not changed. */
	public static class ModifyUserProfileParam {
		String nickname;
		String selfSignature;
		String faceUrl;

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public void setSelfSignature(String selfSignature) {
			this.selfSignature = selfSignature;
		}

		public void setFaceUrl(String faceUrl) {
			this.faceUrl = faceUrl;
		}
	}

	public static TIMFriendshipManager getInstance() {
		return instance;
	}

	/** Profiles of the given accounts; accounts that do not exist are left out. */
	public void getUsersProfile(List<String> identifiers, TIMValueCallBack<List<TIMUserProfile>> cb) {
		cb.onSuccess(IMStore.getProfiles(identifiers));
	}

	public void modifyProfile(ModifyUserProfileParam param, TIMCallBack cb) {
		int code = IMStore.modifySelfProfile(param.nickname, param.selfSignature, param.faceUrl);
		if (code != 0) {
			cb.onError(code, IMStore.describe(code));
			return;
		}
		cb.onSuccess();
	}
}
