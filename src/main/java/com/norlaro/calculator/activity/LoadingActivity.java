/*
 * Fullscreen splash screen that slides the two app-name labels up from the d68 and d30 offsets to
 * their resting place, one after the other. After three seconds it opens MainActivity and finishes
 * itself. onBackPressed cancels both the animation and the pending launch before leaving, and
 * onDestroy also drops the pending launch, so a screen that goes away early never starts
 * MainActivity.
 */
package com.norlaro.calculator.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.mstudio.calculator.R;

public class LoadingActivity extends BaseActivity {
    @BindView(R.id.app_name2)
    TextView app_name2;
    @BindView(R.id.app_name)
    TextView app_name;
    private Handler handler;
    private AnimatorSet animatorSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //取消状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_loading);



        handler = new Handler();

        Resources resources = getResources();
        ObjectAnimator slideName2 =  ObjectAnimator.ofFloat(app_name2, View.TRANSLATION_Y, resources.getDimensionPixelOffset(R.dimen.d30), 0);
        ObjectAnimator slideName =  ObjectAnimator.ofFloat(app_name, View.TRANSLATION_Y, resources.getDimensionPixelOffset(R.dimen.d68), 0);

         animatorSet = new AnimatorSet();
        // The one-second duration is applied to each child animator, so the sequence takes about
        // two seconds, inside the three-second delay.
        animatorSet.setDuration(1000);
        // app_name slides first, and app_name2 starts when it ends.
        animatorSet.play(slideName2).after(slideName);
        animatorSet.start();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(LoadingActivity.this,MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.security_slide_in_left, R.anim.security_slide_right);
                finish();
            }
        }, 3000);
    }

    @Override
    public void onBackPressed() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        // A null token removes every callback posted to this handler, which here is only the
        // delayed launch.
        handler.removeCallbacksAndMessages(null);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // A screen destroyed before the delay, e.g. on rotation, leaves no pending launch behind.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
