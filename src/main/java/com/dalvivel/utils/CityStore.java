/*
 * Persists the selected city name and a first-launch flag in two separate private
 * SharedPreferences files, so both survive a restart. Writes use commit, so they finish before the
 * call returns.
 */
package com.dalvivel.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class CityStore {

    private static String CURRENT_CITY = "current_city";
    private static String CITY_NAME = "city_name";
    private static String APP_VISIT = "visit_time";
    private static String APP_FIRST = "app_first";
    private static boolean isFirst = true;

    public static  String readCity(Context c){
        SharedPreferences sp = c.getSharedPreferences(CURRENT_CITY, Context.MODE_PRIVATE);
        // Null until saveCity has stored a name.
        return sp.getString(CITY_NAME,null);
    }

    public static void saveCity(String name,Context c){
        // A null name leaves the stored city unchanged, so saveCity cannot clear it.
        if(name==null)return ;
        SharedPreferences sp = c.getSharedPreferences(CURRENT_CITY, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString(CITY_NAME, name);
        e.commit();
    }

    public static boolean isFirst(Context c){
        SharedPreferences sp = c.getSharedPreferences(APP_VISIT, Context.MODE_PRIVATE);
        // Defaults to true until saveTimes stores false.
        return sp.getBoolean(APP_FIRST, true);
    }

    public static void saveTimes(boolean f,Context c){
        SharedPreferences sp = c.getSharedPreferences(APP_VISIT, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean(APP_FIRST, f);
        e.commit();
    }

    private static boolean hasChanged(String old,String newName){
        return !old.equals(newName);

    }
}
