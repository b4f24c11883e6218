/*
 * Holds one city group's header and its city entries as one flat list, where position 0 is the
 * header and positions 1 to n are the entries, so an adapter can walk both with one index.
 */
package com.example.onemetersunlight.util.address;

import com.example.onemetersunlight.dispose.bean.GetCityListBean;

import java.util.ArrayList;
import java.util.List;

public class Category<T> {
	private GetCityListBean.GetCityList mCategoryName;
	private List<GetCityListBean.CitysInfo> mCategoryItem = new ArrayList<>();
	
	public Category(GetCityListBean.GetCityList  mCategroyName) {
		
		this.mCategoryName = mCategroyName;
		
	}
	
	public GetCityListBean.GetCityList getmCategoryName() {
		return mCategoryName;
	}
	
	/**
	 * Replaces the whole list rather than appending to it, and stores the caller's list reference.
	 */
	public void addItem(List<GetCityListBean.CitysInfo> mCategoryItem){
		this.mCategoryItem = mCategoryItem;
	}
	
	public String getItem(int pPosition){
		
		return (pPosition == 0) ? mCategoryName.getName() : mCategoryItem.get(pPosition - 1).getName();
	}
	public GetCityListBean.CitysInfo getItemOne(int pPosition){
		
		return (pPosition == 0) ? null : mCategoryItem.get(pPosition - 1);
	}
	
	public int getItemCount() {
		// With three cities the count is 4, and position 2 reads the second city.
		return mCategoryItem.size() + 1;
	}
}
