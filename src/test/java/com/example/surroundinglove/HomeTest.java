package com.example.surroundinglove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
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
		for (int i = 1; i <= 12; i++) {
			post("消息" + i, "1");
		}
		MainActivity activity = main();
		ListView list = activity.findViewById(R.id.lv_Host);
		// The header and the footer are rows of the list too.
		waitFor(() -> list.getCount() == 12);
		assertEquals("消息12", text(list.getAdapter().getView(1, null, list), R.id.txt_hot_title));
		// Pulled down at the top and let go, the list refreshes until the fragment stops it.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			list.onTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 10 : 400, 0));
		}
		assertEquals("正在加载...", text(list, R.id.xlistview_header_hint_textview));
		activity.findViewById(R.id.xlistview_footer_hint_textview).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("刚刚", text(list, R.id.xlistview_header_time));
		assertEquals("下拉刷新", text(list, R.id.xlistview_header_hint_textview));
		waitFor(() -> list.getCount() == 14);
		assertEquals("消息1", ((Map<?, ?>) list.getItemAtPosition(12)).get("MsgTitle"));
	}

	@Test
	public void categoryTabFillsHeaderAndGridsAndOpensDetailAndType() {
		signIn();
		for (int i = 1; i <= 4; i++) {
			post("求助" + i, "1");
		}
		post("流浪猫", "2");
		post("旧衣服", "3");
		post("讲座", "4");
		MainActivity activity = main();
		activity.findViewById(R.id.rbCategory).performClick();
		View root = activity.getWindow().getDecorView();
		waitFor(() -> root.findViewById(R.id.gvqtzt) != null && "求助4".equals(text(root, R.id.tvTitle1))
				&& count(root, R.id.gvzbll) == 1 && count(root, R.id.gvwzjz) == 1 && count(root, R.id.gvqtzt) == 1);
		assertEquals("求助1", text(root, R.id.tvTitle4));
		GridView wzjz = activity.findViewById(R.id.gvwzjz);
		View cell = wzjz.getAdapter().getView(0, null, wzjz);
		assertEquals("小明", text(cell, R.id.tvWzjzName));
		wzjz.performItemClick(cell, 0, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("6", detail.getStringExtra("id"));

		activity.findViewById(R.id.tvzbll).performClick();
		TypeDateActivity type = Robolectric.buildActivity(TypeDateActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals("周边流浪", text(type.getWindow().getDecorView(), R.id.tvTypeTitel));
		ListView list = type.findViewById(R.id.lvTypeData);
		waitFor(() -> list.getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("流浪猫的内容", text(row, R.id.tvDateContent));
		row.findViewById(R.id.typeDataGood).performClick();
		assertEquals("该功能暂未开发", ShadowToast.getTextOfLatestToast());
	}

	private static int count(View root, int grid) {
		GridView view = root.findViewById(grid);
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
		assertEquals("请先输入搜索内容", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.etSearch)).setText("书");
		activity.findViewById(R.id.tvSearch).performClick();
		ListView list = activity.findViewById(R.id.lvSearch);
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
		shadowOf((LocationManager) context.getSystemService(LocationManager.class))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		Address address = new Address(Locale.CHINA);
		address.setLocality("杭州市");
		Places.found.put("30.25,120.5", Collections.singletonList(address));
		main();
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
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
