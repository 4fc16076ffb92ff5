/*
 * ButterKnife binding for LoadingActivity: after the superclass binds view_tzl, it finds the two
 * app-name TextViews by id and fails on a missing id or a wrong type. unbind is inherited and does
 * not clear them.
 */
package com.norlaro.calculator.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.mstudio.calculator.R;

public class LoadingActivity_ViewBinding<T extends LoadingActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public LoadingActivity_ViewBinding(T target, View source) {
        super(target, source);

        target. app_name2 = Utils.findRequiredViewAsType(source, R.id.app_name2, "field 'app_name2'", TextView.class);
        target.  app_name= Utils.findRequiredViewAsType(source, R.id.app_name, "field 'app_name'", TextView.class);
    }

}
