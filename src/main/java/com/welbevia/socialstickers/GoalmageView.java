/*
 * An ImageView that measures itself as a square, setting its height to its measured width whatever
 * height the layout asked for.
 */
package com.welbevia.socialstickers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GoalmageView extends ImageView {

	public GoalmageView(Context context) {
		super(context);
	}

	public GoalmageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GoalmageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Called after super so that this size replaces the height chosen there.
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}

}
