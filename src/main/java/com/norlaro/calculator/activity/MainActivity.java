/*
 * Runs a calculator screen. Each key goes to onClick, which edits one working expression string
 * and shows it in the input view. The equals key evaluates that string with a small
 * recursive-descent parser, shows the result and puts a record at the front of the JSON history
 * kept in shared preferences. The canWrapNegative flag and the shared StringBuilder fields link
 * the key handlers, and the handlers keep lastFormula pointing at the builder they just edited. On
 * creation the activity compares its version code with a version read from the JSON string
 * returned by b.f(), then shows an update prompt or, on early launches, a rating prompt; all its
 * full-screen dialogs share one dialog field. A history screen opened for a result can send a
 * formula back, which is evaluated again on return.
 */
package com.norlaro.calculator.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.client.b;
import com.norlaro.calculator.util.AppMarket;
import com.norlaro.calculator.history.HistoryRecord;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mstudio.calculator.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity is its own click listener for every keypad view, and all key handling branches in
 * onClick on the view id.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.edit_input)
    CustomerTypefaceTextView edit_input;
    @BindView(R.id.result)
    TextView result;
    @BindView(R.id.iv_0)
    Button iv_0;
    @BindView(R.id.iv_1)
    Button iv_1;
    @BindView(R.id.iv_2)
    Button iv_2;
    @BindView(R.id.iv_3)
    Button iv_3;
    @BindView(R.id.iv_4)
    Button iv_4;
    @BindView(R.id.iv_5)
    Button iv_5;
    @BindView(R.id.iv_6)
    Button iv_6;
    @BindView(R.id.iv_7)
    Button iv_7;
    @BindView(R.id.iv_8)
    Button iv_8;
    @BindView(R.id.iv_9)
    Button iv_9;
    @BindView(R.id.iv_dian)
    Button iv_dian;
    @BindView(R.id.iv_c)
    TextView iv_c;
    @BindView(R.id.iv_jia)
    ImageButton iv_jia;
    @BindView(R.id.iv_jian)
    ImageButton iv_jian;
    @BindView(R.id.iv_cheng)
    ImageButton iv_cheng;
    @BindView(R.id.iv_chu)
    ImageButton iv_chu;
    @BindView(R.id.iv_deng)
    ImageButton iv_deng;
    @BindView(R.id.iv_delete)
    ImageButton iv_delete;
    @BindView(R.id.iv_fu)
    ImageButton iv_fu;
    @BindView(R.id.iv_baifen)
    ImageButton iv_baifen;
    @BindView(R.id.iv_history)
    ImageButton iv_history;

    /**
     * True when the next negate press should wrap the last operand as "(-x)". It becomes false
     * right after a wrap, so the next press removes the last "(-" and ")" instead. Digits,
     * operators, clear, equals and deleting a ")" set it back to true.
     */
    private boolean canWrapNegative;
    /**
     * Scratch value shared by the negate key and lastOperandReachedLimit. The limit check
     * overwrites it on every call, and negate reads it only right after assigning it.
     */
    private String lastOperand;
    private Handler handler;
    /**
     * Posted from onResume after a pause; it calls showInterstitialAd on the main-thread handler.
     */
    private Runnable interstitialRunnable = new Runnable() {
        @Override
        public void run() {
            showInterstitialAd();
        }
    };
    /**
     * Set in onPause and cleared in onResume, so the first resume after onCreate posts nothing and
     * each later resume posts interstitialRunnable once.
     */
    private boolean isPaused;
    /**
     * Time in milliseconds of the last accepted history tap, used to drop taps that follow it
     * within 600 ms.
     */
    private long lastHistoryClickTime;
    /**
     * Formula passed to the history screen as the "formula" extra. Handlers assign it the
     * expression builder itself, so it shows later edits to expression until expression is
     * replaced by a new builder; after equals it keeps the evaluated formula while expression
     * becomes the result.
     */
    private StringBuilder lastFormula;
    /**
     * Working text of the calculation: digits, '.', '+', '-', '×', '÷', '%', "(-" and ")" wraps
     * from the negate key, and a trailing '=' after evaluation that marks the text as a result.
     */
    private StringBuilder expression;
    /**
     * Holds whichever prompt was shown last; the update, rating and exit dialogs all assign it,
     * and their button listeners dismiss through it.
     */
    private AlertDialog dialog;
    /**
     * Private "calculator" preferences that hold the launch counter, the rated flag and the
     * history JSON.
     */
    private SharedPreferences preferences;
    /**
     * Launch count read from "isComment"; it decides whether the rating prompt appears.
     */
    private int commentPromptCount;
    private boolean hasCommented;
    /**
     * Installed version code; stays 1 if the package lookup throws.
     */
    private int currentVersion;
    /**
     * Value of the integer "version" field parsed from the JSON string; stays 1 if the lookup or
     * the parse throws.
     */
    private int remoteVersion;

    /**
     * Sets up the full-screen layout and key listeners and creates empty working builders. It then
     * runs the version check, which leads either to the update prompt or to the launch-counted
     * rating prompt, and finally calls b.a.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //取消状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // Must run after setContentView. It registers this activity on every key field, and a
        // field that was not bound by then would throw NullPointerException here.
        initButtonListeners();
        handler = new Handler();
        canWrapNegative = true;
        expression = new StringBuilder();
        lastFormula = new StringBuilder();
        String version = b.f();
        currentVersion = 1;
        remoteVersion = 1;
        // Both lookups share one try block. If the package lookup throws, the JSON parse is
        // skipped and both values stay 1. If only the parse throws, the installed code is kept and
        // the remote value stays 1.
        try {
            currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            remoteVersion = new JSONObject(version).getInt("version");
        } catch (Exception e) {
            e.printStackTrace();
        }
        preferences = getSharedPreferences("calculator", Activity.MODE_PRIVATE);
        // An available update takes the place of the rating prompt, and on such launches the
        // launch counter is neither read nor advanced.
        if (remoteVersion > currentVersion) {
            showUpdateDialog();
        } else {
            commentPromptCount = preferences.getInt("isComment", 0);
            hasCommented = preferences.getBoolean("isHasComment", false);
            // The counter is tested before it is incremented. On a fresh install, launch 1 reads 0
            // and shows nothing, launches 2, 3 and 4 read 1 to 3 and show the prompt, and from
            // launch 5 on it stays hidden. Once the flag is set, the prompt also stays hidden.
            if (commentPromptCount > 0 && commentPromptCount <= 3 && !hasCommented) {
                showCommentDialog();
            }
            // commit() writes synchronously, so the new count is stored before any later launch
            // reads it.
            commentPromptCount++;
            preferences.edit().putInt("isComment", commentPromptCount).commit();
        }
        b.a("主页面", "启动次数", "", 1);
    }

    /**
     * Both the rate and decline labels set isHasComment, which stops the prompt for good; only the
     * rate label also calls b.e(). The close icon only dismisses and leaves the flag false, so the
     * prompt can show again on the next launch while the counter is still at most 3. Outside taps
     * do not cancel the dialog.
     */
    @SuppressLint("NewApi")
    private void showCommentDialog() {
        View view = View.inflate(this, R.layout.dialog_rotate, null);
        TextView tv_goodrate = view.findViewById(R.id.security_good_tit);
        TextView tv_cannotrate = view.findViewById(R.id.security_bad_tit);
        tv_goodrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preferences.edit().putBoolean("isHasComment", true).commit();
                b.e();
                dialog.dismiss();
            }
        });
        tv_cannotrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preferences.edit().putBoolean("isHasComment", true).commit();
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.iv_comment_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The dialog is created without content and shown first; the window size, the system UI
        // flags and the inflated view are then applied to its window.
        dialog = new AlertDialog.Builder(this, R.style.add_dialog).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // Real metrics include the system bar areas, so the dialog window covers the whole
        // display.
        attributes.width = dm.widthPixels;
        attributes.height = dm.heightPixels;
        int systemUiFlags;
        // Immersive sticky mode exists from KitKat (API 19) on. Older versions fall back to
        // low-profile mode with the same layout and hide-navigation flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            systemUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            systemUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        dialog.getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().setContentView(view);
    }

    /**
     * Uses the same full-screen dialog setup as the rating prompt. The update button passes this
     * package name to AppMarket.openMarket before dismissing, and the other two controls only
     * dismiss. Nothing is stored, so the prompt returns on every launch while the remote version
     * is higher than the installed one.
     */
    @SuppressLint("NewApi")
    private void showUpdateDialog() {
        View view = View.inflate(this, R.layout.update_remind_layout, null);
        TextView btn_update_yes = view.findViewById(R.id.btn_update_yes);
        TextView tv_update_no = view.findViewById(R.id.tv_update_no);
        LinearLayout iv_update_quit = view.findViewById(R.id.iv_update_quit);
        btn_update_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMarket.openMarket(MainActivity.this, getPackageName());
                dialog.dismiss();
            }
        });
        tv_update_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        iv_update_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog = new AlertDialog.Builder(this, R.style.add_dialog).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = dm.widthPixels;
        attributes.height = dm.heightPixels;
        int systemUiFlags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            systemUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            systemUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        dialog.getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().setContentView(view);
    }

    /**
     * Every key, including clear, delete and history, is routed to onClick.
     */
    private void initButtonListeners() {
        iv_0.setOnClickListener(this);
        iv_1.setOnClickListener(this);
        iv_2.setOnClickListener(this);
        iv_3.setOnClickListener(this);
        iv_4.setOnClickListener(this);
        iv_5.setOnClickListener(this);
        iv_6.setOnClickListener(this);
        iv_7.setOnClickListener(this);
        iv_8.setOnClickListener(this);
        iv_9.setOnClickListener(this);
        iv_jia.setOnClickListener(this);
        iv_jian.setOnClickListener(this);
        iv_cheng.setOnClickListener(this);
        iv_chu.setOnClickListener(this);
        iv_deng.setOnClickListener(this);
        iv_dian.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        iv_fu.setOnClickListener(this);
        iv_baifen.setOnClickListener(this);
        iv_c.setOnClickListener(this);
        iv_history.setOnClickListener(this);
    }

    /**
     * Each press first gives haptic feedback, with flags that ignore both the view's and the
     * global haptic settings, and then dispatches on the view id. Digits go through appendDigit
     * and the four operators through appendOperator. Point, percent, negate, clear, delete, equals
     * and history are handled inline.
     */
    @Override
    public void onClick(View v) {
        v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                        | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        switch (v.getId()) {
            case R.id.iv_1:
                appendDigit("1");
                break;

            case R.id.iv_2:
                appendDigit("2");
                break;
            case R.id.iv_3:
                appendDigit("3");
                break;
            case R.id.iv_4:
                appendDigit("4");
                break;
            case R.id.iv_5:
                appendDigit("5");
                break;
            case R.id.iv_6:
                appendDigit("6");
                break;
            case R.id.iv_7:
                appendDigit("7");
                break;
            case R.id.iv_8:
                appendDigit("8");
                break;

            case R.id.iv_9:
                appendDigit("9");
                break;

            // With two or more characters, a zero is added only if some character is not '0'. With
            // one character, it is added unless that character is '0', so a lone "0" never becomes
            // "00".
            case R.id.iv_0:
                if (expression.length() > 1) {
                    for (int i = 0; i < expression.length(); i++) {
                        if ('0' != expression.toString().charAt(i)) {
                            appendDigit("0");
                            break;
                        }
                    }
                } else if (expression.length() == 0 || '0' != expression.toString().charAt(0)) {
                    appendDigit("0");
                }
                break;

            // A point is considered only when the text ends in a digit. The last operator index is
            // the largest of the last '+', '-', '×' and '÷', and a point is appended unless one
            // already sits at or after that index.
            case R.id.iv_dian:
                if (expression.length() != 0) {
                    if ('0' == expression.charAt(expression.length() - 1) ||
                            '1' == expression.charAt(expression.length() - 1) ||
                            '2' == expression.charAt(expression.length() - 1) ||
                            '3' == expression.charAt(expression.length() - 1) ||
                            '4' == expression.charAt(expression.length() - 1) ||
                            '5' == expression.charAt(expression.length() - 1) ||
                            '6' == expression.charAt(expression.length() - 1) ||
                            '7' == expression.charAt(expression.length() - 1) ||
                            '8' == expression.charAt(expression.length() - 1) ||
                            '9' == expression.charAt(expression.length() - 1)) {
                        int lastOperator = expression.lastIndexOf("+");
                        int lastMinus = expression.lastIndexOf("-");
                        int lastTimes = expression.lastIndexOf("×");
                        int lastDivide = expression.lastIndexOf("÷");
                        int lastPoint = expression.lastIndexOf(".");
                        // A '+' at index 0, or no '+' at all, counts as position 0, so text
                        // without operators is checked as a whole. Examples: "12" gives lastPoint
                        // -1, so a point is added; "1.5+2" gives lastOperator 3 and lastPoint 1,
                        // so a point is added; "1.2" gives lastPoint 1, which is at least 0, so
                        // nothing is added.
                        if (lastOperator <= 0) {
                            lastOperator = 0;
                        }
                        if (lastMinus > lastOperator) {
                            lastOperator = lastMinus;
                        }
                        if (lastTimes > lastOperator) {
                            lastOperator = lastTimes;
                        }
                        if (lastDivide > lastOperator) {
                            lastOperator = lastDivide;
                        }
                        if (lastPoint >= lastOperator && lastPoint != -1) {
                        } else {
                            expression.append(".");
                        }
                    }
                    // The display is refreshed and resized even when no point was added.
                    lastFormula = expression;
                    edit_input.setText(expression);
                    edit_input.setSelection(edit_input.getText().length());
                    adjustInputTextSize();
                }
                break;
            case R.id.iv_chu: {
                appendOperator("÷");
            }
            break;
            case R.id.iv_cheng: {
                appendOperator("×");
            }
            break;
            case R.id.iv_jian: {
                appendOperator("-");
            }
            break;
            case R.id.iv_jia: {
                appendOperator("+");
            }
            break;
            // A '%' may only follow a digit; evaluateExpression later rewrites each '%' as
            // "÷100×".
            case R.id.iv_baifen: {
                if (expression.length() != 0) {
                    if ('0' == expression.charAt(expression.length() - 1) ||
                            '1' == expression.charAt(expression.length() - 1) ||
                            '2' == expression.charAt(expression.length() - 1) ||
                            '3' == expression.charAt(expression.length() - 1) ||
                            '4' == expression.charAt(expression.length() - 1) ||
                            '5' == expression.charAt(expression.length() - 1) ||
                            '6' == expression.charAt(expression.length() - 1) ||
                            '7' == expression.charAt(expression.length() - 1) ||
                            '8' == expression.charAt(expression.length() - 1) ||
                            '9' == expression.charAt(expression.length() - 1)) {
                        expression.append("%");
                        lastFormula = expression;
                        edit_input.setText(expression);
                        edit_input.setSelection(edit_input.getText().length());
                        adjustInputTextSize();
                    }
                }
            }
            break;
            case R.id.iv_fu: {
                // expression是当前文本
                // Drops the result marker so the result itself is negated, e.g. "8=" becomes "(-8)".
                if (expression.length() != 0 && '=' == expression.charAt(expression.length() - 1)) {
                    expression.deleteCharAt(expression.length() - 1);
                }
                // Any negate press is ignored while the text after the last operator is 15 or more
                // characters long. This applies to unwrapping as well as wrapping.
                if (lastOperandReachedLimit()) return;
                if (canWrapNegative) {
                    int lastPlus = expression.lastIndexOf("+");//lastIndexOf() 方法可返回一个指定的字符串值最后出现的位置，在一个字符串中的指定位置从后向前搜索
                    int lastMinus = expression.lastIndexOf("-");
                    int lastTimes = expression.lastIndexOf("×");
                    int lastDivide = expression.lastIndexOf("÷");
                    // Starting at -1 means no operator was found, so a wrap below takes the
                    // operand from index 0.
                    int lastOperator = -1;
                    if (lastPlus > lastOperator) {
                        lastOperator = lastPlus;
                    }
                    if (lastMinus > lastOperator) {
                        lastOperator = lastMinus;
                    }
                    if (lastTimes > lastOperator) {
                        lastOperator = lastTimes;
                    }
                    if (lastDivide > lastOperator) {
                        lastOperator = lastDivide;
                    }
                    // When the expression is empty, length-1 is -1 and so are lastTimes and
                    // lastDivide, so this branch takes it and negate does nothing. After × or ÷ it
                    // also does nothing.
                    if (lastTimes == expression.length() - 1 || lastDivide == expression.length() - 1) {
                        //do nothing

                    } else if (lastPlus == expression.length() - 1) {
                        // A trailing '+' or '-' is flipped instead of wrapped: "12+" becomes
                        // "12-", and "12-" becomes "12+".
                        expression.deleteCharAt(expression.length() - 1);
                        expression.append("-");
                    } else if (lastMinus == expression.length() - 1) {
                        expression.deleteCharAt(expression.length() - 1);
                        expression.append("+");
                    } else {//末尾不是运算符
                        if (expression.length() != 0) {
                            // Example: "12+5" gives lastOperator 2 and lastOperand "5", and the
                            // text becomes "12+(-5)". With no operator, "7" becomes "(-7)".
                            lastOperand = expression.substring(lastOperator + 1, expression.length());//取最后一次符号后面的数
                            expression.delete(lastOperator + 1, expression.length());
                            expression.append("(-" + lastOperand + ")");//这一句最关键
                            canWrapNegative = false;//只能发生一次取反操作
                        }
                    }
                } else {
                    // Unwraps by removing the last "(-" and then the last ")" found after that
                    // removal, so "12+(-5)" returns to "12+5". The ")" index is searched again
                    // because removing "(-" shifts it two places left.
                    canWrapNegative = true;
                    final int lastIndexOfLeftBracket = expression.toString().lastIndexOf("(-");
                    expression.delete(lastIndexOfLeftBracket, lastIndexOfLeftBracket + "(-".length());
                    final int lastIndexOfRightBracket = expression.toString().lastIndexOf(")");
                    expression.delete(lastIndexOfRightBracket, lastIndexOfRightBracket + ")".length());
                }
                // Points lastFormula at the edited builder and keeps the cursor at the end.
                this.lastFormula = this.expression;
                edit_input.setText(expression);
                edit_input.setSelection(edit_input.getText().length());
                adjustInputTextSize();
            }
            break;

            // Clear swaps both builders for new empty ones, so the history screen gets no formula
            // afterwards. It also resets the negate flag and restores the default input size.
            case R.id.iv_c: {
                canWrapNegative = true;
                expression = new StringBuilder();
                lastFormula = new StringBuilder();
                edit_input.setText("");
                edit_input.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.s20));
                result.setText("");
            }
            break;
            case R.id.iv_delete: {
                //删除按钮
                if (expression.length() > 0) {
                    // A trailing ")" is taken as the end of a negate wrap, so delete removes the
                    // whole wrap: "12+(-5)" becomes "12+5", not "12+(-5". Any other last
                    // character, including a result's '=', is removed alone, so "8=" becomes "8".
                    if (")".equals(expression.substring(expression.length() - 1, expression.length()))) {
                        canWrapNegative = true;
                        final int lastIndexOfLeftBracket = expression.toString().lastIndexOf("(-");
                        expression.delete(lastIndexOfLeftBracket, lastIndexOfLeftBracket + "(-".length());
                        final int lastIndexOfRightBracket = expression.toString().lastIndexOf(")");
                        expression.delete(lastIndexOfRightBracket, lastIndexOfRightBracket + ")".length());
                    } else {
                        expression.delete(expression.length() - 1, expression.length());
                    }
                    lastFormula = expression;
                    edit_input.setText(expression);
                    adjustInputTextSize();
                }
            }
            break;

            case R.id.iv_deng:
                // Pressing equals again on a shown result does nothing, because the result text
                // ends in '='.
                if (expression.toString().contains("=")) return;
                canWrapNegative = true;
                if (expression.length() != 0) {
                    // A dangling operator is completed with its identity value so the parser can
                    // finish: "5+" becomes "5+0" and "5×" becomes "5×1", and both give 5.
                    if ('+' == expression.charAt(expression.length() - 1) ||//清洗+ - * / 结尾的式子
                            '-' == expression.charAt(expression.length() - 1)) {
                        expression.append("0");
                    } else if ('×' == expression.charAt(expression.length() - 1) ||
                            '÷' == expression.charAt(expression.length() - 1)) {
                        expression.append("1");
                    }
                    lastFormula = expression;
                    String beforFormula = expression.toString();
                    // Adds the implied multiplication between a closing bracket and a following
                    // digit, so "(-2)3" becomes "(-2)×3". The history record keeps the text as
                    // typed.
                    String s = beforFormula.
                            replace(")0", ")×0").
                            replace(")1", ")×1").
                            replace(")2", ")×2").
                            replace(")3", ")×3").
                            replace(")4", ")×4").
                            replace(")5", ")×5").
                            replace(")6", ")×6").
                            replace(")7", ")×7").
                            replace(")8", ")×8").
                            replace(")9", ")×9");
                    try {
                        String str;
                        // Evaluates the original builder when no rewrite happened, and otherwise a
                        // new builder that holds the rewritten text.
                        if (s.equals(expression.toString())) {
                            str = evaluateExpression(expression);
                        } else {
                            str = evaluateExpression(new StringBuilder(s));
                        }
                        // Division by zero arrives here as "Infinity" (as with "5÷0") or "NaN" (as
                        // with "0÷0"). It is shown as ERROR and, like parse failures, is not added
                        // to history.
                        if (str.equals("Infinity") || str.equals("NaN")) {
                            str = "ERROR";
                        }
                        if (!"ERROR".equals(str)) {
                            Gson gson = new Gson();
                            // The new record is added first and the stored records after it, so
                            // the saved array under "gsonStr" keeps the newest calculation at
                            // index 0.
                            List<HistoryRecord> list = new ArrayList<HistoryRecord>();
                            HistoryRecord record = new HistoryRecord();
                            record.setFormula(expression.toString());
                            record.setResult(str);
                            list.add(record);
                            String gsonStr = preferences.getString("gsonStr", null);
                            if (gsonStr != null) {
                                JsonArray array = new JsonParser().parse(gsonStr).getAsJsonArray();
                                for (final JsonElement elem : array) {
                                    list.add(gson.fromJson(elem, HistoryRecord.class));
                                }
                            }
                            String json = gson.toJson(list);
                            preferences.edit().putString("gsonStr", json).commit();
                        }
                        // The result text replaces the expression; from here on the formula
                        // survives only in lastFormula.
                        expression = new StringBuilder(str);
                    } catch (Exception e) {
                        expression = new StringBuilder("ERROR");
                    }
                    // Font size steps down as the result gets longer: up to 8 characters uses s48,
                    // 9 to 10 uses s38, 11 to 15 uses s26, and anything longer uses s20. For
                    // example, "123456789" has 9 characters and gets s38.
                    if (expression.length() > 15) {
                        result.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.s20));
                    } else if (expression.length() > 10) {
                        result.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.s26));
                    } else if (expression.length() > 8) {
                        result.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.s38));
                    } else {
                        result.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.s48));
                    }
                    result.setText(expression);
                    // The '=' appended after display marks the text as a result. appendDigit then
                    // starts over, while appendOperator and negate strip the '=' and continue from
                    // the result.
                    expression.append("=");
                }
                break;
            case R.id.iv_history:
                // Taps within 600 ms of the last accepted one are dropped, so the history screen
                // is not opened twice. The formula extra is sent only when lastFormula is
                // non-empty, and request code 1000 is what onActivityResult checks for.
                long clickTime = System.currentTimeMillis();
                long temp = clickTime - lastHistoryClickTime;
                if (temp >= 600) {
                    Intent intent = new Intent(MainActivity.this, HistoryAcitivy.class);
                    if (lastFormula.length() != 0) {
                        intent.putExtra("formula", lastFormula.toString());
                    }
                    startActivityForResult(intent, 1000);
                    overridePendingTransition(R.anim.security_slide_in_left, R.anim.security_slide_right);
                    lastHistoryClickTime = clickTime;
                }
                break;
        }
    }

    /**
     * Operators never start an expression, so with empty text nothing happens. A result's '=' is
     * removed so the result becomes the left operand. A trailing operator, including the
     * full-width minus, is replaced by the new one. Examples: "5+" then × gives "5×", and "8="
     * then + gives "8+".
     */
    private void appendOperator(CharSequence s) {
        canWrapNegative = true;
        if (expression.length() != 0) {
            if ('=' == expression.charAt(expression.length() - 1)) {
                expression.deleteCharAt(expression.length() - 1);
            }
            // Replacing one character with another leaves the length the same, so this branch
            // skips the size adjustment.
            if ('+' == expression.charAt(expression.length() - 1) ||
                    '-' == expression.charAt(expression.length() - 1) ||
                    '－' == expression.charAt(expression.length() - 1) ||
                    '×' == expression.charAt(expression.length() - 1) ||
                    '÷' == expression.charAt(expression.length() - 1)) {
                expression.deleteCharAt(expression.length() - 1);
                expression.append(s);
                lastFormula = expression;
                edit_input.setText(expression);
            } else {
                // Open brackets are closed only when the text does not itself end in '('. The
                // difference between the two counts is the number of ')' added: "2×(-5" has one
                // '(' and no ')', so it becomes "2×(-5)" before the operator.
                if ('(' != expression.charAt(expression.length() - 1)) {
                    //假如括号缺了可以补齐
                    int openCount = countOccurrences(String.valueOf(expression), "(");
                    int closeCount = countOccurrences(String.valueOf(expression), ")");
                    int missing = openCount - closeCount;
                    for (int i = 0; i < missing; i++) {
                        expression.append(")");
                    }
                    //补齐完毕
                }
                expression.append(s);
                lastFormula = expression;
                edit_input.setText(expression);
                adjustInputTextSize();
            }
        }
    }

    /**
     * Takes the text after the last '+', '-', '×' or '÷', or the whole text when there is none,
     * and reports true once it has 15 or more characters; "3+123456789012345" is at the limit.
     * Empty text never is. Inside a "(-" wrap the '-' is the last operator, so the operand counts
     * its ')' as well.
     */
    public boolean lastOperandReachedLimit() {   //判断最后一个运算符后面的数是否已达到15位
        final int lastPlus = expression.lastIndexOf("+");
        final int lastMinus = expression.lastIndexOf("-");
        final int lastTimes = expression.lastIndexOf("×");
        final int lastDivide = expression.lastIndexOf("÷");
        int lastOperator = lastPlus;
        if (lastMinus > lastOperator) {
            lastOperator = lastMinus;
        }
        if (lastTimes > lastOperator) {
            lastOperator = lastTimes;
        }
        if (lastDivide > lastOperator) {
            lastOperator = lastDivide;
        }
        if (expression.length() != 0) {
            lastOperand = expression.substring(lastOperator + 1, expression.length());//取最后一次符号后面的数
            if (lastOperand.length() >= 15) {
                return true;
            }
        }
        return false;
    }

    /**
     * Switches to the smaller s15 size once the input view holds more than 12 characters, and to
     * s20 otherwise.
     */
    public void adjustInputTextSize() {
        if (edit_input.length() > 12) {
            edit_input.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.s15));
        } else {
            edit_input.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.s20));
        }
    }

    /**
     * An '=' in the shown or stored text means a result is on screen, so the new digit starts a
     * fresh expression. A digit right after ')' gets an implicit '×', so "(-5)" followed by 3
     * gives "(-5)×3". The 15-character operand limit is checked before appending.
     */
    private void appendDigit(final CharSequence charSequence) {
        if (edit_input.getText().toString().contains("=") || expression.toString().contains("=")) {
            expression = new StringBuilder();
        }
        if (expression.length() != 0 && "%".equals(expression.charAt(expression.length() - 1))) {
            return;
        }
        if (lastOperandReachedLimit()) return;
        if (expression.length() != 0 && ')' == expression.charAt(expression.length() - 1)) {
            expression.append("×");
        }
        canWrapNegative = true;
        expression.append(charSequence);
        lastFormula = expression;
        edit_input.setText(expression);
        edit_input.setSelection(edit_input.getText().length());
        adjustInputTextSize();
    }

    /**
     * Rewrites display symbols into the parser's syntax, runs an anonymous recursive-descent
     * parser over the text and formats the double it returns. On text it cannot parse it throws a
     * RuntimeException, which may be a NumberFormatException; both callers catch Exception and
     * show ERROR.
     */
    public String evaluateExpression(StringBuilder builder) {
        // Each '%' becomes "÷100×", so "50%2" is read as 50÷100×2 = 1. An exponent from an earlier
        // result, such as "1.0E20", becomes "1.0×10^20", which the '^' rule raises to a power.
        // Newlines are dropped.
        final String text = builder.toString().replace("%", "÷100×").replace("E","×10^").replace("\n", "");
        Log.e("chfq", "==str==" + text);
        return new Object() {  // 递归下降解析器
            // position starts at -1 so that parseTop's first nextChar() loads index 0. Past the
            // end, currentChar is -1, which matches no token.
            int position = -1, currentChar;

            void nextChar() {  //  这个方法自动到下一位字符
                currentChar = (++position < text.length()) ? text.charAt(position) : -1;
            }

            boolean eat(int charToEat) { //这个方法判断当前字符是不是charToEat中的字符，
                // Spaces before a token are skipped; a failed match consumes only those spaces.
                while (currentChar == ' ') // 跳过空格
                    nextChar();
                if (currentChar == charToEat) { // 如果字符相等（匹配上了），则返回true,并且自动到下一个字符
                    nextChar();
                    return true;
                }
                return false;
            }

            String parseTop() { //这是文法解析的开始和结束
                nextChar();    //将currentChar定位到下一个字符
                double x = parseExpression();  //递归解析开始
                // Leftover text after a complete expression is an error: "2)" stops at ')' with
                // position 1 of 2 and throws "Unexpected: )".
                if (position < text.length()) {   //如果最后position还没到达重点（只会小于不会大于，见nextChar()），说明解析末完成。弹出异常。
                    throw new RuntimeException("Unexpected: " + (char) currentChar);
                }
                return formatResult(x);
            }

            String formatResult(double number) {
                // Whole values inside the long range print without a fraction, e.g. 6.0 gives "6".
                // Everything else goes through float, so 1e20 gives "1.0E20". Infinity and NaN
                // fail the "% 1 == 0" test and come back as "Infinity" and "NaN", which the equals
                // key turns into "ERROR".
                if (number % 1 == 0 && number < Long.MAX_VALUE && number > Long.MIN_VALUE) {
                    return String.valueOf((long) number);
                }
                return String.valueOf((float) number);
            }

// Grammar:
// expression = term | expression `+` term | expression `-` term//表达式
// term = factor | term `*` factor | term `/` factor//项
// factor = `+` factor | `-` factor | `(` expression `)`
        double parseExpression() {
            // The loop groups left to right, so "8-3-2" is (8-3)-2 = 3.
            double x = parseTerm();
            for (; ; ) {    //一直循环，直到return
                if (eat('+')) x += parseTerm(); // addition
                else if (eat('-')) x -= parseTerm(); // subtraction
                else return x;
            }
        }

        // Binds tighter than '+' and '-' because each operand is parsed fully here first, so
        // "2+3×4" gives 14. Division by zero yields Infinity or NaN rather than throwing.
        double parseTerm() {
            double x = parseFactor();
            for (; ; ) {
                if (eat('×')) x *= parseFactor(); // multiplication
                else if (eat('÷')) x /= parseFactor(); // division
                else return x;
            }
        }

        double parseFactor() {

            // Unary signs recurse into parseFactor, so they apply after '^': "-2^2" gives -4, and
            // "--3" gives 3.
            if (eat('+')) return parseFactor(); // unary plus
            if (eat('-')) return -parseFactor(); // unary minus

            double x;
            // startPos is taken before any token is consumed, so a number or function name is cut
            // from startPos up to the position just past its last character.
            int startPos = this.position;
            if (eat('(')) { // parentheses
                x = parseExpression();
                // The result of eat is ignored, so the closing bracket is optional and "(-5"
                // evaluates to -5 just like "(-5)".
                eat(')');
            } else if ((currentChar >= '0' && currentChar <= '9') || currentChar == '.') { // numbers
                while ((currentChar >= '0' && currentChar <= '9') || currentChar == '.') nextChar();
                // Digits and points are taken greedily, so "1.2.3" reaches Double.parseDouble
                // whole and throws NumberFormatException; a lone "." does the same.
                x = Double.parseDouble(text.substring(startPos, this.position));
            } else if (currentChar >= 'a' && currentChar <= 'z') { // functions
                while (currentChar >= 'a' && currentChar <= 'z') nextChar();
                // A lowercase word names a function applied to the next factor, with the
                // trigonometric ones taking degrees: "sqrt9" gives 3 and "sin90" gives 1.
                String func = text.substring(startPos, this.position);
                x = parseFactor();
                if (func.equals("sqrt")) x = Math.sqrt(x);
                else if (func.equals("sin")) x = Math.sin(Math.toRadians(x));
                else if (func.equals("cos")) x = Math.cos(Math.toRadians(x));
                else if (func.equals("tan")) x = Math.tan(Math.toRadians(x));
                else throw new RuntimeException("Unknown function: " + func);
            } else {
                throw new RuntimeException("Unexpected: " + (char) currentChar);
            }

            // The exponent is itself a factor, so '^' groups right to left: "2^3^2" is 2^9 = 512.
            if (eat('^')) x = Math.pow(x, parseFactor()); // exponentiation
            return x;
        }
    }.parseTop();
    }

    /**
     * Counts matches by restarting the search one past each match start, so overlapping matches
     * all count: "aaa" with "aa" gives 2. The loop ends when indexOf returns -1 and the sum
     * becomes 0.
     */
    public int countOccurrences(String haystack, String needle) {
        int count = 0;
        int pos = 0;
        while ((pos = haystack.indexOf(needle, pos) + 1) > 0) {
            count++;
        }
        return count;
    }

    /**
     * Runs from interstitialRunnable when the activity resumes after a pause. It calls b.a with
     * "inter" and then schedules a runnable on the same handler 500 ms later.
     */
    private void showInterstitialAd() {
        b.a("inter");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 500);
    }

    /**
     * Back does not leave directly; it opens the exit dialog, and only that dialog's left label
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {  //返回键
        showExitDialog();
    }

    /**
     * Uses the same full-screen dialog setup as the other prompts. The left label dismisses the
     * dialog and finishes the activity; the right one only dismisses.
     */
    @SuppressLint("NewApi")
    private void showExitDialog() {
        View view = View.inflate(this, R.layout.layout_calculator_back, null);
        TextView tv_left = view.findViewById(R.id.tv_left);
        TextView tv_right = view.findViewById(R.id.tv_right);
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog = new AlertDialog.Builder(this, R.style.add_dialog).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = dm.widthPixels;
        attributes.height = dm.heightPixels;
        int systemUiFlags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            systemUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            systemUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        dialog.getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().setContentView(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("chfq", "==requestCode==" + requestCode + "==resultCode==" + resultCode);
        // The history screen reports a chosen entry with result code 1001 and the text in
        // "stringBuilder". An empty or missing text is ignored.
        if (requestCode == 1000 && resultCode == 1001) {
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("stringBuilder"))) {
                expression = new StringBuilder(data.getStringExtra("stringBuilder"));
                // Gets the same cleanup as the equals key: a trailing '+' or '-' gets "0" and a
                // trailing '×' or '÷' gets "1", so "5×" is evaluated as "5×1". Unlike equals, no
                // '=' is appended and nothing is saved to history, so later keys keep editing the
                // returned formula.
                if ('+' == expression.charAt(expression.length() - 1) ||//清洗+ - * / 结尾的式子
                        '-' == expression.charAt(expression.length() - 1)) {
                    expression.append("0");
                } else if ('×' == expression.charAt(expression.length() - 1) ||
                        '÷' == expression.charAt(expression.length() - 1)) {
                    expression.append("1");
                }
                lastFormula = expression;
                // As with the equals key, a text the parser rejects shows "ERROR".
                String res;
                try {
                    res = evaluateExpression(expression);
                } catch (Exception e) {
                    res = "ERROR";
                }
                edit_input.setText(new StringBuilder(expression));
                result.setText(new StringBuilder(res));
                adjustInputTextSize();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read by onResume to tell a return from the background apart from the first start.
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPaused) {
            isPaused = false;
            // The handler was created on the main thread in onCreate, so post runs the runnable on
            // the main looper after onResume returns.
            handler.post(interstitialRunnable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
