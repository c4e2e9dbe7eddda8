/*
 * Follows the finger in onTouchEvent: a downward pull at the top grows the header, and an upward
 * pull at the end adds to the footer distance. Letting go past PULL_DISTANCE calls the listener's
 * onRefresh or onLoadMore. The refreshing and loading flags block repeats until the owner calls
 * stopRefresh or stopLoadMore. Every event still goes on to ListView, so normal scrolling
 * continues.
 */
package com.example.surroundinglove.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.surroundinglove.R;

/**
 * A ListView with a pull-down header that asks for a refresh and a footer that asks for more
 * rows, either by a tap or by pulling up past the last row.
 */
public class XListView extends ListView {

	/** How far, in pixels, the list must be pulled before letting go starts a refresh or a load. */
	private static final int PULL_DISTANCE = 100;

	private View mHeaderContent;
	private TextView mHeaderHint, mHeaderTime, mFooterHint;
	private IXListViewListener mListener;
	/**
	 * mPullRefreshing and mPullLoading are set when a refresh or load starts, and only stopRefresh
	 * and stopLoadMore clear them.
	 */
	private boolean mPullLoadEnable, mPullRefreshing, mPullLoading;
	private float mLastY;
	/**
	 * mHeaderHeight is the header's current height in pixels. mFooterPull is how far the finger
	 * has moved up at the end of the list during this gesture.
	 */
	private int mHeaderHeight, mFooterPull;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// Added as a non-selectable row, so the header counts in getCount and takes position 0.
		addHeaderView(header, null, false);
		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterHint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
	}

	/** Shows the footer, and with it the ways to load more rows. */
	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Raw screen Y is used, so the distance is not changed by the list scrolling under the
			// finger. Once the header is open, upward moves shrink it; while it is closed, only a
			// downward move opens it.
			if (getFirstVisiblePosition() == 0 && (mHeaderHeight > 0 || deltaY > 0)
					&& !mPullRefreshing) {
				// Example: a move from y 10 to y 400 gives deltaY 390, so the header grows to 390,
				// past 100, and shows the ready hint. The clamp at 0 keeps an upward push from
				// making the height negative.
				setHeaderHeight(Math.max(0, mHeaderHeight + (int) deltaY));
				mHeaderHint.setText(mHeaderHeight > PULL_DISTANCE ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
			} else if (getLastVisiblePosition() == getCount() - 1 && mPullLoadEnable
					&& (mFooterPull > 0 || deltaY < 0) && !mPullLoading) {
				// The footer is the last row, so this branch runs only with it on screen. Moving
				// up from y 500 to 350 gives deltaY -150 and mFooterPull 150, enough to load on
				// release.
				mFooterPull = Math.max(0, mFooterPull - (int) deltaY);
				mFooterHint.setText(mFooterPull > PULL_DISTANCE ? R.string.xlistview_footer_hint_ready
						: R.string.xlistview_footer_hint_normal);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// While refreshing, the header stays at its pulled height until stopRefresh collapses
			// it.
			if (mHeaderHeight > PULL_DISTANCE && !mPullRefreshing) {
				mPullRefreshing = true;
				mHeaderHint.setText(R.string.xlistview_header_hint_loading);
				if (mListener != null) {
					mListener.onRefresh();
				}
			} else if (!mPullRefreshing) {
				setHeaderHeight(0);
			}
			if (mFooterPull > PULL_DISTANCE) {
				startLoadMore();
			}
			// Reset even after a load starts, so each gesture measures its own pull.
			mFooterPull = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setHeaderHeight(int height) {
		mHeaderHeight = height;
		mHeaderContent.getLayoutParams().height = height;
		mHeaderContent.requestLayout();
		if (height == 0) {
			mHeaderHint.setText(R.string.xlistview_header_hint_normal);
		}
	}

	private void startLoadMore() {
		if (mPullLoading || !mPullLoadEnable) {
			return;
		}
		mPullLoading = true;
		mFooterHint.setText(R.string.xlistview_header_hint_loading);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	/** Told when the list is pulled down to refresh, and when it asks for more rows. */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
