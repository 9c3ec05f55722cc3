/*
 * Turns an alarm broadcast into reminder notifications for Hijri events. onReceive asks DataHBI
 * for the target Gregorian day-month string and for the full event table. It converts each event's
 * Hijri month and day to a Gregorian "dd-MM" label with hijriToGregorianLabel. Every matching
 * event goes to notifyHBI, which builds a notification with a tap-to-open intent and a share
 * action. Several events can match the same day, and each one produces its own notification.
 */
package com.mivoto.haribesarislam;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class AlarmReceiver extends BroadcastReceiver {

    NotificationManager notificationManager;
    Notification myNotification;

    @Override
    public void onReceive(Context context, Intent intent) {
        DataHBI dh = new DataHBI();
        // The target is a Gregorian day-month such as "15-07", already moved ahead by DataHBI
        // according to the Hijri correction setting; it carries no year.
        String s = dh.alert_bln_tgl(context);

        ArrayList<DataHBI> dataHBIS = dh.getHBI();
        for (int i = 0; i < dataHBIS.size(); i++) {
            DataHBI datarow = dataHBIS.get(i);

            String hasil = hijriToGregorianLabel(datarow.bln,datarow.tgl);
            if (hasil.equals(s)) {
                // The notification ID joins the one-based month and the day as decimal digits, so
                // month 0 day 10 gives "1"+"10" = 110; different IDs keep same-day events from
                // replacing each other in the shade.
                notifyHBI(context,Integer.valueOf((datarow.bln+1)+""+datarow.tgl),datarow.jud,datarow.ket);
             }
        }

    }

    protected void notifyHBI(Context context, int notifyID, String judul, String text) {
        Intent i = new Intent(context, MainActivity.class);
        // Tapping the notification body opens MainActivity; FLAG_UPDATE_CURRENT refreshes any
        // existing PendingIntent with the same request code instead of keeping stale extras.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "HBI: "+judul);
        // The share action wraps a plain-text ACTION_SEND in a chooser, with the event description
        // as text and the prefixed title as subject.
        PendingIntent sendIntent = PendingIntent.getActivity(context, 0,Intent.createChooser(shareIntent,"SHARE..."), PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "HBI_1";

        // Channels exist only from Android O; below that, NotificationCompat ignores the channel
        // ID. Re-creating an existing channel does not reset importance or vibration that the user
        // has changed.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "HBI Channel", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("HBI Channel");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            channel.enableVibration(true);
            if (nm != null) {
                nm.createNotificationChannel(channel);
            }
        }

        /* Create Notification, Add Notification Configurations */
        NotificationCompat.Builder mBuilder
                = new NotificationCompat.Builder(context,channelId);
        mBuilder
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle("HBI: "+judul).bigText(text))
                .setContentTitle("HBI: "+judul)
                .setContentText(text)
                .setContentInfo("HBI")
                .setTicker(judul)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pIntent)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .addAction(R.drawable.ic_share_black_24dp,"SHARE...", sendIntent)
                .build();

        if (nm != null) {
            nm.notify(notifyID,mBuilder.build());
        }

    }

    /**
     * Converts a zero-based Hijri month (0 = Muharram) and a day in the current Umm al-Qura year
     * into a Gregorian "dd-MM" label; a date that falls on 5 March yields "05-03".
     */
    private String hijriToGregorianLabel(int bln, int tgl) {
        Integer t_hijriah = (new UmmalquraCalendar().get(Calendar.YEAR));

        // 1 Muharram is looked up in the next Hijri year, which matches the new-year title built
        // in DataHBI.getHBI.
        if ((bln==0) && (tgl==1) ) {
            t_hijriah++;
        }
        UmmalquraCalendar newCal = new UmmalquraCalendar(t_hijriah,bln,tgl);
        Date convertedDate = newCal.getTime();
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(convertedDate);
        Integer t_bulan = cal.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, hence the +1; the English locale keeps ASCII digits so the
        // label compares equal to the alert string.
        return String.format(Locale.ENGLISH, "%02d",cal.get(Calendar.DAY_OF_MONTH))+"-"+ String.format(Locale.ENGLISH, "%02d",(t_bulan+1));
    }
}
