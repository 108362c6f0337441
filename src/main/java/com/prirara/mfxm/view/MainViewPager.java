/*
 * A ViewPager with only the XML inflation constructor, so it can be declared in layouts but not
 * created with new.
 */
package com.prirara.mfxm.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页的ViewPager
 */
public class MainViewPager extends ViewPager {

	public MainViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
