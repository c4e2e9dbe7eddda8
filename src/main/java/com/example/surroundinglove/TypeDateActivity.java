/*
 * Shows the messages of one tag: the title comes from the intent, the tag id is posted as "id" to
 * GetTypeMessage, and the rows fill a TypeDataAdapter. The static load does the fetch for this
 * screen and for SeachActivity. It runs the network call and JSON parsing on a new thread, then
 * updates the adapter on the UI thread.
 */
package com.example.surroundinglove;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.example.surroundinglove.adapter.TypeDataAdapter;
import com.example.surroundinglove.biz.MessageBiz;
import com.example.surroundinglove.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The messages of one category: extra "type" is its title and extra "id" its tag id.
 */
public class TypeDateActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_type_date);
		((TextView) findViewById(R.id.tvTypeTitel)).setText(getIntent().getStringExtra("type"));
		TypeDataAdapter adapter = new TypeDataAdapter(this);
		((ListView) findViewById(R.id.lvTypeData)).setAdapter(adapter);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", getIntent().getStringExtra("id")));
		load(this, adapter, "GetTypeMessage", params);
	}

	/**
	 * Fetches urlName on a worker thread and shows its rows in the adapter, with the keys that
	 * TypeDataAdapter reads.
	 */
	static void load(final Activity activity, final TypeDataAdapter adapter, final String urlName,
			final List<NameValuePair> params) {
		// The request runs off the UI thread, since Android refuses network calls on the main
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = MessageBiz.getMessage(activity, urlName, params);
				// When the server can't be reached, getMessage gives null. getJsonToListMap2 turns
				// that, or any reply that is not a JSON array, into an empty list, so an empty
				// list still reaches the adapter.
				final List<Map<String, Object>> list = JsonUtil.getJsonToListMap2(json,
						new String[] { "MsgId", "UserName", "MsgContent", "MsgDate",
								"MsgCommentCount", "MsgGoodCount", "QQ_Img", "img" });
				// The adapter and its list view may only be touched on the UI thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adapter.setList(list);
						adapter.notifyDataSetChanged();
					}
				});
			}
		}).start();
	}
}
