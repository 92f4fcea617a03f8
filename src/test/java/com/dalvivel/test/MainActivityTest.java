package com.dalvivel.test;

import com.dalvivel.utils.CityStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void locatedCityForecastReachesTheMainScreen() throws Exception {
        MainActivity activity = AppStart.open("杭州市").get();

        assertEquals("杭州市", CityStore.readCity(activity));
        assertEquals("杭州", AppStart.text(activity, R.id.current_location));
        assertEquals("12℃", AppStart.text(activity, R.id.temperature_1));
        assertEquals("6℃", AppStart.text(activity, R.id.temperature_2));
        assertEquals("无持续风向\n≤3级", AppStart.text(activity, R.id.windDir));
        assertEquals("\n\n明天\n中雨\n9℃/5℃\n3-4级", AppStart.text(activity, R.id.second_text));
        assertEquals("\n\n后天\n多云\n11℃/3℃\n≤3级", AppStart.text(activity, R.id.third_text));
        assertEquals("\n\n大后天\n晴\n13℃/2℃\n≤3级", AppStart.text(activity, R.id.firth_text));
    }
}
