/*
 * ButterKnife binding for BaseActivity: the constructor finds view_tzl in the given root view and
 * stores it on the target, failing if the id is absent. unbind clears both references and does
 * nothing on a second call.
 */
package com.norlaro.calculator.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mstudio.calculator.R;

public class BaseActivity_ViewBinding<T extends BaseActivity> implements Unbinder {
    protected T target;

    @UiThread
    public BaseActivity_ViewBinding(T target, View source) {
        this.target = target;

        target. view_tzl = Utils.findRequiredView(source, R.id.view_tzl, "field 'view_tzl'");
    }

    @Override
    public void unbind() {
        if (target != null) {
            target.view_tzl = null;
            target = null;
        }
    }

}
