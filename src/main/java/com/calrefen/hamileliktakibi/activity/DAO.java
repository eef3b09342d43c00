/*
 * Reads and writes a local SQLite database of articles, categories, settings, weight and kick
 * records, and turns the stored last-period date into day, week and due-date figures. It also
 * keeps ad, launch-count and weekly-alarm state in shared preferences and the alarm service. The
 * constructor prepares the database through DatabaseHelper, but the database field is assigned
 * only by openWritableDatabase, so that method, or an insert or update method that calls it, must
 * run before any query, and close must run when the caller is done. Article readers join the main
 * text with two lookup tables, using values computed by baslangic_ayar. Methods that return a
 * Cursor leave it for the caller to close, while methods that read a cursor and return a String
 * close their own.
 */
package com.calrefen.hamileliktakibi.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.androidsx.rateme.OnRatingListener;
import com.calrefen.hamileliktakibi.R;
import com.calrefen.hamileliktakibi.siniflar.AlarmReceiver;
import com.calrefen.hamileliktakibi.siniflar.ServiceAvailability;

import g.a.d_2;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DAO {
    /**
     * Assigned only in openWritableDatabase; every query here reads it, so it stays null until
     * that method, or an insert or update method that calls it, has run.
     */
    private SQLiteDatabase database;
    /**
     * Context from the constructor, used for shared preferences, toasts and resources;
     * openCustomTab and openUrlInCustomTab take their own context instead.
     */
    private  Context context;
    private DatabaseHelper databaseHelper;
    /**
     * Set anew on each openCustomTab or openUrlInCustomTab call; the callbacks read this field
     * when they run, so a later call replaces the helper an earlier callback sees.
     */
    private k.a.a.a.a customTabsHelper;
    /**
     * Returned by getArticleByTitle, searchArticle and getDataValue when no matching row can be
     * read.
     */
    private String errorText="Hata";
    private androidx.browser.customtabs.CustomTabsIntent customTabsIntent;
    /**
     * Toasts a notice, then tries a plain ACTION_VIEW intent for the same uri; if no activity can
     * handle it, the ActivityNotFoundException is logged and a second toast is shown instead of
     * crashing.
     */
    private final org.chromium.customtabsclient.a.b customTabsFallback = new org.chromium.customtabsclient.a.b() {
        @Override
        public void a(Activity activity, Uri uri) {
            Toast.makeText(context, "custom_tabs_failed", Toast.LENGTH_SHORT).show();

                try {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                } catch (final ActivityNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "activity_not_found", Toast.LENGTH_SHORT).show();

                }
        }

    };

    /**
     * createDatabase() must run before openDatabase(). An IOException from createDatabase() is
     * rethrown as an Error, so no DAO is built. A SQLException from openDatabase() passes through
     * unchanged.
     */
    public DAO(Context context){
        this.databaseHelper=new DatabaseHelper(context);
        this.context=context;

        try {

            this.databaseHelper.createDatabase();
        } catch (IOException mIOException){

            // The Error carries only a message; the IOException is not chained as its cause.
            throw new Error("Unable to create database");

        }

        try {
            this.databaseHelper.openDatabase();
        }catch(SQLException mSQLException) {
            throw mSQLException;
        }

    }


    /**
     * Counts whole days from the stored last-period date to yeniTarih, both parsed as dd.MM.yyyy
     * at the start of the day; a yeniTarih earlier than the stored date gives a negative count,
     * and a string in another pattern makes parseDateTime throw.
     */
    public int getDaysFromLastPeriod(String yeniTarih){
        DateTimeFormatter formatter= DateTimeFormat.forPattern("dd.MM.yyyy");
        DateTime tarih1=formatter.parseDateTime(getLastPeriodDate());
        DateTime tarih2=formatter.parseDateTime(yeniTarih);
        Days baslangic = Days.daysBetween(tarih1, tarih2);
        return baslangic.getDays();
    }

    /**
     * Maps a day count to a 1-based week: 45 gives 45/7 = 6, plus 1 = 7; days 0 to 6 give week 1,
     * and because integer division truncates toward zero, -3 also gives 1. A non-numeric string
     * throws NumberFormatException.
     */
    public int getWeekFromDays(String days) {

        return (Integer.parseInt(days)/7)+1;

    }
    /**
     * Builds a full article from one yazilar row: its yazi_icerik text, then the tum_icerik_2
     * entry keyed by calcFirstPart, then the tum_icerik_1 entry keyed by calcSecondPart, which
     * also takes the first value. Any failure returns errorText. That includes no matching row
     * (getString on an empty cursor throws), a non-numeric gecici or _id, or a missing lookup row.
     */
    public String getArticleByTitle(String baslik, String kat_id) {
        baslangic_ayar calc = new baslangic_ayar();
        Cursor cursor = null;
        try {
            String sql = "SELECT baslik,yazi_icerik,gecici,_id,kat_id FROM yazilar WHERE kat_id = ? and baslik=?";

            // The title may arrive wrapped as a quoted SQL literal; unquoteLiteral strips that so
            // the bound parameter is compared against the raw stored title.
            cursor = database.rawQuery(sql, new String[]{kat_id, unquoteLiteral(baslik)});
            cursor.moveToFirst();

            final String yazi_icerik = cursor.getString(cursor.getColumnIndex("yazi_icerik"));

            final int gecici = Integer.parseInt(cursor.getString(cursor.getColumnIndex("gecici")));
            final int articleId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id")));
            final int val1 = calc.calcFirstPart(articleId, gecici);
            final int val2 = calc.calcSecondPart(articleId, gecici, val1);
            return yazi_icerik + getContentFromTable2(String.valueOf(val1)) + getContentFromTable1(String.valueOf(val2));
        } catch (Exception e) {
            return errorText;
        } finally {
            // Closes the cursor on both the success and the error path; the two lookup calls close
            // their own cursors.
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Returns icerik for the deg key; with no matching row getString throws, and the article
     * readers either catch that or pass it on.
     */
    public String getContentFromTable1(String deg){
        String sql = "SELECT deg,icerik FROM tum_icerik_1 WHERE deg = ?";
        try (Cursor cursor = database.rawQuery(sql, new String[]{deg})) {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndex("icerik"));
        }
    }
    /**
     * Same lookup as getContentFromTable1 against tum_icerik_2; the article readers call this one
     * first, with the first computed value.
     */
    public String getContentFromTable2(String deg){
        String sql = "SELECT deg,icerik FROM tum_icerik_2 WHERE deg = ?";
        try (Cursor cursor = database.rawQuery(sql, new String[]{deg})) {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndex("icerik"));
        }
    }

    /**
     * Works like getArticleByTitle but matches baslik anywhere in the title and uses only the
     * first row returned. The search text is wrapped in % without unquoting, so a % or _ inside it
     * also acts as a wildcard.
     */
    public String searchArticle(String baslik,String kat_id){
        baslangic_ayar calc=new baslangic_ayar();
        Cursor cursor=null;
        try{
            String sql = "SELECT baslik,yazi_icerik,gecici,_id,kat_id FROM yazilar WHERE kat_id = ? and baslik like ?";

            cursor = database.rawQuery(sql, new String[]{kat_id, "%"+baslik+"%"});
            cursor.moveToFirst();

            final String yazi_icerik = cursor.getString(cursor.getColumnIndex("yazi_icerik"));
            final int gecici = Integer.parseInt(cursor.getString(cursor.getColumnIndex("gecici")));
            final int articleId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id")));
            final int val1= calc.calcFirstPart(articleId,gecici);
            final int val2= calc.calcSecondPart(articleId,gecici,val1);
            return  yazi_icerik+getContentFromTable2(String.valueOf(val1))+ getContentFromTable1(String.valueOf(val2));
        }catch (Exception e){
            return errorText;
        }finally {
            if(cursor!=null) cursor.close();
        }
    }


    /**
     * Same assembly as getArticleByTitle keyed by _id, but with no catch: a missing row, a bad
     * number or a missing lookup row throws to the caller, and try-with-resources still closes the
     * cursor.
     */
    public String getArticleById(String id){
        baslangic_ayar calc=new baslangic_ayar();
        String sql = "SELECT * FROM yazilar WHERE _id = ?";

        try (Cursor cursor = database.rawQuery(sql, new String[]{id})) {
            cursor.moveToFirst();

            final String yazi_icerik = cursor.getString(cursor.getColumnIndex("yazi_icerik"));
            final int gecici = Integer.parseInt(cursor.getString(cursor.getColumnIndex("gecici")));
            final int articleId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id")));
            final int val1= calc.calcFirstPart(articleId,gecici);
            final int val2= calc.calcSecondPart(articleId,gecici,val1);
            return  yazi_icerik+getContentFromTable2(String.valueOf(val1))+ getContentFromTable1(String.valueOf(val2));
        }
    }
    /**
     * Reads a column from the kilo row with the smallest gecengun, skipping row _id 1, and returns
     * "0" when no such row exists. The result of the first moveToFirst is discarded and the second
     * one decides. An unknown kolon makes getColumnIndex return -1, and getString then fails.
     */
    public String getWeightField(String kolon){
        try (Cursor cursor = database.rawQuery("SELECT * FROM kilo where _id>1 order by gecengun asc", null)) {
            cursor.moveToFirst();
            if(cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex(kolon));
            }else{
                return "0";
            }
        }
    }

    /**
     * Returns a cursor already on its first row, leaving out the listed category ids; the caller
     * must close it.
     */
    public Cursor getCategories(){

        Cursor cursor =database.rawQuery("SELECT * FROM kategoriler WHERE _id NOT IN (1,2,18,20,21,22,23,24,25)",null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * table goes into the SQL text as given, so it must be an existing table with an _id column;
     * only id is bound. This method writes through the current database field without opening it
     * first.
     */
    public void deleteRow(String id,String table){

        String sql="Delete FROM "+table +" WHERE _id=?";
        database.execSQL(sql, new Object[]{id});

    }
    /**
     * Opens the writable database first, so it also sets the database field for later reads;
     * gecengun is the only integer value written, and the others are stored as strings.
     */
    public void insertWeight( String tarih, String kilo, String gram, String fark,String hafta,String idealkilo,final int ne_kadar_gecmis){
        openWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("tarih", tarih);
        values.put("kilo", kilo);
        values.put("gram",gram);
        values.put("fark", fark);
        values.put("hafta", hafta);
        values.put("sadekilo",idealkilo);
        values.put("gecengun",ne_kadar_gecmis);
        database.insert("kilo",null, values);
    }
    public String getDueDate( String sonadettarih){

        // due date: 280 days after the last period
        DateTimeFormatter formatter = DateTimeFormat.forPattern("dd.MM.yyyy");
        // Converting to LocalDate makes plusDays plain calendar-day arithmetic, and the result
        // uses the same dd.MM.yyyy pattern the other helpers parse.
        LocalDate tarih=formatter.parseDateTime(sonadettarih).toLocalDate().plusDays(280);
        return tarih.toString("dd.MM.yyyy");
    }
    /**
     * Replaces the database field each time it runs; the insert and update methods call it before
     * they write.
     */
    public void openWritableDatabase() throws SQLException {
        database=databaseHelper.getWritableDatabase();
    }

    /**
     * Closes the database that openWritableDatabase opened; a screen calls it once, when it is
     * destroyed.
     */
    public void close() {
        databaseHelper.close();
    }

    /**
     * Every banner check follows one rule: false when isAdsEnabled is false; otherwise true unless
     * the jsonAyarlari key is present with the int value 0. A missing key therefore enables the
     * banner, and any stored value other than 0 also enables it.
     */
    public Boolean isBanner100AdEnabled(Context context){
        if(isAdsEnabled()) {
            SharedPreferences preferences = context.getSharedPreferences("jsonAyarlari", context.MODE_PRIVATE);
            if (preferences.contains("reklam_banner100_admanager")) {
                if (preferences.getInt("reklam_banner100_admanager", -1) == 0) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }

        }else{
            return false;
        }

    }

    /**
     * Same rule as isBanner100AdEnabled, keyed by reklam_banner250_admanager.
     */
    public Boolean isBanner250AdEnabled(Context context){
        if(isAdsEnabled()) {
            SharedPreferences preferences = context.getSharedPreferences("jsonAyarlari", context.MODE_PRIVATE);
            if (preferences.contains("reklam_banner250_admanager")) {
                if (preferences.getInt("reklam_banner250_admanager", -1) == 0) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }

        }else{
            return false;
        }

    }

    /**
     * Same rule as isBanner100AdEnabled, keyed by reklam_banner50_admanager.
     */
    public Boolean isBanner50AdEnabled(Context context){
        if(isAdsEnabled()) {
            SharedPreferences preferences = context.getSharedPreferences("jsonAyarlari", context.MODE_PRIVATE);
            if (preferences.contains("reklam_banner50_admanager")) {
                if (preferences.getInt("reklam_banner50_admanager", -1) == 0) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }

        }else{
            return false;
        }

    }
    /**
     * Same rule as the banner checks, keyed by reklam_interstitial_admanager.
     */
    public Boolean isInterstitialAdEnabled(Context context){
        if(isAdsEnabled()) {
            SharedPreferences preferences = context.getSharedPreferences("jsonAyarlari", context.MODE_PRIVATE);
            if (preferences.contains("reklam_interstitial_admanager")) {
                if (preferences.getInt("reklam_interstitial_admanager", -1) == 0) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }

        }else{
            return false;
        }
    }
    /**
     * Compares the time since sonreklamzaman with reklam_sikligi milliseconds, which defaults to
     * 300000. With no saved time, the elapsed value is the whole current epoch time, so the first
     * check passes. Example: an ad 200 s ago gives 200000 < 300000 and false, while at exactly 300
     * s it returns true.
     */
    public Boolean isAdCooldownOver(Context context){
        SharedPreferences adSharedPreferences=context.getSharedPreferences("jsonAyarlari", context.MODE_PRIVATE);
        long sonreklamzaman=adSharedPreferences.getLong("sonreklamzaman",0);
        int  adminreklamsuresi=adSharedPreferences.getInt("reklam_sikligi",300000);
        long gecensure=System.currentTimeMillis()-sonreklamzaman;
        Log.e("reklam gecen sure",String.valueOf(gecensure/1000));
        if(gecensure<adminreklamsuresi){
            return false;
        }else
            return true;
    }
    /**
     * Stores the current time as the start of the next cooldown; commit writes synchronously, so
     * isAdCooldownOver sees the new value at once.
     */
    public void saveAdShownTime(Context context){
        SharedPreferences preferences = context.getSharedPreferences("jsonAyarlari", context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putLong("sonreklamzaman",System.currentTimeMillis());
        editor.commit();
    }
    /**
     * Applies three gates in order: launch count sayi above 11, the reklam setting equal to 1, and
     * the cooldown over. The count lives in the default preferences and the ad time in
     * jsonAyarlari. If reklam is NULL or row 1 is missing, getSettingValue returns an empty string
     * and parseInt throws.
     */
    public Boolean checkAndShowAd(Context context) {
        SharedPreferences myPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor ed = myPref.edit();
        Boolean showAd = false;
        int say = myPref.getInt("sayi", 0);
        if (say > 11) {
            if (Integer.parseInt(getSettingValue("reklam")) == 1) {
                if (isAdCooldownOver(context)) {
                    showAd = true;
                    saveAdShownTime(context);
                    // Resetting to 1 means eleven more incrementLaunchCount calls (1 up to 12) are
                    // needed before the count gate opens again.
                    ed.putInt("sayi", 1);
                    ed.apply();
                }
            }
        }
        return showAd;
    }
    /**
     * The first call ever stores sayi = 1 and the myKayitvarmi marker; each later call adds one,
     * for example 5 becomes 6, and also sets fragmentgeributonu to false.
     */
    public void incrementLaunchCount(Context context){
        SharedPreferences myPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor ed = myPref.edit();
        if (myPref.contains("myKayitvarmi")) {
            int say = myPref.getInt("sayi", 0);
            say = say + 1;
            ed.putInt("sayi", say);
            ed.putBoolean("fragmentgeributonu",false);
            ed.commit();
        } else {
            ed.putInt("sayi", 1);
            ed.putBoolean("myKayitvarmi", true);
            ed.commit();
        }
    }
    /**
     * Restarts both ad gates at once: the cooldown from now and the launch count from 1.
     */
    public void resetLaunchCount(Context context){
        SharedPreferences myPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor ed = myPref.edit();
        saveAdShownTime(context);
        ed.putInt("sayi", 1);
        ed.apply();
    }
    /**
     * Looks only in category 1; with no matching row, getString on the empty cursor throws.
     */
    public String getArticleImage(String baslik){
        String sql = "SELECT resim FROM yazilar WHERE kat_id=1 and baslik =?";
        try (Cursor cursor = database.rawQuery(sql, new String[]{unquoteLiteral(baslik)})) {
            cursor.moveToFirst();
            return  cursor.getString(cursor.getColumnIndex("resim"));
        }
    }
    /**
     * Cancels the current alarm first, so repeated calls do not stack. The first alarm fires after
     * the days left to the next whole week since the last period, then every 7 days. Example: 45
     * days elapsed gives 45 % 7 = 3 and a 4-day delay, while 42 days gives 0 and a full 7 days. A
     * future last-period date makes the remainder negative, so -3 gives 10 days.
     */
    public void scheduleWeeklyAlarm(Context context){
        cancelAlarm(context);
        DateTimeFormatter formatter= DateTimeFormat.forPattern("dd.MM.yyyy");
        DateTime bugun=DateTime.now();
        DateTime tarih1=formatter.parseDateTime(getLastPeriodDate());
        Days baslangic = Days.daysBetween(tarih1, bugun);
        // days left until the next full pregnancy week
        int alarmkacgun=7-(baslangic.getDays()%7);
        String sonadet=getLastPeriodDate();
        String[] separated = sonadet.split(Pattern.quote("."));
        String year = separated[2];
        String month = separated[1];
        String day = separated[0];
        Calendar adetalarm = Calendar.getInstance();
        adetalarm.set(Integer.parseInt(year), Integer.parseInt(month)-1, Integer.parseInt(day), 9, 0, 0);
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // alarmkacgun is between 1 and 13, so the largest delay, 13 * 86,400,000 = 1,123,200,000
        // ms, still fits in an int before it is added to the long time.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,Calendar.getInstance().getTimeInMillis()+(alarmkacgun*24*60*60*1000),7*24*60*60*1000, pendingIntent);
        Log.d("Alarm", "Alarm kuruldu"+alarmkacgun);
    }

    /**
     * Rebuilds the same broadcast intent with request code 1 that scheduleWeeklyAlarm uses, so
     * AlarmManager matches and cancels that alarm.
     */
    public void cancelAlarm(Context context){
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        Log.d("Alarm","alarm iptal");
    }
    /**
     * Builds today's date from Calendar fields and reparses it, so both ends sit at the start of
     * the day and the result is a whole-day count from sonadet_tarih to today; a future
     * sonadet_tarih gives a negative number.
     */
    public int getDaysFromToday(String sonadet_tarih){
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        DateTimeFormatter formatter= DateTimeFormat.forPattern("dd.MM.yyyy");
        DateTime bugun=formatter.parseDateTime(day+"."+(month+1)+"."+year);
        DateTime tarih1=formatter.parseDateTime(sonadet_tarih);
        Days baslangic = Days.daysBetween(tarih1, bugun);
        return baslangic.getDays();
    }
    /**
     * Returns the cursor on its first row; the caller must close it.
     */
    public Cursor getTitlesByCategory(String kategori_id){
        String sql = "SELECT baslik,_id FROM yazilar WHERE kat_id=?" ;
        Cursor cursor = database.rawQuery(sql, new String[]{kategori_id});
        cursor.moveToFirst();
        return  cursor;
    }
    /**
     * Unlike getWeightField, this includes row _id 1 and takes the newest entry: the largest
     * gecengun, with ties broken by the largest _id. An empty table makes getString throw.
     */
    public String getLastWeightField(String kolon){
        String sql = "SELECT * FROM kilo order by gecengun desc,_id desc";
        try (Cursor cursor = database.rawQuery(sql, null)) {
            cursor.moveToFirst();
            return  cursor.getString(cursor.getColumnIndex(kolon));
        }
    }


    /**
     * Limits results to categories 3 through 17 and matches the text anywhere in baslik.
     */
    public Cursor searchTitlesByKeyword(String kategori_id, String baslik){
        String sql = "SELECT baslik,_id FROM yazilar WHERE baslik like ? and kat_id<18 and kat_id>2" ;
        Cursor cursor = database.rawQuery(sql, new String[]{"%"+baslik+"%"});
        cursor.moveToFirst();
        return  cursor;
    }
    /**
     * Reads the dd.MM.yyyy string that the last-period calculations here parse; if settings row 1
     * is missing, getString on the empty cursor throws.
     */
    public String getLastPeriodDate(){
        try (Cursor cursor = database.rawQuery("SELECT son_adet_tarih FROM ayarlar WHERE _id =1", null)) {
            cursor.moveToFirst();
            return  cursor.getString(cursor.getColumnIndex("son_adet_tarih"));
        }
    }

    /**
     * Unlike most cursor readers here, this cursor is not moved; the caller must move it before
     * reading and then close it.
     */
    public Cursor getArticleCursor(String id){
        String sql = "SELECT * FROM yazilar WHERE _id=?" ;
        Cursor cursor = database.rawQuery(sql, new String[]{id});
        return  cursor;

    }
    public String getDateOffsetFromToday(){
        DateTimeFormatter formatter= DateTimeFormat.forPattern("dd.MM.yyyy");
        // 66 days before today
        LocalDate tarih=DateTime.now().toLocalDate().plusDays(-66);
        // Uses the same dd.MM.yyyy pattern the other date helpers parse.
        return tarih.toString("dd.MM.yyyy");

    }

    /**
     * Matches titles that start with keyword in either of the two categories and sorts them by
     * title; the cursor is not moved and the caller must close it.
     */
    public Cursor getArticlesByCategories(String kategori_id1,String kategori_id2, String keyword) {
        String sql = "SELECT * FROM yazilar where (kat_id=? or kat_id=?) and baslik like ? order by baslik asc";
        Cursor cursor=database.rawQuery(sql,new String[]{kategori_id1, kategori_id2, keyword+"%"});

        return cursor;
    }

    /**
     * Like insertWeight, opens the writable database first, then stores one tekme row with every
     * value as a string.
     */
    public void insertKickSession(String tekme,String sure,String hafta,String gun,String tarih,String saat){
        openWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("tekme", tekme);
        values.put("sure", sure);
        values.put("hafta",hafta);
        values.put("gun",gun );
        values.put("tarih", tarih);
        values.put("saat",saat);
        database.insert("tekme", null, values);
    }




    /**
     * Only the exact string ilk selects a prefix match; any other value, including null
     * (String.valueOf gives "null"), selects a suffix match. Both queries draw from categories
     * above 20 in random order and differ only in where the % goes.
     */
    public Cursor getRandomArticles(String baslik,String pozisyon){
        String sql; //ilk, son
        String[] args;
        if("ilk".equals(String.valueOf(pozisyon))){
            sql = "SELECT * FROM yazilar where baslik like ? and kat_id>20 ORDER BY RANDOM()"  ;
            args = new String[]{baslik+"%"};
        }else {
            sql = "SELECT * FROM yazilar where baslik like ? and kat_id>20 ORDER BY RANDOM()"  ;
            args = new String[]{"%"+baslik};
        }

        Cursor cursor=database.rawQuery(sql,args);
        cursor.moveToFirst();


        return cursor;
    }

    /**
     * Picks one of two rating flows through ServiceAvailability. In the first flow, a score above
     * 4 opens the store: the loop looks among activities that handle the appmarket uri for the
     * package it names, launches that one and stops. If none matches, the web page opens instead.
     * A score of 4 or less only shows a thank-you toast.
     */
    public void showRatingDialog(Activity activity) {
        if (ServiceAvailability.isHuaweiAvailable(activity))
        {
            d_2.a(activity,"Uygulamayı Oyla","Uygulamadan ne kadar memnunsunuz?","AppGallery'ide oyla","Please take a moment and rate us on Google Play","Buraya tıkla","İptal","Oy için teşekkürler",
                    Color.parseColor("#E44643"), Color.WHITE, new d_2.e_2() {
                @Override
                public void a(int rate) {
                    if(rate>4) {
                        Toast.makeText(activity, "App Galary'de oylayarak bizleri mutlu edebilirsiniz.", Toast.LENGTH_LONG).show();
                        boolean oylandiAppGallery = false;
                        final Intent uygulamayaYonlen = new Intent(Intent.ACTION_VIEW, Uri.parse("appmarket://details?id=" +
                                activity.getPackageName()));
                        List<ResolveInfo> otherAppList = activity.getPackageManager().queryIntentActivities(uygulamayaYonlen, 0);
                        for (ResolveInfo resolveInfo : otherAppList) {
                            if (resolveInfo.activityInfo.applicationInfo.packageName.equals("com.huawei.appmarket")) {
                                ComponentName cn = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName,
                                        resolveInfo.activityInfo.name);
                                uygulamayaYonlen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // Setting the component sends the intent straight to that one
                                // store activity rather than letting the system pick a handler.
                                uygulamayaYonlen.setComponent(cn);
                                activity.startActivity(uygulamayaYonlen);
                                oylandiAppGallery = true;
                                break;
                            }
                        }
                        if (oylandiAppGallery == false) {
                            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://appgallery.cloud.huawei.com/marketshare/app/APPGALLERY_APP_ID"));
                            activity.startActivity(intent);
                        }
                    }
                    else{
                        Toast.makeText(activity, "Verdiğiniz Oy için Teşekkürler. Eksikliklerimizi gidermek için elimizden geleni yapıyoruz. ", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
        else {
            // The second flow reads resources and shows toasts through the constructor's context,
            // and shows its dialog through the activity's fragment manager; its listener thanks a
            // 5-star rating differently from lower ones.
            com.androidsx.rateme.c_2.b(context);
            com.androidsx.rateme.b.f_2 builder = new com.androidsx.rateme.b.f_2(context.getPackageName(),(context.getString(R.string.app_name)));
            builder.e(context.getResources().getColor(R.color.colorPrimary0));
            builder.c(context.getResources().getColor(R.color.white));
            builder.d(context.getResources().getColor(R.color.colorPrimary0));
            builder.j(R.mipmap.icon);
            builder.i(true);
            builder.b("feedback@app.example");
            builder.g(context.getResources().getColor(R.color.colorPrimary0));
            builder.h(context.getResources().getColor(R.color.colorPrimary0));
            builder.f(new OnRatingListener() {
                @Override
                public int describeContents() {return 0;}
                @Override public void writeToParcel(Parcel dest, int flags) {}
                @Override
                public void a(OnRatingListener.a ratingDialog, float rating) {
                    if (rating < 5){
                        Toast.makeText(context, "Verdiğiniz Oy için Teşekkürler. Eksikliklerimizi gidermek için elimizden geleni yapıyoruz.", Toast.LENGTH_LONG).show();
                    }
                    else{
                        Toast.makeText(context, "Bizi desteklediğiniz için teşekkür ederiz." +
                                "Daha iyisini yapacağımıza söz veriyoruz.", Toast.LENGTH_LONG).show();
                    }
                }
            });

            builder.a().show(activity.getFragmentManager(), "custom-dialog");
        }
    }

    /**
     * The first placeholder gets the suffix pattern for harf2 and the second gets the prefix
     * pattern for harf1, and a title matching either one qualifies. DISTINCT applies to the baslik
     * and _id pair.
     */
    public Cursor getRandomArticlesByTitle(String harf1,String harf2){
        String sql ="SELECT DISTINCT baslik,_id FROM yazilar where (baslik like ? or baslik like ?) and kat_id>20 ORDER BY RANDOM()";

        Cursor cursor=database.rawQuery(sql,new String[]{"%"+ harf2, harf1 + "%"});
        cursor.moveToFirst();
        return cursor;
    }
    /**
     * Returns rows 3 through 40 only, with the cursor on its first row; the caller must close it.
     */
    public Cursor getBabyImages() {
        String sql = "SELECT * FROM bebek_resim WHERE _id>2 and _id<41";
        Cursor cursor = database.rawQuery(sql, null);


        cursor.moveToFirst();

        return cursor;
    }
    /**
     * Both patterns must match, so a title has to start with prefix and end with suffix.
     */
    public Cursor getRandomArticlesByPrefixSuffix(String prefix,String suffix){
        String sql = "SELECT * FROM yazilar where baslik like ? and baslik like ? and kat_id>20  ORDER BY RANDOM()"  ;

        Cursor cursor=database.rawQuery(sql,new String[]{prefix +"%", "%"+ suffix});
        cursor.moveToFirst();


        return cursor;

    }

    public Cursor getTrackerHistory(String table){
         // table goes into the SQL text as given and must have _id and gecengun columns; row _id 1
         // is skipped, and rows follow the same newest-first order as getLastWeightField.
         String sql = "SELECT * FROM "+table+" where _id>1 order by gecengun desc,_id desc" ;

        Cursor cursor=database.rawQuery(sql,null);
        cursor.moveToFirst();


        return cursor;
    }
    /**
     * Favourites are limited to categories above 20; the cursor is not moved and the caller must
     * close it.
     */
    public Cursor getFavorites(){
        String sql = "SELECT * FROM yazilar where kat_id>20 and fav=1 order by baslik asc";
        return database.rawQuery(sql,null);
    }

    /**
     * Master switch for the banner and interstitial checks: false only when
     * admanager_reklamlari_acikmi is stored as 0, with a missing key counting as enabled. It reads
     * through the context given to the constructor.
     */
    public Boolean isAdsEnabled(){
        SharedPreferences preferences=context.getSharedPreferences("jsonAyarlari",context.MODE_PRIVATE);
        if(preferences.contains("admanager_reklamlari_acikmi")) {
            if (preferences.getInt("admanager_reklamlari_acikmi",-1)==0) {
                return false;
            } else {
                return true; }
        }else{
            return true;
        }
    }

    public String getSettingValue(String field){
        // field goes into the SQL as both the condition and the column read, so it must be a real
        // ayarlar column. A NULL value or a missing row 1 returns an empty string, which callers
        // that parse numbers must expect.
        String sql="SELECT * FROM ayarlar where _id=1 and "+field+" IS NOT NULL";
        try (Cursor cursor= database.rawQuery(sql,null)) {
            if(cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex(field));

            }else{
                return "";
            }
        }
    }


    /**
     * Opens the writable database, then updates with no where clause, so every row of ayarlar gets
     * these values, not only row 1.
     */
    public void updateProfile(String anne,String bebek,String tarih,String cinsiyet,String diger){
        openWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("anne_isim",anne);
        contentValues.put("bebe_isim", bebek);
        contentValues.put("son_adet_tarih", tarih);
        contentValues.put("cinsiyet", cinsiyet);
        contentValues.put("diger_bilgi", diger);
        database.update("ayarlar",contentValues,null,null);
    }

    /**
     * Same as updateProfile plus alan1 to alan3, and also applied to every ayarlar row.
     */
    public void updateProfileExtended(String anne,String bebek,String tarih,String cinsiyet,String diger,String al1, String al2, String al3){
        openWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("anne_isim",anne);
        contentValues.put("bebe_isim", bebek);
        contentValues.put("son_adet_tarih", tarih);
        contentValues.put("cinsiyet", cinsiyet);
        contentValues.put("diger_bilgi", diger);
        contentValues.put("alan1", al1);
        contentValues.put("alan2", al2);
        contentValues.put("alan3", al3);
        database.update("ayarlar",contentValues,null,null);

    }

    /**
     * key names the column to change; like updateProfile, this updates every ayarlar row.
     */
    public void updateSetting(String key,String value){
        openWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put(key,value);

        database.update("ayarlar",contentValues,null,null);
    }

    /**
     * Writes "1" into key in row 1 only, and unlike updateSetting it does not open the writable
     * database first.
     */
    public void markSettingTrue(String key){
        ContentValues contentValues=new ContentValues();
        contentValues.put(key, "1");
        database.update("ayarlar", contentValues, "_id=1", null);
    }

    /**
     * tur 0 returns row 1 only while tanitim is 1, and any other tur returns it only while ipucu
     * is 0. An empty cursor means the condition does not hold, and the caller must close the
     * cursor either way.
     */
    public Cursor getHintCursor(int tur){
        if(tur==0) {

            return database.rawQuery("SELECT * FROM ayarlar where _id=1 and tanitim=1", null);

        }else {
            return database.rawQuery("SELECT * FROM ayarlar where _id=1 and ipucu=0", null);
        }
    }

    /**
     * An unknown id returns errorText; an unknown field makes getColumnIndex give -1 and getString
     * fail.
     */
    public String getDataValue(String id,String field){
        String sql = "SELECT * FROM veriler WHERE _id =?";
        try (Cursor cursor = database.rawQuery(sql, new String[]{id})) {
            if(cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex(field));
            }else{
                return errorText;
            }
        }
    }

    /**
     * Copies the profile from ayarlar row 1 into the default preferences and sets bilgilerkayitli.
     * cinsiyet must be numeric: an empty value makes parseInt throw before commit, so nothing is
     * saved.
     */
    public void saveProfilePreferences(Context context){
        SharedPreferences pref= PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("bilgilerkayitli", true);
        editor.putString("anne", getSettingValue("anne_isim"));
        editor.putString("bebek",getSettingValue("bebe_isim"));
        editor.putString("tarih",getSettingValue("son_adet_tarih"));
        editor.putInt("cinsiyet",Integer.parseInt(getSettingValue("cinsiyet")));
        editor.commit();
    }

    /**
     * Splits tarih on dots and reads the day as a float and the month as an int, so 07 and 7 both
     * match month 7. Each branch covers a day span across two months, and the first that holds
     * wins: day 21 of month 1 falls to the last span, day 22 to the first. Without a match, day 0
     * gives the empty-date message and any other day returns the raw day and month, so day 35 of
     * month 01 gives "35.0-01".
     */
    public String getZodiacSign(String tarih){
        String burc="";
        String[] value= tarih.split(Pattern.quote("."));
        float gun=Float.parseFloat(value[0]);
        String ay=value[1].toString();

        if(Integer.parseInt(ay)==1 && gun>=22 && gun<=31 || Integer.parseInt(ay)==2 && gun>=1 && gun<=19 ){
            burc="Kova";

        }
        else if(Integer.parseInt(ay)==2 && gun>=20 && gun<=29 || Integer.parseInt(ay)==3 && gun>=1 && gun<=20 ){
            burc="Balık";

        }
        else if(Integer.parseInt(ay)==3 && gun>=21 && gun<=31 || Integer.parseInt(ay)==4 && gun>=1 && gun<=20 ){
            burc="Koç";

        }else if(Integer.parseInt(ay)==4 && gun>=21 && gun<=30 || Integer.parseInt(ay)==5 && gun>=1 && gun<=21 ){
            burc="Boğa";

        }
        else if(Integer.parseInt(ay)==5 && gun>=22 && gun<=31 || Integer.parseInt(ay)==6 && gun>=1 && gun<=22 ){
            burc="İkizler";

        }
        else if(Integer.parseInt(ay)==6 && gun>=23 && gun<=30 || Integer.parseInt(ay)==7 && gun>=1 && gun<=22 ){
            burc="Yengeç";

        }
        else if(Integer.parseInt(ay)==7 && gun>=23 && gun<=31 || Integer.parseInt(ay)==8 && gun>=1 && gun<=22 ){
            burc="Aslan";

        }
        else if(Integer.parseInt(ay)==8 && gun>=23 && gun<=31 || Integer.parseInt(ay)==9 && gun>=1 && gun<=22 ){
            burc="Başak";

        }
        else if(Integer.parseInt(ay)==9 && gun>=23 && gun<=30 || Integer.parseInt(ay)==10 && gun>=1 && gun<=22 ){
            burc="Terazi";

        }
        else if(Integer.parseInt(ay)==10 && gun>=23 && gun<=31 || Integer.parseInt(ay)==11 && gun>=1 && gun<=21 ){
            burc="Akrep";

        }
        else if(Integer.parseInt(ay)==11 && gun>=22 && gun<=30 || Integer.parseInt(ay)==12 && gun>=1 && gun<=21 ){
            burc="Yay";
        }
        else if(Integer.parseInt(ay)==12 && gun>=22 && gun<=31 || Integer.parseInt(ay)==1 && gun>=1 && gun<=21){
            burc="Oğlak";
        }
        else if(gun==0){
            burc="Boş Tarih Biçimi Girdiniz";
        }
        else{
            burc=String.valueOf(gun)+"-"+ay;
        }
        return burc;

    }

    /**
     * Bumps the launch count ten times before opening the page, which pushes it past the ad gate
     * in checkAndShowAd: a count of 3 becomes 13. On a first-ever call, the first increment sets 1
     * and the rest bring the count to 10. context must be a FragmentActivity, or one of the casts
     * throws ClassCastException.
     */
    public void openCustomTab(Context context,String url) {
        for (int i=0;i<10;i++){
            incrementLaunchCount(context);
        }

        final Uri uri = Uri.parse(url);
        Activity activity = (Activity) context;
        customTabsHelper = k.a.a.a.a.x1((androidx.fragment.app.FragmentActivity) context);

        androidx.browser.customtabs.CustomTabsIntent.Builder builder = new androidx.browser.customtabs.CustomTabsIntent.Builder();


        builder.addDefaultShareMenuItem();
        builder.setToolbarColor(context.getResources().getColor(R.color.colorPrimary2));
        builder.setShowTitle(true);
        customTabsIntent = builder.build();

        // The callback reads the customTabsHelper field when it runs, so it sees whichever helper
        // the latest call stored.
        customTabsHelper.A1(new org.chromium.customtabsclient.a.a_2() {
            @Override
            public void b() {
                customTabsHelper.y1(uri, null, null);
            }

            @Override
            public void a() {
            }
        });
        k.a.a.a.a.z1(activity, customTabsIntent, uri, customTabsFallback);
    }
    /**
     * Same steps as openCustomTab, without the ten launch-count increments.
     */
    public void openUrlInCustomTab(Context context,String url){
        final Uri uri = Uri.parse(url);
        Activity activity = (Activity) context;
        customTabsHelper = k.a.a.a.a.x1((androidx.fragment.app.FragmentActivity) context);

        androidx.browser.customtabs.CustomTabsIntent.Builder builder = new androidx.browser.customtabs.CustomTabsIntent.Builder();


        builder.addDefaultShareMenuItem();
        builder.setToolbarColor(context.getResources().getColor(R.color.colorPrimary2));
        builder.setShowTitle(true);
        customTabsIntent = builder.build();

        customTabsHelper.A1(new org.chromium.customtabsclient.a.a_2() {
            @Override
            public void b() {
                customTabsHelper.y1(uri, null, null);
            }

            @Override
            public void a() {
            }
        });
        k.a.a.a.a.z1(activity, customTabsIntent, uri, customTabsFallback);

    }
    /**
     * The cursor is non-empty only when the article is a favourite; the caller checks its count
     * and closes it.
     */
    public Cursor getFavoriteArticle(String id){
        String sql="SELECT * FROM yazilar where _id=? and fav=1";
        return database.rawQuery(sql,new String[]{id});
    }

    /**
     * onOff 0 clears the flag and any other value sets it; like deleteRow, this writes through the
     * current database field without opening it first.
     */
    public void setFavorite(String articleId,int onOff){
        ContentValues values = new ContentValues();
        if(onOff==0) {
            values.put("fav", "0");
            database.update("yazilar", values, "_id=?", new String[]{articleId});
        }else{
            values.put("fav", "1");
            database.update("yazilar", values, "_id=?", new String[]{articleId});

        }

    }

    /**
     * Strips one pair of outer single quotes and turns each doubled quote back into one, so 'a''b'
     * becomes a'b. Null, a value shorter than two characters or a value without outer quotes comes
     * back unchanged.
     */
    private static String unquoteLiteral(String value) {
        if (value != null && value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
            return value.substring(1, value.length() - 1).replace("''", "'");
        }
        return value;
    }

    /**
     * Same count as getDaysFromToday but measured to the current moment; Days.daysBetween counts
     * only full days, so the time of day never adds a partial day.
     */
    public int getDaysSinceLastPeriodToday(){
        DateTimeFormatter formatter= DateTimeFormat.forPattern("dd.MM.yyyy");
        DateTime tarih2=DateTime.now();
        DateTime tarih1=formatter.parseDateTime(getLastPeriodDate());
        Days baslangic = Days.daysBetween(tarih1, tarih2);
        return baslangic.getDays();
    }

    /**
     * Weeks below 3 or above 40 also fall back to the default set first.
     */
    public String getVideoId(int hafta){
        // weeks without an own video (including week 10) use the default one
        String videoid="GYpss66Y118";
        if(hafta==3){
            videoid="WYlnA5mSxMw";
        }else if(hafta==4){
            videoid="3Od88apvSeE";
        }else if(hafta==5){
            videoid="Bcig4T-9r6Q";
        }else if(hafta==6){
            videoid="dqJLn4kXkBQ";
        }else if(hafta==7){
            videoid="blu6hDbg3Dk";
        }else if(hafta==8){
            videoid="31BQ63DDsDI";
        }else if(hafta==9){
            videoid="mXuVGJ0yPRg";
        }else if(hafta==11){
            videoid="f3uH0EiBRF0";
        }else if(hafta==12){
            videoid="_ujzF4t5zkQ";
        }else if(hafta==13){
            videoid="FGiPL0FI1Kw";
        }else if(hafta==14){
            videoid="UAwfMGPcbsM";
        }else if(hafta==15){
            videoid="j7V2Gsq2QlQ";
        }else if(hafta==16){
            videoid="HcJsv3_RIAc";
        }else if(hafta==17){
            videoid="yJBoTjXMSMs";
        }else if(hafta==18){
            videoid="mokGY7b2q7Y";
        }else if(hafta==19){
            videoid="dMQuLVxX0Sw";
        }else if(hafta==20){
            videoid="Puw6n9sp5ZU";
        }else if(hafta==21){
            videoid="MoAyRYy8t8s";
        }else if(hafta==22){
            videoid="pKhWs1xRYzo";
        }else if(hafta==23){
            videoid="l6imUm4o9Mw";
        }else if(hafta==24){
            videoid="dzsBoAOgYsM";
        }else if(hafta==25){
            videoid="6k9pvhb-pjk";
        }else if(hafta==26){
            videoid="y_PzFa_E5CE";
        }else if(hafta==27){
            videoid="PK_J7n21uow";
        }else if(hafta==28){
            videoid="DgA51EOqv8E";
        }else if(hafta==29){
            videoid="3xCxX-EFBFk";
        }else if(hafta==30){
            videoid="r35F6FSe1hY";
        }else if(hafta==31){
            videoid="dz8_Nzc0RSM";
        }else if(hafta==32){
            videoid="i-b8XG7S1zo";
        }else if(hafta==33){
            videoid="q97RVVGqbDQ";
        }else if(hafta==34){
            videoid="xAHSaUXkl3Q";
        }else if(hafta==35){
            videoid="So2tgJpZc3E";
        }else if(hafta==36){

            videoid="9rFipHn2ne0";

        }else if(hafta==37){
            videoid="iF3JTqtSkxQ";
        }else if(hafta==38){
            videoid="9dvo8s9hRsU";
        }else if(hafta==39){
            videoid="pRwHohAGLTM";
        }else if(hafta==40){
            videoid="XHahGGOUjpg";
        }
        return videoid;

    }
}
