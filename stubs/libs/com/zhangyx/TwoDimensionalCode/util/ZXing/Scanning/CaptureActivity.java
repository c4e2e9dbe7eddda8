/*
 * Stand-in for the QR code scanner, a camera library that can't be had: a plain screen that says
 * so.
 */
package com.zhangyx.TwoDimensionalCode.util.ZXing.Scanning;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("扫一扫：相机扫码库不在此版本中，这是它的替身");
		setContentView(text);
	}
}
