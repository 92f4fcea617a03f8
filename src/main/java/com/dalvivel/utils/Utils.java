/*
 * Starts position and fade animations on an ImageView.
 */
package com.dalvivel.utils;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class Utils {

    public static void startFloatAnimation(ImageView iv,float fx,
                                                      float tx,
                                                      float fy,
                                                      float ty,
                                                      int rc){
        iv.setScaleX(1.1f);
        // The 1.1 scale is set on the view itself, so it stays after the animation ends.
        iv.setScaleY(1.1f);
        // Moves from (fx, fy) to (tx, ty).
        TranslateAnimation translateAnimation = new TranslateAnimation(fx, tx, fy, ty);
        translateAnimation.setDuration(3600);
        translateAnimation.setRepeatCount(rc);

        translateAnimation.setFillAfter(true);
        // Each pass lasts 3600 ms and REVERSE makes repeats alternate direction, so rc 1 moves
        // there and back in 7200 ms; fillAfter keeps the view where the last pass ended.
        translateAnimation.setRepeatMode(Animation.REVERSE);
        iv.setAnimation(translateAnimation);
        translateAnimation.start();
    }

    public static void startAlphaAnimation(ImageView iv,
                                         float fa,
                                         float ta){

        //构造函数中的两个参数 第一个:开始的状态,第二个:结束的状态(1完全不透明)
        AlphaAnimation alphaAnimation = new AlphaAnimation(fa, ta);
        alphaAnimation.setDuration(1200);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setFillAfter(true);
        // One reversed repeat fades from fa to ta and back in 2400 ms in all, e.g. 0 to 1 and back
        // to 0, and fillAfter holds that final value.
        alphaAnimation.setRepeatCount(1);

        iv.startAnimation(alphaAnimation);
    }
}
