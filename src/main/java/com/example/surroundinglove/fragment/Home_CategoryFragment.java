/*
 * The fragment fills a home page with four groups of messages fetched from a service. Every
 * onStart starts four worker threads, each calling MessageBiz.getMessage with its own method name,
 * parsing the JSON through JsonUtil into a list of maps kept in a field, then posting a code to
 * the handler. The handler, on the thread that built the fragment, binds a new adapter to one of
 * three grids, or fills four header titles and images. Header labels open TypeDateActivity, while
 * grid rows and header images open DetailActivity with a message's MsgId.
 */
package com.example.surroundinglove.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.surroundinglove.DetailActivity;
import com.example.surroundinglove.R;
import com.example.surroundinglove.TypeDateActivity;
import com.example.surroundinglove.biz.MessageBiz;
import com.example.surroundinglove.utils.CircleImg;
import com.example.surroundinglove.utils.JsonUtil;
import com.example.surroundinglove.utils.Util;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;
import java.util.Map;

public class Home_CategoryFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	// 匿名的Handler类
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A new adapter is made on every message 0 and reads list1 directly, so list1 must
				// already hold the parsed data; getZbllData assigns it before sending the message.
				GRZbllAdapter adapter = new GRZbllAdapter();
				gridView.setAdapter(adapter);
				break;
			case 1:
				GRWzjzAdapter adapter2 = new GRWzjzAdapter();
				gridView2.setAdapter(adapter2);
				break;
			case 2:
				GRQtztAdapter adapter3 = new GRQtztAdapter();
				gridView3.setAdapter(adapter3);
				adapter3.notifyDataSetChanged();
				break;
			case 3:
				setXqbzData();
				break;
			}

		}
	};
	
	/**
	 * Root of the inflated layout; init looks up every child inside it, so init must run after the
	 * inflate.
	 */
	private View view;
	private GridView gridView, gridView2, gridView3;
	/**
	 * Kept for the three adapters' getView calls, which inflate one row layout each.
	 */
	private LayoutInflater inflater;
	/**
	 * One loader shared by the header images and all three adapters.
	 */
	BitmapUtils bitmapUtils;
	/**
	 * Written by the worker threads and read on the handler's thread: list1 feeds gridView, list2
	 * gridView2, list3 gridView3, and list4 the four header titles and images.
	 */
	private List<Map<String, Object>> list1,list2,list3,list4;

	// 控件声明
	private TextView tvxqbz, tvzbll, tvwzjz, tvqtzt, tv1, tv2, tv3,
	 tv4;
	private ImageView ivImg1,ivImg2,ivImg3,ivImg4;

	// 重写onCreateView()方法
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// No parent is passed, so the container does not supply the root's layout parameters.
		view = inflater.inflate(R.layout.activity_home_category, null);
		init();

		return view;
	}
	//填充
	@Override
	public void onStart() {
		// onStart runs every time the fragment starts, so each start fetches again and replaces
		// the adapters. The threads run independently, so replies can arrive in any order.
		getXqbzData();
		getZbllData(); // 调用加载数据文法
		getWzjzData();
		getQtztData();

		super.onStart();
	}

	// 控件初始化操作
	public void init() {
		// Taken from the activity rather than the onCreateView argument; init runs inside
		// onCreateView, where getActivity is set.
		inflater = LayoutInflater.from(getActivity());

		bitmapUtils = new BitmapUtils(getActivity());
		gridView = (GridView) view.findViewById(R.id.gvzbll);
		gridView2 = (GridView) view.findViewById(R.id.gvwzjz);
		gridView3 = (GridView) view.findViewById(R.id.gvqtzt);

		// 设置GridView的onItemClick处理
		gridView.setOnItemClickListener(this);
		// All three grids share one listener; onItemClick reads the row from whichever grid is
		// passed in as parent.
		gridView2.setOnItemClickListener(this);
		gridView3.setOnItemClickListener(this);

		// 关于TextView的处理
		tvxqbz = (TextView) view.findViewById(R.id.tvxqbz);
		tvxqbz.setOnClickListener(this);

		tvzbll = (TextView) view.findViewById(R.id.tvzbll);
		tvzbll.setOnClickListener(this);

		tvwzjz = (TextView) view.findViewById(R.id.tvwzjz);
		tvwzjz.setOnClickListener(this);

		tvqtzt = (TextView) view.findViewById(R.id.tvqtzt);
		tvqtzt.setOnClickListener(this);

		// 需求帮助实例对象
		tv1 = (TextView) view.findViewById(R.id.tvTitle1);
		tv2 = (TextView) view.findViewById(R.id.tvTitle2);
		tv3 = (TextView) view.findViewById(R.id.tvTitle3);
		tv4 = (TextView) view.findViewById(R.id.tvTitle4);

		ivImg1 = (ImageView) view.findViewById(R.id.ivImg1);
		ivImg2 = (ImageView) view.findViewById(R.id.ivImg2);
		ivImg3 = (ImageView) view.findViewById(R.id.ivImg3);
		ivImg4 = (ImageView) view.findViewById(R.id.ivImg4);
		
		ivImg1.setOnClickListener(this);
		ivImg2.setOnClickListener(this);
		ivImg3.setOnClickListener(this);
		ivImg4.setOnClickListener(this);

	}

	// 控件所需点击处理事件
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tvxqbz:
			// The second argument is a category id from "1" to "4", one per header label; both
			// values travel to TypeDateActivity as extras.
			toTypeDataActivity("寻求帮助", "1");
			break;
		// The four header images open the first four list4 entries, in the same order setXqbzData
		// fills them, and do nothing until setXqbzData has four entries to show.
		case R.id.ivImg1:
			if (list4 != null && list4.size() >= 4) {
				toDetail(list4.get(0).get("MsgId").toString());
			}
			break;
		case R.id.ivImg2:
			if (list4 != null && list4.size() >= 4) {
				toDetail(list4.get(1).get("MsgId").toString());
			}
			break;
		case R.id.ivImg3:
			if (list4 != null && list4.size() >= 4) {
				toDetail(list4.get(2).get("MsgId").toString());
			}
			break;
		case R.id.ivImg4:
			if (list4 != null && list4.size() >= 4) {
				toDetail(list4.get(3).get("MsgId").toString());
			}
			break;
		case R.id.tvzbll:
			toTypeDataActivity("周边流浪", "2");
			break;
		case R.id.tvwzjz:
			toTypeDataActivity("物资捐赠", "3");
			break;
		case R.id.tvqtzt:
			toTypeDataActivity("其他专题", "4");
			break;
		}

	}
	/**
	 * Uses the same extra key "id" as onItemClick, so DetailActivity gets a MsgId the same way
	 * from header images and grid rows.
	 */
	public void toDetail(String id){
		Intent intent = new Intent(getActivity(), DetailActivity.class);
		intent.putExtra("id", id);
		startActivity(intent);
		
	}

	// 跳转到分类列表
	public void toTypeDataActivity(String type, String id) {

		Intent intent = new Intent(getActivity(), TypeDateActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("id", id);
		startActivity(intent);
	}

	public void setXqbzData(){
		// Needs at least four entries. With three or fewer, the titles and images stay as the
		// layout left them, and entries past the fourth are never shown.
		if (list4.size() >= 4) {
			tv1.setText(list4.get(0).get("MsgTitle").toString());
			tv2.setText(list4.get(1).get("MsgTitle").toString());
			tv3.setText(list4.get(2).get("MsgTitle").toString());
			tv4.setText(list4.get(3).get("MsgTitle").toString());
			
			// The image URL is the fixed server prefix followed by the entry's ImgPath;
			// BitmapUtils loads it into the view with the shared display config.
			bitmapUtils
			.display(ivImg1,"http://203.0.113.10:8998/SurroundingLove_Service/image/" + list4.get(0).get("ImgPath")
					.toString(), Util.getBitmapDisplayConfig(getActivity()));
			bitmapUtils
			.display(ivImg2,"http://203.0.113.10:8998/SurroundingLove_Service/image/" + list4.get(1).get("ImgPath")
					.toString(), Util.getBitmapDisplayConfig(getActivity()));
			bitmapUtils
			.display(ivImg3,"http://203.0.113.10:8998/SurroundingLove_Service/image/" + list4.get(2).get("ImgPath")
					.toString(), Util.getBitmapDisplayConfig(getActivity()));
			bitmapUtils
			.display(ivImg4,"http://203.0.113.10:8998/SurroundingLove_Service/image/" + list4.get(3).get("ImgPath")
					.toString(), Util.getBitmapDisplayConfig(getActivity()));
		
		}
	}
	
	/* 调用http请求方法 */
	public void getXqbzData() {

		// 开启子线程进行网络访问
		new Thread(new Runnable() {
			// Runs on a worker thread, so only field assignment and sendEmptyMessage happen here,
			// not any view change.
			public void run() {

				// 1.service层调用方法
				String json = MessageBiz.getMessage(getActivity(),
						"GetXqbzMessage", null);
				// Asks JsonUtil for three keys per entry; setXqbzData and the header image clicks
				// read MsgTitle, ImgPath and MsgId from these maps.
				list4 = JsonUtil.getJsonToListMap2(json, new String[] {
						"MsgId", "MsgTitle",
						"ImgPath" });

				// 3.加载到布局文件
				handler.sendEmptyMessage(3);
			}
		}).start();
	}

	/* 调用http请求方法 */
	public void getZbllData() {

		// 开启子线程进行网络访问
		new Thread(new Runnable() {
			public void run() {

				// 1.service层调用方法
				String json = MessageBiz.getMessage(getActivity(),
						"GetZbllMessage", null);
				
				list1 = JsonUtil.getJsonToListMap2(json, new String[] {
						"MsgId", "MsgTitle",
						"ImgPath" });

				// 3.加载到布局文件
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/* 调用http请求方法 */
	public void getWzjzData() {

		// 开启子线程进行网络访问
		new Thread(new Runnable() {
			public void run() {

				// 1.service层调用方法
				String json = MessageBiz.getMessage(getActivity(),
						"GetWzjzMessage", null);
				
				// Requests five keys, because GRWzjzAdapter also shows UserName and a QQ_Img
				// picture.
				list2 = JsonUtil.getJsonToListMap2(json,
						new String[] { "MsgId", "QQ_Img","MsgTitle","UserName",
								"ImgPath" });

				// 3.加载到布局文件
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	/* 调用http请求方法 */
	public void getQtztData() {

		
		// 开启子线程进行网络访问
		new Thread(new Runnable() {
			public void run() {

				// 1.service层调用方法
				String json = MessageBiz.getMessage(getActivity(),
						"GetQtztMessage", null);
				list3 = JsonUtil.getJsonToListMap2(json, new String[] {
						"MsgId", "MsgTitle",
						"ImgPath" });

				// 3.加载到布局文件
				handler.sendEmptyMessage(2);
			}
		}).start();
	}

	/**
	 * Reads list1 on each call without copying it, so the row count equals list1.size() at that
	 * moment.
	 */
	public class GRZbllAdapter extends BaseAdapter {

		// 获取条目的数量
		@Override
		public int getCount() {
			return list1.size();
		}

		// 得到返回条目的item
		@Override
		public Object getItem(int position) {

			return list1.get(position);
		}

		// 返回条目的id
		@Override
		public long getItemId(int position) {

			// The id is just the position; onItemClick ignores it and reads MsgId from the row
			// map.
			return position;
		}

		// 返回条目对应的view
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated on every call, so convertView is never reused.
			View viewItem = inflater.inflate(R.layout.item_zbll, null);

			TextView tvZbllText = (TextView) viewItem
					.findViewById(R.id.tvZbllText);

			Map<String, Object> map = list1.get(position);
			
			ImageView img=(ImageView) viewItem.findViewById(R.id.ivsZbllImg);

			tvZbllText.setText(map.get("MsgTitle").toString());
			// Same URL rule as the header: fixed prefix plus ImgPath.
			String imgpath="http://203.0.113.10:8998/SurroundingLove_Service/image/"
					+ map.get("ImgPath").toString();
			bitmapUtils.display(img,imgpath ,
					Util.getBitmapDisplayConfig(getActivity()));

			return viewItem;
		}
	}

	public class GRWzjzAdapter extends BaseAdapter {

		// 获取条目的数量
		@Override
		public int getCount() {
			return list2.size();
		}

		// 得到返回条目的item
		@Override
		public Object getItem(int position) {

			return list2.get(position);
		}

		// 返回条目的id
		@Override
		public long getItemId(int position) {

			return position;
		}

		// 返回条目对应的view
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View viewItem2 = inflater.inflate(R.layout.item_wzjz, null);

			TextView tvWzjzName = (TextView) viewItem2
					.findViewById(R.id.tvWzjzName);
			TextView tvWzjzText = (TextView) viewItem2
					.findViewById(R.id.tvWzjzText);
			CircleImg ciHead = (CircleImg) viewItem2.findViewById(R.id.ivWzjzHead);// 圆角图片控件CircleImg
			ImageView ivWzjzImg = (ImageView) viewItem2
					.findViewById(R.id.ivWzjzImg);

			Map<String, Object> map = list2.get(position);

			tvWzjzText.setText(map.get("MsgTitle").toString());
			tvWzjzName.setText(map.get("UserName").toString());
			
			String imgpath="http://203.0.113.10:8998/SurroundingLove_Service/image/"
					+ map.get("ImgPath").toString();
			bitmapUtils.display(ivWzjzImg, imgpath,
					Util.getBitmapDisplayConfig(getActivity()));
			// QQ_Img is passed to the loader as it stands, with no server prefix, unlike ImgPath.
			bitmapUtils.display(ciHead,map.get("QQ_Img").toString(),
					Util.getBitmapDisplayConfig(getActivity()));
			
			return viewItem2;
		}
	}

	/**
	 * Reads list3 the same way GRZbllAdapter reads list1, showing a title and an image per row.
	 */
	public class GRQtztAdapter extends BaseAdapter {

		// 获取条目的数量
		@Override
		public int getCount() {
			return list3.size();
		}

		// 得到返回条目的item
		@Override
		public Object getItem(int position) {

			return list3.get(position);
		}

		// 返回条目的id
		@Override
		public long getItemId(int position) {

			return position;
		}

		// 返回条目对应的view
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View viewItem3 = inflater.inflate(R.layout.item_qtzt, null);

			TextView tvQtztText = (TextView) viewItem3
					.findViewById(R.id.tvQtztText);
			ImageView ivQtztImg = (ImageView) viewItem3
					.findViewById(R.id.ivQtztImg);

			Map<String, Object> map = list3.get(position);
			tvQtztText.setText(map.get("MsgTitle").toString());
			
			
			String imgpath="http://203.0.113.10:8998/SurroundingLove_Service/image/"
					+ map.get("ImgPath").toString();
			bitmapUtils.display(ivQtztImg, imgpath,
					Util.getBitmapDisplayConfig(getActivity()));

			return viewItem3;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// getItemAtPosition returns the adapter's getItem, which is one map from list1, list2 or
		// list3 depending on the grid; its MsgId is sent on as the "id" extra.
		String msgId = ((Map<String, Object>) parent.getItemAtPosition(position)).get("MsgId").toString();

		Intent intent = new Intent(getActivity(), DetailActivity.class);
		intent.putExtra("id", msgId);
		startActivity(intent);
	}

}
