/*
 * Launches MainActivity under Robolectric and checks today's date, tomorrow's text, the year in
 * the title and every table row. It then checks that picking a correction on the spinner changes
 * the date at once and survives a new launch. Expected dates come from hijri(), so the screen's
 * date line is held to the "day EnglishMonth year" form.
 */
package com.mivoto.haribesarislam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity start() {
        // setup() takes the activity through create, start and resume, so onCreate has filled
        // every view.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The Umm al-Qura date of today plus the given days, as "day MonthName year". */
    private static String hijri(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        UmmalquraCalendar uc = new UmmalquraCalendar();
        uc.setTime(day.getTime());
        // Day and year are plain ints, and the month name is always the English one.
        return uc.get(Calendar.DAY_OF_MONTH) + " " + uc.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH) + " " + uc.get(Calendar.YEAR);
    }

    @Test
    public void showsDateTomorrowYearAndWholeTable() {
        MainActivity activity = start();
        DataHBI dh = new DataHBI();
        // With no correction saved the value is "0", so today's date is expected unshifted.
        assertEquals(hijri(0), text(activity, R.id.hari_ini));
        assertEquals(dh.getEventHText(activity), text(activity, R.id.besok));
        assertTrue(activity.getTitle().toString().contains(String.valueOf(new UmmalquraCalendar().get(Calendar.YEAR))));

        ArrayList<DataHBI> table = dh.getHBI();
        ListView daftar = activity.findViewById(R.id.daftar);
        assertEquals(table.size(), daftar.getCount());
        for (int i = 0; i < table.size(); i++) {
            String row = daftar.getItemAtPosition(i).toString();
            // Each row is title, line break, description, so both ends of the row are checked.
            assertTrue(row, row.startsWith(table.get(i).jud) && row.endsWith(table.get(i).ket));
        }
    }

    @Test
    public void correctionShiftsTheDateAtOnceAndIsKept() {
        MainActivity activity = start();
        Spinner koreksi = activity.findViewById(R.id.koreksi);
        assertEquals("0", koreksi.getSelectedItem());

        // Index 2 of the choices is "+1"; idling the looper lets the selection listener save it
        // and redraw.
        koreksi.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+1", koreksi.getSelectedItem());
        // With "+1" the screen must show the Hijri date of tomorrow.
        assertEquals(hijri(1), text(activity, R.id.hari_ini));
        assertEquals(new DataHBI().getEventHText(activity), text(activity, R.id.besok));

        koreksi.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(hijri(-1), text(activity, R.id.hari_ini));

        // A fresh activity must read "-1" back from SharedPreferences and shift its date the same
        // way.
        MainActivity again = start();
        assertEquals("-1", ((Spinner) again.findViewById(R.id.koreksi)).getSelectedItem());
        assertEquals(hijri(-1), text(again, R.id.hari_ini));
    }
}
