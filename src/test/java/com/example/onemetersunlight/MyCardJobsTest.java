/*
 * Exercises the main screen's my-card tab and the screens it leads to: adding, editing, sharing
 * and deleting products, related cards, the QR-code screen, who holds the card, other users' cards
 * and price inquiries. Tests log in and reach the tab through myCard, which returns the tab's page
 * view; helpers then click views and turn each recorded start Intent into a running activity with
 * open. Robolectric records starts rather than running them, so click, tapRow and pickPicture
 * drain older queued starts before clicking, and the Intent they pick up then belongs to that
 * click. Many tests repeat a step inside TestSupport.offline to check that failed requests close
 * their progress dialog and leave the screen usable.
 */
package com.example.onemetersunlight;

import static com.example.onemetersunlight.TestSupport.texts;
import static com.example.onemetersunlight.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.onemetersunlight.activity.cardcase.AddressBookCardActivity;
import com.example.onemetersunlight.activity.cardcase.price.AskPriceActivity;
import com.example.onemetersunlight.activity.mycard.ProductAndServiceInfoActivity;
import com.example.onemetersunlight.activity.mycard.UpdateProductAndServiceInfoActivity;
import com.example.onemetersunlight.activity.mycard.WhoMyCardActivity;
import com.example.onemetersunlight.activity.othercard.OtherCardActivity;
import com.example.onemetersunlight.activity.othercard.OthersProductAndServiceInfo;
import com.example.onemetersunlight.activity.personage.MyQrCodeActivity;
import com.example.onemetersunlight.activity.personage.PeopleInfoActivity;
import com.example.onemetersunlight.dispose.bean.Image;
import com.example.onemetersunlight.util.number.SpTools;
import com.example.onemetersunlight.util.share.ShareInfor;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import java.lang.reflect.Field;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.onemetersunlight.activity.MainActivity;
import com.example.onemetersunlight.activity.mycard.AddProductActivity;
import com.example.onemetersunlight.activity.personage.UpdateUserInfoActivity;
import com.example.onemetersunlight.util.img.ClipImgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** The my-card tab, products, related cards, other users' cards and products. */
@RunWith(RobolectricTestRunner.class)
public class MyCardJobsTest {

	/** Logs a user in and opens the my-card tab; returns the tab's page once the profile has loaded. */
	private static View myCard(String tel, String name) {
		// The name view belongs to the tab's fragment and may not exist right after the tab click,
		// which is why the wait checks for null before reading its text.
		MainActivity main = TestSupport.login(tel, "123456");
		main.findViewById(R.id.rb_my_card).performClick();
		until(() -> main.findViewById(R.id.TextView_people_name) != null
				&& text(main.findViewById(R.id.TextView_people_name)).contains(name));
		return page(main);
	}

	/** The my-card tab's page of main, once it is made. */
	private static View page(Activity main) {
		View v = main.findViewById(R.id.TextView_people_name);
		// Walks up from the name view until its parent is the ViewPager; that child is the tab's
		// page. The name view must sit inside a ViewPager for the walk to end.
		while (!(v.getParent() instanceof ViewPager)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** How many profile (GetUserInfo) requests the stand-in got over HTTPS so far. */
	private static long secureProfiles() {
		// Tests compare this count before and after an action to show that the action fetched the
		// profile over HTTPS.
		return TestSupport.server().secureRequests().stream().filter(p -> p.endsWith("/GetUserInfo")).count();
	}


	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** Clicks v and returns the Intent of the screen it starts (older queued starts are dropped first). */
	private static Intent click(Activity from, View v) {
		// The empty loop pops queued starts until none are left.
		while (shadowOf(from).getNextStartedActivity() != null) {
		}
		v.performClick();
		return TestSupport.started(from);
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// Checking the target class first makes a wrong screen fail on a clear class-name
		// mismatch, not somewhere inside activity setup.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Taps a button of the dialog on screen (its click arrives through the main looper). */
	private static void button(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		// The dialog button's handler arrives as a main-looper task, so idling the looper runs it
		// before returning.
		ShadowLooper.idleMainLooper();
	}

	/** Adds a picture the way a user does: the add cell, 相册, a picked file, the crop screen. */
	private static void pickPicture(Activity a, AdapterView<?> grid) throws Exception {
		ShadowActivity shadow = shadowOf(a);
		// Drains older for-result starts, so the next one popped is the picker this click starts.
		while (shadow.getNextStartedActivityForResult() != null) {
		}
		// The last grid cell is the add cell, and the dialog's negative button is the album choice
		// named in the method comment.
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		button(DialogInterface.BUTTON_NEGATIVE);
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		File png = File.createTempFile("pic", ".png");
		Bitmap bmp = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(png)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		ClipImgActivity clip = open(ClipImgActivity.class, crop.intent);
		clip.findViewById(R.id.bt_text).performClick();
		// The crop screen's own result code and Intent are forwarded, so a cancelled crop would
		// reach the caller as cancelled.
		shadow.receiveResult(crop.intent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
	}

	/** The texts of every row of a list or grid, as its adapter makes them. */
	private static String rows(AdapterView<?> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(texts(list.getAdapter().getView(i, null, list)));
		}
		return sb.toString();
	}

	/** Taps the row of list whose texts contain what; returns the Intent of the screen it starts. */
	private static Intent tapRow(Activity from, AdapterView<?> list, String what) {
		// The wait guarantees a matching row exists, so the unbounded loop below ends on it and
		// does not run past the adapter.
		until(() -> rows(list).contains(what));
		for (int i = 0;; i++) {
			if (texts(list.getAdapter().getView(i, null, list)).contains(what)) {
				// Drains older starts just before the item click, so the Intent returned is the
				// one this row opens.
				while (shadowOf(from).getNextStartedActivity() != null) {
				}
				list.performItemClick(null, i, i);
				return TestSupport.started(from);
			}
		}
	}

	/** Returns the main screen from another screen: the current tab reloads. */
	private static void backTo(Activity main) {
		// Calls onResume on the fragment in frame_content directly, which makes the current tab
		// reload as it does on returning.
		main.getFragmentManager().findFragmentById(R.id.frame_content).onResume();
	}

	/** Adds a product with that many pictures in tab rb of the my-card page, through the add screen. */
	private static AddProductActivity addProduct(View page, int rb, String name, String price, int pictures)
			throws Exception {
		Activity main = (Activity) page.getContext();
		// A "(" in the fourth tab's label means the category counts have loaded; tab clicks before
		// that would act on an empty page.
		until(() -> text(page.findViewById(R.id.rb_four)).contains("("));
		page.findViewById(rb).performClick();
		AddProductActivity add = open(AddProductActivity.class, click(main, page.findViewById(R.id.TextView_add_more)));
		for (int i = 0; i < pictures; i++) {
			pickPicture(add, add.findViewById(R.id.gridView_img));
		}
		((EditText) add.findViewById(R.id.editText_brand_name)).setText(name);
		((EditText) add.findViewById(R.id.editText_brand_describe)).setText(name + "的说明");
		((EditText) add.findViewById(R.id.editText_brand_price)).setText(price);
		add.findViewById(R.id.button_stm).performClick();
		// Only a non-empty name with at least one picture saves and finishes, and price may be
		// empty. Other input leaves the screen open so the caller can check its toast.
		if (!name.isEmpty() && pictures > 0) {
			until(add::isFinishing);
			backTo(main);
		}
		return add;
	}

	/** The popup of util.share.ShareInfor now on screen. */
	private static View sharePopup() throws Exception {
		// sharePopupWindow is a static field, so it is read reflectively with a null target.
		Field f = ShareInfor.class.getDeclaredField("sharePopupWindow");
		f.setAccessible(true);
		return ((PopupWindow) f.get(null)).getContentView();
	}

	/** The number of the upload a grid picture was downloaded from (the stand-in numbers uploads in order). */
	private static int upload(AdapterView<?> grid, int i) {
		String path = ((Image) grid.getAdapter().getItem(i)).getPath();
		// Keeps the digits between /Uploads/ and the next dot; a path ending /Uploads/12.png gives
		// 12.
		return Integer.parseInt(path.replaceAll(".*/Uploads/(\\d+)\\..*", "$1"));
	}

	@Test
	public void myCardShowsProfileAndNameOpensEditing() {
		long before = secureProfiles();
		View page = myCard("13800000001", "张伟");
		// Opening the tab must have fetched the profile over HTTPS at least once.
		assertTrue(secureProfiles() > before);
		Activity main = (Activity) page.getContext();
		String shown = texts(page);
		assertTrue(shown, shown.contains("张伟--销售经理") && shown.contains("北京一米科技有限公司")
				&& shown.contains("13800000001"));
		// Tapping the name opens the profile editing screen.
		assertEquals(UpdateUserInfoActivity.class.getName(),
				click(main, page.findViewById(R.id.TextView_people_name)).getComponent().getClassName());
	}

	@Test
	public void myCardTabWithoutNetworkStopsProgressAndTapsWait() {
		MainActivity main = TestSupport.login("13800000001", "123456");
		TestSupport.offline(() -> {
			// Everything here runs with the network cut. The clicks come before any data has
			// loaded, and the test passes as long as none of them throws.
			main.findViewById(R.id.rb_my_card).performClick();
			TestSupport.dialogDismissed(); // profile and related cards fail
			View page = page(main);
			page.findViewById(R.id.imageButton1).performClick(); // share: no profile yet
			page.findViewById(R.id.rb_two).performClick(); // no categories yet
			page.findViewById(R.id.TextView_add_more).performClick();
			page.findViewById(R.id.imageView_pric_two).performClick();
			page.findViewById(R.id.button_upload_more).performClick();
		});
	}

	@Test
	public void productTabsPageSixAtATimeAndLoadMore() throws Exception {
		View page = myCard("13800000002", "李娜");
		// User 2 starts with 2 products and 1 service, as the labels reading 6 and 1 after four
		// additions show.
		for (int i = 1; i <= 4; i++) {
			addProduct(page, R.id.rb_one, "灯箱" + i, "", 1);
		}
		until(() -> text(page.findViewById(R.id.rb_one)).equals("产品(6)") && text(page.findViewById(R.id.rb_two)).equals("服务(1)"));
		AdapterView<?> grid = page.findViewById(R.id.gridView_info);
		// The first page holds six products.
		until(() -> grid.getAdapter().getCount() == 6);
		addProduct(page, R.id.rb_one, "灯箱5", "", 1);
		// The seventh product raises the label to 7, but the grid keeps its first page of six
		// until more are asked for.
		until(() -> grid.getAdapter().getCount() == 6 && text(page.findViewById(R.id.rb_one)).equals("产品(7)"));
		page.findViewById(R.id.button_upload_more).performClick();
		until(() -> grid.getAdapter().getCount() == 7);
		page.findViewById(R.id.button_upload_more).performClick(); // an empty page leaves the list as it is
		page.findViewById(R.id.rb_three).performClick();
		// The third tab has no items, so its empty layout shows and its grid stays hidden.
		until(() -> page.findViewById(R.id.RelativeLayout_one).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, page.findViewById(R.id.gridView_info_two).getVisibility());
	}

	@Test
	public void addProductWithPicturesShowsInItsTab() throws Exception {
		View page = myCard("13800000001", "张伟");
		AddProductActivity add = addProduct(page, R.id.rb_two, "上门安装", "19.99", 2);
		// The add screen's title follows the tab chosen, here the service tab.
		assertTrue(texts(add.getWindow().getDecorView()).contains("添加服务"));
		AdapterView<?> grid = page.findViewById(R.id.gridView_info_one);
		until(() -> rows(grid).contains("上门安装"));
		// Prices are shown with the currency suffix appended.
		assertTrue(rows(grid), rows(grid).contains("19.99元"));
		assertEquals("添加服务", text(page.findViewById(R.id.TextView_add_more)));
	}

	@Test
	public void addProductRefusesNoNameOrNoPicture() throws Exception {
		View page = myCard("13800000001", "张伟");
		// An empty name is refused first; the next call has a name but no picture, and it is
		// refused with its own toast while the screen stays open.
		AddProductActivity add = addProduct(page, R.id.rb_one, "", "", 1);
		assertEquals("产品名称不允许为空！", ShadowToast.getTextOfLatestToast());
		add = addProduct(page, R.id.rb_one, "没有图片", "", 0);
		assertEquals("图片详情不允许为空！", ShadowToast.getTextOfLatestToast());
		assertTrue(!add.isFinishing());
	}

	@Test
	public void productDetailShowsPicturesFieldsAndInquiries() {
		View page = myCard("13800000001", "张伟");
		Activity main = (Activity) page.getContext();
		Intent detail = tapRow(main, page.findViewById(R.id.gridView_info), "一米智能名片盒");
		// The detail screen is opened offline; sharing and a confirmed delete before anything has
		// loaded must only close dialogs.
		TestSupport.offline(() -> {
			ProductAndServiceInfoActivity off = open(ProductAndServiceInfoActivity.class, detail);
			TestSupport.dialogDismissed();
			off.findViewById(R.id.ly_xiala).performClick(); // share before the product has loaded
			off.findViewById(R.id.button_delete).performClick();
			button(DialogInterface.BUTTON_POSITIVE);
			TestSupport.dialogDismissed();
		});
		long before = secureProfiles();
		ProductAndServiceInfoActivity info = open(ProductAndServiceInfoActivity.class, detail);
		ViewPager vp = info.findViewById(R.id.vp);
		// Waits for the single picture in the pager and for a new HTTPS profile request made by
		// the detail screen.
		until(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 1 && secureProfiles() > before);
		String shown = texts(info.getWindow().getDecorView());
		assertTrue(shown, shown.contains("299元") && shown.contains("100") && shown.contains("扫描纸质名片"));
		ListView asks = info.findViewById(R.id.listView_xun_pric);
		until(() -> rows(asks).contains("请问批量采购100台的价格是多少？"));
		View row = asks.getAdapter().getView(0, null, asks);
		// The phone icon of an inquiry row dials the inquirer; the add-people icon opens the
		// address-book save with the inquirer's name and company as extras.
		row.findViewById(R.id.imageView_dianhua).performClick();
		Intent dial = TestSupport.started(info);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000002", dial.getDataString());
		Intent save = click(info, row.findViewById(R.id.imageView_add_people));
		assertEquals(AddressBookCardActivity.class.getName(), save.getComponent().getClassName());
		assertEquals("李娜", save.getStringExtra("name"));
		assertEquals("上海华彩广告有限公司", save.getStringExtra("comname"));
	}

	@Test
	public void shareProductThenDeleteIt() throws Exception {
		View page = myCard("13800000001", "张伟");
		Activity main = (Activity) page.getContext();
		// The fourth tab holds qualifications, which this test adds and deletes.
		addProduct(page, R.id.rb_four, "营业执照", "", 1);
		Intent detail = tapRow(main, page.findViewById(R.id.gridView_info_three), "营业执照");
		ProductAndServiceInfoActivity info = open(ProductAndServiceInfoActivity.class, detail);
		until(() -> ((TextView) info.findViewById(R.id.textView_bran_name)).getText().length() > 0);
		// A second screen on the same product is opened before the delete, so that a stale delete
		// can be tried from it afterwards.
		ProductAndServiceInfoActivity twice = open(ProductAndServiceInfoActivity.class, detail);
		info.findViewById(R.id.ly_xiala).performClick();
		sharePopup().findViewById(R.id.popup_window_share_wechatmoment).performClick();
		// WXAPIFactory.getLastReq returns the moments share request, whose title starts with the
		// product name and a newline and whose URL carries uid 1 and the product id.
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastReq();
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertTrue(req.message.title.startsWith("营业执照\n"));
		String url = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
		assertTrue(url, url.matches(".*/Front/Share/GoodsInfo/uid/1/id/\\d+"));
		info.findViewById(R.id.button_delete).performClick();
		// Declining the confirmation keeps the screen, and only the positive button deletes and
		// finishes it.
		button(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(!info.isFinishing());
		info.findViewById(R.id.button_delete).performClick();
		button(DialogInterface.BUTTON_POSITIVE);
		until(info::isFinishing);
		// the same product, deleted meanwhile, is refused and the screen stays usable
		twice.findViewById(R.id.button_delete).performClick();
		// The server refuses the stale delete with a toast, and the screen only closes its dialog.
		button(DialogInterface.BUTTON_POSITIVE);
		TestSupport.dialogDismissed();
		assertEquals("该产品不存在", ShadowToast.getTextOfLatestToast());
		backTo(main);
		// After the reload the qualification count is back to 0.
		until(() -> text(page.findViewById(R.id.rb_four)).equals("资质(0)"));
	}

	@Test
	public void editProductKeepsItsTabPictureOrderAndPrice() throws Exception {
		View page = myCard("13800000001", "张伟");
		Activity main = (Activity) page.getContext();
		addProduct(page, R.id.rb_two, "维修", "5", 2);
		ProductAndServiceInfoActivity info = open(ProductAndServiceInfoActivity.class,
				tapRow(main, page.findViewById(R.id.gridView_info_one), "维修"));
		Intent editing = click(info, info.findViewById(R.id.Button_update));
		assertEquals(UpdateProductAndServiceInfoActivity.class.getName(), editing.getComponent().getClassName());
		ActivityController<UpdateProductAndServiceInfoActivity> screen = Robolectric
				.buildActivity(UpdateProductAndServiceInfoActivity.class, editing).create();
		UpdateProductAndServiceInfoActivity edit = screen.get();
		AdapterView<?> grid = edit.findViewById(R.id.gridView_img);
		// Runs the main looper one task at a time, for up to 15 s, until the name field fills,
		// which stops right after the product's answer.
		for (long end = System.nanoTime() + 15000000000L; text(edit.findViewById(R.id.editText_brand_name))
				.isEmpty() && System.nanoTime() < end;) {
			shadowOf(Looper.getMainLooper()).runOneTask(); // task by task, to stop right after the answer
		}
		Thread.sleep(1000); // the pictures download; they join the grid's list on the main thread only
		// The pictures have downloaded by now, but their join onto the main thread has not run, so
		// the grid holds only the add cell.
		assertEquals(1, grid.getAdapter().getCount());
		// The progress dialog is still up at this point, which keeps a save from going out with
		// pictures missing.
		assertTrue(ShadowDialog.getLatestDialog().isShowing()); // and no save can leave one out
		screen.start().resume().visible();
		// Resuming lets the queued tasks run, and the grid becomes 2 pictures plus the add cell, 3
		// in all.
		until(() -> grid.getAdapter().getCount() == 3);
		assertTrue(upload(grid, 0) < upload(grid, 1)); // in the order they were added
		assertEquals("5", ((EditText) edit.findViewById(R.id.editText_brand_price)).getText().toString());
		((EditText) edit.findViewById(R.id.editText_brand_price)).setText("0.29");
		// Adds a third picture and saves; reopening the detail then shows the new price and 3
		// pictures in the pager.
		pickPicture(edit, grid);
		edit.findViewById(R.id.button_stm).performClick();
		until(edit::isFinishing);
		ProductAndServiceInfoActivity again = open(ProductAndServiceInfoActivity.class, info.getIntent());
		until(() -> text(again.findViewById(R.id.textView_bran_pric)).equals("0.29元"));
		ViewPager vp = again.findViewById(R.id.vp);
		until(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 3);
		backTo(main);
		// After the edit the product stays in the service tab.
		until(() -> rows(page.findViewById(R.id.gridView_info_one)).contains("维修"));
	}

	@Test
	public void relatedCardsDeleteAddAndRefuse() {
		View page = myCard("13800000001", "张伟");
		ListView friends = page.findViewById(R.id.listView_friend_list);
		until(() -> rows(friends).contains("李娜--市场总监"));
		TestSupport.offline(() -> {
			// Offline, a confirmed delete and an add by number both fail; each closes its dialog,
			// and the add shows the network-error toast.
			friends.getAdapter().getView(0, null, friends).findViewById(R.id.imageView_delete).performClick();
			button(DialogInterface.BUTTON_POSITIVE);
			TestSupport.dialogDismissed();
			page.findViewById(R.id.textView_add_friend_card).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			((EditText) dialog.findViewById(R.id.editText_brand_name)).setText("13800000002");
			dialog.findViewById(R.id.button_ok).performClick();
			TestSupport.dialogDismissed();
			assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
		});
		// Online, the same delete empties the related-card list.
		friends.getAdapter().getView(0, null, friends).findViewById(R.id.imageView_delete).performClick();
		button(DialogInterface.BUTTON_POSITIVE);
		until(() -> friends.getAdapter().getCount() == 0);
		// An unregistered number, the user's own number and user 2's number are tried in turn;
		// only the last is added, and the first two each end in their own refusal toast.
		for (String tel : new String[] { "13900009999", "13800000001", "13800000002" }) {
			page.findViewById(R.id.textView_add_friend_card).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			((EditText) dialog.findViewById(R.id.editText_brand_name)).setText(tel);
			dialog.findViewById(R.id.button_ok).performClick();
			if (!tel.endsWith("2")) {
				String toast = tel.endsWith("1") ? "不能添加自己" : "该用户没有使用一米名片App";
				until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
			}
		}
		// The re-added card shows name--title and a product label.
		until(() -> rows(friends).contains("李娜--市场总监") && rows(friends).contains("产品"));
	}

	@Test
	public void shareMyCardToQqAndBySms() throws Exception {
		View page = myCard("13800000001", "张伟");
		Activity main = (Activity) page.getContext();
		page.findViewById(R.id.imageButton1).performClick();
		// The QQ friend entry shares with title name--company and a target URL ending in the
		// user's card page.
		sharePopup().findViewById(R.id.qq_friend_show).performClick();
		Bundle qq = Tencent.getLastShareParams();
		assertEquals("张伟--北京一米科技有限公司", qq.getString(QQShare.SHARE_TO_QQ_TITLE));
		assertTrue(qq.getString(QQShare.SHARE_TO_QQ_TARGET_URL).endsWith("/Front/Share/Goods/uid/1"));
		page.findViewById(R.id.imageButton1).performClick();
		// The entry with id popup_window_share_qq starts an ACTION_SENDTO Intent whose sms_body
		// names the company and the user's card.
		Intent sms = click(main, sharePopup().findViewById(R.id.popup_window_share_qq));
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertTrue(sms.getStringExtra("sms_body").contains("北京一米科技有限公司公司张伟的一米名片"));
	}

	@Test
	public void qrCodeScreenSharesTheCode() {
		View page = myCard("13800000001", "张伟");
		Activity main = (Activity) page.getContext();
		// Robolectric's legacy graphics cannot decode the saved code file (ImageView.setImageURI); without the
		// file the screen shows no picture but is otherwise the same.
		new File(SpTools.getString(main, "erweima", "-1")).delete();
		// The code file was deleted above, so the screen opens without a picture but still loads
		// the name.
		MyQrCodeActivity qr = open(MyQrCodeActivity.class, click(main, page.findViewById(R.id.imageButton2)));
		until(() -> text(qr.findViewById(R.id.TextView_people_name)).equals("张伟--销售经理"));
		// Tapping the code starts a chooser that wraps an ACTION_SEND of a JPEG image.
		Intent chooser = click(qr, qr.findViewById(R.id.imageView_er_wei_ma));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
	}

	@Test
	public void whoHasMyCardListsTheHolders() {
		View page = myCard("13800000001", "张伟");
		Activity main = (Activity) page.getContext();
		// Reached through the head button, the profile screen, then the who-has-my-card row.
		PeopleInfoActivity people = open(PeopleInfoActivity.class,
				click(main, page.findViewById(R.id.ib_base_content_menu_head)));
		WhoMyCardActivity who = open(WhoMyCardActivity.class,
				click(people, people.findViewById(R.id.relativeLayout_whos)));
		ListView list = who.findViewById(R.id.xlv_activity_public_mission);
		until(() -> rows(list).contains("李娜--市场总监"));
		TestSupport.offline(() -> {
			// An offline pull-down refresh must close its progress dialog.
			TestSupport.pullDown(list);
			TestSupport.dialogDismissed();
		});
	}

	@Test
	public void othersCardShowsProfileGoodsContactsAndTheirRelatedCards() {
		View page = myCard("13800000002", "李娜");
		Activity main = (Activity) page.getContext();
		// User 2 first adds user 1 as a related card, so the row to tap exists.
		page.findViewById(R.id.textView_add_friend_card).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText_brand_name)).setText("13800000001");
		dialog.findViewById(R.id.button_ok).performClick();
		Intent card = tapRow(main, page.findViewById(R.id.listView_friend_list), "张伟");
		TestSupport.offline(() -> {
			// Offline, the other card's screen closes its dialog, and its clicks do nothing; the
			// save button in particular starts no screen.
			OtherCardActivity off = open(OtherCardActivity.class, card);
			TestSupport.dialogDismissed(); // profile and related cards fail
			off.findViewById(R.id.rb_two).performClick(); // no categories yet
			off.findViewById(R.id.TextView_add_more).performClick();
			off.findViewById(R.id.button_upload_more).performClick();
			off.findViewById(R.id.imageButton1).performClick(); // no profile to save yet
			assertEquals(null, shadowOf(off).getNextStartedActivity());
		});
		long before = secureProfiles();
		OtherCardActivity other = open(OtherCardActivity.class, card);
		// Waits for the product count, the product row and the name together, since each arrives
		// by its own request.
		until(() -> text(other.findViewById(R.id.rb_one)).equals("产品(1)")
				&& rows(other.findViewById(R.id.gridView_info)).contains("一米智能名片盒")
				&& text(other.findViewById(R.id.TextView_people_name)).contains("张伟"));
		assertTrue(secureProfiles() > before);
		String shown = texts(other.getWindow().getDecorView());
		assertTrue(shown, shown.contains("张伟--销售经理") && shown.contains("北京一米科技有限公司"));
		ListView related = other.findViewById(R.id.listView_friend_list);
		until(() -> related.getAdapter().getCount() > 0);
		// User 1's related cards include user 2 but never user 1 himself.
		assertTrue(rows(related), rows(related).contains("李娜") && !rows(related).contains("张伟"));
		// On another user's card, imageButton1 starts the address-book save with that user's phone
		// as the tel extra.
		Intent save = click(other, other.findViewById(R.id.imageButton1));
		assertEquals(AddressBookCardActivity.class.getName(), save.getComponent().getClassName());
		assertEquals("13800000001", save.getStringExtra("tel"));
	}

	@Test
	public void askPriceOnOthersProductReachesTheOwner() {
		View page = myCard("13800000001", "张伟");
		Activity main = (Activity) page.getContext();
		OtherCardActivity other = open(OtherCardActivity.class,
				tapRow(main, page.findViewById(R.id.listView_friend_list), "李娜"));
		// Waits for the service count before switching tabs, so the service grid is already
		// filled.
		until(() -> text(other.findViewById(R.id.rb_two)).equals("服务(1)"));
		other.findViewById(R.id.rb_two).performClick();
		OthersProductAndServiceInfo product = open(OthersProductAndServiceInfo.class,
				tapRow(other, other.findViewById(R.id.gridView_info_one), "品牌策划服务"));
		until(() -> text(product.findViewById(R.id.textView_add_people)).equals("李娜"));
		String shown = texts(product.getWindow().getDecorView());
		assertTrue(shown, shown.contains("50000元") && shown.contains("一站式服务"));
		// On another user's product, Button_update opens the price inquiry screen.
		AskPriceActivity ask = open(AskPriceActivity.class, click(product, product.findViewById(R.id.Button_update)));
		((EditText) ask.findViewById(R.id.editText_name)).setText("张伟");
		((EditText) ask.findViewById(R.id.editText_phone_number)).setText("13800000001");
		// With name and phone filled but no inquiry text, submitting is refused with a toast.
		ask.findViewById(R.id.button_stim).performClick();
		assertEquals("请输入询价信息", ShadowToast.getTextOfLatestToast());
		((EditText) ask.findViewById(R.id.editText_cont)).setText("年度策划怎么收费？");
		ask.findViewById(R.id.button_stim).performClick();
		until(ask::isFinishing);

		// Logs in as the owner, user 2, and the inquiry just sent must appear in that product's
		// inquiry list.
		View owner = myCard("13800000002", "李娜");
		until(() -> text(owner.findViewById(R.id.rb_two)).equals("服务(1)"));
		owner.findViewById(R.id.rb_two).performClick();
		ProductAndServiceInfoActivity info = open(ProductAndServiceInfoActivity.class,
				tapRow((Activity) owner.getContext(), owner.findViewById(R.id.gridView_info_one), "品牌策划服务"));
		until(() -> rows(info.findViewById(R.id.listView_xun_pric)).contains("年度策划怎么收费？"));
	}
}
