/*
 * Binds message entries, each a map, to rows showing author, avatar, text, date, comment and good
 * counts, plus zero, one or several pictures. A single picture goes into one ImageView; several go
 * into a nested GridView backed by the inner ImgAdapter, whose height is set by hand from the
 * picture count. Tapping the text or the message area opens DetailActivity with the entry's MsgId,
 * while tapping the good area only shows a toast. Each getView call inflates a fresh row instead
 * of reusing the one passed in.
 */
package com.example.surroundinglove.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.surroundinglove.DetailActivity;
import com.example.surroundinglove.R;
import com.example.surroundinglove.utils.Util;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TypeDataAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Starts empty so getCount is 0 until setList is called; setList stores the given list itself,
	 * not a copy.
	 */
	List<Map<String, Object>> list;
	BitmapUtils bitmapUtils;

	public TypeDataAdapter(Context context) {
		this.context = context;
		list = new ArrayList<Map<String, Object>>();
		inflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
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
	public View getView(int position, View view, ViewGroup arg2) {
		view = inflater.inflate(R.layout.item_type_data, null);
		ImageView head = (ImageView) view.findViewById(R.id.ivDateHead);
		ImageView img = (ImageView) view.findViewById(R.id.ivDataImg);
		GridView gvimg = (GridView) view.findViewById(R.id.gvDataImg);
		TextView name = (TextView) view.findViewById(R.id.tvDateName);
		TextView content = (TextView) view.findViewById(R.id.tvDateContent);
		TextView time = (TextView) view.findViewById(R.id.tvDataTime);
		TextView pinglun = (TextView) view.findViewById(R.id.tvDatePinglun);
		TextView zan = (TextView) view.findViewById(R.id.tvDateZan);
		LinearLayout typeDataMessage = (LinearLayout) view.findViewById(R.id.typeDataMessage);
		LinearLayout typeDataGood = (LinearLayout) view.findViewById(R.id.typeDataGood);
		typeDataGood.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Toast.makeText(context, "该功能暂未开发", 2000).show();
			}
		});
		Map<String, Object> map = list.get(position);
		// The img entry must be an ArrayList of image file names; a value of another type fails
		// this cast at runtime.
		ArrayList<String> imgs = (ArrayList<String>) map.get("img");
		// With an empty list neither branch runs, so the ImageView and GridView keep the
		// visibility the freshly inflated layout gives them.
		if (imgs.size() == 1) {
			String imgpath = "http://203.0.113.10:8998/SurroundingLove_Service/image/" + imgs.get(0);
			img.setVisibility(View.VISIBLE);
			gvimg.setVisibility(View.GONE);
			bitmapUtils.display(img, imgpath, Util.getBitmapDisplayConfig(context));
		} else if (imgs.size() > 1) {
			img.setVisibility(View.GONE);
			gvimg.setVisibility(View.VISIBLE);
			int col = 3;
			int totalHeight = 0;
			// each row of three images adds 320px to the grid height
			for (int i = 0; i < imgs.size(); i += col) {
				totalHeight += 320;
			}
			ViewGroup.LayoutParams params = gvimg.getLayoutParams();
			params.height = totalHeight;
			ImgAdapter imgAdapter = new ImgAdapter();
			imgAdapter.setList(imgs);
			gvimg.setAdapter(imgAdapter);
		}
		name.setText(map.get("UserName").toString());
		content.setText(map.get("MsgContent").toString());
		time.setText(map.get("MsgDate").toString());
		pinglun.setText(map.get("MsgCommentCount").toString());
		zan.setText(map.get("MsgGoodCount").toString());
		// Unlike the post pictures, QQ_Img is used as a complete URL with no folder prefix.
		bitmapUtils.display(head, map.get("QQ_Img").toString(), Util.getBitmapDisplayConfig(context));
		// Final so both click listeners below can capture the entry's id.
		final String id = map.get("MsgId").toString();
		content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, DetailActivity.class);
				intent.putExtra("id", id);
				context.startActivity(intent);
			}
		});
		typeDataMessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, DetailActivity.class);
				intent.putExtra("id", id);
				context.startActivity(intent);
			}
		});
		return view;
	}

	/**
	 * Serves one entry's picture file names to the nested grid; being an inner class, it reaches
	 * the outer adapter's inflater, bitmapUtils and context.
	 */
	public class ImgAdapter extends BaseAdapter {

		private ArrayList list;

		public void setList(ArrayList list) {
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
		public View getView(int position, View view, ViewGroup arg2) {
			view = inflater.inflate(R.layout.item_gvimg, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.ivGvImg);
			// Each element's toString is appended to the same image folder URL used for a single
			// picture.
			String imgpath ="http://203.0.113.10:8998/SurroundingLove_Service/image/" + list.get(position).toString();
			bitmapUtils.display(imageView, imgpath, Util.getBitmapDisplayConfig(context));
			return view;
		}

	}
}
