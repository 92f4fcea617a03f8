/*
 * Runs NotifyReceiver under Robolectric and reads what it posts through the shadow
 * NotificationManager. With a saved city and the feed running, one broadcast leads to a
 * notification whose title and three-line text come from the feed's record; with no saved city,
 * nothing is posted. Both tests wait or idle the main looper rather than checking at once, because
 * the notification may appear only after sendBroadcast returns.
 */
package com.dalvivel.utils;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dalvivel.test.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import weatherfeed.FeedServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotifyReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    @Test
    public void aBroadcastPostsTomorrowsWeatherForTheSavedCity() throws Exception {
        FeedServer.start();
        CityStore.saveCity("杭州市", app);
        app.sendBroadcast(new Intent(app, NotifyReceiver.class));
        // The condition becomes true once any notification has been posted, so the assertions
        // below never read from an empty list.
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !notifications.getAllNotifications().isEmpty();
            }
        });

        Notification posted = notifications.getAllNotifications().get(0);
        assertEquals("天气提醒", shadowOf(posted).getContentTitle().toString());
        assertEquals("天气：中雨\n气温：9℃\n风力：东风3-4级", shadowOf(posted).getContentText().toString());
    }

    @Test
    public void withNoSavedCityNothingIsPosted() throws Exception {
        app.sendBroadcast(new Intent(app, NotifyReceiver.class));
        // Idling, sleeping and idling again gives any work the receiver started, on the main
        // looper or another thread, time to post. Without this, the empty check could pass before
        // a notification had any chance to appear.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertTrue(notifications.getAllNotifications().isEmpty());
    }
}
