/*
 * A TextView that loads its font from an asset path taken from the first attribute of the
 * CustomerTypefaceTextView styleable when inflated from XML, so it shares that attribute set with
 * the EditText class. setTypeface(String) ignores null or empty paths; otherwise it stores the
 * path and loads the asset again on each call.
 */
package com.norlaro.calculator.activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mstudio.calculator.R;

/**
 *  
 * @Description: 个性化TextView  
 */
public class MyTextView extends TextView {

	String fontPath = null;
	Context context;

	public MyTextView(Context context) {
		super(context, null);
		this.context = context;
	}

	public MyTextView(Context context, AttributeSet set) {
		super(context, set);
		this.context = context;
		initAttributes(set);
	}

	private void initAttributes(AttributeSet attrs) {
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomerTypefaceTextView);
		fontPath = array.getString(0);
		array.recycle();
		
		if(!TextUtils.isEmpty(fontPath)){
			setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));
		}
	}

	public void setTypeface(String fontPath) {
		if(!TextUtils.isEmpty(fontPath)){
			this.fontPath = fontPath;
			setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));
		}
	}

}
