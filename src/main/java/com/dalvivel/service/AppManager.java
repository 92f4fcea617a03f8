/*
 * Keeps a process-wide list of open activities so they can be finished together. DetailActivity
 * adds itself in initView and removes itself in onDestroy, and each add or remove logs the
 * activity's package and class name. exit calls finish on every non-null activity still listed.
 * getInstance creates one shared instance lazily, checking for null again under a class lock.
 */
package com.dalvivel.service;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

public class AppManager extends Application {

    private static AppManager manager;
    private List<Activity> list = new LinkedList<>();

    public static AppManager getInstance() {
        if (manager == null) {
            synchronized (AppManager.class) {
                if (manager == null)
                    manager = new AppManager();
            }
        }
        return manager;
    }

    public void addActivity(Activity object) {
        list.add(object);
        Log.d("PAGE_ADD", object.getPackageName() + object.getLocalClassName());
    }

    public void removeActivity(Activity object) {
        list.remove(object);
        Log.d("PAGE_REMOVE", object.getPackageName() + object.getLocalClassName());
    }

    public void exit() {
        for (Activity object : list) {
            if (object != null) {
                object.finish();
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }
}
