/*
 * Sends the typed keyword as the "keyword" form field of GetSearchMessage and shows the answer in
 * a TypeDataAdapter. It reuses TypeDateActivity.load for the fetch, so each search hands its rows
 * to the same adapter through setList.
 */
package com.example.surroundinglove;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import com.example.surroundinglove.adapter.TypeDataAdapter;
import com.example.surroundinglove.utils.MyToast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Lists the messages whose title or content holds the keyword.
 */
public class SeachActivity extends BaseActivity {

	private EditText etSearch;
	/**
	 * Created once in onCreate and shared by every search.
	 */
	private TypeDataAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search);
		etSearch = (EditText) findViewById(R.id.etSearch);
		adapter = new TypeDataAdapter(this);
		((ListView) findViewById(R.id.lvSearch)).setAdapter(adapter);
	}

	/** tvSearch's android:onClick. */
	public void search(View view) {
		String keyword = etSearch.getText().toString();
		// An empty keyword sends no request.
		if (keyword.equals("")) {
			MyToast.showLong(this, "请先输入搜索内容");
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("keyword", keyword));
		TypeDateActivity.load(this, adapter, "GetSearchMessage", params);
	}
}
