/*
 * Robolectric tests of the main calculator screen. enter maps characters to key views, and
 * evaluate clears, types and presses =. The tests check entry rules, evaluation, result and input
 * text sizes, and the history saved as a JSON array newest first under "gsonStr" in preferences
 * "calculator". They also cover the exit dialog, the rating prompt counted in "isComment", the
 * update prompt driven by b.f(), and the SDK calls that b logs under tag "b". Preferences persist
 * between launches within one test.
 */
package com.norlaro.calculator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mstudio.calculator.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @After
    public void clearConfig() {
        // Clears the config set by the update test, so a later test does not see the update dialog
        // instead of what it expects.
        System.clearProperty("com.android.client.config");
    }

    private MainActivity launch() {
        // setup runs create, start, resume and visible, so each call counts as one launch for the
        // rating prompt counter.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        return main;
    }

    /** Presses the keys named by the characters: digits, + - × ÷ . % = and ± for negate, < for delete, C for clear. */
    private String enter(String keys) {
        for (char c : keys.toCharArray()) {
            View key;
            switch (c) {
                case '+': key = main.iv_jia; break;
                case '-': key = main.iv_jian; break;
                case '×': key = main.iv_cheng; break;
                case '÷': key = main.iv_chu; break;
                case '.': key = main.iv_dian; break;
                case '%': key = main.iv_baifen; break;
                case '=': key = main.iv_deng; break;
                case '±': key = main.iv_fu; break;
                case '<': key = main.iv_delete; break;
                case 'C': key = main.iv_c; break;
                // A digit picks its key by index: '7' - '0' = 7 gives iv_7.
                default: key = new View[] {main.iv_0, main.iv_1, main.iv_2, main.iv_3, main.iv_4,
                        main.iv_5, main.iv_6, main.iv_7, main.iv_8, main.iv_9}[c - '0'];
            }
            key.performClick();
        }
        return main.edit_input.getText().toString();
    }

    private String evaluate(String keys) {
        // The leading C makes each evaluation start from empty input and not continue from the
        // last result.
        enter("C" + keys + "=");
        return main.result.getText().toString();
    }

    private float size(int dimen) {
        return main.getResources().getDimensionPixelSize(dimen);
    }

    private SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("calculator", 0);
    }

    private JsonArray stored() {
        // The "[]" default makes stored() give an empty array before anything is saved.
        return JsonParser.parseString(preferences().getString("gsonStr", "[]")).getAsJsonArray();
    }

    /** The dialog now showing, or null. */
    private Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog still returns a dialog after it is dismissed, so isShowing tells whether
        // one is on screen.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void keysBuildTheShownExpression() {
        launch();
        assertEquals("12+3", enter("12+3"));
        assertEquals(size(R.dimen.s20), main.edit_input.getTextSize(), 0f);
        assertEquals("12+3×45678901", enter("×45678901"));
        // The 13 characters of "12+3×45678901" shrink the input from s20 to s15, and C restores
        // s20.
        assertEquals(size(R.dimen.s15), main.edit_input.getTextSize(), 0f);
        assertEquals("", enter("C"));
        assertEquals(size(R.dimen.s20), main.edit_input.getTextSize(), 0f);
    }

    @Test
    public void operatorIsReplacedAndOpenBracketsClosedFirst() {
        launch();
        assertEquals("", enter("+"));
        // "5+×" keeps only the last operator, giving "5×".
        assertEquals("5×", enter("5+×"));
        main.iv_history.performClick();
        // There is no bracket key, so an open bracket is brought in as if the history screen had
        // returned it with code 1001.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), 1001,
                new Intent().putExtra("stringBuilder", "3×(2+1"));
        assertEquals("3×(2+1)+", enter("+"));
    }

    @Test
    public void formulaFromHistoryThatCannotBeEvaluatedShowsError() {
        launch();
        enter("5%");
        main.iv_history.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        HistoryAcitivy history = Robolectric.buildActivity(HistoryAcitivy.class, opened).setup().get();
        history.iv_deng.performClick();
        shadowOf(main).receiveResult(opened, 1001, shadowOf(history).getResultIntent());
        // "5%" comes back unchanged and shows ERROR. A result intent without "stringBuilder"
        // leaves that ERROR in place.
        assertEquals("5%", main.edit_input.getText().toString());
        assertEquals("ERROR", main.result.getText().toString());
        shadowOf(main).receiveResult(opened, 1001, new Intent());
        assertEquals("ERROR", main.result.getText().toString());
    }

    @Test
    public void negateWrapsUnwrapsAndSwapsSigns() {
        launch();
        // ± wraps the last operand as (-5) and unwraps it on the next press. With no operand after
        // + it swaps + and -, but after × nothing changes.
        assertEquals("12+(-5)", enter("12+5±"));
        assertEquals("12+5", enter("±"));
        assertEquals("12-", enter("C12+±"));
        assertEquals("12+", enter("±"));
        assertEquals("12×", enter("C12×±"));
        // A delete right after wrapping removes the whole (-7) wrapper in one press, giving 3×7.
        // The next delete removes the 7.
        assertEquals("3×7", enter("C3×7±<"));
        assertEquals("3×", enter("<"));
        // After '=' the result is wrapped, not the result marker.
        assertEquals("(-8)", enter("C3+5=±"));
        enter("=");
        assertEquals("-8", main.result.getText().toString());
    }

    @Test
    public void zeroPointAndPercentRules() {
        launch();
        // Leading zeros are collapsed to one ("00" gives "0"). A point on empty input is ignored,
        // each operand takes one point, and % right after an operator is ignored.
        assertEquals("100", enter("100"));
        assertEquals("0", enter("C00"));
        assertEquals("", enter("C."));
        assertEquals("1.5+2.", enter("1.5+2."));
        assertEquals("3.1", enter("C3.1."));
        assertEquals("5+", enter("C5+%"));
        assertEquals("5+2%", enter("2%"));
    }

    @Test
    public void equalsShowsTheValueAndStoresFormulaAndResultNewestFirst() {
        launch();
        // Evaluation follows precedence: 2+3×4 = 2+12 = 14.
        assertEquals("14", evaluate("2+3×4"));
        assertEquals(size(R.dimen.s48), main.result.getTextSize(), 0f);
        // ± wraps 5, and a digit typed after the wrapper adds ×, so the formula becomes (-5)×3 =
        // -15.
        assertEquals("-15", evaluate("5±3"));
        // An operator continues from the result; a digit starts afresh.
        enter("+2=");
        assertEquals("-13", main.result.getText().toString());
        enter("7=");
        assertEquals("7", main.result.getText().toString());

        JsonArray stored = stored();
        // Newest first: 0 is "7", 1 is "-15+2", 2 is "(-5)×3" and 3 is "2+3×4".
        assertEquals(4, stored.size());
        JsonObject beforeLast = stored.get(1).getAsJsonObject();
        assertEquals("-15+2", beforeLast.get("formula").getAsString());
        assertEquals("-13", beforeLast.get("result").getAsString());
        assertEquals("(-5)×3", stored.get(2).getAsJsonObject().get("formula").getAsString());
        assertEquals("2+3×4", stored.get(3).getAsJsonObject().get("formula").getAsString());
    }

    @Test
    public void evaluationRules() {
        launch();
        // a%b is a percent of b: 20%50 = 0.20×50 = 10. A trailing + is completed with 0 and a
        // trailing × with 1, and the completed formula is what gets stored.
        assertEquals("10", evaluate("20%50"));
        assertEquals("5", evaluate("5+"));
        assertEquals("5+0", stored().get(0).getAsJsonObject().get("formula").getAsString());
        assertEquals("5", evaluate("5×"));
        assertEquals("5×1", stored().get(0).getAsJsonObject().get("formula").getAsString());
        assertEquals("2.5", evaluate("5÷2"));
        // Whole results show no decimal point. Eleven digits shrink the result to s26.
        assertEquals("12345678000", evaluate("12345678×1000"));
        assertEquals(size(R.dimen.s26), main.result.getTextSize(), 0f);
        // A product this large is shown in E notation.
        assertEquals("-1.0E28", evaluate("0-99999999999999×99999999999999"));
        int count = stored().size();
        assertEquals("ERROR", evaluate("1÷0"));
        assertEquals("ERROR", evaluate("5%"));
        // Results of ERROR are not added to the history.
        assertEquals(count, stored().size());
    }

    @Test
    public void backOpensExitDialogWhoseLeftButtonFinishes() {
        launch();
        // Back shows the exit dialog. tv_right only dismisses it, while tv_left dismisses it and
        // finishes the screen.
        main.onBackPressed();
        shownDialog().findViewById(R.id.tv_right).performClick();
        assertNull(shownDialog());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        shownDialog().findViewById(R.id.tv_left).performClick();
        assertNull(shownDialog());
        assertTrue(main.isFinishing());
    }

    @Test
    public void ratingPromptShowsOnSecondToFourthLaunch() {
        List<Integer> prompted = new ArrayList<>();
        for (int n = 1; n <= 5; n++) {
            launch();
            Dialog dialog = shownDialog();
            if (dialog != null) {
                prompted.add(n);
                // iv_comment_quit closes the prompt without answering, so it comes back on the
                // next launch until the fourth.
                dialog.findViewById(R.id.iv_comment_quit).performClick();
            }
        }
        assertEquals(List.of(2, 3, 4), prompted);
    }

    @Test
    public void eitherRatingAnswerEndsThePrompt() {
        // Seeding isComment with 1 makes this launch the second, which shows the prompt.
        preferences().edit().putInt("isComment", 1).commit();
        launch();
        shownDialog().findViewById(R.id.security_good_tit).performClick();
        // Either answer ends the prompt for good. The test sets isHasComment back to false and
        // isComment back to 1 to get it again for the bad answer.
        assertTrue(ShadowLog.getLogsForTag("b").stream().anyMatch(l -> l.msg.equals("rate")));
        launch();
        assertNull(shownDialog());

        preferences().edit().putInt("isComment", 1).putBoolean("isHasComment", false).commit();
        launch();
        shownDialog().findViewById(R.id.security_bad_tit).performClick();
        launch();
        assertNull(shownDialog());
    }

    @Test
    public void updatePromptOpensStoreWhenOnlineVersionIsNewer() {
        // A config version of 2 shows the update dialog in place of the rating prompt, and
        // isComment is not advanced.
        System.setProperty("com.android.client.config", "{\"version\":2}");
        preferences().edit().putInt("isComment", 1).commit();
        launch();
        Dialog dialog = shownDialog();
        assertNull(dialog.findViewById(R.id.security_good_tit));
        assertEquals(1, preferences().getInt("isComment", 0));
        dialog.findViewById(R.id.btn_update_yes).performClick();
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.mstudio.calculator", market.getDataString());
        assertNull(shownDialog());

        // Version 1 does not trigger the update, so the rating prompt shows and the launch count
        // moves to 2.
        System.setProperty("com.android.client.config", "{\"version\":1}");
        launch();
        assertNotNull(shownDialog().findViewById(R.id.security_good_tit));
        assertEquals(2, preferences().getInt("isComment", 0));
    }

    @Test
    public void sdkHearsLifecycleLaunchEventAndInterstitialOnReturn() {
        launch();
        List<String> calls = new ArrayList<>();
        ShadowLog.getLogsForTag("b").forEach(l -> calls.add(l.msg));
        // b.a(Context) is logged for both the application and the activity, and b.b(Context) on
        // resume.
        assertTrue(calls.contains("create " + Dev918App.class.getName()));
        assertTrue(calls.contains("create " + MainActivity.class.getName()));
        assertTrue(calls.contains("resume " + MainActivity.class.getName()));
        // The launch event has action and category set, an empty label (hence "//") and the value
        // 1.
        assertTrue(calls.contains("event 主页面/启动次数//1"));
        assertFalse(calls.contains("ad inter"));

        controller.pause().stop().restart().start().resume();
        // Idling lets any posted work run. Coming back from stop must then show the interstitial
        // that the first launch did not.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("b").stream().anyMatch(l -> l.msg.equals("ad inter")));
    }
}
