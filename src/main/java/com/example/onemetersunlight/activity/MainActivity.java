/*
 * Main screen: it shows MainContentFragment in frame_content and registers with SysApplication.
 * The fragment is added only on a first launch, because after recreation the fragment manager
 * restores it and adding it again would stack a second copy.
 */
package com.example.onemetersunlight.activity;

import android.app.Activity;
import android.os.Bundle;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.fragment.MainContentFragment;
import com.example.onemetersunlight.util.SysApplication;

//主界面：承载名片夹、拍名片、我的名片三个标签页
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Registered so that logging out (SysApplication.exit) closes the main screen too.
		SysApplication.getInstance().addActivity(this);
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.replace(R.id.frame_content, new MainContentFragment()).commit();
		}
	}
}
