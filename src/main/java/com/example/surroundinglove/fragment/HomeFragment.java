/*
 * Runs the home screen header: two radio buttons switch the child container flHome between a hot
 * list and a category list, and two icons open the QR scanner and the search screen. init must run
 * after the layout is inflated, since it looks up views on it, and it shows the hot list first.
 */
package com.example.surroundinglove.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.example.surroundinglove.R;
import com.example.surroundinglove.SeachActivity;
import com.zhangyx.TwoDimensionalCode.util.ZXing.Scanning.CaptureActivity;

public class HomeFragment extends Fragment implements View.OnClickListener {

	private View view;
	private RadioButton rbHot, rbCategory;
	private ImageView img_qr_code, img_search;
	private FragmentManager fm;
	private Home_HotFragment fHot;
	private Home_CategoryFragment fCategory;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_header, null);
		init();
		return view;
	}

	public void init() {
		rbHot = (RadioButton) view.findViewById(R.id.rbHot);
		rbCategory = (RadioButton) view.findViewById(R.id.rbCategory);
		img_qr_code = (ImageView) view.findViewById(R.id.img_qr_code);
		img_search = (ImageView) view.findViewById(R.id.img_search);
		rbHot.setOnClickListener(this);
		rbCategory.setOnClickListener(this);
		img_qr_code.setOnClickListener(this);
		img_search.setOnClickListener(this);
		// The child manager ties the swapped fragments to this fragment's lifecycle rather than
		// the activity's.
		fm = getChildFragmentManager();
		fHot = new Home_HotFragment();
		fm.beginTransaction().replace(R.id.flHome, fHot).commit();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_qr_code:
			Intent intent = new Intent(getActivity(), CaptureActivity.class);
			startActivity(intent);
			break;
		case R.id.img_search:
			Intent intent2 = new Intent(getActivity(), SeachActivity.class);
			startActivity(intent2);
			break;
		case R.id.rbHot:
			// A fresh fragment is built on every tap, even when the hot list is already showing,
			// so any state the previous instance held is dropped.
			fHot = new Home_HotFragment();
			fm.beginTransaction().replace(R.id.flHome, fHot).commit();
			break;
		case R.id.rbCategory:
			// Same as the hot case: each tap replaces the container's fragment with a new category
			// instance.
			fCategory= new Home_CategoryFragment();
			fm.beginTransaction().replace(R.id.flHome, fCategory).commit();
			break;
		default:
			break;
		
		}
	}
}
