/*
 * Runs DetailActivity and the pages it opens under Robolectric, against messages posted through
 * ServerCase. It covers the shown fields, images and comments, the sign-in check before
 * commenting, the share chooser, the map page and closing. DetailActivity loads in the background,
 * so the helpers wait for its static name and the comment list's adapter before checking anything.
 */
package com.example.surroundinglove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.example.surroundinglove.fragment.UserFragment;

import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DetailTest extends ServerCase {

	/** Opens the detail page as the intent says, and waits until the message and comments show. */
	private DetailActivity detail(Intent intent) {
		DetailActivity activity = open(DetailActivity.class, intent);
		ListView comments = activity.findViewById(R.id.lvDetail);
		// Both must hold: the adapter shows the comments have loaded, and a non-empty name shows
		// the message has.
		waitFor(() -> comments.getAdapter() != null && DetailActivity.name.length() > 0);
		return activity;
	}

	private DetailActivity detail(String id) {
		return detail(new Intent().putExtra("id", id));
	}

	private <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start, resume and becoming visible; setClass
		// points the intent at the page to open.
		return Robolectric.buildActivity(type, intent.setClass(context, type)).setup().get();
	}

	@Test
	public void detailShowsMessageImagesAndComments() {
		signIn();
		post("找猫", "1", "a.png");
		// Posted second, so it is message 2, the one with four images.
		post("送书", "3", "1.png", "2.png", "3.png", "4.png");
		assertEquals("ok", comment("1"));
		DetailActivity one = detail("1");
		View root = one.getWindow().getDecorView();
		assertEquals("小明", text(root, R.id.tvDetailName));
		assertEquals("2026-12-17 10:00:00", text(root, R.id.tvDetailTime));
		assertEquals("找猫的内容", text(root, R.id.tvDetailContent));
		assertEquals("西湖路1号", text(root, R.id.tvDetailAddress));
		assertEquals("12345", text(root, R.id.tvDetailTel));
		assertEquals("评论   1", text(root, R.id.tvDetailPinglun));
		// The one comment above counts as 1; no likes were given.
		assertEquals("点赞   0", text(root, R.id.tvDetailZan));
		assertEquals(View.VISIBLE, one.findViewById(R.id.ivDetailImg).getVisibility());
		ListView comments = one.findViewById(R.id.lvDetail);
		assertEquals("我来帮忙", text(comments.getAdapter().getView(0, null, comments), R.id.tvCommContent));

		// The four images go to the grid, one cell each.
		GridView grid = detail("2").findViewById(R.id.gvDetailImg);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals(640, grid.getLayoutParams().height);

		// A message that is gone leaves the page blank.
		DetailActivity gone = open(DetailActivity.class, new Intent().putExtra("id", "9"));
		// open plus settle is used instead of detail(), which would wait for a name that never
		// comes.
		settle();
		assertEquals("", text(gone.getWindow().getDecorView(), R.id.tvDetailName));
	}

	@Test
	public void commentingNeedsSignInAndText() {
		signIn();
		post("找猫", "1");
		String userId = UserFragment.userId;
		// Clearing the static userId makes the page act as if no one is signed in; it is put back
		// below.
		UserFragment.userId = "";
		DetailActivity signedOut = detail("1");
		signedOut.findViewById(R.id.detailsDataMessage).performClick();
		assertEquals("请先登录在评论", ShadowToast.getTextOfLatestToast());
		// Refused before any comment page opens.
		assertNull(shadowOf(signedOut).getNextStartedActivity());

		UserFragment.userId = userId;
		DetailActivity signedIn = detail("1");
		signedIn.findViewById(R.id.detailsDataMessage).performClick();
		ActivityCommentmsg comment = open(ActivityCommentmsg.class, shadowOf(signedIn).getNextStartedActivity());
		comment.findViewById(R.id.btn_newCommentmsg).performClick();
		// An empty comment is refused without a request.
		assertEquals("请先输入评论信息在发布", ShadowToast.getTextOfLatestToast());
		((EditText) comment.findViewById(R.id.txt_newCommentmsg)).setText("我来帮忙");
		comment.findViewById(R.id.btn_newCommentmsg).performClick();
		waitFor(() -> "消息评论成功".equals(ShadowToast.getTextOfLatestToast()));
		// Only the non-empty comment reached the server.
		assertEquals(1, asked("AddComment"));
		// After posting, the comment page starts the detail page again, and that page shows the
		// new comment.
		DetailActivity fresh = detail(shadowOf(comment).getNextStartedActivity());
		ListView comments = fresh.findViewById(R.id.lvDetail);
		assertEquals("我来帮忙", text(comments.getAdapter().getView(0, null, comments), R.id.tvCommContent));
	}

	@Test
	public void shareStartsTheSendChooserWithTheContent() {
		signIn();
		post("找猫", "1");
		DetailActivity activity = detail("1");
		activity.findViewById(R.id.lin_share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The chooser wraps an ACTION_SEND intent whose text holds the message content.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("找猫的内容"));
	}

	@Test
	public void locationIconCentresTheMapOnTheAddressOrToasts() {
		signIn();
		post("找猫", "1");
		MainActivity.city = "杭州市";
		Address place = new Address(Locale.CHINA);
		place.setLatitude(30.26);
		place.setLongitude(120.13);
		// Places.found answers geocoding lookups; the key is the city followed by the message's
		// address.
		Places.found.put("杭州市西湖路1号", Collections.singletonList(place));
		DetailActivity activity = detail("1");
		activity.findViewById(R.id.ivDetailDw).performClick();
		Intent map = shadowOf(activity).getNextStartedActivity();
		BaiduMap found = ((MapView) open(PoiMapActivity.class, map).findViewById(R.id.bmapView)).getMap();
		// The lookup answers asynchronously, so the test waits for the map to be centred.
		waitFor(() -> found.center != null);
		assertEquals(30.26, found.center.latitude, 0);
		assertEquals(120.13, found.center.longitude, 0);
		assertEquals(30.26, found.markers.get(0).position.latitude, 0);

		// With no place known, the same map intent gets the not-found toast.
		Places.found.clear();
		open(PoiMapActivity.class, map);
		waitFor(() -> "抱歉，未能找到该地址".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void backViewClosesThePage() {
		signIn();
		post("找猫", "1");
		DetailActivity activity = detail("1");
		activity.findViewById(R.id.ivBack).performClick();
		assertTrue(activity.isFinishing());
	}
}
