/*
 * Checks the app's storage under Robolectric. DB.update renames only the row whose id it gets, and
 * select returns the rows in the order they were inserted. CityStore keeps the last city saved and
 * is unchanged by saving null, and it reports a first visit until saveTimes(false) is stored.
 */
package com.dalvivel.utils;

import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void updateRenamesOnlyTheRowWithThatId() {
        DB db = new DB(context);
        long first = db.insert("上海");
        db.insert("杭州");
        // insert gives the new row's id as a long, while update takes an int, hence the cast.
        db.update((int) first, "北京");

        Cursor cursor = db.select();
        StringBuilder names = new StringBuilder();
        while (cursor.moveToNext()) {
            names.append(cursor.getString(cursor.getColumnIndex(DB.CITY_NAME))).append(' ');
        }
        cursor.close();
        // The trailing space comes from the loop appending one after every name.
        assertEquals("北京 杭州 ", names.toString());
    }

    @Test
    public void cityStoreKeepsTheLastCityAndTheFirstVisitFlag() {
        assertNull(CityStore.readCity(context));
        CityStore.saveCity("杭州市", context);
        CityStore.saveCity(null, context);
        assertEquals("杭州市", CityStore.readCity(context));

        // With nothing yet stored through saveTimes, isFirst reports true.
        assertTrue(CityStore.isFirst(context));
        CityStore.saveTimes(false, context);
        assertFalse(CityStore.isFirst(context));
    }
}
