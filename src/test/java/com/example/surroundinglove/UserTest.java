package com.example.surroundinglove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.surroundinglove.biz.MessageBiz;
import com.example.surroundinglove.fragment.UserFragment;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UserTest extends ServerCase {

	/**
	 * Runs the main looper's pending tasks, so the user fragment is attached before a test looks
	 * up its views.
	 */
	private void userTab(MainActivity activity) {
		activity.findViewById(R.id.llUser).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Signs in on the User tab, and waits for the server's user id. */
	private String signInOnUserTab(MainActivity activity) {
		userTab(activity);
		activity.findViewById(R.id.txt_userName).performClick();
		// The condition needs exactly one AddUserInfo request; a second one keeps it false until
		// waitFor's ten-second timeout fails the test.
		waitFor(() -> !UserFragment.userId.equals("") && asked("AddUserInfo") == 1);
		return text(activity.getWindow().getDecorView(), R.id.txt_userName);
	}

	@Test
	public void releaseWhileSignedOutToastsAndOpensNothing() {
		MainActivity activity = main();
		activity.findViewById(R.id.llRelease).performClick();
		// ServerCase clears UserFragment.userOpenId before each test, so the app is signed out
		// here.
		assertEquals("请先登录在发表状态", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void signingInSetsOpenIdAndTheServersUserId() {
		MainActivity activity = main();
		userTab(activity);
		assertEquals("点击登录", text(activity.getWindow().getDecorView(), R.id.txt_userName));
		String name = signInOnUserTab(activity);
		assertTrue(name.startsWith("QQ用户"));
		assertTrue(UserFragment.userOpenId.length() > 0);
		// The id the app stored must equal the server's own lookup for the same open id.
		assertEquals(UserFragment.userId, MessageBiz.getMessage(context, "GetUserIdByOpenId",
				form("openId", UserFragment.userOpenId)));
		// Leaving for the home tab and coming back shows whether the signed-in name survives the
		// fragment switch.
		activity.findViewById(R.id.llHome).performClick();
		userTab(activity);
		assertEquals(name, text(activity.getWindow().getDecorView(), R.id.txt_userName));
	}

	@Test
	public void postingPutsTheMessageIntoHotListAndCategory() {
		MainActivity activity = main();
		String name = signInOnUserTab(activity);
		activity.findViewById(R.id.llRelease).performClick();
		NewMessage post = Robolectric.buildActivity(NewMessage.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		post.findViewById(R.id.btn_newMessage).performClick();
		// An empty title and content are rejected before anything is sent.
		assertEquals("请先输入标题和内容在发布", ShadowToast.getTextOfLatestToast());
		((EditText) post.findViewById(R.id.txt_newMessageTitle)).setText("流浪狗");
		((EditText) post.findViewById(R.id.txt_newMessageContent)).setText("桥下有只狗");
		RadioGroup zone = post.findViewById(R.id.zone_radioGroup);
		((RadioButton) zone.getChildAt(1)).setChecked(true);
		post.findViewById(R.id.btn_newMessage).performClick();
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertTrue(post.isFinishing());
		// The activity finishes before the AddMessage request reaches the server, so the queries
		// must wait for it.
		waitFor(() -> asked("AddMessage") == 1);
		List<Map<String, Object>> hot = get("GetHotMessage", form("begin", "0", "end", "10"), "MsgTitle");
		assertEquals("流浪狗", hot.get(0).get("MsgTitle"));
		List<Map<String, Object>> category = get("GetTypeMessage", form("id", "2"), "MsgContent", "UserName");
		assertEquals("桥下有只狗", category.get(0).get("MsgContent"));
		assertEquals(name, category.get(0).get("UserName"));
	}

	@Test
	public void myImagesListTheImagesOfTheUsersMessages() {
		// Signing in and posting through the biz calls sets UserFragment.userOpenId before the
		// activity is built.
		signIn();
		post("找猫", "1", "x.png", "y.png");
		MainActivity activity = main();
		userTab(activity);
		activity.findViewById(R.id.reImages).performClick();
		MyImagesActivity images = Robolectric.buildActivity(MyImagesActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		GridView grid = images.findViewById(R.id.gvMyImage);
		// The adapter appears only after the server's reply is handled on the main looper.
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(2, grid.getCount());
		assertEquals("y.png", ((Map<?, ?>) grid.getItemAtPosition(1)).get("ImgPath"));
		// Each grid cell then fetches its file from the server's image path.
		waitFor(() -> asked("image/x.png") > 0 && asked("image/y.png") > 0);
	}
}
