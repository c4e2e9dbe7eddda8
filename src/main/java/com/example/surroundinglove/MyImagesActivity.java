/*
 * Shows the logged-in user's uploaded pictures in a grid with a back button. init copies the
 * static user id. getTypeData then fetches GetMyImages for that id on a worker thread and replaces
 * list with the parsed ImgId/ImgPath maps. On message 0, the main-thread handler attaches the
 * adapter, and each cell loads its picture from the server image folder by ImgPath.
 */
package com.example.surroundinglove;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.surroundinglove.biz.MessageBiz;
import com.example.surroundinglove.fragment.UserFragment;
import com.example.surroundinglove.utils.JsonUtil;
import com.example.surroundinglove.utils.Util;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyImagesActivity extends Activity {

	private LayoutInflater inflater;
	private GridView gridView;
	private ImageView ivBack;
	/**
	 * Starts empty and is replaced by the fetch result before the adapter is attached.
	 */
	private List<Map<String, Object>> list=new ArrayList<Map<String,Object>>();
	private String userId;
	BitmapUtils bitmapUtils=new BitmapUtils(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_images);
		init();
		getTypeData();
		myOnClick();
	}
	
	public void init(){
		ivBack = (ImageView) findViewById(R.id.ivBack);
		gridView = (GridView) findViewById(R.id.gvMyImage);
		inflater = LayoutInflater.from(this);
		// Read once here; logging in or out later does not change which user this screen asks for.
		userId = UserFragment.userId;
	}
	
	public void getTypeData(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("UserId", userId));
				String json=MessageBiz.getMessage(MyImagesActivity.this, "GetMyImages", nameValuePairs);
				String[] jsons={"ImgId","ImgPath"};
				list = JsonUtil.getJsonToListMap2(json, jsons);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	/**
	 * Created on the main thread, so the adapter is attached there after the worker sends message
	 * 0.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				gridView.setAdapter(new MyImgAdapter());
				break;
			}
		};
	};
	
	public class MyImgAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view=inflater.inflate(R.layout.item_gvimg, null);
			ImageView imageView=(ImageView) view.findViewById(R.id.ivGvImg);
			// Each map must hold a non-null ImgPath; the name is appended to the server image
			// folder to form the URL.
			String string="http://203.0.113.10:8998/SurroundingLove_Service/"+"image/"+list.get(position).get("ImgPath").toString();
			bitmapUtils.display(imageView, string, Util.getBitmapDisplayConfig(MyImagesActivity.this));
			return view;
		}
		
	}
	
	public void myOnClick(){
		ivBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
