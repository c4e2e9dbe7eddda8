/*
 * Checks that a title and content were typed, turns the checked zone button into a tag id, and
 * hands the message to AddUserInfoBiz.addMessage. The message carries the address, phone, current
 * time, current city and an empty image list. It then toasts and closes. The signed-in user's open
 * id comes from the static field on UserFragment, and the city from the one on MainActivity.
 */
package com.example.surroundinglove;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.example.surroundinglove.biz.AddUserInfoBiz;
import com.example.surroundinglove.fragment.UserFragment;
import com.example.surroundinglove.utils.MyToast;
import com.example.surroundinglove.utils.Util;

import java.util.ArrayList;

/**
 * Posts a message of the signed-in user. The four categories of zone_radioGroup are tagId 1 to 4,
 * in their order.
 */
public class NewMessage extends BaseActivity implements OnClickListener {

	private EditText txt_newMessageTitle, txt_newMessageContent, txt_newMessageAddress,
			txt_newMessageTelphone;
	private RadioGroup zone_radioGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_new_message);
		txt_newMessageTitle = (EditText) findViewById(R.id.txt_newMessageTitle);
		txt_newMessageContent = (EditText) findViewById(R.id.txt_newMessageContent);
		txt_newMessageAddress = (EditText) findViewById(R.id.txt_newMessageAddress);
		txt_newMessageTelphone = (EditText) findViewById(R.id.txt_newMessageTelphone);
		zone_radioGroup = (RadioGroup) findViewById(R.id.zone_radioGroup);
		findViewById(R.id.btn_newMessage).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String title = txt_newMessageTitle.getText().toString();
		String content = txt_newMessageContent.getText().toString();
		// Address and phone may be left empty; only title and content are required.
		if (title.equals("") || content.equals("")) {
			MyToast.showLong(this, "请先输入标题和内容在发布");
			return;
		}
		View checked = findViewById(zone_radioGroup.getCheckedRadioButtonId());
		// The int sum happens before the string join: the third button has index 2, so 2 + 1 then
		// "" yields "3". With nothing checked the id is -1, findViewById gives null, indexOfChild
		// gives -1, and tagId becomes "0".
		String tagId = zone_radioGroup.indexOfChild(checked) + 1 + "";
		// The app has no image picker, so a message goes out without images.
		AddUserInfoBiz.addMessage(this, UserFragment.userOpenId, tagId, title, content,
				txt_newMessageAddress.getText().toString(),
				txt_newMessageTelphone.getText().toString(), Util.getSystemDate(),
				MainActivity.city, new ArrayList<String>());
		MyToast.showLong(this, "发布成功");
		finish();
	}
}
