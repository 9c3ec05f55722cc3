/*
 * Drives one run of the app in a JVM under Robolectric and reports it on standard output. The
 * screen is printed from top to bottom first, then the alarm round trip. A correction picked
 * through the spinner is saved and redrawn before anything is printed.
 */
package com.mivoto.haribesarislam;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The app's start under Robolectric, its host here (not a test; run by the README's start command
 * only). Launches MainActivity, optionally picks the correction given as -Dkoreksi=-1|0|+1 on its
 * own control, prints the screen, then fires the scheduled alarm as AlarmManager would and prints
 * each notification that results.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without the property the screen keeps whatever correction is already saved.
        String koreksi = System.getProperty("koreksi");
        if (koreksi != null) {
            Spinner spinner = activity.findViewById(R.id.koreksi);
            // The property is looked up by text among the spinner's own choices, so it must match
            // one entry exactly.
            spinner.setSelection(Arrays.asList(activity.getResources().getStringArray(R.array.koreksi)).indexOf(koreksi));
            // Idling runs the selection listener, which saves the choice and redraws the dates
            // before they are printed.
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Title:    " + activity.getTitle());
        System.out.println("Koreksi:  " + ((Spinner) activity.findViewById(R.id.koreksi)).getSelectedItem());
        System.out.println("Hari ini: " + ((TextView) activity.findViewById(R.id.hari_ini)).getText());
        System.out.println("Besok:    " + ((TextView) activity.findViewById(R.id.besok)).getText());
        ListView daftar = activity.findViewById(R.id.daftar);
        System.out.println("Rows:     " + daftar.getCount());
        // Only the first three rows are printed, and their line breaks become " | " so each row
        // stays on one line.
        for (int i = 0; i < 3; i++) {
            System.out.println("  " + daftar.getItemAtPosition(i).toString().replace("\n", " | "));
        }

        AlarmManager am = activity.getSystemService(AlarmManager.class);
        // Fires the alarm that onCreate scheduled, as AlarmManager would when it comes due.
        shadowOf(am).getNextScheduledAlarm().operation.send();
        // The broadcast is delivered only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = activity.getSystemService(NotificationManager.class);
        System.out.println("Notifications: " + shadowOf(nm).getAllNotifications().size());
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            // Action 0 is a chooser; the shared ACTION_SEND sits in its EXTRA_INTENT.
            Intent share = shadowOf(n.actions[0].actionIntent).getSavedIntent().getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("  [" + n.getChannelId() + "] " + n.extras.getString(Notification.EXTRA_TITLE)
                    + ": " + n.extras.getString(Notification.EXTRA_TEXT)
                    + " (share: " + share.getStringExtra(Intent.EXTRA_SUBJECT) + ")");
        }
    }
}
