package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// Stand-in for the ad SDK's banner view. It loads nothing, shows nothing and calls out to no one.
public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Loads an ad request. The stand-in has no ad to show, so the request is dropped.
	 */
	public void loadAd(AdRequest request) {
	}

	/**
	 * Destroys the view's ad. There is none, so nothing is done.
	 */
	public void destroy() {
	}

	/**
	 * An empty banner takes no room unless the layout gives it an exact size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
	}
}
