/*
 * Checks the main screen after a location fix. The located city is kept through CityStore, and
 * FeedServer's forecast fills today's views and the three later day panels. When the feed cannot
 * be reached, the screen reports the failure instead.
 */
package com.dalvivel.test;

import com.dalvivel.utils.CityStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import weatherfeed.FeedServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void locatedCityForecastReachesTheMainScreen() throws Exception {
        MainActivity activity = AppStart.open("杭州市").get();

        // The fix's city is stored as given, 市 included.
        assertEquals("杭州市", CityStore.readCity(activity));
        assertEquals("杭州市", AppStart.text(activity, R.id.current_location));
        assertEquals("12℃", AppStart.text(activity, R.id.temperature_1));
        assertEquals("6℃", AppStart.text(activity, R.id.temperature_2));
        // Wind direction and power share one view, split by a newline.
        assertEquals("无持续风向\n≤3级", AppStart.text(activity, R.id.windDir));
        assertEquals("\n\n明天\n中雨\n9℃/5℃\n3-4级", AppStart.text(activity, R.id.second_text));
        assertEquals("\n\n后天\n多云\n11℃/3℃\n≤3级", AppStart.text(activity, R.id.third_text));
        assertEquals("\n\n大后天\n晴\n13℃/2℃\n≤3级", AppStart.text(activity, R.id.firth_text));
    }

    @Test
    public void withTheFeedOutOfReachTheScreenSaysSo() throws Exception {
        FeedServer.start();
        // Starting then stopping leaves the feed unreachable for this test; the finally block
        // restarts it so later tests find it running.
        FeedServer.stop();
        try {
            final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            AppStart.locate(activity, "杭州市");
            AppStart.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return AppStart.shows(activity.getWindow().getDecorView(), "加载失败");
                }
            });
            // On failure the progress dialog must be dismissed and the title left empty rather
            // than set to the located city.
            assertFalse(activity.getProgressDialog().isShowing());
            assertEquals("", AppStart.text(activity, R.id.toolbar_title));
        } finally {
            FeedServer.start();
        }
    }
}
