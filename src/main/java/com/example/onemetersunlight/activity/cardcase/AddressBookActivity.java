/*
 * Loads the phone's contacts into SortModel rows and sorts them by pinyin initial. The list also
 * offers a letter side bar, a live filter and a tap that opens AddressBookCardActivity to save the
 * contact. initdata reads the contacts once into sourceDateList. filterData only passes subsets of
 * that list to the adapter and updates the contact count label. The listeners set in initView use
 * the adapter that initdata creates later in onCreate; they fire only on user input, so it exists
 * by then.
 */
package com.example.onemetersunlight.activity.cardcase;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
import com.example.onemetersunlight.util.SysApplication;
import com.example.onemetersunlight.util.sort.CharacterParser;
import com.example.onemetersunlight.util.sort.ClearEditText;
import com.example.onemetersunlight.util.sort.PinyinComparator;
import com.example.onemetersunlight.util.sort.SideBar;
import com.example.onemetersunlight.util.sort.SortAdapter;
import com.example.onemetersunlight.util.sort.SortModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 手机通讯录：联系人按拼音首字母 A-Z 排列，可按姓名/拼音/电话筛选，点一行存为名片
 */
public class AddressBookActivity extends BaseActivity {

	@ViewInject(R.id.filter_edit)
	private ClearEditText mClearEditText;
	@ViewInject(R.id.TextView_people_number)
	private TextView tvPeopleNumber;
	@ViewInject(R.id.country_lvcountry)
	private ListView sortListView;
	@ViewInject(R.id.dialog)
	private TextView dialog;
	@ViewInject(R.id.sidrbar)
	private SideBar sideBar;

	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private SortAdapter adapter;
	/**
	 * The full contact list. It is built once in initdata and never changed by filtering; an empty
	 * filter hands this same list back to the adapter.
	 */
	private List<SortModel> sourceDateList = new ArrayList<SortModel>();

	@Override
	protected void initView() {
		setContentView(R.layout.activity_address_book);
		ViewUtils.inject(this);
		SysApplication.getInstance().addActivity(this);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// -1 means no contact sits under that letter, and the list is not moved.
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes from the adapter, not from sourceDateList, so a position in a
				// filtered list maps to the right contact.
				SortModel model = (SortModel) adapter.getItem(position);
				Intent intent = new Intent();
				intent.setClass(AddressBookActivity.this, AddressBookCardActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("name", model.getName());
				bundle.putString("tel", model.getTel());
				// Phone contacts carry no company, so an empty company name is passed on.
				bundle.putString("comname", "");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every edit, so clearing the box goes back to the full list.
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		setzhong("手机通讯录", View.VISIBLE);
		setZuo(this, R.drawable.m_back, View.VISIBLE);
	}

	@Override
	protected void initdata() {
		// The Phone table has one row per phone number, so a contact with two numbers appears
		// twice.
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				SortModel sortModel = new SortModel();
				sortModel.setName(cursor.getString(0));
				// 号码里的空格和横线去掉
				sortModel.setTel(cursor.getString(1).replaceAll("[ -]", ""));
				// The first letter of the pinyin spelling, upper-cased. A name spelled "zhang"
				// gets "Z", and anything outside A-Z, such as a digit, goes under "#".
				String sortString = characterParser.getSelling(sortModel.getName()).substring(0, 1).toUpperCase();
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString);
				} else {
					sortModel.setSortLetters("#");
				}
				sourceDateList.add(sortModel);
			}
			cursor.close();
		}
		// The list is sorted before the adapter gets it, so all rows of one letter sit together
		// for the side-bar jump.
		Collections.sort(sourceDateList, pinyinComparator);
		adapter = new SortAdapter(this, sourceDateList);
		sortListView.setAdapter(adapter);
		tvPeopleNumber.setText(sourceDateList.size() + "位联系人");
	}

	/**
	 * 按姓名、拼音或电话筛选
	 */
	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = sourceDateList;
		} else {
			for (SortModel sortModel : sourceDateList) {
				String name = sortModel.getName();
				// A row matches if its name contains the text, its pinyin spelling starts with it,
				// or its number contains it. For example, "138" keeps every contact whose number
				// has 138 anywhere in it.
				if (name.indexOf(filterStr) != -1 || characterParser.getSelling(name).startsWith(filterStr)
						|| sortModel.getTel().indexOf(filterStr) != -1) {
					filterDateList.add(sortModel);
				}
			}
		}
		adapter.updateListView(filterDateList);
		// The count follows the filtered rows, not the whole phone book.
		tvPeopleNumber.setText(filterDateList.size() + "位联系人");
	}
}
