/*
 * An EditText whose font can come from an asset path. The path is read from the first attribute of
 * the CustomerTypefaceTextView styleable when the view is inflated from XML, or it is passed later
 * to setTypeface(String). A null or empty path leaves the current typeface and the stored path
 * unchanged, and a non-empty path is loaded from the app assets on every call.
 */
package com.norlaro.calculator.activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.mstudio.calculator.R;

/**
 * 
 * @Description: 个性化EditText
 */
public class CustomerTypefaceTextView extends EditText {

	String fontPath = null;
	Context context;

	/**
	 * Built from code, no attributes are read, so the default typeface stays until
	 * setTypeface(String) is called.
	 */
	public CustomerTypefaceTextView(Context context) {
		super(context, null);
		this.context = context;
	}

	public CustomerTypefaceTextView(Context context, AttributeSet set) {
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
