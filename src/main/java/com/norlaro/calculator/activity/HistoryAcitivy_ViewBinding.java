/*
 * ButterKnife binding for HistoryAcitivy: the superclass constructor binds view_tzl first, then
 * each annotated field is found by id in the root view and cast to its declared type.
 * findRequiredViewAsType fails when an id is absent or the view has another type, so the layout
 * must declare CustomerTypefaceTextView for edit_input. unbind is inherited, so it clears only
 * view_tzl and the target, and the fields set here keep their views.
 */
package com.norlaro.calculator.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.mstudio.calculator.R;

public class HistoryAcitivy_ViewBinding<T extends HistoryAcitivy> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public HistoryAcitivy_ViewBinding(T target, View source) {
        super(target, source);

        target.iv_history = Utils.findRequiredViewAsType(source, R.id.iv_history, "field 'iv_history'", ImageButton.class);
        target.history_listview = Utils.findRequiredViewAsType(source, R.id.history_listview, "field 'history_listview'", ListView.class);
        target.edit_input = Utils.findRequiredViewAsType(source, R.id.edit_input, "field 'edit_input'", CustomerTypefaceTextView.class);
        target.history_clean = Utils.findRequiredViewAsType(source, R.id.history_clean, "field 'history_clean'", LinearLayout.class);
        target.iv_jia = Utils.findRequiredViewAsType(source, R.id.iv_jia, "field 'iv_jia'", ImageButton.class);
        target.iv_jian = Utils.findRequiredViewAsType(source, R.id.iv_jian, "field 'iv_jian'", ImageButton.class);
        target.iv_cheng = Utils.findRequiredViewAsType(source, R.id.iv_cheng, "field 'iv_cheng'", ImageButton.class);
        target.iv_chu = Utils.findRequiredViewAsType(source, R.id.iv_chu, "field 'iv_chu'", ImageButton.class);
        target.iv_deng = Utils.findRequiredViewAsType(source, R.id.iv_deng, "field 'iv_deng'", ImageButton.class);
    }

}
