/*
 * Checks that the main screen's input and result views use fonts/DejaVuSans.ttf. It also checks
 * that MyTextView and CustomerTypefaceTextView take their font from the asset path passed to
 * setTypeface: an empty path must leave some other typeface, and the DejaVuSans path must give
 * exactly the font loaded here.
 */
package com.norlaro.calculator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Typeface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FontViewsTest {

    @Test
    public void fontViewsTakeTheFontNamedInTheLayoutOrGiven() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Typeface font = Typeface.createFromAsset(main.getAssets(), "fonts/DejaVuSans.ttf");
        assertEquals(font, main.edit_input.getTypeface());
        assertEquals(font, main.result.getTypeface());

        MyTextView text = new MyTextView(main);
        CustomerTypefaceTextView input = new CustomerTypefaceTextView(main);
        // The empty path comes first, so the later assertEquals proves the font came from the
        // second call and was not already set by the constructor.
        text.setTypeface("");
        input.setTypeface("");
        for (TextView view : new TextView[] {text, input}) {
            assertNotEquals(font, view.getTypeface());
        }
        text.setTypeface("fonts/DejaVuSans.ttf");
        input.setTypeface("fonts/DejaVuSans.ttf");
        for (TextView view : new TextView[] {text, input}) {
            assertEquals(font, view.getTypeface());
        }
    }
}
