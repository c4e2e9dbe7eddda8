package com.example.surroundinglove;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.surroundinglove.biz.AddUserInfoBiz;
import com.example.surroundinglove.biz.MessageBiz;
import com.example.surroundinglove.fragment.UserFragment;
import com.example.surroundinglove.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import server.ReplacementServer;

/**
 * Starts the replacement server for each test and points the app at it through the HTTP proxy
 * setting, as the README's start does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServerCase.Places.class)
public abstract class ServerCase {

	static final String OPEN_ID = "TESTOPENID";

	@Rule
	public TemporaryFolder images = new TemporaryFolder();
	protected ReplacementServer server;
	protected Context context;

	@Before
	public void startServer() throws Exception {
		context = RuntimeEnvironment.getApplication();
		server = new ReplacementServer(0, images.getRoot());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		UserFragment.userOpenId = "";
		UserFragment.userId = "";
		MainActivity.city = "";
		Places.found.clear();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	protected void waitFor(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs the main looper for 300 ms, so that replies already asked for are handled. */
	protected void settle() {
		long until = System.currentTimeMillis() + 300;
		waitFor(() -> System.currentTimeMillis() > until);
	}

	/** Starts the app, and waits until its home tab is in place. */
	protected MainActivity main() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> activity.findViewById(R.id.lv_Host) != null);
		return activity;
	}

	protected int asked(String name) {
		return Collections.frequency(server.requested, "/SurroundingLove_Service/" + name);
	}

	/** Signs the test's user in, as UserFragment does, and waits for the server's user id. */
	protected void signIn() {
		AddUserInfoBiz.addUserInfo(context, "小明", OPEN_ID, "");
		new AddUserInfoBiz().getUserId(context, OPEN_ID);
		waitFor(() -> asked("AddUserInfo") == 1 && !UserFragment.userId.equals(""));
		UserFragment.userOpenId = OPEN_ID;
	}

	/** Posts a message of the test's user, and waits until the server has taken it. */
	protected void post(String title, String tagId, String... images) {
		int before = asked("AddMessage");
		AddUserInfoBiz.addMessage(context, OPEN_ID, tagId, title, title + "的内容", "西湖路1号",
				"12345", "2026-12-17 10:00:00", "杭州市", Arrays.asList(images));
		waitFor(() -> asked("AddMessage") > before);
	}

	/** Comments on the message as the test's signed-in user, through the server's AddComment. */
	protected String comment(String messageId) {
		return MessageBiz.getMessage(context, "AddComment", form("messageId", messageId, "userId",
				UserFragment.userId, "messageContext", "我来帮忙", "messageTime", "2026-12-17 11:00:00"));
	}

	/** The form of names and values, in turn. */
	protected static List<NameValuePair> form(String... pairs) {
		List<NameValuePair> form = new ArrayList<>();
		for (int i = 0; i < pairs.length; i += 2) {
			form.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
		}
		return form;
	}

	protected List<Map<String, Object>> get(String name, List<NameValuePair> form, String... keys) {
		return JsonUtil.getJsonToListMap2(MessageBiz.getMessage(context, name, form), keys);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The platform's geocoder, answering each place name or point with what a test put here. */
	@Implements(Geocoder.class)
	public static class Places {

		static final Map<String, List<Address>> found = new HashMap<>();

		@Implementation
		protected List<Address> getFromLocationName(String name, int maxResults) {
			return found.getOrDefault(name, new ArrayList<>());
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			return found.getOrDefault(latitude + "," + longitude, new ArrayList<>());
		}
	}
}
