/*
 * Drives city management end to end through MainActivity, its drawer and ListActivity under
 * Robolectric, with FeedServer answering the forecast requests. Each test acts as a user would,
 * through the add-city dialog, drawer items and the list's delete dialog. It then checks the
 * places that must agree: the toolbar and forecast views, the drawer's first submenu and the rows
 * in DB. DB stores a name without 市, as in 上海 or 广州, while the drawer and toolbar show it with 市,
 * so each assertion uses the form found where it looks.
 */
package com.dalvivel.test;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.SubMenu;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.dalvivel.utils.DB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import weatherfeed.FeedServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CitiesTest {

    @Test
    public void addingAKnownCityStoresShowsAndListsIt() throws Exception {
        MainActivity activity = AppStart.open("杭州市").get();
        addCity(activity, "上海市");
        AppStart.waitForTitle(activity, "上海市");

        // 11℃ differs from 杭州's 12℃, so this proves the forecast was fetched again for the added
        // city, not just retitled.
        assertEquals("11℃", AppStart.text(activity, R.id.temperature_1));
        assertTrue(AppStart.shows(activity.getView(), "添加成功"));
        assertTrue(cityItems(activity).contains("上海市"));
        assertTrue(saved(activity).contains("上海"));
    }

    @Test
    public void anEmptyOrUnknownNameIsRefusedAndNothingStored() throws Exception {
        MainActivity activity = AppStart.open("杭州市").get();
        List<String> before = saved(activity);
        // An empty name and a name missing from City's list must both be refused in the same way.
        for (String name : new String[]{"", "东京市"}) {
            addCity(activity, name);
            // The first idle lets the message appear. The five-second idle then runs past its
            // display time, so the next round cannot pass on a message left from this one.
            ShadowLooper.idleMainLooper();
            assertTrue(AppStart.shows(activity.getView(), "对不起，您查找的城市不存在"));
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            assertFalse(AppStart.shows(activity.getView(), "对不起，您查找的城市不存在"));
        }
        // Comparing the whole row list also catches a refused name stored under some other form.
        assertEquals(before, saved(activity));
        assertEquals("杭州市", AppStart.text(activity, R.id.toolbar_title));
    }

    @Test
    public void aSavedCityIsListedAtStartAndChoosingItShowsItsForecast() throws Exception {
        // Inserted before MainActivity starts so the drawer is built from DB at launch; stored as
        // 北京, it must appear there as 北京市.
        DB.getInstance(RuntimeEnvironment.getApplication()).insert("北京");
        MainActivity activity = AppStart.open("杭州市").get();
        choose(activity, "北京市");
        AppStart.waitForTitle(activity, "北京市");

        assertEquals("3℃", AppStart.text(activity, R.id.temperature_1));
        // The whole string is compared, two leading newlines included, so any change to how a day
        // panel's text is assembled fails here.
        assertEquals("\n\n后天\n小雪\n-1℃/-9℃\n≤3级", AppStart.text(activity, R.id.third_text));
    }

    @Test
    public void myLocationShowsTheLocatedCityAgainAndNothingBeforeTheFirstFix() throws Exception {
        DB.getInstance(RuntimeEnvironment.getApplication()).insert("广州");
        // currentCity is static, so it is cleared here to be sure no fix from an earlier test is
        // present.
        MainActivity.currentCity = null;
        FeedServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.getNavigationView().getMenu().performIdentifierAction(R.id.nav_navi, 0);
        ShadowLooper.idleMainLooper();
        // Before any fix, choosing My location leaves the title empty rather than showing a saved
        // city.
        assertEquals("", AppStart.text(activity, R.id.toolbar_title));

        AppStart.locate(activity, "杭州市");
        AppStart.waitForTitle(activity, "杭州市");
        choose(activity, "广州市");
        AppStart.waitForTitle(activity, "广州市");

        activity.getNavigationView().getMenu().performIdentifierAction(R.id.nav_navi, 0);
        AppStart.waitForTitle(activity, "杭州市");
        // 12℃ is 杭州's value, which shows the forecast itself switched back from 广州, not only the
        // title.
        assertEquals("12℃", AppStart.text(activity, R.id.temperature_1));
    }

    @Test
    public void aCityRemovedInTheListLeavesDbAndTheDrawer() throws Exception {
        DB.getInstance(RuntimeEnvironment.getApplication()).insert("广州");
        ActivityController<MainActivity> main = AppStart.open("杭州市");
        MainActivity activity = main.get();
        assertTrue(cityItems(activity).contains("广州市"));

        activity.getNavigationView().getMenu().performIdentifierAction(R.id.nav_edit, 0);
        // Advances the main looper 300 ms so that work posted by the drawer action runs before the
        // started intent is read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Pausing and stopping main sends it to the background, so the later restart().resume()
        // goes through onRestart, where the drawer list is rebuilt.
        main.pause().stop();
        ListActivity list = Robolectric.buildActivity(ListActivity.class, intent).setup().get();
        ListView view = (ListView) list.findViewById(R.id.city_list);
        @SuppressWarnings("unchecked")
        ArrayAdapter<String> adapter = (ArrayAdapter<String>) view.getAdapter();
        // The adapter holds the stored form 广州, so that is the name looked up.
        shadowOf(view).performItemClick(adapter.getPosition("广州"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // -1 means loadCities rebuilt the list without that row.
        assertEquals(-1, adapter.getPosition("广州"));
        assertFalse(saved(list).contains("广州"));
        list.finish();
        main.restart().resume();
        assertFalse(cityItems(activity).contains("广州市"));
    }

    /**
     * Opens the add dialog, types name into its autocomplete field and presses OK. Nothing waits
     * for the result, so callers idle the looper or wait for the title themselves.
     */
    private static void addCity(MainActivity activity, String name) {
        activity.findViewById(R.id.add_city_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((AutoCompleteTextView) dialog.findViewById(R.id.autoCompleteTextView)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Fires the first item of the drawer's first submenu whose title matches exactly, 市 included,
     * and fails the test if there is none.
     */
    private static void choose(MainActivity activity, String title) {
        SubMenu cities = activity.getNavigationView().getMenu().getItem(0).getSubMenu();
        for (int i = 0; i < cities.size(); i++) {
            if (cities.getItem(i).getTitle().toString().equals(title)) {
                cities.performIdentifierAction(cities.getItem(i).getItemId(), 0);
                return;
            }
        }
        throw new AssertionError(title + " is not in the drawer");
    }

    /**
     * Titles of the drawer's first submenu, in menu order.
     */
    private static List<String> cityItems(MainActivity activity) {
        SubMenu cities = activity.getNavigationView().getMenu().getItem(0).getSubMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < cities.size(); i++) {
            titles.add(cities.getItem(i).getTitle().toString());
        }
        return titles;
    }

    /**
     * Reads each row's city name from DB through a fresh cursor, which it closes.
     */
    private static List<String> saved(Context context) {
        List<String> names = new ArrayList<>();
        Cursor cursor = DB.getInstance(context).select();
        while (cursor.moveToNext()) {
            names.add(cursor.getString(cursor.getColumnIndex(DB.CITY_NAME)));
        }
        cursor.close();
        return names;
    }
}
