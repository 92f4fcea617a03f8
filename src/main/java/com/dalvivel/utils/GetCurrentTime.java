package com.dalvivel.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Today's weekday and date in English, for the main screen's date line.
 */
public class GetCurrentTime {

    public static String getWeekOfDate() {
        // Locale.ENGLISH keeps the day and month names in English whatever the device language is.
        // A new formatter per call means no SimpleDateFormat instance is ever shared.
        return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date());
    }

    public static String getDateEn() {
        // "d" gives the day without a leading zero, and "MMMM" gives the full month name.
        return new SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH).format(new Date());
    }
}
