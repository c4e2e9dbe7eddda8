/*
 * Hosts the home and user fragments in one frame behind a bottom bar, opens the posting screen for
 * logged-in users, and tracks the device location. onCreate builds the bar and shows a new
 * HomeFragment, then starts a Baidu location client. The client's listener stores the reported
 * city in a static field that DetailActivity reads. Each tab click resets both tab icons before
 * highlighting the chosen one, and onDestroy unregisters and stops the client.
 */
package com.example.surroundinglove;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;
import com.example.surroundinglove.fragment.HomeFragment;
import com.example.surroundinglove.fragment.UserFragment;

public class MainActivity extends FragmentActivity implements OnClickListener {

	private LinearLayout llHome,llUser,llRelease;
	private ImageView img_newMessage;
	private ImageView ivHome,ivUser,ivRelease;
	private FragmentManager fm;
	private FrameLayout fl;
	private HomeFragment home;
	private UserFragment user;
	/**
	 * Written by the location listener on each fix and read by DetailActivity; empty until the
	 * first fix arrives.
	 */
	public static String city="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		init();
		// isLocating starts false on every new instance, so each onCreate starts a location client.
		if (!isLocating){
			startLocation();
		}
	}
	public LocationClient mLocClient = null;
	public BDLocationListener myListener;
	public boolean isLocating = false;

	/**
	 * Asks for bd09ll coordinates with address data, so each result can carry a city name.
	 */
	public void startLocation(){
		isLocating = true;
		mLocClient = new LocationClient(this);
		myListener = new MyLocationListener();
		mLocClient.registerLocationListener(myListener); // 注册监听函数

		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");// 设置需要什么类型的坐标
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	@Override
	protected void onDestroy() {
		// Each instance starts its own client, so it stops it before the activity goes.
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}
		super.onDestroy();
	}
	public void init(){
		fl=(FrameLayout) findViewById(R.id.fl);
		
		llHome=(LinearLayout) findViewById(R.id.llHome);
		llUser=(LinearLayout) findViewById(R.id.llUser);
		//新发布信息按钮
		llRelease=(LinearLayout) findViewById(R.id.llRelease);
		llHome.setOnClickListener(this);
		llUser.setOnClickListener(this);
		llRelease.setOnClickListener(this);
		
		ivHome=(ImageView) findViewById(R.id.ivHome);
		ivUser=(ImageView) findViewById(R.id.ivUser);
		ivRelease=(ImageView) findViewById(R.id.ivRelease);
		
		fm=getSupportFragmentManager();
		home=new HomeFragment();
		// replace rather than add, so the frame holds one fragment at a time.
		fm.beginTransaction().replace(R.id.fl, home).commit();
	}
	@Override
	public void onClick(View v) {
		// Resetting first leaves only the clicked tab highlighted; the release button sets no
		// icon, so after it both tabs show unselected.
		resetImg();
		switch (v.getId()) {
		case R.id.llHome:
			home = new HomeFragment();
			fm.beginTransaction().replace(R.id.fl, home).commit();
			ivHome.setImageResource(R.drawable.home1);
			break;
		case R.id.llRelease:
			// Posting is gated on userOpenId, while the comment screen checks userId.
			if(UserFragment.userOpenId.equals("")){
				Toast.makeText(this, "请先登录在发表状态", 2000).show();
			}else {
				Intent intent = new Intent(this,NewMessage.class);
				startActivity(intent);
			}
			break;
		case R.id.llUser:
			
			// Each click builds a fresh fragment, so tab state is not kept between switches.
			user = new UserFragment();
			fm.beginTransaction().replace(R.id.fl, user).commit();
			ivUser.setImageResource(R.drawable.user1);
			break;
		}
	}
	
	public void resetImg(){
		ivHome.setImageResource(R.drawable.home11);
		ivUser.setImageResource(R.drawable.user11);
	}
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			MyLocationData.Builder bu = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude());
			bu.build();
			city = location.getCity();
		}
	}
}
