package com.zalvivio.shahrekhabar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that draws its text with the font asset named by its customFont attribute.
 */
public class TextViewPro extends TextView {

	public TextViewPro(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewPro);
		String customFont = a.getString(R.styleable.TextViewPro_customFont);
		a.recycle();
		if (customFont != null)
			setTypeface(Typeface.createFromAsset(context.getAssets(), customFont));
	}
}
