/*
 * Shows the saved calculation history and lets the user extend a formula passed in by the caller.
 * On create it copies the optional "formula" extra into a StringBuilder, reads a JSON array of
 * HistoryRecord objects stored under "gsonStr" in the "calculator" preferences, and hands that
 * list to a HistoryAdapter. Operator buttons append to the formula, and tapping a history row
 * splices that row's formula onto it. The equals button returns the text to the caller with result
 * code 1001 under "stringBuilder". The clear button empties both the list and the stored JSON.
 */
package com.norlaro.calculator.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.android.client.b;
import com.norlaro.calculator.adapter.HistoryAdapter;
import com.norlaro.calculator.history.HistoryRecord;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mstudio.calculator.R;

import java.util.ArrayList;

public class HistoryAcitivy extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {


    @BindView(R.id.iv_history)
    ImageButton iv_history;
    @BindView(R.id.history_listview)
    ListView history_listview;
    @BindView(R.id.history_clean)
    LinearLayout history_clean;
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
    @BindView(R.id.edit_input)
    CustomerTypefaceTextView edit_input;
    /**
     * This is the same list the adapter shows, and onItemClick indexes it by row position, so it
     * must stay the same object the adapter holds.
     */
    private ArrayList<HistoryRecord> history;
    private HistoryAdapter adapter;
    private SharedPreferences preferences;
    /**
     * The working formula. Every edit changes sb first and then copies it into edit_input, so text
     * typed directly into the field is not seen by these methods.
     */
    private StringBuilder sb;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //取消状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_history);

        // The bound fields are non-null only after setContentView, which binds them in
        // BaseActivity.
        bindListeners();

        iv_history.setImageResource(R.drawable.history_back);

        String formula= getIntent().getStringExtra("formula");
        if(formula!=null){
            sb = new StringBuilder(formula);
            edit_input.setText(sb);
            // Moves the cursor to the end so that further input follows the passed formula.
            edit_input.setSelection(edit_input.getText().length());
        }else {
            sb = new StringBuilder();
        }
        // 本地数据库
        preferences = getSharedPreferences("calculator", MODE_PRIVATE);
        // 获取全部数据
        String strByJson = preferences.getString("gsonStr", null);

        history = new ArrayList<>();
        // With no saved JSON the list stays empty; a stored value that is not a JSON array makes
        // getAsJsonArray throw.
        if (strByJson != null) {
            //将获取的json字符串重新转换成集合
            JsonParser jsonParser = new JsonParser();
            Log.e("chfq","==strByJson=="+strByJson);
            JsonArray jsonArray = jsonParser.parse(strByJson).getAsJsonArray();
            Gson gson = new Gson();
            for (JsonElement jsonElement : jsonArray)
            {
                HistoryRecord record = gson.fromJson(jsonElement, HistoryRecord.class);
                history.add(record);
            }
        }
        // 将history推送给适配器
        adapter = new HistoryAdapter(this,history);
        history_listview.setAdapter(adapter);
    }

    /**
     * 添加监听
     */
    private void bindListeners() {
        iv_history.setOnClickListener(this);
        history_clean.setOnClickListener(this);
        iv_jia.setOnClickListener(this);
        iv_jian.setOnClickListener(this);
        iv_cheng.setOnClickListener(this);
        iv_chu.setOnClickListener(this);
        iv_deng.setOnClickListener(this);

        history_listview.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                        | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);

        switch (view.getId()) {
            case R.id.iv_history :
                onBackPressed();

                b.a("inter");
                break;
            case R.id.history_clean :
                // A fresh list is given to the adapter, so this field and the adapter keep sharing
                // one list for onItemClick. Putting null removes the key, and commit writes it
                // synchronously.
                history = new ArrayList<HistoryRecord>();
                adapter.setData(history);
                preferences.edit().putString("gsonStr",null).commit();
                break;
            case R.id.iv_jia :
                appendToInput("+");
                break;
            case R.id.iv_jian:
                appendToInput("-");
                break;
            case R.id.iv_cheng:
                appendToInput("×");
                break;
            case R.id.iv_chu:
                appendToInput("÷");
                break;
            case R.id.iv_deng:
                // An empty formula is not returned, so the caller gets no 1001 result.
                if (sb.length()!=0){
                    Intent intent = new Intent();
                    intent.putExtra("stringBuilder",sb.toString());
                    setResult(1001,intent);
                    onBackPressed();
                }
                break;
        }
    }


    /**
     * Does nothing while the formula is empty. Otherwise it first drops a trailing '='. A trailing
     * operator, including the full-width minus, is then replaced by c, and that path returns
     * without resizing the text. In all other cases any unclosed brackets are closed before c is
     * appended. Example: "2×(3+4" gets one ")", giving "2×(3+4)+" when c is "+".
     */
    private void appendToInput(CharSequence c ) {
        if (sb.length() != 0) {
            if ('=' == sb.charAt(sb.length() - 1)) {
                sb.deleteCharAt(sb.length() - 1);
            }
            // 如果输入表达式最后字符为运算符则用新的运算符替换原有的
            if ('+' == sb.charAt(sb.length() - 1) ||
                    '-' == sb.charAt(sb.length() - 1) ||
                    '－' == sb.charAt(sb.length() - 1) ||
                    '×' == sb.charAt(sb.length() - 1) ||
                    '÷' == sb.charAt(sb.length() - 1)) {
                sb.deleteCharAt(sb.length() - 1);
                sb.append(c);
                edit_input.setText(sb);
                return;
            }
            // Directly after '(' the brackets are left open and c is appended as it is.
            if ('(' != sb.charAt(sb.length() - 1)) {
                // 若输入表达式最后字符不为’(’则自动计算左右括号是否匹配,不匹配则自动补全右括号
                String str = String.valueOf(sb);
                int leftCount = countOccurrences(str, "(");
                int rightCount = countOccurrences(str, ")");
                // count is zero or negative when the brackets are balanced or over-closed, and the
                // loop then adds nothing.
                int count = leftCount - rightCount;
                for (int i = 0; i < count; i++) {
                    sb.append(")");
                }
            }
            sb.append(c);

            edit_input.setText(sb);
            adjustTextSize();
        }
    }



    /**
     * Uses the smaller s20 size once the field holds more than 12 characters, and s24 otherwise;
     * both are read from the dimens resources in pixels.
     */
    public void adjustTextSize(){
        if(edit_input.length()>12){
            edit_input.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.s20));
        }else{
            edit_input.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.s24));

        }
    }

    // 计算括号个数
    public int countOccurrences(String str, String ops) {
        // Restarts the search one character past each hit, so overlapping matches are counted. For
        // "((1)" and "(" it finds positions 0 and 1 and returns 2.
        int count = 0;
        for (int startPos = 0; ; ) {
            int foundPos = str.indexOf(ops, startPos);
            if (foundPos >= 0) {
                count++;
                startPos = foundPos + 1;
            } else {
                break;
            }
        }
        return count;
    }

    /**
     * With an empty formula, the row's formula is used as it is. After a trailing operator, it is
     * appended. Otherwise everything after the last +, -, × or ÷ is replaced by it; with no such
     * operator, lastIndex stays -1 and the whole text is replaced. Example: "12+34" and the row
     * formula "5×6": lastIndex is 2, delete(3,5) leaves "12+", and the result is "12+5×6".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (sb.length()==0){
            sb.append(history.get(position).getFormula());
        }else {
            if ('+' == sb.charAt(sb.length() - 1) ||
                    '-' == sb.charAt(sb.length() - 1) ||
                    '－' == sb.charAt(sb.length() - 1) ||
                    '×' == sb.charAt(sb.length() - 1) ||
                    '÷' == sb.charAt(sb.length() - 1)) {
                sb.append(history.get(position).getFormula());
            }else {
                int lastPlus=sb.lastIndexOf("+");
                int lastMinus=sb.lastIndexOf("-");
                int lastTimes=sb.lastIndexOf("×");
                int lastDivide=sb.lastIndexOf("÷");
                int lastIndex=-1;
                if(lastPlus>lastIndex){
                    lastIndex=lastPlus;
                }
                if(lastMinus>lastIndex){
                    lastIndex=lastMinus;
                }
                if(lastTimes>lastIndex){
                    lastIndex=lastTimes;
                }
                if(lastDivide>lastIndex){
                    lastIndex=lastDivide;
                }
                sb.delete(lastIndex+1,sb.length());
                sb.append(history.get(position).getFormula());
            }
        }

        edit_input.setText(sb);
        edit_input.setSelection(edit_input.getText().length());
        adjustTextSize();
    }
}
