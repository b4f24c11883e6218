/*
 * Base for the app's fragments: it keeps the host activity, takes the root view from the
 * subclass's initView, and once the activity is created runs initEvent and then initData, both of
 * which do nothing unless overridden.
 */
package com.example.onemetersunlight.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.onemetersunlight.activity.MainActivity;

//Fragment基类
public abstract class BaseFragment extends Fragment {

	protected MainActivity mainActivity;//宿主界面

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException if the host is not a MainActivity.
		mainActivity = (MainActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The views from initView exist now.
		initEvent();
		initData();
	}

	//初始化布局，返回根布局
	public abstract View initView();

	//初始化事件
	public void initEvent() {

	}

	//初始化数据
	public void initData() {

	}
}
