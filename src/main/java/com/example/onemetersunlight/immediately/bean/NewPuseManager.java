package com.example.onemetersunlight.immediately.bean;

import java.util.ArrayList;
import java.util.List;

public class NewPuseManager {

	/**
	 * Public mutable list: every holder of this manager shares and edits it.
	 */
	public List<UserAndGroupInfo> userAndGroupInfos = new ArrayList<UserAndGroupInfo>();
	private List<PeopleInfo> peopleInfos = new ArrayList<PeopleInfo>();

	public NewPuseManager() {

	};

	public void addPeopelInfo(PeopleInfo po) {
		peopleInfos.add(po);
	}
}
