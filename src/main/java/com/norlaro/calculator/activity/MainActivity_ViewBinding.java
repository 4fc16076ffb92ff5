/*
 * ButterKnife binding for MainActivity: after the superclass binds view_tzl, it fills each field
 * by finding its id in the root view and casting the view to the listed type.
 * findRequiredViewAsType fails when an id is absent or the view has another class. So the layout
 * must use a Button for iv_0 to iv_9 and iv_dian, and an ImageButton for iv_jia, iv_jian,
 * iv_cheng, iv_chu, iv_deng, iv_fu, iv_baifen, iv_delete and iv_history. It must also use
 * CustomerTypefaceTextView for edit_input. unbind comes from the superclass, so only view_tzl and
 * the target are cleared.
 */
package com.norlaro.calculator.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.mstudio.calculator.R;

public class MainActivity_ViewBinding<T extends MainActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public MainActivity_ViewBinding(T target, View source) {
        super(target, source);

        // Find views
        target.iv_0 = Utils.findRequiredViewAsType(source, R.id.iv_0, "field 'iv_0'", Button.class);
        target.iv_1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'iv_1'", Button.class);
        target.iv_2 = Utils.findRequiredViewAsType(source, R.id.iv_2, "field 'iv_2'", Button.class);
        target.iv_3 = Utils.findRequiredViewAsType(source, R.id.iv_3, "field 'iv_3'", Button.class);
        target.iv_4 = Utils.findRequiredViewAsType(source, R.id.iv_4, "field 'iv_4'", Button.class);
        target.iv_5 = Utils.findRequiredViewAsType(source, R.id.iv_5, "field 'iv_5'", Button.class);
        target.iv_6 = Utils.findRequiredViewAsType(source, R.id.iv_6, "field 'iv_6'", Button.class);
        target.iv_7 = Utils.findRequiredViewAsType(source, R.id.iv_7, "field 'iv_7'", Button.class);
        target.iv_8 = Utils.findRequiredViewAsType(source, R.id.iv_8, "field 'iv_8'", Button.class);
        target.iv_9 = Utils.findRequiredViewAsType(source, R.id.iv_9, "field 'iv_9'", Button.class);
        // From here the ids are bound as ImageButton; iv_dian below is a Button like the digit
        // ids.
        target.iv_jia = Utils.findRequiredViewAsType(source, R.id.iv_jia, "field 'iv_jia'", ImageButton.class);
        target.iv_history = Utils.findRequiredViewAsType(source, R.id.iv_history, "field 'iv_history'", ImageButton.class);
        target.iv_jian = Utils.findRequiredViewAsType(source, R.id.iv_jian, "field 'iv_jian'", ImageButton.class);
        target.iv_cheng = Utils.findRequiredViewAsType(source, R.id.iv_cheng, "field 'iv_cheng'", ImageButton.class);
        target.iv_chu = Utils.findRequiredViewAsType(source, R.id.iv_chu, "field 'iv_chu'", ImageButton.class);
        target.iv_deng = Utils.findRequiredViewAsType(source, R.id.iv_deng, "field 'iv_deng'", ImageButton.class);
        target.iv_fu = Utils.findRequiredViewAsType(source, R.id.iv_fu, "field 'iv_fu'", ImageButton.class);
        target.iv_baifen = Utils.findRequiredViewAsType(source, R.id.iv_baifen, "field 'iv_baifen'", ImageButton.class);
        target.iv_dian = Utils.findRequiredViewAsType(source, R.id.iv_dian, "field 'iv_dian'", Button.class);
        target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageButton.class);
        // iv_c is bound as a plain TextView, so any TextView subclass at that id passes the cast.
        target.iv_c = Utils.findRequiredViewAsType(source, R.id.iv_c, "field 'iv_c'", TextView.class);
        target.edit_input = Utils.findRequiredViewAsType(source, R.id.edit_input, "field 'edit_input'", CustomerTypefaceTextView.class);
        // result likewise accepts any TextView subclass, since the check is a class cast.
        target.result = Utils.findRequiredViewAsType(source, R.id.result, "field 'result'", TextView.class);
    }


}
