package com.example.surroundinglove.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.example.surroundinglove.MyImagesActivity;
import com.example.surroundinglove.R;
import com.example.surroundinglove.biz.AddUserInfoBiz;
import com.example.surroundinglove.utils.Util;
import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;

/**
 * The User tab: signs in through QQ and opens the user's images.
 */
public class UserFragment extends Fragment implements View.OnClickListener,
		PlatformActionListener {

	/**
	 * Static, so every screen can tell whether someone is signed in: both stay "" until then.
	 * userId is the server's id for the user, set once GetUserIdByOpenId answers.
	 */
	public static String userOpenId = "";
	public static String userId = "";

	private View view;
	private ImageView img_userImg;
	private TextView txt_userName;
	private Platform qq;
	BitmapUtils bitmapUtils;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_user, null);
		init();
		return view;
	}

	public void init() {
		img_userImg = (ImageView) view.findViewById(R.id.img_userImg);
		txt_userName = (TextView) view.findViewById(R.id.txt_userName);
		img_userImg.setOnClickListener(this);
		txt_userName.setOnClickListener(this);
		view.findViewById(R.id.reImages).setOnClickListener(this);
		bitmapUtils = new BitmapUtils(getActivity());
		ShareSDK.initSDK(getActivity());
		qq = ShareSDK.getPlatform(QQ.NAME);
		// A new fragment is made on every tab tap: it shows the account signed in before.
		if (qq.isAuthValid()) {
			showUser();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_userImg:
		case R.id.txt_userName:
			if (!qq.isAuthValid()) {
				qq.setPlatformActionListener(this);
				qq.showUser(null);
			}
			break;
		case R.id.reImages:
			startActivity(new Intent(getActivity(), MyImagesActivity.class));
			break;
		}
	}

	/** Shows the signed-in account, and asks the server for its user id until one is known. */
	private void showUser() {
		PlatformDb db = qq.getDb();
		userOpenId = db.getUserId();
		txt_userName.setText(db.getUserName());
		bitmapUtils.display(img_userImg, db.getUserIcon(), Util.getBitmapDisplayConfig(getActivity()));
		if (userId.equals("")) {
			new AddUserInfoBiz().getUserId(getActivity(), userOpenId);
		}
	}

	/**
	 * The sign-in may complete on another thread, so the screen is updated through the handler.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			showUser();
			PlatformDb db = qq.getDb();
			AddUserInfoBiz.addUserInfo(getActivity(), db.getUserName(), db.getUserId(),
					db.getUserIcon());
		}
	};

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform platform, int action) {
	}
}
