package com.dalvivel.test;

import android.widget.TextView;

import com.amap.api.location.AMapLocation;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import weatherfeed.FeedServer;

/**
 * Starts MainActivity as the app starts, with the weather feed replacement answering, and stands in
 * for the device by handing it a location fix for a city.
 */
final class AppStart {

    static MainActivity open(final String city) throws Exception {
        FeedServer.start();
        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(0);
        fix.setCountry("中国");
        fix.setCity(city);
        fix.setDistrict("");
        fix.setStreet("");
        activity.mLocationListener.onLocationChanged(fix);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return city.equals(text(activity, R.id.toolbar_title));
            }
        });
        return activity;
    }

    /** Runs the main looper until done holds, while worker threads fetch the forecast. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
