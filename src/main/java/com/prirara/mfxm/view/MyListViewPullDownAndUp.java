/*
 * Follows one vertical gesture from ACTION_DOWN to ACTION_UP. When the gesture is long enough at
 * the top or bottom edge, it fires one listener callback. It then blocks further callbacks until
 * the owner calls the matching complete method. The header inflated in the constructor is list
 * position 0 and shows the pull-down status text.
 */
package com.prirara.mfxm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.mfxm.R;

/**
 * 带一行头部的ListView：在顶部下拉回调 pullDownRefresh，在底部上拉回调 pullUpRefresh，
 * 刷新结束前不再回调
 */
public class MyListViewPullDownAndUp extends ListView {

	public interface RefreshListener {
		void pullDownRefresh();

		void pullUpRefresh();
	}

	/**
	 * In pixels, the unit MotionEvent coordinates use.
	 */
	private static final int PULL_DISTANCE = 80;
	private RefreshListener mRefreshListener;
	private TextView mHeaderText;
	private float mDownY;
	private boolean mRefreshing;

	public MyListViewPullDownAndUp(Context context, AttributeSet attrs) {
		super(context, attrs);
		View header = LayoutInflater.from(context).inflate(R.layout.header, null);
		mHeaderText = (TextView) header.findViewById(R.id.title);
		addHeaderView(header);
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		mRefreshListener = refreshListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && !mRefreshing && mRefreshListener != null) {
			float dy = ev.getY() - mDownY;
			// Example: down at y=100 and up at y=200 give dy=100 > 80. With the header row on
			// screen, this starts a pull-down refresh.
			if (dy > PULL_DISTANCE && getFirstVisiblePosition() == 0) {
				mRefreshing = true;
				mHeaderText.setText("正在刷新...");
				mRefreshListener.pullDownRefresh();
			} else if (dy < -PULL_DISTANCE && getLastVisiblePosition() == getCount() - 1) {
				mRefreshing = true;
				mRefreshListener.pullUpRefresh();
			}
		}
		// Always passed on, so ordinary scrolling and item clicks keep working during and after a
		// refresh.
		return super.onTouchEvent(ev);
	}

	public void onPulldownRefreshComplete() {
		mRefreshing = false;
		mHeaderText.setText("下拉刷新");
	}

	/**
	 * Leaves the header text alone, since a pull-up never changed it.
	 */
	public void onPullupRefreshComplete() {
		mRefreshing = false;
	}
}
