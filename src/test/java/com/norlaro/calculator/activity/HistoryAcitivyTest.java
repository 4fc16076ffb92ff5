/*
 * Robolectric tests of the history screen. open seeds the saved history under key "gsonStr" in
 * preferences "calculator", then builds HistoryAcitivy with an optional "formula" extra. enter
 * presses operator keys or taps list rows and returns the input text. The tests check how a tapped
 * record joins the input, the operator rules, and clearing. They also check the result the screen
 * returns: code 1001 with the text in the "stringBuilder" extra, which MainActivity evaluates.
 */
package com.norlaro.calculator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.mstudio.calculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HistoryAcitivyTest {
    /**
     * The list shows records in stored order, so position 0 is 3×4 = 12 and position 1 is 1+2 = 3.
     */
    private static final String TWO_RECORDS = "[{\"result\":\"12\",\"formula\":\"3×4\"},{\"result\":\"3\",\"formula\":\"1+2\"}]";

    private HistoryAcitivy history;

    private SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("calculator", 0);
    }

    private HistoryAcitivy open(String formula) {
        // commit writes at once, and it has to come before the activity is built because the list
        // is filled from these records at setup.
        preferences().edit().putString("gsonStr", TWO_RECORDS).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryAcitivy.class);
        if (formula != null) {
            intent.putExtra("formula", formula);
        }
        history = Robolectric.buildActivity(HistoryAcitivy.class, intent).setup().get();
        return history;
    }

    /** Presses + - × ÷ = by their characters; a digit taps the record at that position. */
    private String enter(String keys) {
        for (char c : keys.toCharArray()) {
            switch (c) {
                case '+': history.iv_jia.performClick(); break;
                case '-': history.iv_jian.performClick(); break;
                case '×': history.iv_cheng.performClick(); break;
                case '÷': history.iv_chu.performClick(); break;
                case '=': history.iv_deng.performClick(); break;
                // Any other character is taken as a list position: '1' - '0' = 1 taps the 1+2
                // record. A non-digit here would give a bad position.
                default: shadowOf(history.history_listview).performItemClick(c - '0');
            }
        }
        return history.edit_input.getText().toString();
    }

    private String shown(int position, int id) {
        // Asks the adapter directly with no recycled row, so a fresh row is inflated whatever the
        // list view has laid out.
        View item = history.history_listview.getAdapter().getView(position, null, history.history_listview);
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void historyRoundTripFromTheMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.iv_1.performClick();
        main.iv_jia.performClick();
        main.iv_2.performClick();
        main.iv_deng.performClick();
        main.iv_3.performClick();
        main.iv_cheng.performClick();
        main.iv_4.performClick();
        main.iv_deng.performClick();
        main.iv_history.performClick();
        // A second press within 600 ms opens nothing more.
        main.iv_history.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        // getNextStartedActivity removes what it returns, so a null on the second call proves only
        // one screen was started.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(HistoryAcitivy.class.getName(), opened.getComponent().getClassName());

        history = Robolectric.buildActivity(HistoryAcitivy.class, opened).setup().get();
        // The history screen opens with the last evaluated formula in its input, here 3×4 rather
        // than 1+2.
        assertEquals("3×4", history.edit_input.getText().toString());
        assertEquals(2, history.history_listview.getAdapter().getCount());
        assertEquals("3×4", shown(0, R.id.item_formula));
        assertEquals("12", shown(0, R.id.item_result));
        assertEquals("1+2", shown(1, R.id.item_formula));
        assertEquals("3", shown(1, R.id.item_result));

        // The keys +, tap 1 and = append the 1+2 record after the operator. = then finishes the
        // screen and returns the text.
        assertEquals("3×4+1+2", enter("+1="));
        assertTrue(history.isFinishing());
        assertEquals(1001, shadowOf(history).getResultCode());
        Intent data = shadowOf(history).getResultIntent();
        assertEquals("3×4+1+2", data.getStringExtra("stringBuilder"));

        shadowOf(main).receiveResult(opened, 1001, data);
        assertEquals("3×4+1+2", main.edit_input.getText().toString());
        // Back on the main screen the returned text is evaluated: 3×4+1+2 = 12+3 = 15.
        assertEquals("15", main.result.getText().toString());
    }

    @Test
    public void tappedRecordGoesIntoEmptyInputAfterOperatorOrInPlaceOfLastOperand() {
        open(null);
        // On empty input a tap puts in the record's formula. After an operator it is appended: tap
        // 0 adds 3×4. In "5+12" the tap replaces the last operand 12, and for a single operand
        // "12" the whole input is replaced.
        assertEquals("1+2", enter("1"));
        assertEquals("1+2×3×4", enter("×0"));
        open("5+12");
        assertEquals("5+3×4", enter("0"));
        open("12");
        assertEquals("1+2", enter("1"));
    }

    @Test
    public void operatorKeysFollowTheMainScreensRules() {
        open(null);
        // An operator on empty input is ignored, and a second operator replaces the one already at
        // the end, as on the main screen.
        assertEquals("", enter("+"));
        open("5+");
        assertEquals("5÷", enter("÷"));
        open("3×(2+1");
        // The open bracket is closed before the operator is added.
        assertEquals("3×(2+1)-", enter("-"));
        assertEquals(history.getResources().getDimensionPixelSize(R.dimen.s24), history.edit_input.getTextSize(), 0f);
        assertEquals("3×(2+1)-1+2×3×4", enter("1×0"));
        // The text shrinks from s24 to s20 once the input grows from 8 characters to the 15 of
        // "3×(2+1)-1+2×3×4".
        assertEquals(history.getResources().getDimensionPixelSize(R.dimen.s20), history.edit_input.getTextSize(), 0f);
    }

    @Test
    public void clearEmptiesTheListAndTheStoredHistory() {
        open(null);
        history.history_clean.performClick();
        assertEquals(0, history.history_listview.getAdapter().getCount());
        // The key is removed from preferences, not just set to an empty list.
        assertFalse(preferences().contains("gsonStr"));
    }

    @Test
    public void backKeyReturnsWithInterstitialAndEqualsOnEmptyInputStays() {
        open(null);
        // = on empty input returns nothing and keeps the screen open. On this screen iv_history
        // acts as back: it finishes and shows the interstitial, which b logs as "ad inter".
        enter("=");
        assertFalse(history.isFinishing());
        history.iv_history.performClick();
        assertTrue(history.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("b").stream().anyMatch(l -> l.msg.equals("ad inter")));
    }
}
