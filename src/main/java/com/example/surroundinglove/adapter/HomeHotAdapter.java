/*
 * Feeds a list widget from a list of string-keyed maps, one row per map, each row showing a remote
 * image, a title and a count. setList swaps in the backing list but does not call
 * notifyDataSetChanged, so the caller must do that. getView recycles rows through a ViewHolder
 * kept as the view's tag and loads each image through BitmapUtils with one shared placeholder
 * config.
 */
package com.example.surroundinglove.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.surroundinglove.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeHotAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Starts empty so getCount returns 0 before setList is called; setList keeps the caller's list
	 * itself, so later edits to it show once the adapter is notified.
	 */
	private List<Map<String, Object>> list;
	BitmapUtils bitmapUtils;
	BitmapDisplayConfig config;

	public HomeHotAdapter(Context context) {
		this.context = context;
		list = new ArrayList<Map<String, Object>>();
		inflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);

		// The same drawable serves as the loading and the failed image, so a row shows the tile
		// background both while its picture loads and if loading fails.
		config = new BitmapDisplayConfig();
		config.setLoadingDrawable(context.getResources().getDrawable(R.drawable.tile_default_bg3));
		config.setLoadFailedDrawable(context.getResources().getDrawable(
				R.drawable.tile_default_bg3));

	}

	public void setList(List<Map<String, Object>> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;

		// A null convertView means there is no row to reuse: inflate one and cache its child views
		// in a holder stored as the tag, so later binds skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.item_hot, null);
			holder.img_back = (ImageView) convertView
					.findViewById(R.id.img_hot_backImg);
			holder.img_hot_zhezhaoImg = (ImageView) convertView
					.findViewById(R.id.img_hot_zhezhaoImg);
			holder.txt_title = (TextView) convertView
					.findViewById(R.id.txt_hot_title);
			holder.hotGoodCount = (TextView) convertView
					.findViewById(R.id.ivhotGoodCount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each map must hold ImgPath, MsgTitle and MsgGoodCount; a missing key gives null and the
		// toString calls below throw.
		Map<String, Object> map = list.get(position);
		String imgpath = "http://203.0.113.10:8998/SurroundingLove_Service/image/" + map.get("ImgPath").toString();
		// The overlay shows only when the path text is the literal "null", and is hidden again on
		// a recycled row; the image request still goes out with that path.
		if (map.get("ImgPath").toString().equals("null")) {
			holder.img_hot_zhezhaoImg.setVisibility(View.VISIBLE);
		
		} else {
			holder.img_hot_zhezhaoImg.setVisibility(View.GONE);
		}
		// Runs on every bind, reused row or not, so a recycled row always gets the request for its
		// new image.
		bitmapUtils.display(holder.img_back, imgpath,config);
		holder.txt_title.setText(map.get("MsgTitle").toString());
		holder.hotGoodCount.setText(map.get("MsgGoodCount").toString());

		return convertView;
	}

	/**
	 * Holds one row's child views so a recycled row is rebound without looking them up again.
	 */
	class ViewHolder {

		TextView txt_title;
		ImageView img_back, img_hot_zhezhaoImg;
		TextView hotGoodCount;
	}
}
