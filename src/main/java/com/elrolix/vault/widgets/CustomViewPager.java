/*
 * Adds nothing to ViewPager. Both constructors pass straight through, and layout inflation uses
 * the one with AttributeSet.
 */
package com.elrolix.vault.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The account pager of the detail screen (layout id pager).
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
