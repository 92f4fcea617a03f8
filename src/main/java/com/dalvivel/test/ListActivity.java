/*
 * Shows the rows of DB's city table in a plain list and deletes a row once the user confirms in a
 * dialog. onCreate wires an empty adapter to the ListView, then loadCities fills it from a fresh
 * cursor. The delete handler calls loadCities again, so the list is redrawn from DB after each
 * delete rather than edited in place.
 */
package com.dalvivel.test;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalvivel.utils.DB;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the saved cities; tapping one asks whether to delete it from DB. MainActivity rebuilds its
 * drawer's city list in onRestart when this screen closes.
 */
public class ListActivity extends AppCompatActivity {

    private DB db;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        db = DB.getInstance(this);
        // Backed by a modifiable ArrayList because the adapter's clear and addAll change the
        // backing list; a fixed-size list would throw there.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = (ListView) findViewById(R.id.city_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Captured before the dialog opens, because the button callback runs later and
                // must delete the name that was tapped, not whatever sits at that position by
                // then.
                final String name = adapter.getItem(position);
                new AlertDialog.Builder(ListActivity.this).setTitle("删除城市")
                        .setMessage("确定删除" + name + "市？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes by the name as stored and listed, such as 广州; the dialog
                                // appends 市 only for display.
                                db.delete(name);
                                loadCities();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
        loadCities();
    }

    private void loadCities() {
        List<String> names = new ArrayList<>();
        Cursor cursor = db.select();
        // The column index is looked up once, and rows are added in cursor order. The cursor is
        // closed before the adapter is touched.
        int cname = cursor.getColumnIndex(DB.CITY_NAME);
        while (cursor.moveToNext()) {
            names.add(cursor.getString(cname));
        }
        cursor.close();
        adapter.clear();
        adapter.addAll(names);
    }
}
