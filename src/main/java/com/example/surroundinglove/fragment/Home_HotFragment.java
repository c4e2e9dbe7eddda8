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

import com.example.surroundinglove.DetailActivity;
import com.example.surroundinglove.R;
import com.example.surroundinglove.adapter.HomeHotAdapter;
import com.example.surroundinglove.biz.MessageBiz;
import com.example.surroundinglove.utils.JsonUtil;
import com.example.surroundinglove.view.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Paged list of hot messages, ten per page. Each page is appended to list, which the adapter
 * shares.
 */
public class Home_HotFragment extends Fragment implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener {

	private XListView hot_ListView;
	private HomeHotAdapter adapter;
	private Handler mHandler;
	private View view;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> temp = new ArrayList<Map<String, Object>>();
	/**
	 * 1-based page number; only onLoadMore increases it.
	 */
	private int page = 1;

	

	// 初始化数据
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// getData only starts a thread, so setAdapter runs first and shows an empty list. The
		// adapter, created in initView, must exist before the handler can notify it. A view made
		// again for this fragment shows the pages already in list and fetches none.
		initView(inflater);
		if (list.isEmpty()) {
			getData();
		}
		setAdapter();
		return view;
	}

	// 匿名的Handler类，在主线程更新列表
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// temp holds only the latest page. Appending it to list, the same object given to the
			// adapter, lets notifyDataSetChanged show old and new rows together.
			case 0: // 向原始map集合追加数据
				list.addAll(temp);
				break;
			}
			// 通知数据改变
			adapter.notifyDataSetChanged();
		}
	};

	// 初始化控件
	private void initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.activity_home_hot, null);
		hot_ListView = (XListView) view.findViewById(R.id.lv_Host);
		adapter = new HomeHotAdapter(getActivity());
		hot_ListView.setPullLoadEnable(true); // 启动加载选项
		hot_ListView.setXListViewListener(this); // 设置IXListViewListener接口
		mHandler = new Handler();
		hot_ListView.setOnItemClickListener(this);
	}

	// 加载数据
	private void getData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The page covers begin to end: page = 1 sends 0 and 10, page = 3 sends 20 and 30.
				int begin = page * 10 - 10;
				int end = page * 10;

				// 显示从begin-end的数据
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("begin", begin + ""));
				params.add(new BasicNameValuePair("end", end + ""));

				String json = MessageBiz.getMessage(getActivity(),
						"GetHotMessage", params);
				temp = JsonUtil.getJsonToListMap2(json,
						new String[] { "MsgId", "MsgTitle", "ImgPath", "MsgGoodCount"});
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	// 设置适配器加载数据
	public void setAdapter() {
		adapter.setList(list);
		hot_ListView.setAdapter(adapter);
	}

	// 停止更新/加载数据
	private void onLoad() {
		hot_ListView.stopRefresh();
		hot_ListView.stopLoadMore();
		hot_ListView.setRefreshTime("刚刚");
	}

	// 下拉刷新数据
	@Override
	public void onRefresh() {
		// Only closes the refresh indicator after 2000 ms. Nothing is fetched again and page is
		// unchanged.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 2000);
	}

	// 加载更多上、下文数据
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
				// page must rise before getData, because the worker thread reads it to build begin
				// and end.
				page++;
				getData();
			}
		}, 2000);
	}

	// 逻辑处理：实现页面跳转
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 获取附带对应ID标识的信息
		String msgId = ((Map<String, Object>) parent.getItemAtPosition(position)).get("MsgId").toString();

		Intent intent = new Intent(getActivity(), DetailActivity.class);
		intent.putExtra("id", msgId);
		startActivity(intent);
	}
}
