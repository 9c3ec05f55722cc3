/*
 * Holds a fixed table of Hijri events and the date helpers that match the table against the device
 * clock. getHBI builds the table through dh, one instance per event, each with a zero-based Hijri
 * month, a day, a title and a description. alert_bln_tgl and hari_ini both read the Hijri
 * correction from DataSetup but shift the Gregorian date differently. For the corrections "0",
 * "+1" and "-1", the alert date lands one day after the corrected today. getEventHText combines
 * the table, the alert date and hijriToGregorianLabelHBI into a "tomorrow" text, and AlarmReceiver
 * runs the same matching to raise notifications.
 */
package com.mivoto.haribesarislam;

import android.content.Context;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DataHBI {
    /**
     * Hijri month index, zero-based as in Calendar.MONTH: 0 is Muharram and 11 is Thul-Hijjah.
     */
    protected int bln;
    /**
     * Day of the Hijri month, one-based.
     */
    protected int tgl;
    /**
     * Holds the current Hijri year; only getTahunH writes it.
     */
    protected int tahunH;

    /**
     * Short title shown as the notification heading and in the "Besok" text; ket holds the longer
     * description.
     */
    protected  String jud;
    protected  String ket;

    /**
     * Builds a new list on every call, in calendar order from Muharram to Thul-Hijjah. The
     * years-ago figures come from the current Umm al-Qura year: with a current year of 1446, the
     * Karbala entry reads 1446-61 = 1385 years ago.
     */
    protected ArrayList<DataHBI> getHBI() {
        Integer t_hijriah = (new UmmalquraCalendar().get(Calendar.YEAR));
        ArrayList<DataHBI> data = new ArrayList<>();
        // The new-year entry names the coming year (current + 1), which matches the converters
        // looking up 1 Muharram in the next year.
        dh(data, 0, 1, "1 Muharram " + (t_hijriah+1) + " H", "Tahun Baru Islam " + (t_hijriah+1) + " H");
        dh(data, 0, 2, "2 Muharram", "Imam Husain tiba di Karbala 61H ("+(t_hijriah-61)+" tahun yang lalu)");
        dh(data, 0, 4, "4 Muharram", "Nabi Musa A.S. menyebrangi sungai Nil dan Firaun berserta pasukannya tenggelam. - Tenda Imam Hussain dipindah dekat Sungai.");
        dh(data, 0, 6, "6 Muharram", "40.000 pasukan Yazid Laknatullah tiba di Karbala");
        dh(data, 0, 7, "7 Muharram", "Jalan menuju sungai Euphrates diblokir oleh pasukan Yazid Laknatullah");
        dh(data, 0, 9, "9 Muharram", "Rombongan Imam Hussain dikepung oleh musuh / Malam Asyura");
        dh(data, 0, 10, "10 Muharram", "Hari Asyura / Syahidnya Imam Husain pada Tahun 61H ("+(t_hijriah-61)+" tahun yang lalu), pembantaian seluruh keluarga dan pengikut rombongan oleh pasukan Yazid Laknatullah");
        dh(data, 0, 12, "12 Muharram", "Wafat Imam Sajjad Ali Zainal 'Abidin 95H ("+(t_hijriah-95)+" tahun yang lalu)");
        dh(data, 0, 16, "16 Muharram", "Perubahan Arah Kiblat dari AlQuds menjadi Mekkah 2H ("+(t_hijriah-2)+" tahun yang lalu)");
        dh(data, 0, 19, "19 Muharram", "Keluarga Imam Hussain dibawa sebagai tawanan ke Syam dan istana Yazid 61H");
        dh(data, 0, 25, "25 Muharram", "Wafat Imam Sajjad Ali Zainal 'Abidin 95H ("+(t_hijriah-95)+" tahun yang lalu)");
        dh(data, 1, 1, "1 Safar", "Perang Siffin 37H ("+(t_hijriah-37)+" tahun yang lalu)");
        dh(data, 1, 2, "2 Safar", "Wafatnya Zaiyd putra Imam Ali al-Sajad, 121H ("+(t_hijriah-121)+" tahun yang lalu)");
        dh(data, 1, 3, "3 Safar", "Kelahiran Imam Muhammad al-Bagir 57H ("+(t_hijriah-57)+" tahun yang lalu)");
        dh(data, 1, 5, "5 Safar", "Wafat Rugayyah putri Imam Husein 61H ("+(t_hijriah-61)+" tahun yang lalu)");
        dh(data, 1, 7, "7 Safar", "Kelahiran Imam Musa Al-Kadhim 128H ("+(t_hijriah-128)+" tahun yang lalu) - Wafat Imam Hasan al-Mujtaba 50H ("+(t_hijriah-50)+" tahun yang lalu)");
        dh(data, 1, 8, "8 Safar", "Wafat Salman al-Farisi Al-Muhammadi 26H ("+(t_hijriah-26)+" tahun yang lalu)");
        dh(data, 1, 9, "9 Safar", "Perang Nahrawan");
        dh(data, 1, 14, "14 Safar", "Wafat Muhammad bin Abu Bakar di Mesir 38H ("+(t_hijriah-38)+" tahun yang lalu)");
        dh(data, 1, 17, "17 Safar", "Wafat Imam Ali Al-Ridha 203H ("+(t_hijriah-203)+" tahun yang lalu)");
        dh(data, 1, 18, "18 Safar", "Wafat Oweis al-Qarani");
        dh(data, 1, 20, "20 Safar", "Arbain Imam Husein 61H");
        dh(data, 1, 25, "25 Safar", "Wafat Sayyidah Maryam Almuqaddasah ibu Nabi Isa AS.");
        dh(data, 1, 26, "26 Safar", "2 Anak Muslim bin Aqil wafat");
        dh(data, 1, 27, "27 Safar", "Wafat Nabi Yahya AS");
        dh(data, 1, 28, "28 Safar", "Wafat Nabi Muhammad 11H dan Wafat Imam Hasan bin Ali 50H");
        dh(data, 1, 30, "30 Safar", "Wafat Imam Ali Al-Ridha 203H");
        dh(data, 2, 1, "1 Rabi' al-Awwal", "Hijrah Nabi saw. dari Mekah ke Madinah dan Imam Ali tidur di tempat perencanaan pembunuhan Nabi (saw) 1H - Wafat Imam Hassan al-Askari 260H");
        dh(data, 2, 4, "4 Rabi' al-Awwal", "Wafat Fatimah Ma'sumah binti Imam Musa al-Kadzhim 201H");
        dh(data, 2, 7, "7 Rabi' al-Awwal", "Wafat Imam Muhammad al-Baagir 114H");
        dh(data, 2, 8, "8 Rabi' al-Awwal", "Wafat Imam Hasan al-Askari 260H");
        dh(data, 2, 9, "9 Rabi' al-Awwal", "Idul Zahra - Awal masa pemerintahan Imam al-Mahdi 260H - Meninggalnya Kholifah Umar ibn Khottob oleh Abu Lu'lu' (Firouz)");
        dh(data, 2, 10, "10 Rabi' al-Awwal", "Pernikahan Nabi saw. dengan Khadijah 27SH");
        dh(data, 2, 12, "12 Rabi' al-Awwal", "Mawlid an Nabi SAWW, Kelahiran Nabi SAW 52SH. Awal Pekan Persatuan");
        dh(data, 2, 15, "15 Rabi' al-Awwal", "Pembangunan Masjid Pertama (Quba) 1H");
        dh(data, 2, 17, "17 Rabi' al-Awwal", "Kelahiran Imam Jafar al-Shadiq 83H - beberapa riwayat juga kelahiran Nabi Muhammad SAW. 52SH");
        dh(data, 2, 18, "18 Rabi' al-Awwal", "Pembangunan Masjid Nabawi Madinah 1H");
        dh(data, 2, 26, "26 Rabi' al-Awwal", "Perjanjian perdamaian Imam Hasan dengan Muawiyyah 42H");
        dh(data, 3, 2, "2 Rabi' al-Thani", "Perang Hattin di Palestina (Salahuddin Alayyubi) 1187M");
        dh(data, 3, 3, "3 Rabi' al-Thani", "Wafat Abu Dhar Al-Ghifari");
        dh(data, 3, 4, "4 Rabi' al-Thani", "Kelahiran Abdul 'Adhim al-Hasani bin Abdillah bin Ali bin Husein bin Zayd bin Imam Hasan al-Mujtaba 173H");
        dh(data, 3, 5, "5 Rabi' al-Thani", "Wafat Sukainah binti Imam Husein 61H");
        dh(data, 3, 8, "8 Rabi' al-Thani", "Kelahiran Imam Hasan al-Askari 232H");
        dh(data, 3, 12, "12 Rabi' al-Thani", "Hitungan Shalat telah ditetapkan 1H");
        dh(data, 3, 16, "16 Rabi' al-Thani", "Pemberontakan dari Mukhtar al-Thaqhafi mengadili para pembunuh Imam Hussain");
        dh(data, 3, 28, "28 Rabi' al-Thani", "Perang Hunain");
        dh(data, 4, 5, "5 Jumada al-Ula", "Kelahiran Sayyidah Zainab binti Imam Ali 5H");
        dh(data, 4, 14, "14 Jumada al-Ula", "Harbul Jamal (Perang Unta)");
        dh(data, 4, 15, "15 Jumada al-Ula", "Kelahiran Imam Ali Zainal Abidin As-Sajjad 38H");
        dh(data, 4, 29, "29 Jumada al-Ula", "Kelahiran Nabi Ismail AS");
        dh(data, 5, 1, "1 Jumada al-Akhirah", "Awal Wahyu 13SH");
        dh(data, 5, 2, "2 Jumada al-Akhirah", "Wafat Haroun al-Rashid");
        dh(data, 5, 3, "3 Jumada al-Akhirah", "Wafat Sayyidah Fatimah Az-Zahra Qurrota Ain Rosul . Putri Nabi SAW 11H");
        dh(data, 5, 10, "10 Jumada al-Akhirah", "Wafat Jaffar at-Tayyar 8H");
        dh(data, 5, 13, "13 Jumada al-Akhirah", "Wafat Fatimah binti Huzam (Umm-ul-Baneen) Ibu Sayyid Abbas 64H");
        dh(data, 5, 20, "20 Jumada al-Akhirah", "Kelahiran Fatimah Az-Zahra, putri Nabi SAW");
        dh(data, 5, 21, "21 Jumada al-Akhirah", "Wafat Umm Kulthum binti Muhammad SAW");
        dh(data, 5, 22, "22 Jumada al-Akhirah", "Wafat Kholifah Abubakar Ash-Shiddiq (Abdullah bin abi Quhafa)");
        dh(data, 6, 1, "1 Rajab", "Rajab Murajab - Kelahiran Imam Muhammad Al-Baqir");
        dh(data, 6, 3, "3 Rajab", "Wafat Imam Ali al-Haadi 254H");
        dh(data, 6, 5, "5 Rajab", "Kelahiran Imam Ali al-Haadi 214H");
        dh(data, 6, 10, "10 Rajab", "Kelahiran Imam Muhammad Al-Jawaad 195H - Kelahiran Ali Asghar bin Husein 60H");
        dh(data, 6, 13, "13 Rajab", "Kelahiran Amirul Mu'minin Imam Ali bin Abi Thalib");
        dh(data, 6, 15, "15 Rajab", "Wafat Sayyidah Zainab binti Imam Ali 62H");
        dh(data, 6, 18, "18 Rajab", "Wafat Ibrahim putra Nabi SAW 9H");
        dh(data, 6, 19, "19 Rajab", "Perang Tabuk 9H");
        dh(data, 6, 20, "20 Rajab", "Kelahiran Sukainah binti Imam Husein 56H");
        dh(data, 6, 22, "22 Rajab", "Hari Nazar");
        dh(data, 6, 23, "23 Rajab", "Imam Musa Al-Kadhim diracun oleh Harun 183H");
        dh(data, 6, 24, "24 Rajab", "Perang Khaybar Penaklukan oleh Amirul Mu'minin Ali bin Abi Thalib 8H");
        dh(data, 6, 25, "25 Rajab", "Wafat Imam Musa Al-Kadhim 183H");
        dh(data, 6, 27, "27 Rajab", "Diutusnya Nabi SAW 13SH - Israk Mikraj 1SH");
        dh(data, 7, 2, "2 Sha'ban", "Awal penentuan Puasa bagi kaum Muslimin untuk bulan Ramadhan 2H");
        dh(data, 7, 3, "3 Sha'ban", "Kelahiran Imam Husain bin Ali 4H");
        dh(data, 7, 4, "4 Sha'ban", "Kelahiran Abul Fadhl Abbas bin Ali bin Abi Thalib 26H");
        dh(data, 7, 5, "5 Sha'ban", "Kelahiran Imam Ali Zainal Abidin 38H");
        dh(data, 7, 7, "7 Sha'ban", "Hari kegaiban kecil Imam Mahdi 260H");
        dh(data, 7, 11, "11 Sha'ban", "Kelahiran Ali Akbar bin Imam Husein");
        dh(data, 7, 15, "15 Sha'ban", "Nishfu Syakban - Lailat al Bara'a - Lailatul Doa - Kelahiran Imam Mahdi");
        dh(data, 7, 26, "26 Sha'ban", "Awal Perintah wajib berpuasa pada bulan Ramadhan 2H");
        dh(data, 7, 27, "27 Sha'ban", "Kelahiran Nabi Ya'kub AS");
        dh(data, 8, 1, "1 Ramadhan", "Ramadhan Karim (mulai diperintahkan tahun 2 H)");
        dh(data, 8, 10, "10 Ramadhan", "Wafat Khadijah al-Kubra 4SH");
        dh(data, 8, 15, "15 Ramadhan", "Kelahiran Imam Hasan bin Ali, Cucu Nabi saw.");
        dh(data, 8, 17, "17 Ramadhan", "Nuzul al-Quran - Perang Badr");
        dh(data, 8, 19, "19 Ramadhan", "Malam Penyerangan terhadap Imam Ali bin Abi Thalib");
        dh(data, 8, 21, "21 Ramadhan", "Wafat Imam Ali bin Abi Thalib");
        dh(data, 8, 23, "23 Ramadhan", "Malam Lailatul Kadar - Ratib Haddad disusun.");
        dh(data, 8, 25, "25 Ramadhan", "Malam Lailatul Kadar");
        dh(data, 8, 27, "27 Ramadhan", "Malam Lailatul Kadar");
        // Unlike the new-year entry, this title carries the current Hijri year unchanged.
        dh(data, 9, 1, "1 Shawwal "+t_hijriah+" H", "Idul Fitri - Selamat Idul Fitri, Mohon Maaf Lahir Bathin, Semoga Berkah dan Selalu dalam Lindungan-Nya. Amiin. Amiin Ya Rabbal Alaamiin.");
        dh(data, 9, 2, "2 Shawwal", "Perang Khandaq");
        dh(data, 9, 8, "8 Shawwal", "Penghancuran Pemakaman Baqi Tahun 1925 Masehi (1343H)");
        dh(data, 9, 14, "14 Shawwal", "Perang Uhud, Wafat Sayidina Hamzah");
        dh(data, 9, 25, "25 Shawwal", "Wafat Imam Ja'far Ash-Shadiq");
        dh(data, 10, 1, "1 Thul-Qi'dah", "Kelahiran Fatimah Al-Ma'sumah (anak dari Imam Musa al-Kadhim)");
        dh(data, 10, 11, "11 Thul-Qi'dah", "Kelahiran Imam Ali Ar-Ridha");
        dh(data, 10, 25, "25 Thul-Qi'dah", "Dahwul Ardh (Hari Bumi Umat Islam)");
        dh(data, 10, 29, "29 Thul-Qi'dah", "Wafat Imam Muhammad Al-Jawaad");
        dh(data, 11, 1, "1 Thul-Hijjah", "Pernikahan Sayidah Fatimah Zahra dengan Amirul Mu'miniin Imam Ali");
        dh(data, 11, 7, "7 Thul-Hijjah", "Wafat Imam Muhammad Al-Baqir");
        dh(data, 11, 9, "9 Thul-Hijjah", "Wafat Muslim bin Aqil, Hari Arafah");
        dh(data, 11, 10, "10 Thul-Hijjah - Idul Adha", "Selamat Idul Adha, Mohon Maaf Lahir Bathin, Semoga Berkah dan Selalu dalam Lindungan-Nya. Amiin. Amiin Ya Rabbal Alaamiin.");
        dh(data, 11, 11, "11 Thul-Hijjah", "Hari Tasyrik - Takbir tiap habis sholat fardhu.");
        dh(data, 11, 12, "12 Thul-Hijjah", "Hari Tasyrik - Takbir tiap habis sholat fardhu.");
        dh(data, 11, 13, "13 Thul-Hijjah", "Hari Tasyrik - Takbir tiap habis sholat fardhu.");
        dh(data, 11, 18, "18 Thul-Hijjah", "Idul Ghadir");
        dh(data, 11, 22, "22 Thul-Hijjah", "Wafat Putra-Putra Muslim bin Aqil");
        dh(data, 11, 24, "24 Thul-Hijjah", "Yaumul Mubahalah, Kisah Cincin (Ayat Al-Wilayah)");
        dh(data, 11, 27, "27 Thul-Hijjah", "Wafat Maitsam bin At-Tammar");
        return data;
    }

    protected void getListEvent() {
        ArrayList<DataHBI> dataHBI = getHBI();
        for (int i = 0; i < dataHBI.size(); i++) {
            DataHBI datarow = dataHBI.get(i);
        }
    }

    /**
     * Returns the Gregorian "dd-MM" on which an event must fall to be announced as tomorrow.
     * Correction "0" adds one day and "+1" adds two; any other value, "-1" included, keeps today.
     * For example, on 14 July with "0" it returns "15-07".
     */
    protected String alert_bln_tgl(Context context) {
        DataSetup d = new DataSetup(context);
        String koreksi_h = d.h_koreksi;
        Calendar cal = Calendar.getInstance();
        if (koreksi_h.equals("0")) cal.add(Calendar.DAY_OF_MONTH, 1);
        if (koreksi_h.equals("+1")) cal.add(Calendar.DAY_OF_MONTH, 2);
        // Only day and month are formatted, so the matching in getEventHText and AlarmReceiver
        // ignores the Gregorian year.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM", Locale.ENGLISH);
        return sdf.format(cal.getTime());
    }

    /**
     * Gives the corrected Hijri date for today as "day MonthName year". "-1" steps back one day,
     * "+1" steps forward one day, and any other value keeps today.
     */
    protected String hari_ini(Context context) {
        DataSetup d = new DataSetup(context);
        String koreksi_h = d.h_koreksi;

        Calendar cal = Calendar.getInstance();
        if (koreksi_h.equals("-1")) cal.add(Calendar.DAY_OF_MONTH, -1);
        if (koreksi_h.equals("+1")) cal.add(Calendar.DAY_OF_MONTH, +1);

        // Rebuilding the calendar from year, month and date drops the time of day, so the Hijri
        // conversion works on local midnight of the shifted date.
        GregorianCalendar gc = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
        UmmalquraCalendar uc = new UmmalquraCalendar();
        uc.setTime(gc.getTime());
        Integer hijriahY=uc.get(Calendar.YEAR);
        // The month name comes from the Umm al-Qura calendar's own English display names, not the
        // Gregorian ones.
        String  hijriahM=uc.getDisplayName(Calendar.MONTH,Calendar.LONG,Locale.ENGLISH);
        Integer hijriahD=uc.get(Calendar.DAY_OF_MONTH);
        return hijriahD+" "+hijriahM+" "+hijriahY;
    }

    /**
     * Scans every event and keeps the last one whose converted Gregorian date equals the alert
     * date, prefixed with "Besok: ". Returns an empty string when nothing matches. When two events
     * share a date, the one added later in getHBI wins.
     */
    protected String getEventHText(Context context) {
        String hari = "";
        DataHBI dh = new DataHBI();
        String s = dh.alert_bln_tgl(context);
        ArrayList<DataHBI> dataHBIS = dh.getHBI();
        for (int i = 0; i < dataHBIS.size(); i++) {
            DataHBI datarow = dataHBIS.get(i);

            // Each event is converted within the current Hijri year, except 1 Muharram, which uses
            // the next year.
            String hasil = hijriToGregorianLabelHBI(datarow.bln, datarow.tgl);

            if (hasil.equals(s)) {
                hari = "Besok: "+datarow.jud+" "+datarow.ket;
            }
        }
        return hari;
    }

    /**
     * Does the same conversion as AlarmReceiver's label helper: a zero-based Hijri month and day
     * become a Gregorian "dd-MM", with 1 Muharram taken from the next Hijri year. The two helpers
     * must stay identical so the notification and this text pick the same events.
     */
    private String hijriToGregorianLabelHBI(int bln, int tgl) {
        Integer t_hijriah = (new UmmalquraCalendar().get(Calendar.YEAR));

        if ((bln==0) && (tgl==1)) {
            t_hijriah++;
        }
        UmmalquraCalendar newCal = new UmmalquraCalendar(t_hijriah,bln,tgl);
        Date convertedDate = newCal.getTime();
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(convertedDate);
        Integer t_bulan = cal.get(Calendar.MONTH);
        // Zero-padding and English digits make the result match the "dd-MM" output of
        // SimpleDateFormat in alert_bln_tgl character for character.
        return String.format(Locale.ENGLISH, "%02d",cal.get(Calendar.DAY_OF_MONTH))+"-"+ String.format(Locale.ENGLISH, "%02d",(t_bulan+1));
    }

    /**
     * Reads the current Umm al-Qura year from the device clock, stores it in tahunH and returns
     * it.
     */
    protected int getTahunH() {
        tahunH = (new UmmalquraCalendar().get(Calendar.YEAR));
        return tahunH;
    }

    /**
     * Appends a new instance with the given fields to the list. List order follows call order, and
     * that order decides which event getEventHText reports when dates collide.
     */
    protected void dh(ArrayList<DataHBI> data, int bln, int tgl, String judul, String ket) {
        DataHBI dh = new DataHBI();
        dh.bln = bln;
        dh.tgl = tgl;
        dh.jud = judul;
        dh.ket = ket;
        data.add(dh);
    }

}
