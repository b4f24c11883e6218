/*
 * Static helpers that build an implicit Intent and start it from the given context: SMS compose,
 * the dial screen, or the system's new-contact screen prefilled with card data. None of them
 * sends, calls or saves anything by itself.
 */
package com.example.onemetersunlight.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

//短信、拨号、保存到通讯录
public class Utilsln {

	/** 打开短信编辑，内容为 body，不指定收件人 */
	public static void sendSMS(String body, Context context) {
		// An empty smsto: leaves the recipient for the user to pick.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", body);
		context.startActivity(intent);
	}

	/** 给 phone 发短信 */
	public static void sendSMSOen(String phone, Context context) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
		context.startActivity(intent);
	}

	/** 拨号 */
	public static void telPhone(String phone, Context context) {
		// ACTION_DIAL only fills in the dialer, so no call permission is needed.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		context.startActivity(intent);
	}

	/** 保存到通讯录（打开系统的新建联系人界面） */
	public static void toContacts(Context context, String mobile, String name,
			String company, String email, String tel) {
		Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
		intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
		intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, mobile);
		// The mobile number is saved as type mobile and tel as type work, so the contact gets two
		// numbers.
		intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE,
				ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
		intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, tel);
		intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE,
				ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
		intent.putExtra(ContactsContract.Intents.Insert.COMPANY, company);
		intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
		context.startActivity(intent);
	}
}
