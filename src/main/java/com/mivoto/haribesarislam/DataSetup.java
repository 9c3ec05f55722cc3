package com.mivoto.haribesarislam;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's setup, kept in SharedPreferences. h_koreksi is the Hijri date correction: "-1", "0"
 * or "+1", "0" until the user picks another.
 */
public class DataSetup {
    protected String h_koreksi;
    private final SharedPreferences pref;

    public DataSetup(Context context) {
        pref = context.getSharedPreferences("setup", Context.MODE_PRIVATE);
        h_koreksi = pref.getString("h_koreksi", "0");
    }

    protected void simpanKoreksi(String koreksi) {
        h_koreksi = koreksi;
        pref.edit().putString("h_koreksi", koreksi).apply();
    }
}
