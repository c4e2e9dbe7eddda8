/*
 * Drives the message calls end to end through ServerCase's helpers. A posted message must come
 * back in the hot list and in its detail, and a comment is stored only for an existing message id.
 * An unreachable server must give a null reply and an empty parse.
 */
package com.example.surroundinglove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.surroundinglove.biz.MessageBiz;
import com.example.surroundinglove.utils.JsonUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class BizTest extends ServerCase {

	@Test
	public void postedMessageComesBackInHotListAndDetail() {
		signIn();
		post("找猫", "1", "a.png", "b.png");
		// Rows 0 to 10 of the hot list; ImgPath holds only the first image, while the detail's img
		// lists them all.
		List<Map<String, Object>> hot = get("GetHotMessage", form("begin", "0", "end", "10"),
				"MsgId", "MsgTitle", "ImgPath");
		assertEquals(1, hot.size());
		assertEquals("找猫", hot.get(0).get("MsgTitle"));
		assertEquals("a.png", hot.get(0).get("ImgPath"));
		Map<String, Object> detail = get("GetMessageDetail", form("id", hot.get(0).get("MsgId").toString()),
				"MsgContent", "UserName", "img", "MsgAddress", "MsgTelphone", "MsgDate").get(0);
		assertEquals("找猫的内容", detail.get("MsgContent"));
		assertEquals("小明", detail.get("UserName"));
		// img arrives as a JSON array, which getJsonToListMap2 turns into an ArrayList<String>, so
		// it equals a plain list.
		assertEquals(Arrays.asList("a.png", "b.png"), detail.get("img"));
		assertEquals("西湖路1号", detail.get("MsgAddress"));
		assertEquals("12345", detail.get("MsgTelphone"));
		assertEquals("2026-12-17 10:00:00", detail.get("MsgDate"));
	}

	@Test
	public void commentIsStoredForKnownMessageOnly() {
		signIn();
		post("找猫", "1");
		assertEquals("ok", comment("1"));
		List<Map<String, Object>> comments = get("GetMsgComment", form("id", "1"), "UserName", "CommContent");
		assertEquals(1, comments.size());
		assertEquals("小明", comments.get(0).get("UserName"));
		assertEquals("我来帮忙", comments.get(0).get("CommContent"));
		// No message 99 exists, so the server answers "no".
		assertEquals("no", comment("99"));
	}

	@Test
	public void nothingListeningGivesNullAndAnEmptyList() {
		server.stop();
		String json = MessageBiz.getMessage(context, "GetHotMessage", null);
		assertNull(json);
		assertTrue(JsonUtil.getJsonToListMap2(json, new String[] { "MsgId" }).isEmpty());
		// Text that is not a JSON array fails to parse, and the caught error leaves the list
		// empty.
		assertTrue(JsonUtil.getJsonToListMap2("<html>", new String[] { "MsgId" }).isEmpty());
	}
}
