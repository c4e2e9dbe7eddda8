/*
 * Lets a logged-in user post a comment on one message, then returns to that message's detail page.
 * The message id arrives as the "messageId" extra. The click handler checks that the text is
 * non-empty. A background thread then posts the message id, the static user id from UserFragment,
 * the text and the current date to the AddComment service. The reply becomes a message code for
 * the handler, which shows a toast and, on success, reopens the detail screen.
 */
package com.example.surroundinglove;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.surroundinglove.fragment.UserFragment;
import com.example.surroundinglove.netutils.HttpClientUtil;
import com.example.surroundinglove.utils.MyToast;
import com.example.surroundinglove.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ActivityCommentmsg extends BaseActivity implements OnClickListener{
	private Button btn_newCommentmsg;
	private TextView txt_newCommentmsg;
	/**
	 * Filled in initView from the intent; it is null if the launching intent carries no
	 * "messageId" extra.
	 */
	private String messageId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_commentmsg);
		initView();
	}
	private void initView() {
		btn_newCommentmsg = (Button) findViewById(R.id.btn_newCommentmsg);
		txt_newCommentmsg = (TextView) findViewById(R.id.txt_newCommentmsg);
		Intent intent = getIntent();
		messageId = intent.getStringExtra("messageId");
		btn_newCommentmsg.setOnClickListener(this);
	}
	/**
	 * Created as a field on the main thread, so handleMessage runs there; code 1 means the comment
	 * was saved and code 2 means it failed.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				MyToast.showLong(ActivityCommentmsg.this, "消息评论成功");
				// DetailActivity finishes itself when it opens this screen, so a fresh detail page
				// is started, which reloads the message and its comments, and this screen closes.
				Intent intent = new Intent(ActivityCommentmsg.this,DetailActivity.class);
				intent.putExtra("id", messageId);
				startActivity(intent);
				finish();
				break;
			case 2:
				MyToast.showLong(ActivityCommentmsg.this, "消息评论失败");
				break;
			}

		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_newCommentmsg:
			// Only an exactly empty field is rejected; text made only of spaces is still sent.
			if (txt_newCommentmsg.getText().toString().equals("")) {
				MyToast.showLong(ActivityCommentmsg.this, "请先输入评论信息在发布");
			}else {
				new Thread() {
					public void run() {
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
						nameValuePairs.add(new BasicNameValuePair("messageId",messageId));
						nameValuePairs.add(new BasicNameValuePair("userId",UserFragment.userId));
						nameValuePairs.add(new BasicNameValuePair("messageContext", txt_newCommentmsg.getText().toString()));
						nameValuePairs.add(new BasicNameValuePair("messageTime", Util.getSystemDate()));
						try {
							String sendPost = HttpClientUtil
									.sendPost(
											ActivityCommentmsg.this,
											"http://203.0.113.10:8998/SurroundingLove_Service/"
													+ "AddComment",
											nameValuePairs);
							// Only the exact replies "ok" and "no" produce a message; any other
							// reply shows nothing. A failed request shows the failure toast.
							if (sendPost.equals("ok")) {
								handler.sendEmptyMessage(1);
							} else if (sendPost.equals("no")) {
								handler.sendEmptyMessage(2);
							}
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(2);
						}
					};
				}.start();
			}
			break;

		default:
			break;
		}
	}
}
