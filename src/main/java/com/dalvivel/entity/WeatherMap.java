package com.dalvivel.entity;

import com.dalvivel.test.R;

/**
 * Maps a weather word from the feed, such as "小雨" or "多云转晴", to its icon. The first kind
 * found wins, in the order below; an unknown word or none gets the default icon.
 */
public class WeatherMap {

    /**
     * Order matters and WORDS must stay index-aligned with ICONS. "小雨转雪" gets snow because 雪 is
     * checked before 雨, and "多云转晴" gets cloudy because 云 comes before 晴.
     */
    private static final String[] WORDS = {"雪", "雨", "雾", "霾", "沙", "尘", "阴", "云", "晴"};
    private static final int[] ICONS = {R.drawable.weather_snow, R.drawable.weather_rain,
            R.drawable.weather_fog, R.drawable.weather_fog, R.drawable.weather_fog, R.drawable.weather_fog,
            R.drawable.weather_overcast, R.drawable.weather_cloudy, R.drawable.weather_sunny};

    /**
     * type is the icon set asked for; the app asks only for set 1, the one drawn here.
     */
    public int getIcon(String weather, int type) {
        // A null weather skips the loop and gets the default icon; type is never read.
        for (int i = 0; weather != null && i < WORDS.length; i++) {
            if (weather.contains(WORDS[i])) {
                return ICONS[i];
            }
        }
        return R.drawable.weather_default;
    }
}
