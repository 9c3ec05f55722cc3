/*
 * Builds the main screen from DataHBI and the saved DataSetup correction, then arms a repeating
 * broadcast to AlarmReceiver. The event table is filled once. The two date lines are drawn by
 * tampilkan on start, and again each time the spinner saves a new correction, so the saved value
 * must be written before the redraw reads it.
 */
package com.mivoto.haribesarislam;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The main screen: today's Hijri date, tomorrow's event, the correction setting and the event
 * table. Each start (re)schedules the daily alarm that reaches AlarmReceiver.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        DataHBI dh = new DataHBI();
        setTitle(getString(R.string.app_name) + " " + dh.getTahunH() + " H");

        ArrayList<String> rows = new ArrayList<>();
        for (DataHBI datarow : dh.getHBI()) {
            // Each row joins title and description with a line break, so simple_list_item_1 shows
            // them on two lines.
            rows.add(datarow.jud + "\n" + datarow.ket);
        }
        ((ListView) findViewById(R.id.daftar)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));

        final DataSetup setup = new DataSetup(this);
        final String[] pilihan = getResources().getStringArray(R.array.koreksi);
        Spinner koreksi = findViewById(R.id.koreksi);
        // The spinner starts on the entry whose text equals the saved string; with nothing saved
        // yet that is "0".
        koreksi.setSelection(Arrays.asList(pilihan).indexOf(setup.h_koreksi));
        koreksi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Saving comes first so that the redraw below already sees the new correction.
                setup.simpanKoreksi(pilihan[position]);
                tampilkan();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        tampilkan();

        // Request code 0 and an equal Intent give the same PendingIntent on every start, so
        // setRepeating replaces the earlier alarm instead of adding a second one.
        PendingIntent alarm = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The first trigger time is now, so the receiver runs at once and then about once a day,
        // waking the device if it sleeps.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_DAY, alarm);
    }

    /** Shows today's Hijri date and tomorrow's event for the saved correction. */
    private void tampilkan() {
        DataHBI dh = new DataHBI();
        ((TextView) findViewById(R.id.hari_ini)).setText(dh.hari_ini(this));
        ((TextView) findViewById(R.id.besok)).setText(dh.getEventHText(this));
    }
}
