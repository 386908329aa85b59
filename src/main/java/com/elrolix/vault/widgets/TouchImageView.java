/*
 * Adds nothing to ImageView. Both constructors pass straight through, and layout inflation uses
 * the one with AttributeSet.
 */
package com.elrolix.vault.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The full-size image of the image screen (layout id full_image). A tap reaches its click
 * listener.
 */
public class TouchImageView extends ImageView {

	public TouchImageView(Context context) {
		super(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
