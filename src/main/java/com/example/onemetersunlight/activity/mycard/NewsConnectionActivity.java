/*
 * Lists the phone contacts whose numbers are not yet saved as cards, and each row's button saves
 * one as a card. newContacts first collects the tel column of every card from the card content
 * provider. It then walks the phone's numbers, cleaned of spaces and hyphens, and keeps those that
 * are not in that set. The list is rebuilt with a fresh adapter on every onResume.
 */
package com.example.onemetersunlight.activity.mycard;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
import com.example.onemetersunlight.dispose.adapter.NewFriendsAdapter;
import com.example.onemetersunlight.util.SysApplication;
import com.example.onemetersunlight.util.sort.SortModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 新的人脉：手机通讯录里号码还不在名片夹中的联系人，每行的按钮把他存为名片
 */
public class NewsConnectionActivity extends BaseActivity {

	@ViewInject(R.id.country_lvcountry)
	private ListView listView;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_news_connection);
		ViewUtils.inject(this);
		SysApplication.getInstance().addActivity(this);
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		setzhong("新的人脉", View.VISIBLE);
		setZuo(this, R.drawable.m_back, View.VISIBLE);
	}

	@Override
	protected void initdata() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 回到这里时重读，刚存成名片的人不再列出
		listView.setAdapter(new NewFriendsAdapter(this, newContacts()));
	}

	/**
	 * The match is an exact string comparison, so a card number must be stored in the same cleaned
	 * form. For example, "+8613800001111" and "13800001111" count as different numbers.
	 */
	private List<SortModel> newContacts() {
		// 名片夹里已有的号码
		Set<String> tels = new HashSet<String>();
		Cursor cards = getContentResolver().query(Uri.parse("content://com.example.onemetersunlight.sqlite.GetCardProvider"),
				new String[] { "tel" }, null, null, null);
		if (cards != null) {
			while (cards.moveToNext()) {
				tels.add(cards.getString(0));
			}
			cards.close();
		}
		List<SortModel> list = new ArrayList<SortModel>();
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// The same cleaning as in AddressBookActivity, so a number saved from there
				// compares equal here.
				String tel = cursor.getString(1).replaceAll("[ -]", "");
				// There is no de-duplication: a contact with two unsaved numbers, or a number
				// listed twice in the phone book, gives one row per Phone row.
				if (!tels.contains(tel)) {
					SortModel model = new SortModel();
					model.setName(cursor.getString(0));
					model.setTel(tel);
					list.add(model);
				}
			}
			cursor.close();
		}
		return list;
	}
}
