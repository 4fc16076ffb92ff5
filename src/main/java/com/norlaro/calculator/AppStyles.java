package com.norlaro.calculator;

import com.mstudio.calculator.R;

/**
 * Styleable attribute sets read by the app's own views, taken from res/values/attrs.xml.
 */
public final class AppStyles {

    public static final class Styleable {
        /** Index 0 is the font's path under assets. */
        public static final int[] CustomerTypefaceTextView = R.styleable.CustomerTypefaceTextView;
    }
}
