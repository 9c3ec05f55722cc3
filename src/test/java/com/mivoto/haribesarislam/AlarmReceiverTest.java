/*
 * Checks that the alarm armed by MainActivity reaches AlarmReceiver and that the notifications it
 * posts match the events expected for each saved correction. This runs both in the default locale
 * and with Arabic digits. Each round saves a correction, launches the activity, fires the one
 * scheduled alarm by hand, runs the main looper so the broadcast is delivered, and compares the
 * posted notifications with due(). The expected day moves with the correction: "-1" expects events
 * due today, "0" expects tomorrow's and "+1" the day after's.
 */
package com.mivoto.haribesarislam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    /**
     * The events whose date in the current Hijri year (the next one for 1 Muharram) falls on the
     * day that lies the given number of days after today.
     */
    private static List<DataHBI> due(int days) {
        Calendar target = Calendar.getInstance();
        target.add(Calendar.DAY_OF_MONTH, days);
        // Event dates are built in the Umm al-Qura year of today, not of the target day.
        int year = new UmmalquraCalendar().get(Calendar.YEAR);
        List<DataHBI> due = new ArrayList<>();
        for (DataHBI event : new DataHBI().getHBI()) {
            Calendar date = Calendar.getInstance();
            // Months are zero-based as in Calendar, so bln 0 with tgl 1 is 1 Muharram, which is
            // looked up in the following year; each Hijri date is then read back as a Gregorian
            // Calendar.
            date.setTime(new UmmalquraCalendar(event.bln == 0 && event.tgl == 1 ? year + 1 : year, event.bln, event.tgl).getTime());
            // Matching Gregorian year and day of year compares whole days and ignores the time of
            // day.
            if (date.get(Calendar.YEAR) == target.get(Calendar.YEAR) && date.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR)) {
                due.add(event);
            }
        }
        return due;
    }

    @Test
    public void dailyAlarmPostsTheEventsDueForTheSavedCorrection() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        String[] koreksi = {"-1", "0", "+1"};
        Locale locale = Locale.getDefault();
        // Arabic digits in the default locale must not keep the labels from matching.
        for (Locale digits : new Locale[]{locale, new Locale("ar")}) {
            Locale.setDefault(digits);
            for (int lead = 0; lead < koreksi.length; lead++) {
                // The correction is saved before the launch so that the activity reads it when it
                // is created.
                new DataSetup(app).simpanKoreksi(koreksi[lead]);
                // Clearing first leaves only this round's notifications to count.
                nm.cancelAll();
                Robolectric.buildActivity(MainActivity.class).setup();
                // Repeated launches still leave a single alarm, because each one replaces the
                // last.
                assertEquals(1, alarms.getScheduledAlarms().size());
                ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
                assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
                Intent fired = shadowOf(alarm.operation).getSavedIntent();
                // The fired Intent must resolve through the package manager to AlarmReceiver.
                assertEquals(AlarmReceiver.class.getName(), app.getPackageManager().queryBroadcastReceivers(fired, 0).get(0).activityInfo.name);
                alarm.operation.send();
                // send only queues the broadcast; idling the main looper delivers it before the
                // checks run.
                shadowOf(Looper.getMainLooper()).idle();

                List<DataHBI> due = due(lead);
                List<Notification> posted = shadowOf(nm).getAllNotifications();
                // The correction label names the failing round.
                assertEquals(koreksi[lead], due.size(), posted.size());
                // The last due event in table order wins the text, and its text is in the shared share PendingIntent.
                DataHBI last = due.isEmpty() ? null : due.get(due.size() - 1);
                assertEquals(last == null ? "" : "Besok: " + last.jud + " " + last.ket, new DataHBI().getEventHText(app));
                for (DataHBI event : due) {
                    Notification n = null;
                    for (Notification p : posted) {
                        // Notifications are found by title; if titles repeat, the last one in the
                        // list is kept.
                        if (("HBI: " + event.jud).equals(p.extras.getString(Notification.EXTRA_TITLE))) n = p;
                    }
                    assertNotNull(event.jud, n);
                    assertEquals("HBI_1", n.getChannelId());
                    assertEquals(event.ket, n.extras.getString(Notification.EXTRA_TEXT));
                    assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

                    // Action 0 carries a chooser whose EXTRA_INTENT is the ACTION_SEND being
                    // shared.
                    Intent chooser = shadowOf(n.actions[0].actionIntent).getSavedIntent();
                    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
                    assertEquals("SHARE...", n.actions[0].title);
                    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
                    assertEquals(Intent.ACTION_SEND, share.getAction());
                    assertEquals("text/plain", share.getType());
                    assertEquals("HBI: " + last.jud, share.getStringExtra(Intent.EXTRA_SUBJECT));
                    assertEquals(last.ket, share.getStringExtra(Intent.EXTRA_TEXT));
                }
            }
        }
        // Puts the default locale back once both locale rounds pass.
        Locale.setDefault(locale);
    }
}
