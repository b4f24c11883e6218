/*
 * Robolectric tests that drive the exhibition screens: the card holder's exhibitions tab on the
 * main screen, the all-exhibitions page, the city picker, an exhibition's cards page, its brochure
 * pictures, and its summary and service screens. Each test logs in through TestSupport, taps
 * views, then polls with until until the list titles, label texts or recorded server requests
 * match. The shared helpers read show titles from list adapters, tap rows past the list header,
 * choose entries in the open picker dialog, and simulate pull-down and load-more. Navigation is
 * checked through the started intents' target classes and extras, and a screen opened for a result
 * gets its result back by hand through receiveResult.
 */
package com.example.onemetersunlight;

import static com.example.onemetersunlight.TestSupport.server;
import static com.example.onemetersunlight.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.onemetersunlight.activity.MainActivity;
import com.example.onemetersunlight.activity.exhibition.ExhibitionAbstractActivity;
import com.example.onemetersunlight.activity.exhibition.ExhibitionCardActivity;
import com.example.onemetersunlight.activity.exhibition.ExhibitionImageActivity;
import com.example.onemetersunlight.activity.exhibition.ExhibitionPageActivity;
import com.example.onemetersunlight.activity.exhibition.ExhibitionShowActivity;
import com.example.onemetersunlight.activity.exhibition.SelectCityActivity;
import com.example.onemetersunlight.dispose.bean.GetCityListBean;
import com.example.onemetersunlight.dispose.bean.GetShowCardListBean;
import com.example.onemetersunlight.dispose.bean.GetShowListBean;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExhibitionJobsTest {

	/**
	 * Show titles the lists are expected to hold. SH is the one the industry filter keeps and
	 * carries group show-group-1, SZ is listed for 深圳 with show-group-2, and BJ is listed for 北京
	 * and has no group chat.
	 */
	private static final String SH = "中国国际广告传媒博览会", SZ = "华南国际物流与供应链博览会", BJ = "北京国际机械装备展览会";

	/** Taps the card holder's exhibitions tab of main; returns the card holder page once the tab lists its shows. */
	private static View exhibitionsTab(MainActivity main) {
		// The tab's container is the parent of LinearLayout_hui_zhan, and every later lookup is
		// scoped to this holder.
		View holder = (View) main.findViewById(R.id.LinearLayout_hui_zhan).getParent();
		holder.findViewById(R.id.rb_three).performClick();
		ListView list = holder.findViewById(R.id.list_view_huizhan);
		// Waits for SH to appear rather than for a row count, so this can return before the whole
		// list has loaded.
		until(() -> titles(list).contains(SH));
		return holder;
	}

	/**
	 * Keeps only items that are GetShowListBean.GetShowList, so header and footer items are
	 * skipped; an adapter with no shows gives an empty list.
	 */
	private static List<String> titles(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object row = list.getAdapter().getItem(i);
			if (row instanceof GetShowListBean.GetShowList) {
				out.add(((GetShowListBean.GetShowList) row).getTitle());
			}
		}
		return out;
	}

	/** Taps the row with this title (positions count the list's header). */
	private static Intent tapRow(Activity from, ListView list, String title) {
		// indexOf counts data rows from 0, and the +1 skips the header: SH at index 0 is tapped at
		// position 1. An absent title gives -1 + 1 = 0, which taps the header.
		int position = titles(list).indexOf(title) + 1;
		list.performItemClick(null, position, position);
		// Robolectric returns null here when the tap started no activity.
		return shadowOf(from).getNextStartedActivity();
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// Fails early if the intent targets another screen; setup() then drives the activity to a
		// resumed, visible state.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Chooses in the open picker dialog (first column -1: its last entry) and submits. */
	private static void pick(int first, int second) {
		// Uses the most recently shown dialog, so the caller must have just tapped the button that
		// opens the picker.
		Dialog d = ShadowDialog.getLatestDialog();
		NumberPicker one = d.findViewById(R.id.options1);
		// A negative first column selects maxValue, so pick(-1, 0) chooses the last entry whatever
		// the column's length.
		one.setValue(first < 0 ? one.getMaxValue() : first);
		((NumberPicker) d.findViewById(R.id.options2)).setValue(second);
		d.findViewById(R.id.btnSubmit).performClick();
	}

	private static void later() {
		// Advances the paused main looper by two seconds and runs the tasks that fall due, which
		// is when the refresh and load-more handlers run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Pulls the list down past its header and lets go (the list's own touch handling); the screens act 2 s later. */
	private static void pullDown(ListView list) {
		// All three events share one down time. The move from y=10 to y=400 drags 390 px, and they
		// go straight to onTouchEvent without dispatch.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
		later();
	}

	private static void loadMore(ListView list) {
		// Clicks the footer view that is found inside the list itself.
		list.findViewById(R.id.xlistview_footer_content).performClick();
		later();
	}

	/** Lets a second of answers arrive. */
	private static void pause() {
		// Measures wall-clock time rather than the looper's clock, so until keeps polling for a
		// real second.
		long end = System.currentTimeMillis() + 1000;
		until(() -> System.currentTimeMillis() > end);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String thisMonth() {
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from 0, hence the +1: in March this gives the year followed by
		// 年3月份, the time button's label format.
		return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月份";
	}

	// the card holder's exhibitions section
	@Test
	public void exhibitionsSectionFiltersRefreshesLoadsMoreAndOpensRows() {
		MainActivity main = TestSupport.login("13800000001", "123456");
		View tab = exhibitionsTab(main);
		ListView list = tab.findViewById(R.id.list_view_huizhan);
		// All three shows must be listed before any filter is applied, so the later checks compare
		// against a full list.
		until(() -> titles(list).size() == 3);

		tab.findViewById(R.id.Button_hanger).performClick();
		pick(2, 0); // 服务 / 广告传媒
		until(() -> titles(list).equals(List.of(SH)));
		Intent cards = tapRow(main, list, SH);
		assertEquals(ExhibitionCardActivity.class.getName(), cards.getComponent().getClassName());
		assertEquals("1", cards.getStringExtra("id"));
		// The cards screen receives the show's id and the id of its group dialog.
		assertEquals("show-group-1", cards.getStringExtra("dialogid"));

		tab.findViewById(R.id.Button_hanger).performClick();
		pick(-1, 0); // 全部行业
		until(() -> titles(list).size() == 3);
		tab.findViewById(R.id.bt_address).performClick();
		// Here the city chooser is a popup window rather than a separate screen; its hot-city grid
		// is read from the popup's content view.
		AdapterView<?> hot = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.gridView_re);
		assertEquals("全部地区", ((GetCityListBean.HotsInfo) hot.getAdapter().getItem(0)).getName());
		hot.performItemClick(null, 1, 1); // 北京
		until(() -> titles(list).equals(List.of(BJ)));
		Intent summary = tapRow(main, list, BJ);
		assertEquals(ExhibitionAbstractActivity.class.getName(), summary.getComponent().getClassName());
		// The BJ row opens the summary screen directly, with show id 3.
		assertEquals("3", summary.getStringExtra("id"));
		// back from the summary the city list is fetched again; the grid's cells keep their cities
		int reloads = server().requests().size();
		// Simulates returning to the tab by resuming the fragment in frame_content by hand; the
		// request count above limits the search to requests made after this.
		main.getFragmentManager().findFragmentById(R.id.frame_content).onResume();
		until(() -> server().requests().subList(reloads, server().requests().size()).contains("/Home/Show/GetCityList"));
		pause();
		tab.findViewById(R.id.bt_address).performClick();
		// Taps the same grid cell after the reload to check that it still selects 北京.
		hot.performItemClick(null, 1, 1); // 北京
		until(() -> titles(list).equals(List.of(BJ)));

		tab.findViewById(R.id.Button_time).performClick();
		pick(-1, 0); // the current year as a whole
		until(() -> titles(list).equals(List.of(BJ)));
		// Choosing the last entry labels the button with the year followed by 年全年.
		assertTrue(((TextView) tab.findViewById(R.id.Button_time)).getText().toString().endsWith("年全年"));
		pullDown(list);
		// The pull-down puts the label back on the current month, and BJ must still be the only
		// row.
		until(() -> ((TextView) tab.findViewById(R.id.Button_time)).getText().toString().equals(thisMonth())
				&& titles(list).equals(List.of(BJ)));
		// GetShowList requests are counted first, so the wait below sees only the ones that
		// load-more adds.
		long asks = server().requests().stream().filter(p -> p.endsWith("GetShowList")).count();
		loadMore(list); // page 2, then the next month's (this one's in December)
		until(() -> server().requests().stream().filter(p -> p.endsWith("GetShowList")).count() >= asks + 2);
		pause();
		Calendar c = Calendar.getInstance();
		// Expects next month, capped at 12. In June MONTH is 5, and 5 + 2 = 7 gives 7月份; in
		// December 11 + 2 = 13 is capped to 12.
		assertEquals(c.get(Calendar.YEAR) + "年" + Math.min(c.get(Calendar.MONTH) + 2, 12) + "月份",
				((TextView) tab.findViewById(R.id.Button_time)).getText().toString());
	}

	/** Opens all exhibitions from the entry in the exhibitions section and waits for its 3 rows. */
	private static ExhibitionPageActivity allExhibitions(MainActivity main) {
		exhibitionsTab(main).findViewById(R.id.imageView_zhan_hui).performClick();
		ExhibitionPageActivity page = open(ExhibitionPageActivity.class, shadowOf(main).getNextStartedActivity());
		// The page opens with its own list, which the wait reads through the same title filter.
		until(() -> titles(page.findViewById(R.id.list_view)).size() == 3);
		return page;
	}

	// all exhibitions, from the entry in the exhibitions section; the city screen
	@Test
	public void allExhibitionsScreenFiltersByCityAndYearAndRefreshes() {
		MainActivity main = TestSupport.login("13800000001", "123456");
		ExhibitionPageActivity page = allExhibitions(main);
		ListView list = page.findViewById(R.id.list_view);
		// The page starts filtered to the current month.
		assertEquals(thisMonth(), text(page, R.id.Button_time));

		page.findViewById(R.id.bt_address).performClick();
		// The city screen is started for a result; asked keeps the intent that receiveResult needs
		// later.
		ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
		SelectCityActivity city = open(SelectCityActivity.class, asked.intent);
		ListView provinces = city.findViewById(R.id.listView_quan);
		// The province list gets its adapter only once the cities have loaded.
		until(() -> provinces.getAdapter() != null);
		assertEquals("全部地区", ((GetCityListBean.HotsInfo) ((AdapterView<?>) city.findViewById(R.id.gridView_re))
				.getAdapter().getItem(0)).getName());
		// Province rows are plain strings, and position 6 must be 深圳.
		assertEquals("深圳", provinces.getAdapter().getItem(6));
		provinces.performItemClick(null, 6, 6);
		// Choosing a province finishes the city screen at once.
		assertTrue(city.isFinishing());
		// Robolectric does not deliver results between activities, so the city screen's result
		// code and intent are handed to the page by hand.
		shadowOf(page).receiveResult(asked.intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		until(() -> titles(list).equals(List.of(SZ)));
		assertEquals("深圳", text(page, R.id.bt_address));
		// The SZ row's intent carries that show's group id, show-group-2.
		assertEquals("show-group-2", tapRow(page, list, SZ).getStringExtra("dialogid"));

		page.findViewById(R.id.Button_time).performClick();
		pick(-1, 0);
		// The whole-year choice keeps SZ as the only row.
		until(() -> text(page, R.id.Button_time).endsWith("年全年") && titles(list).equals(List.of(SZ)));
		pullDown(list);
		// The pull-down resets the label to the current month while the city filter stays.
		until(() -> text(page, R.id.Button_time).equals(thisMonth()) && titles(list).equals(List.of(SZ)));
	}

	// the city screen with a city that has no exhibitions: the month search ends at December, the list stays empty
	@Test
	public void cityWithoutExhibitionsEndsWithAnEmptyList() {
		MainActivity main = TestSupport.login("13800000001", "123456");
		ExhibitionPageActivity page = allExhibitions(main);
		page.findViewById(R.id.bt_address).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
		SelectCityActivity city = open(SelectCityActivity.class, asked.intent);
		AdapterView<?> hot = city.findViewById(R.id.gridView_re);
		until(() -> hot.getAdapter() != null);
		// Grid cell 3 is taken after the adapter is set, since the cells come from the loaded city
		// list.
		hot.performItemClick(null, 3, 3); // 广州
		shadowOf(page).receiveResult(asked.intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		String december = Calendar.getInstance().get(Calendar.YEAR) + "年12月份";
		// With no shows found, the page steps through the months until its label reaches December
		// of this year.
		until(() -> text(page, R.id.Button_time).equals(december));
		pause();
		// The request count taken between two pauses must not change, which shows the month search
		// has stopped.
		int asks = server().requests().size();
		pause();
		assertEquals(asks, server().requests().size());
		assertEquals(december, text(page, R.id.Button_time));
		assertTrue(titles(page.findViewById(R.id.list_view)).isEmpty());
		loadMore(page.findViewById(R.id.list_view)); // empty too: back to this month, on to December, and stop
		pause();
		int more = server().requests().size();
		pause();
		// After load-more the page again settles with no further requests and the label on
		// December.
		assertEquals(more, server().requests().size());
		assertEquals(december, text(page, R.id.Button_time));
	}

	/** Pulls the list down without network: the dialog closes with a message and the old rows go. */
	private static void refreshFails(ListView list, String row) {
		// Clears earlier toasts so the latest toast must come from this refresh.
		ShadowToast.reset();
		pullDown(list);
		TestSupport.dialogDismissed();
		assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
		// The failed refresh must also remove the row that was shown before it.
		until(() -> !TestSupport.texts(list).contains(row));
	}

	/** Opens the screen without network: its dialog closes, with a message where the screen says one. */
	private static <T extends Activity> T opensOffline(Class<T> type, Intent intent, boolean message) {
		ShadowToast.reset();
		T screen = open(type, intent);
		TestSupport.dialogDismissed();
		// When message is false, no toast may appear at all.
		assertEquals(message ? "网络异常，请稍后重试" : null, ShadowToast.getTextOfLatestToast());
		return screen;
	}

	// the exhibition screens without network; taps on a list's header or footer open nothing
	@Test
	public void exhibitionScreensWithoutNetworkCloseTheirDialogs() {
		MainActivity main = TestSupport.login("13800000001", "123456");
		ExhibitionPageActivity page = allExhibitions(main);
		ListView all = page.findViewById(R.id.list_view);
		ExhibitionCardActivity cards = open(ExhibitionCardActivity.class, tapRow(page, all, SH));
		ListView list = cards.findViewById(R.id.list_view);
		// Five items: header, three cards and footer.
		until(() -> list.getAdapter().getCount() == 5);
		// Lets delayed tasks finish before the header and footer taps.
		later();
		for (ListView l : List.of(all, list)) {
			// Position 0 is the header, and position 4 is the footer of a list holding header,
			// three rows and footer.
			l.performItemClick(null, 0, 0);
			l.performItemClick(null, 4, 4);
		}
		// Neither screen may have started anything from those taps.
		assertNull(shadowOf(page).getNextStartedActivity());
		assertNull(shadowOf(cards).getNextStartedActivity());
		String first = titles(all).get(0); // the row shown below the header
		TestSupport.offline(() -> {
			refreshFails(all, first);
			// The cards list's failed refresh must also drop a row that it showed before.
			refreshFails(list, "李娜");
			page.findViewById(R.id.bt_address).performClick();
			// The city screen fails to load its list and shows the network message.
			opensOffline(SelectCityActivity.class, shadowOf(page).getNextStartedActivityForResult().intent, true);
			cards.findViewById(R.id.textView_huikan).performClick();
			opensOffline(ExhibitionImageActivity.class, shadowOf(cards).getNextStartedActivity(), true);
			cards.findViewById(R.id.textView_jianjie).performClick();
			// Offline, the summary closes its dialog without any toast, so false is passed.
			ExhibitionAbstractActivity abs = opensOffline(ExhibitionAbstractActivity.class,
					shadowOf(cards).getNextStartedActivity(), false);
			abs.findViewById(R.id.button_bao).performClick();
			opensOffline(ExhibitionShowActivity.class, shadowOf(abs).getNextStartedActivity(), true);
		});
	}

	// an exhibition's cards, its brochure pictures and group chat
	@Test
	public void exhibitionCardsPageOpenCardsBrochureAndGroupChat() {
		MainActivity main = TestSupport.login("13800000001", "123456");
		View tab = exhibitionsTab(main);
		ExhibitionCardActivity cards = open(ExhibitionCardActivity.class,
				tapRow(main, tab.findViewById(R.id.list_view_huizhan), SH));
		ListView list = cards.findViewById(R.id.list_view);
		until(() -> list.getAdapter().getCount() == 5); // header, 3 cards, footer
		assertEquals(SH, text(cards, R.id.textView_title));
		assertEquals("3", text(cards, R.id.textView_num));
		// GetShowCardList requests are counted first, so exactly one more marks the load-more
		// request.
		long asked = server().requests().stream().filter(p -> p.endsWith("GetShowCardList")).count();
		loadMore(list);
		until(() -> server().requests().stream().filter(p -> p.endsWith("GetShowCardList")).count() == asked + 1);
		pause(); // the second page is empty
		// The empty second page leaves the header, three cards and footer in place.
		assertEquals(5, list.getAdapter().getCount());
		GetShowCardListBean.GetShowCardList first = (GetShowCardListBean.GetShowCardList) list.getAdapter().getItem(1);
		list.performItemClick(null, 1, 1);
		Intent card = shadowOf(cards).getNextStartedActivity();
		assertEquals(first.getId(), card.getStringExtra("id"));
		// The card intent carries the tapped card's id and a cuid of 1.
		assertEquals("1", card.getStringExtra("cuid"));

		cards.findViewById(R.id.textView_qun).performClick();
		// The group chat is reached from the cards screen with the same group id as from the tab.
		assertEquals("show-group-1", shadowOf(cards).getNextStartedActivity().getStringExtra("dialogid"));

		cards.findViewById(R.id.textView_huikan).performClick();
		ExhibitionImageActivity images = open(ExhibitionImageActivity.class, shadowOf(cards).getNextStartedActivity());
		ListView pics = images.findViewById(R.id.listView_info);
		until(() -> pics.getAdapter() != null && pics.getAdapter().getCount() == 3);
		until(() -> pics.getChildCount() > 0 // the list's own cell: a detached one never gets its download
				&& ((ImageView) pics.getChildAt(0).findViewById(R.id.imageView_tu)).getDrawable() != null);
		ImageView pic = pics.getChildAt(0).findViewById(R.id.imageView_tu);
		// The tap opens the enlarged-picture dialog once the looper has advanced.
		pic.performClick();
		later();
		Dialog big = ShadowDialog.getLatestDialog();
		assertTrue(big.isShowing());
		ImageView shown = big.findViewById(R.id.picture_dialog_csss);
		// Image matrices hold nine values; only translation and scale entries are compared.
		float[] before = new float[9], after = new float[9];
		shown.getImageMatrix().getValues(before);
		long t = SystemClock.uptimeMillis();
		shown.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shown.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 60, 40, 0));
		// Dragging from (10, 10) to (60, 40) must move the image by exactly the pointer's offset.
		shown.getImageMatrix().getValues(after); // dragged by (50, 30)
		assertEquals(50f, after[Matrix.MTRANS_X] - before[Matrix.MTRANS_X], 0.01f);
		assertEquals(30f, after[Matrix.MTRANS_Y] - before[Matrix.MTRANS_Y], 0.01f);
		// a second finger put down next to the first, then moved away: no zoom from so close a start
		shown.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 60, 40, 0));
		shown.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Pointer index 1 is shifted into the action bits; the second finger lands at x=15, 5 px
		// from the first.
		shown.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 15));
		// The second finger then moves to x=200, which would be a wide spread.
		shown.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 200));
		shown.getImageMatrix().getValues(before);
		// The scale must equal the value recorded before this gesture, so no zoom took place.
		assertEquals(after[Matrix.MSCALE_X], before[Matrix.MSCALE_X], 0.01f);
		big.findViewById(R.id.button_cols).performClick();
		// The close button dismisses the dialog.
		assertTrue(!big.isShowing());
	}

	/** Two fingers down: the first at (10, 10), the second at (x, 10). */
	private static MotionEvent twoFingers(int action, float x) {
		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		// Both pointer properties default to id 0, so the second is set to 1 to make the ids
		// distinct.
		ids[1].id = 1;
		at[0].x = at[0].y = at[1].y = 10;
		at[1].x = x;
		long t = SystemClock.uptimeMillis();
		// Arguments after the arrays: meta and button state 0, x and y precision 1, then device
		// id, edge flags, source and flags all 0.
		return MotionEvent.obtain(t, t, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	// the summary (through the cards page's 简介), share, group chat and the two service texts
	@Test
	public void summaryShowsTheExhibitionSharesAndOpensServicesAndGroupChat() {
		MainActivity main = TestSupport.login("13800000001", "123456");
		View tab = exhibitionsTab(main);
		ExhibitionCardActivity cards = open(ExhibitionCardActivity.class,
				tapRow(main, tab.findViewById(R.id.list_view_huizhan), SH));
		cards.findViewById(R.id.textView_jianjie).performClick();
		ExhibitionAbstractActivity abs = open(ExhibitionAbstractActivity.class, shadowOf(cards).getNextStartedActivity());
		// Waits for the title and both text fields, since the summary loads its details after
		// opening.
		until(() -> text(abs, R.id.textView_etitle).equals(SH) && text(abs, R.id.textView_feiyong).length() > 0
				&& text(abs, R.id.textView_shu).length() > 0);
		// Collects all text under the window so that each expected detail can be searched at once.
		String all = TestSupport.texts(abs.getWindow().getDecorView());
		for (String s : new String[] { "会展信息", "上海新国际博览中心", "广告传媒", "上海", "中国广告协会", "50000平方米",
				"一年一届", "标准展位 12000元/个", "户外广告、数字媒体", "标准展位（9平方米）12000元" }) {
			assertTrue(s, all.contains(s));
		}
		abs.findViewById(R.id.imageView_shu).performClick();
		// Tapping imageView_shu collapses textView_shu.
		assertEquals(View.GONE, abs.findViewById(R.id.textView_shu).getVisibility());

		abs.findViewById(R.id.ly_xiala).performClick();
		// ly_xiala opens the share popup, and its WeChat entry sends the request read back below.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popup_window_share_wechat).performClick();
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastReq();
		assertEquals(SH, req.message.title);
		// The shared link ends in a path that carries the show id 1.
		assertTrue(req.message.mediaObject.webpageUrl.endsWith("/Front/Share/ShowShare/showid/1"));

		abs.findViewById(R.id.textView_zhan_hui).performClick();
		assertEquals("show-group-1", shadowOf(abs).getNextStartedActivity().getStringExtra("dialogid"));

		// Each button is paired with the title and the opening text expected on the screen it
		// opens.
		String[][] services = { { "会展参展服务", "参展流程" }, { "会展装修服务", "特装展位" } };
		int[] buttons = { R.id.button_bao, R.id.button_zhuang };
		for (int i = 0; i < 2; i++) {
			abs.findViewById(buttons[i]).performClick();
			ExhibitionShowActivity show = open(ExhibitionShowActivity.class, shadowOf(abs).getNextStartedActivity());
			// The service text arrives after the screen opens, so the check waits for it.
			until(() -> text(show, R.id.textView_cont).length() > 0);
			assertEquals(services[i][0], text(show, R.id.tv_base_content_title));
			assertTrue(text(show, R.id.textView_cont).startsWith(services[i][1]));
		}
	}

	// the summary of an exhibition with no group: a toast, no chat screen
	@Test
	public void summaryWithoutGroupSaysTheChatIsNotOpen() {
		MainActivity main = TestSupport.login("13800000001", "123456");
		View tab = exhibitionsTab(main);
		ExhibitionAbstractActivity abs = open(ExhibitionAbstractActivity.class,
				tapRow(main, tab.findViewById(R.id.list_view_huizhan), BJ));
		until(() -> text(abs, R.id.textView_etitle).equals(BJ));
		abs.findViewById(R.id.textView_zhan_hui).performClick();
		// With no group, the tap only shows this toast.
		assertEquals("该展会群聊暂时没又创建", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(abs).getNextStartedActivity());
		// The time field is filled even for a show that has no group.
		assertNotEquals("", text(abs, R.id.textView_time));
	}
}
