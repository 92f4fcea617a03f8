/*
 * Checks, against the loopback feed that FeedServer starts, that Factory.resolve turns the reply
 * to Factory.requestData into a Weather. A record in the reply fills every field of that day, a
 * reply with no record gives a Weather holding only the city, and a failed request gives null.
 */
package com.dalvivel.utils;

import com.dalvivel.entity.Weather;

import org.junit.Test;

import weatherfeed.FeedServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class FactoryTest {

    @Test
    public void resolveGivesTheFeedsDayTheCityAloneOrNothing() throws Exception {
        // FeedServer sets the weather.url property that Factory reads when it is loaded, so the
        // feed must start before Factory is first used.
        FeedServer.start();
        Weather day = Factory.resolve(Factory.requestData("北京", 2));
        assertEquals("北京", day.getCity());
        assertEquals("小雪", day.getWeather_1());
        assertEquals("东北风", day.getWindDir_1());
        assertEquals("≤3级", day.getWindPow_1());
        assertEquals("-1℃", day.getTemperature_1());
        assertEquals("-9℃", day.getTemperature_2());
        assertEquals("最弱", day.getZwx_l());
        assertEquals("良", day.getPollution_l());
        assertEquals("2026-12-12 08:00:00", day.getUpdatetime());

        // A city the feed does not hold: its reply has no <Weather>.
        Weather unknown = Factory.resolve(Factory.requestData("纽约", 0));
        assertEquals("纽约", unknown.getCity());
        assertNull(unknown.getWeather_1());

        // No feed to reach: an HTTP error.
        FeedServer.stop();
        // Stopping keeps the port number, so a later start in the same JVM binds that port again
        // and the URL Factory captured still reaches the feed.
        assertNull(Factory.resolve(Factory.requestData("北京", 0)));
    }
}
