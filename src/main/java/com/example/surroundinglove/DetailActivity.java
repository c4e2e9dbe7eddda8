/*
 * Shows one message with its author, date, text, address, phone, counts and pictures, followed by
 * its comment list. The message id comes from the "id" extra. onCreate starts two background
 * threads: one fetches GetMessageDetail into list, the other fetches GetMsgComment into list2.
 * Each thread signals the main-thread handler once its list is set, where 0 fills the header and 1
 * binds the comment adapter. Clicks open the map for the shown address or the share dialog, or
 * move to the comment screen when a user is logged in.
 */
package com.example.surroundinglove;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.surroundinglove.biz.MessageBiz;
import com.example.surroundinglove.fragment.UserFragment;
import com.example.surroundinglove.utils.JsonUtil;
import com.example.surroundinglove.utils.Util;
import com.lidroid.xutils.BitmapUtils;
import com.niceapp.lib.tagview.widget.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DetailActivity extends BaseActivity implements OnClickListener{

	private MyListView listView;
	/**
	 * list holds the message detail, of which only the first entry is used, and list2 holds its
	 * comments; each is written by a worker thread and read only after that thread's handler
	 * message.
	 */
	private List<Map<String, Object>> list,list2;
	private LayoutInflater inflater;
	BitmapUtils bitmapUtils=new BitmapUtils(this);
	/**
	 * Static fields; each new DetailActivity overwrites them in init with its own views.
	 */
	public static TextView name,data,content,address,tel,pinglun,zan;
	private ImageView head,img,dingwei;
	private GridView gvImg;
	private String id;
	private LinearLayout lin_share;
	private LinearLayout typeDataMessage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_detail);
		init();
		getTypeData();
		getCommentData();
	}
	public void init(){
		id=getIntent().getStringExtra("id");
		inflater=LayoutInflater.from(this);
		listView=(MyListView) findViewById(R.id.lvDetail);
		name=(TextView) findViewById(R.id.tvDetailName);
		data=(TextView) findViewById(R.id.tvDetailTime);
		content=(TextView) findViewById(R.id.tvDetailContent);
		address=(TextView) findViewById(R.id.tvDetailAddress);
		tel=(TextView) findViewById(R.id.tvDetailTel);
		pinglun=(TextView) findViewById(R.id.tvDetailPinglun);
		zan=(TextView) findViewById(R.id.tvDetailZan);
		head=(ImageView) findViewById(R.id.ivDetailHead);
		img=(ImageView) findViewById(R.id.ivDetailImg);
		
		dingwei=(ImageView) findViewById(R.id.ivDetailDw);
		dingwei.setOnClickListener(this);
		
		gvImg=(GridView) findViewById(R.id.gvDetailImg);
		
		lin_share=(LinearLayout) findViewById(R.id.lin_share);
		lin_share.setOnClickListener(this);
		
		typeDataMessage = (LinearLayout)findViewById(R.id.detailsDataMessage);
		typeDataMessage.setOnClickListener(this);
	}
	public void setData(){
		// An empty list, such as the reply for a deleted message, or a null first entry leaves the
		// header blank. Every key read below must be present and non-null, or toString() throws.
		if(!list.isEmpty()&&list.get(0)!=null){
			Map<String, Object> map=list.get(0);
			name.setText(map.get("UserName").toString());
			data.setText(map.get("MsgDate").toString());
			content.setText(map.get("MsgContent").toString());
			address.setText(map.get("MsgAddress").toString());
			tel.setText(map.get("MsgTelphone").toString());
			pinglun.setText("评论   "+map.get("MsgCommentCount").toString());
			zan.setText("点赞   "+map.get("MsgGoodCount").toString());
			bitmapUtils.display(head,map.get("QQ_Img").toString(),Util.getBitmapDisplayConfig(this));
			// The "img" value must be a list of image file names. One entry uses the single image
			// view and more use the grid. With none, neither branch runs and both views keep their
			// layout visibility.
			ArrayList imgs=(ArrayList) map.get("img");
			if(imgs.size()==1){
				// Image names are relative, so the server's image folder is prefixed to form the
				// URL.
				String string="http://203.0.113.10:8998/SurroundingLove_Service/"+"image/"+imgs.get(0);
				img.setVisibility(View.VISIBLE);
				gvImg.setVisibility(View.GONE);
				bitmapUtils.display(img, string, Util.getBitmapDisplayConfig(this));
			}else if(imgs.size()>1){
				img.setVisibility(View.GONE);
				gvImg.setVisibility(View.VISIBLE);
				// one 320px row for every three images
				int i=0,height=0,count=3,w=320;
				// Worked example: 4 images give passes at i=0 and i=3, so height=640 (two rows); 3
				// images give one pass, so height=320.
				while (i<imgs.size()) {
					height+=w;
					i+=count;
				}
				LayoutParams lp=gvImg.getLayoutParams();
				lp.height=height;
				ImgAdapter adapter=new ImgAdapter();
				adapter.setList(imgs);
				gvImg.setAdapter(adapter);
			}
		}
	}
	/**
	 * Runs on the main thread. The two fetches may finish in either order, and each message
	 * touches only its own list.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				setData();
				break;
			case 1:
				listView.setAdapter(new lvAdapter());
				break;
			}

		}
	};
	public void getTypeData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("id", id));
				// The id extra is sent as "id"; the strings name the keys copied out of each JSON
				// object into the maps that setData reads.
				String json = MessageBiz.getMessage(DetailActivity.this, "GetMessageDetail", nameValuePairs);
				String[] strings={"MsgId","MsgContent","MsgCommentCount","MsgGoodCount","MsgDate","QQ_Img","UserName","img","MsgAddress","MsgTelphone"};
				// list is assigned on this worker thread before message 0 is sent, so setData sees
				// the parsed result.
				list = JsonUtil.getJsonToListMap2(json, strings);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	public void getCommentData(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("id", id));
				String json = MessageBiz.getMessage(DetailActivity.this, "GetMsgComment", nameValuePairs);
				String[] strings={"CommentId","UserName","CommTime","CommContent","QQ_Img"};
				list2 = JsonUtil.getJsonToListMap2(json, strings);
				handler.sendEmptyMessage(1);
			}
		}).start();
	}
	/**
	 * Grid adapter for messages with several images; setList must be called before the adapter is
	 * attached, since getCount reads the list.
	 */
	public class ImgAdapter extends BaseAdapter{

		private ArrayList list;
		public void setList(ArrayList list){
			this.list=list;
		}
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
			// A new cell view is inflated for every position; convertView is not reused.
			View view=inflater.inflate(R.layout.item_gvimg, null);
			ImageView imageView=(ImageView) view.findViewById(R.id.ivGvImg);
			String string="http://203.0.113.10:8998/SurroundingLove_Service/"+"image/"+list.get(position).toString();
			bitmapUtils.display(imageView, string, Util.getBitmapDisplayConfig(DetailActivity.this));
			return view;
		}
		
	}
	
	/**
	 * Adapter over list2; it is created only on message 1, once list2 holds the parsed comments.
	 */
	public class lvAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list2.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list2.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view=inflater.inflate(R.layout.item_comment, null);
			ImageView iv=(ImageView) view.findViewById(R.id.ivCommHead);
			TextView name=(TextView) view.findViewById(R.id.tvCommName);
			TextView data=(TextView) view.findViewById(R.id.tvCommTime);
			TextView content=(TextView) view.findViewById(R.id.tvCommContent);
			Map<String, Object> map=list2.get(position);
			// Every comment map needs non-null QQ_Img, UserName, CommTime and CommContent values,
			// or toString() throws while the row is built.
			bitmapUtils.display(iv, map.get("QQ_Img").toString(), Util.getBitmapDisplayConfig(DetailActivity.this));
			name.setText(map.get("UserName").toString());
			data.setText(map.get("CommTime").toString());
			content.setText(map.get("CommContent").toString());
			return view;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivDetailDw:
			Intent intent=new Intent(this,PoiMapActivity.class);
			// city is the static value last set by MainActivity's location listener and stays
			// empty until a fix arrives.
			intent.putExtra("city", MainActivity.city);
			intent.putExtra("address", address.getText().toString());
			startActivity(intent);
			break;
			
		case R.id.lin_share:
			showShare();
			break;
		case R.id.detailsDataMessage:
			// An empty static user id means nobody is logged in.
			if (UserFragment.userId.equals("")) {
				Toast toast = Toast.makeText(DetailActivity.this, "请先登录在评论", 3000);
				toast.show();
			}else {
				Intent intent2 = new Intent(this,ActivityCommentmsg.class);
				intent2.putExtra("messageId", id);
				startActivity(intent2);
				// This page closes; the comment screen opens a new detail page after a successful
				// post.
				finish();
			}
			break;
		}
	}
	
	 private void showShare() {
	    	// ShareSDK is initialised before the one-key share is built; the share's text and
	    	// comment both take the shown message content.
	    	ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();
			oks.disableSSOWhenAuthorize(); 
			oks.setTitle("大城小爱");
			oks.setTitleUrl("http://zhushou.360.cn/detail/index/soft_id/3050809");
			oks.setText(content.getText().toString());
			oks.setComment(content.getText().toString());
			oks.setSite("大城小爱");
			oks.setSiteUrl("http://zhushou.360.cn/detail/index/soft_id/3050809");
			// 启动分享GUI
			oks.show(this);
	    }
}
