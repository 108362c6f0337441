/*
 * Places the children side by side at exactly this view's size and pages between them by scrolling
 * this view horizontally. A drag moves the content with the finger. On release a target page is
 * picked from the position or a fling, and snapToScreen animates to it with the Scroller that
 * computeScroll steps frame by frame. mCurScreen is the page last snapped to and the base for
 * fling targets.
 */
package com.prirara.mfxm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 功能引导页：子View横向并排，每个占满一屏，滑动后停在最近的一页
 */
public class SwitchLayout extends ViewGroup {

	/**
	 * Pixels per second, matching computeCurrentVelocity(1000).
	 */
	private static final int SNAP_VELOCITY = 600;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mCurScreen;
	private float mLastMotionX;
	private int mTouchSlop;
	private OnViewChangeListener mOnViewChangeListener;

	public SwitchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i starts at i * width; with width 1080, child 2 spans 2160 to 3240.
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
	}

	/**
	 * 滑到第 whichScreen 页并回调；超过最后一页时停在最后一页，回调的仍是 whichScreen
	 */
	public void snapToScreen(int whichScreen) {
		int page = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		// Example: width 1080, scrollX 1500 and page 1 give delta -420, animated over 420 ms
		// because the duration equals the distance.
		int delta = page * getWidth() - getScrollX();
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		mCurScreen = page;
		invalidate();
		if (mOnViewChangeListener != null) {
			mOnViewChangeListener.onViewChange(Math.max(whichScreen, 0));
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mLastMotionX = ev.getX();
		}
		// Takes over only a horizontal drag beyond the touch slop, so taps still reach the
		// children. The DOWN position recorded here is the base for the first scrollBy when
		// onTouchEvent never saw that DOWN.
		return isEnabled() && ev.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - mLastMotionX) > mTouchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
				// A touch during an animation jumps to where it was heading, so the scroll
				// position matches mCurScreen again.
				scrollTo(mScroller.getFinalX(), 0);
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			scrollBy((int) (mLastMotionX - x), 0);
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocityX = mVelocityTracker.getXVelocity();
			int width = getWidth();
			// Rounds to the nearest page: width 1080 and scrollX 1700 give (1700 + 540) / 1080 =
			// 2.
			int to = (getScrollX() + width / 2) / width;
			if (velocityX > SNAP_VELOCITY) {
				// A fast rightward fling goes back one page. From page 0 this gives -1, which
				// snapToScreen clamps to 0.
				to = mCurScreen - 1;
			} else if (velocityX < -SNAP_VELOCITY) {
				to = mCurScreen + 1;
			}
			snapToScreen(to);
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		return true;
	}

	public void setOnViewChangeListener(OnViewChangeListener listener) {
		mOnViewChangeListener = listener;
	}
}
