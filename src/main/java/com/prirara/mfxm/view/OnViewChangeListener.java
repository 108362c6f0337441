/*
 * The single callback SwitchLayout invokes each time it snaps to a page.
 */
package com.prirara.mfxm.view;

/**
 * SwitchLayout 切换页面的回调，view 为切到的页码（滑过最后一页时为页数）
 */
public interface OnViewChangeListener {
	void onViewChange(int view);
}
