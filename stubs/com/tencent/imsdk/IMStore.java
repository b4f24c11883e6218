// Stands in for the Tencent IM service behind the IM SDK (com.tencent.imsdk); in-process stand-in:
// accounts, profiles, groups, members and messages are kept in memory in this one class.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-memory IM service. Two entry points are for the other side of the service (the app never
 * calls them): {@link #createGroup} (used by the stand-in server for each exhibition's group) and
 * {@link #deliverGroupMessage} (another account sends to a group, e.g. from a test). The remaining
 * public methods serve the SDK stand-in classes in the ext packages.
 */
public class IMStore {
	public static final int ERR_NOT_LOGGED_IN = 1001;
	public static final int ERR_NO_GROUP = 1002;
	public static final int ERR_NOT_MEMBER = 1003;
	/** The app treats this code as "already in the group". */
	public static final int ERR_ALREADY_MEMBER = 10013;

	public static final int MAX_MEMBER_NUM = 200;

	private static class Group {
		String name;
		String owner;
		String faceUrl;
		String notification;
		long createTime;
		long lastInfoTime;
		long lastMsgTime;
		/** member -> receive option, in joining order */
		final Map<String, TIMGroupReceiveMessageOpt> members = new LinkedHashMap<String, TIMGroupReceiveMessageOpt>();
		/** oldest first */
		final List<TIMMessage> messages = new ArrayList<TIMMessage>();
		/** member -> last message read */
		final Map<String, TIMMessage> lastRead = new HashMap<String, TIMMessage>();
	}

	private static String self;
	private static final Map<String, TIMUserProfile> profiles = new HashMap<String, TIMUserProfile>();
	private static final Map<String, Group> groups = new HashMap<String, Group>();

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static TIMUserProfile account(String identifier) {
		TIMUserProfile p = profiles.get(identifier);
		if (p == null) {
			p = new TIMUserProfile(identifier);
			profiles.put(identifier, p);
		}
		return p;
	}

	// ---- entry points for the other side of the service ----

	/**
	 * Creates a group owned by owner (the owner becomes its first member and gets an account if it has none).
	 * If the group exists already, only its name, owner, face url and notification are replaced.
	 */
	public static synchronized void createGroup(String groupId, String name, String owner, String faceUrl,
			String notification) {
		Group g = groups.get(groupId);
		if (g == null) {
			g = new Group();
			g.createTime = now();
			groups.put(groupId, g);
		}
		g.name = name;
		g.owner = owner;
		g.faceUrl = faceUrl;
		g.notification = notification;
		g.lastInfoTime = now();
		account(owner);
		if (!g.members.containsKey(owner)) {
			g.members.put(owner, TIMGroupReceiveMessageOpt.ReceiveAndNotify);
		}
	}

	/**
	 * Another account (sender) sends msg to the group: it is stored, and if the logged-in account is a
	 * member, the registered TIMMessageListeners get it.
	 */
	public static void deliverGroupMessage(String groupId, String sender, TIMMessage msg) {
		boolean toListeners;
		synchronized (IMStore.class) {
			Group g = groups.get(groupId);
			if (g == null) {
				throw new IllegalArgumentException("no group " + groupId);
			}
			store(g, new TIMConversation(TIMConversationType.Group, groupId), sender, msg);
			toListeners = self != null && g.members.containsKey(self);
		}
		if (toListeners) {
			List<TIMMessage> msgs = new ArrayList<TIMMessage>();
			msgs.add(msg);
			TIMManager.getInstance().dispatch(msgs);
		}
	}

	// ---- used by the SDK stand-in classes ----

	public static String describe(int code) {
		switch (code) {
		case ERR_NOT_LOGGED_IN:
			return "not logged in";
		case ERR_NO_GROUP:
			return "group does not exist";
		case ERR_NOT_MEMBER:
			return "not a group member";
		case ERR_ALREADY_MEMBER:
			return "already a group member";
		default:
			return "error " + code;
		}
	}

	public static synchronized String getSelf() {
		return self;
	}

	static synchronized void login(String identifier) {
		account(identifier);
		self = identifier;
	}

	static synchronized TIMUserProfile getProfile(String identifier) {
		return profiles.get(identifier);
	}

	/** Profiles of the known accounts among identifiers; unknown ones are left out. */
	static synchronized List<TIMUserProfile> getProfiles(List<String> identifiers) {
		List<TIMUserProfile> result = new ArrayList<TIMUserProfile>();
		for (String id : identifiers) {
			TIMUserProfile p = profiles.get(id);
			if (p != null) {
				result.add(p);
			}
		}
		return result;
	}

	/** Changes the logged-in account's profile; null leaves a field as it is. */
	static synchronized int modifySelfProfile(String nickName, String selfSignature, String faceUrl) {
		if (self == null) {
			return ERR_NOT_LOGGED_IN;
		}
		TIMUserProfile p = account(self);
		if (nickName != null) {
			p.nickName = nickName;
		}
		if (selfSignature != null) {
			p.selfSignature = selfSignature;
		}
		if (faceUrl != null) {
			p.faceUrl = faceUrl;
		}
		return 0;
	}

	static synchronized TIMGroupMemberInfo getMember(String groupId, String user) {
		Group g = groups.get(groupId);
		if (g == null || !g.members.containsKey(user)) {
			return null;
		}
		return new TIMGroupMemberInfo(user);
	}

	static synchronized int joinGroup(String groupId) {
		if (self == null) {
			return ERR_NOT_LOGGED_IN;
		}
		Group g = groups.get(groupId);
		if (g == null) {
			return ERR_NO_GROUP;
		}
		if (g.members.containsKey(self)) {
			return ERR_ALREADY_MEMBER;
		}
		g.members.put(self, TIMGroupReceiveMessageOpt.ReceiveAndNotify);
		return 0;
	}

	static synchronized int quitGroup(String groupId) {
		if (self == null) {
			return ERR_NOT_LOGGED_IN;
		}
		Group g = groups.get(groupId);
		if (g == null) {
			return ERR_NO_GROUP;
		}
		if (g.members.remove(self) == null) {
			return ERR_NOT_MEMBER;
		}
		g.lastRead.remove(self);
		return 0;
	}

	static synchronized int sendGroupMessage(TIMConversation conversation, TIMMessage msg) {
		if (self == null) {
			return ERR_NOT_LOGGED_IN;
		}
		Group g = groups.get(conversation.getPeer());
		if (g == null) {
			return ERR_NO_GROUP;
		}
		if (!g.members.containsKey(self)) {
			return ERR_NOT_MEMBER;
		}
		store(g, conversation, self, msg);
		return 0;
	}

	private static void store(Group g, TIMConversation conversation, String sender, TIMMessage msg) {
		msg.sender = sender;
		msg.timestamp = now();
		msg.conversation = conversation;
		msg.status = TIMMessageStatus.SendSucc;
		g.messages.add(msg);
		g.lastMsgTime = msg.timestamp;
	}

	/** Details of a group, or null when there is no such group. */
	public static synchronized TIMGroupDetailInfo getGroupDetail(String groupId) {
		Group g = groups.get(groupId);
		if (g == null) {
			return null;
		}
		return new TIMGroupDetailInfo(groupId, g.name, g.owner, g.faceUrl, g.notification, g.createTime,
				g.lastInfoTime, g.lastMsgTime, g.members.size(), MAX_MEMBER_NUM);
	}

	/** Members of a group in joining order, or null when there is no such group. */
	public static synchronized List<TIMGroupMemberInfo> getMembers(String groupId) {
		Group g = groups.get(groupId);
		if (g == null) {
			return null;
		}
		List<TIMGroupMemberInfo> result = new ArrayList<TIMGroupMemberInfo>();
		for (String user : g.members.keySet()) {
			result.add(new TIMGroupMemberInfo(user));
		}
		return result;
	}

	/** The logged-in account's receive option in a group, or null when it is not a member. */
	public static synchronized TIMGroupReceiveMessageOpt getSelfRecvOpt(String groupId) {
		Group g = groups.get(groupId);
		if (g == null || self == null) {
			return null;
		}
		return g.members.get(self);
	}

	public static synchronized int setRecvOpt(String groupId, String user, TIMGroupReceiveMessageOpt opt) {
		Group g = groups.get(groupId);
		if (g == null) {
			return ERR_NO_GROUP;
		}
		if (!g.members.containsKey(user)) {
			return ERR_NOT_MEMBER;
		}
		g.members.put(user, opt);
		return 0;
	}

	/**
	 * Up to count stored messages of a group, newest first, starting after before (or at the newest when
	 * before is null). Empty for an unknown group.
	 */
	public static synchronized List<TIMMessage> getMessages(String groupId, int count, TIMMessage before) {
		List<TIMMessage> result = new ArrayList<TIMMessage>();
		Group g = groups.get(groupId);
		if (g == null) {
			return result;
		}
		int i = before == null ? g.messages.size() - 1 : g.messages.indexOf(before) - 1;
		for (; i >= 0 && result.size() < count; i--) {
			result.add(g.messages.get(i));
		}
		return result;
	}

	/** Ids of the groups the logged-in account is a member of (for the message list). */
	public static synchronized List<String> getSelfGroups() {
		List<String> result = new ArrayList<String>();
		for (Map.Entry<String, Group> e : groups.entrySet()) {
			if (self != null && e.getValue().members.containsKey(self)) {
				result.add(e.getKey());
			}
		}
		return result;
	}

	/** Messages of others in the group after the logged-in account's last read one. */
	public static synchronized long getUnread(String groupId) {
		Group g = groups.get(groupId);
		if (g == null || self == null) {
			return 0;
		}
		long n = 0;
		for (int i = g.messages.indexOf(g.lastRead.get(self)) + 1; i < g.messages.size(); i++) {
			if (!self.equals(g.messages.get(i).sender)) {
				n++;
			}
		}
		return n;
	}

	/** Marks msg as the last message the logged-in account has read in the group. */
	public static synchronized void setRead(String groupId, TIMMessage msg) {
		Group g = groups.get(groupId);
		if (g != null && self != null) {
			g.lastRead.put(self, msg);
		}
	}
}
