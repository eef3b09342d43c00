/*
 * Handles two kinds of broadcast. After a device boot it asks DAO to reschedule the weekly alarm;
 * for any other intent it posts a pregnancy-week notification and sets the "fragmentgeributonu"
 * preference to true. showNotification computes the week from the stored last period date, creates
 * the notification channel if needed, and links the notification to OrtakFragmentActivity with
 * that week. Any exception in either path is caught and logged, so a failure produces no
 * notification and no crash.
 */
package com.calrefen.hamileliktakibi.siniflar;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.calrefen.hamileliktakibi.R;
import com.calrefen.hamileliktakibi.activity.DAO;
import com.calrefen.hamileliktakibi.activity.OrtakFragmentActivity;

import org.joda.time.DateTime;
import org.joda.time.Weeks;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class AlarmReceiver extends BroadcastReceiver {
    //store an instance of NotificationManager to manage notifications
    private NotificationManager notificationManager;
    DAO dao;
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The DAO and context fields are assigned on each call, and showNotification depends on
        // both being set before it runs.
        this.dao = new DAO(context);
        dao.openWritableDatabase();
        this.context = context;
        try {
            //alarm senkronize işlemi
            if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
                Log.d("alarm", "yenilend");
                dao.scheduleWeeklyAlarm(this.context);

            }
            else
            {
                //create and send a notification
                Log.d("Alarm_reciver", "Çalıştı");
                showNotification(context);

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("fragmentgeributonu", true);
                editor.commit();
            }
        }
        catch (Exception e)
        {
            Log.d("alarm-receive", "Hata Algılandı");
        }
    }

    //////////////NOTIFICATION FONKSİYONLARI/////////
    private int getNotificationIcon() {
        boolean useLollipopIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        return useLollipopIcon ? R.drawable.ic_nearbypembe : R.drawable.icon;
    }

    public void showNotification(Context context) {

        // alarm işleminin çalıştırılması için hem takvim hemde kaçıncı hafta olduğunu hesaplatmak gerekiyor.
        DateTimeFormatter formatter = DateTimeFormat.forPattern("dd.MM.yyyy");
        DateTime end = DateTime.now();
        // Whole weeks are counted and partial weeks dropped, so a stored date 20 days ago gives 2.
        // A date not in dd.MM.yyyy form throws; onReceive catches it and no notification is shown.
        int week = Weeks.weeksBetween(formatter.parseDateTime(dao.getLastPeriodDate()), end).getWeeks();

        String title = context.getString(R.string.app_name);

        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // On API 26 and later, channel "1" is created once, with high importance and vibration,
        // and later calls find it and reuse its settings. Older versions ignore the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel("1");
            if (notificationChannel == null) {
                int importance = NotificationManager.IMPORTANCE_HIGH; //Set the importance level
                notificationChannel = new NotificationChannel("1", title, importance);
                notificationChannel.enableVibration(true);  //set false to silent the app
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300,200, 400});

                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "1");

        Intent intent = new Intent(context, OrtakFragmentActivity.class);
        intent.putExtra("tur","5");
        intent.putExtra("kacinci",String.valueOf(week));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_UPDATE_CURRENT with the fixed request code 1 replaces the extras of any earlier
        // pending intent, so a tap opens the latest week.
        PendingIntent pendingIntent=PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentTitle("Anne ben " +week + " haftalık oldum");
        builder.setSmallIcon(getNotificationIcon());

        builder.setContentText(dao.getArticleByTitle(String.valueOf(week),"20"));
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        builder.setVibrate(new long[]{ 100, 200, 300, 400, 500, 400, 300, 200, 400 });
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);

        Notification notification = builder.build();
        // With the fixed id 1, each new notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(1, notification);
    }

}
