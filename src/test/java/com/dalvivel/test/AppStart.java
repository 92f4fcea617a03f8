package com.dalvivel.test;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import weatherfeed.FeedServer;

/**
 * Starts MainActivity as the app starts, with the weather feed replacement answering, and stands in
 * for the device by handing it a location fix for a city.
 */
public final class AppStart {

    static ActivityController<MainActivity> open(String city) throws Exception {
        // The feed replacement must be answering before the activity starts fetching.
        FeedServer.start();
        // setup runs create, start and resume, as a launch does.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The title is only set once a location fix arrives, so the fix comes before the wait.
        locate(controller.get(), city);
        waitForTitle(controller.get(), city);
        return controller;
    }

    /** Hands the activity a location fix for city, as the device does. */
    static void locate(MainActivity activity, String city) {
        AMapLocation fix = new AMapLocation("gps");
        // An error code of 0 marks the fix as a successful one.
        fix.setErrorCode(0);
        fix.setCountry("中国");
        fix.setCity(city);
        fix.setDistrict("");
        fix.setStreet("");
        // Calls the listener directly on the test thread; the field must stay reachable from this
        // package.
        activity.mLocationListener.onLocationChanged(fix);
    }

    /** Runs the main looper until the toolbar shows title, while worker threads fetch the forecast. */
    static void waitForTitle(final MainActivity activity, final String title) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return title.equals(text(activity, R.id.toolbar_title));
            }
        });
    }

    public static void waitFor(Callable<Boolean> done) throws Exception {
        // Gives up after 20 s and fails instead of hanging.
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs what the worker threads posted to the main looper, then sleeps briefly so they
            // can make progress.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether a view under root, a Snackbar's included, shows text. */
    static boolean shows(View root, String text) {
        // Only the whole text counts; a view that merely contains text does not match.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return true;
        }
        // Searches depth first through every child, so a Snackbar attached under root is found
        // too.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (shows(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
