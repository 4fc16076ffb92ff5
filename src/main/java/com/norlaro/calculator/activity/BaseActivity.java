/*
 * Base screen for the calculator activities. On create it turns on a translucent status bar on
 * KitKat and later, or lets the window lay out without limits on older versions, and adds the
 * instance to a shared static list that onDestroy removes it from. Because setContentView(int) is
 * overridden, a subclass that inflates a layout this way gets its views bound by ButterKnife and
 * then has view_tzl resized to the status bar height, so such a layout must contain a view with
 * the id view_tzl. Each lifecycle callback also calls a static method of b after the superclass
 * call.
 */
package com.norlaro.calculator.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.client.b;
import com.mstudio.calculator.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity {
    /**
     * Holds each instance from its onCreate until its onDestroy; because it is static, it spans
     * every subclass.
     */
    private static List<BaseActivity> activityStack = new ArrayList<BaseActivity>();
    @BindView(R.id.view_tzl)
    View view_tzl;

    /**
     * Takes the top of the window's visible display frame, which is the space the status bar
     * covers. If that is 0, it reads the platform's internal status_bar_height dimen id by
     * reflection and resolves it to pixels. If the reflection fails, the exception is printed and
     * 0 is returned.
     */
    public int getStatusBarHeight(Activity activity){
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        if(statusBarHeight == 0){
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = activity.getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b.a(this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {  // 4.4以上支持沉浸式状态栏

            setTranslucentStatus(true);

        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        activityStack.add(this);
    }

    private void applyStatusBarHeight(){
        // view_tzl is null until ButterKnife.bind has run, so this must be called after binding,
        // as setContentView does.
        ViewGroup.LayoutParams layoutParams=view_tzl.getLayoutParams();
        layoutParams.height=getStatusBarHeight(this);
        view_tzl.setLayoutParams(layoutParams);

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
        applyStatusBarHeight();
    }

    /**
     * 设置状态栏透明
     * @param on 是否开启
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Only the translucent-status bit changes and the other flags are kept; the attributes
            // are written back so the window applies the change.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onStart() {
        super.onStart();
        b.a();
    }

    @Override
    protected void onResume() {
        super.onResume();
        b.b(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        b.c();
    }

    @Override
    protected void onStop() {
        super.onStop();
        b.b();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        b.d();
        activityStack.remove(this);
    }

}
