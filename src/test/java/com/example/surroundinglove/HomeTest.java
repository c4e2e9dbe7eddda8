/*
 * Runs MainActivity and its tabs under Robolectric, with messages posted through ServerCase. It
 * covers the hot list's first page, pull-to-refresh and loading more, and the category tab's
 * header and grids. It also covers search, the scanner button, the city from the platform
 * location, and the bottom tabs. Background loads are awaited with waitFor or settle before
 * checking.
 */
package com.example.surroundinglove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.surroundinglove.fragment.HomeFragment;
import com.example.surroundinglove.fragment.UserFragment;
import com.zhangyx.TwoDimensionalCode.util.ZXing.Scanning.CaptureActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends ServerCase {

	@Test
	public void hotListShowsFirstPageAndLoadsMore() {
		signIn();
		// Eleven messages without images, then a twelfth with one, all under tag 1.
		for (int i = 1; i <= 11; i++) {
			post("消息" + i, "1");
		}
		post("消息12", "1", "a.png");
		MainActivity activity = main();
		ListView list = activity.findViewById(R.id.lv_Host);
		// The header and the footer are rows of the list too.
		waitFor(() -> list.getCount() == 12);
		// Position 1, right after the header, is the newest message.
		assertEquals("消息12", text(list.getAdapter().getView(1, null, list), R.id.txt_hot_title));
		// A row without an image shows the overlay; reused for a row with one, it hides it again.
		View recycled = list.getAdapter().getView(2, null, list);
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.img_hot_zhezhaoImg).getVisibility());
		list.getAdapter().getView(1, recycled, list);
		assertEquals(View.GONE, recycled.findViewById(R.id.img_hot_zhezhaoImg).getVisibility());
		// Pulled down at the top and let go, the list refreshes until the fragment stops it.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			// Down at y 10, then move and up at y 400: a 390-pixel pull, past XListView's 100, so
			// letting go starts a refresh.
			list.onTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 10 : 400, 0));
		}
		assertEquals("正在加载...", text(list, R.id.xlistview_header_hint_textview));
		// The footer tap asks for the next page while the refresh is still running.
		activity.findViewById(R.id.xlistview_footer_hint_textview).performClick();
		// Two seconds of main-looper time let delayed work run, after which the refresh has
		// stopped and the time text is set.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("刚刚", text(list, R.id.xlistview_header_time));
		assertEquals("下拉刷新", text(list, R.id.xlistview_header_hint_textview));
		// Fourteen rows are the header, twelve messages and the footer; the second page added the
		// last two.
		waitFor(() -> list.getCount() == 14);
		// Position 12 is the last message row, the oldest post.
		assertEquals("消息1", ((Map<?, ?>) list.getItemAtPosition(12)).get("MsgTitle"));

		// Its view made again, the fragment shows the pages it has and fetches none twice.
		Fragment hot = activity.getSupportFragmentManager().findFragmentById(R.id.fl)
				.getChildFragmentManager().findFragmentById(R.id.flHome);
		hot.getFragmentManager().beginTransaction().detach(hot).commitNow();
		hot.getFragmentManager().beginTransaction().attach(hot).commitNow();
		settle();
		assertEquals(14, ((ListView) activity.findViewById(R.id.lv_Host)).getCount());
		// Two requests: the first page and the page loaded more; reattaching fetched nothing.
		assertEquals(2, asked("GetHotMessage"));
	}

	@Test
	public void categoryTabFillsHeaderAndGridsAndOpensDetailAndType() {
		signIn();
		// Before its four entries are there, a header image opens nothing.
		MainActivity empty = main();
		empty.findViewById(R.id.rbCategory).performClick();
		waitFor(() -> empty.findViewById(R.id.ivImg1) != null);
		empty.findViewById(R.id.ivImg1).performClick();
		// No entries yet, so no detail page starts.
		assertNull(shadowOf(empty).getNextStartedActivity());

		for (int i = 1; i <= 4; i++) {
			post("求助" + i, "1");
		}
		// Ids follow posting order: 求助1 to 4 are 1 to 4 with tag 1, then 流浪猫 is 5 with tag 2, 旧衣服
		// 6 with tag 3, and 讲座 7 with tag 4.
		post("流浪猫", "2");
		post("旧衣服", "3");
		post("讲座", "4");
		MainActivity activity = main();
		activity.findViewById(R.id.rbCategory).performClick();
		View root = activity.getWindow().getDecorView();
		// The header shows the four tag-1 messages newest first, so tvTitle1 holds 求助4 and
		// tvTitle4 holds 求助1. Each of the other grids holds its single message.
		waitFor(() -> root.findViewById(R.id.gvqtzt) != null && "求助4".equals(text(root, R.id.tvTitle1))
				&& count(root, R.id.gvzbll) == 1 && count(root, R.id.gvwzjz) == 1 && count(root, R.id.gvqtzt) == 1);
		assertEquals("求助1", text(root, R.id.tvTitle4));
		GridView wzjz = activity.findViewById(R.id.gvwzjz);
		View cell = wzjz.getAdapter().getView(0, null, wzjz);
		assertEquals("小明", text(cell, R.id.tvWzjzName));
		wzjz.performItemClick(cell, 0, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		// The gvwzjz cell leads to id 6, the tag-3 message.
		assertEquals("6", detail.getStringExtra("id"));

		// tvzbll opens TypeDateActivity for tag 2, whose only message is 流浪猫.
		activity.findViewById(R.id.tvzbll).performClick();
		TypeDateActivity type = Robolectric.buildActivity(TypeDateActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals("周边流浪", text(type.getWindow().getDecorView(), R.id.tvTypeTitel));
		ListView list = type.findViewById(R.id.lvTypeData);
		waitFor(() -> list.getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("流浪猫的内容", text(row, R.id.tvDateContent));
		row.findViewById(R.id.typeDataGood).performClick();
		// The like button only toasts; it sends nothing.
		assertEquals("该功能暂未开发", ShadowToast.getTextOfLatestToast());
	}

	private static int count(View root, int grid) {
		GridView view = root.findViewById(grid);
		// Gives -1 before the grid has an adapter, so a wait for a count of 1 keeps waiting until
		// the data arrives.
		return view.getAdapter() == null ? -1 : view.getAdapter().getCount();
	}

	@Test
	public void searchListsMatchesAndRefusesAnEmptyKeyword() {
		signIn();
		post("找猫", "1");
		post("送书", "3");
		MainActivity main = main();
		main.findViewById(R.id.img_search).performClick();
		SeachActivity activity = Robolectric.buildActivity(SeachActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		activity.findViewById(R.id.tvSearch).performClick();
		// An empty keyword is refused with a toast and sends no request, as the request count of 1
		// below shows.
		assertEquals("请先输入搜索内容", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.etSearch)).setText("书");
		activity.findViewById(R.id.tvSearch).performClick();
		ListView list = activity.findViewById(R.id.lvSearch);
		// Only 送书 holds the keyword 书.
		waitFor(() -> list.getCount() == 1);
		assertEquals("送书的内容", text(list.getAdapter().getView(0, null, list), R.id.tvDateContent));
		assertEquals(1, asked("GetSearchMessage"));
	}

	@Test
	public void scanButtonOpensTheScanner() {
		MainActivity activity = main();
		activity.findViewById(R.id.img_qr_code).performClick();
		assertEquals(CaptureActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cityComesFromThePlatformsLocationAndAddress() {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(30.25);
		here.setLongitude(120.5);
		// The shadowed LocationManager reports this GPS fix, and Places.found maps its "lat,lng"
		// text to an address whose locality is the city.
		shadowOf((LocationManager) context.getSystemService(LocationManager.class))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		Address address = new Address(Locale.CHINA);
		address.setLocality("杭州市");
		Places.found.put("30.25,120.5", Collections.singletonList(address));
		// A closed app's client no longer reaches its listener.
		MainActivity closed = Robolectric.buildActivity(MainActivity.class).setup().destroy().get();
		settle();
		MainActivity.city = "";
		closed.mLocClient.start();
		settle();
		// The destroyed activity's client did not write the city.
		assertEquals("", MainActivity.city);
		main();
		// A live MainActivity fills MainActivity.city from the address's locality.
		waitFor(() -> "杭州市".equals(MainActivity.city));
	}

	@Test
	public void tabsSwapFragmentAndActiveIcon() {
		MainActivity activity = main();
		activity.findViewById(R.id.llUser).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl) instanceof UserFragment);
		assertEquals(R.drawable.user1, icon(activity, R.id.ivUser));
		assertEquals(R.drawable.home11, icon(activity, R.id.ivHome));
		activity.findViewById(R.id.llHome).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl) instanceof HomeFragment);
		assertEquals(R.drawable.home1, icon(activity, R.id.ivHome));
		assertEquals(R.drawable.user11, icon(activity, R.id.ivUser));
	}

	private static int icon(MainActivity activity, int id) {
		// Reads which drawable resource the ImageView's picture was created from.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
