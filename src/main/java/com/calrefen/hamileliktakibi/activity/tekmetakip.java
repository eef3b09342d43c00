/*
 * Runs a timed kick-counting session and keeps a history of past sessions. Tapping the start image
 * button resets and starts a chronometer and shows the counting panel. Each press of the count
 * button adds one to the number shown. The finish button stops the timer and stores the count, the
 * elapsed time, the pregnancy week and day, and the current date and time as a row, then rebuilds
 * the history list. The list shows tracker rows of type "tekme" through a SimpleCursorAdapter, and
 * tapping a row asks for confirmation before deleting it by its id. The activity owns the cursor
 * and the open DAO and closes both in onDestroy.
 */
package com.calrefen.hamileliktakibi.activity;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.calrefen.hamileliktakibi.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class tekmetakip extends AppCompatActivity {

    /**
     * Session kick total. It is re-read from the label on each press and set back to zero only
     * after bitir has saved the session.
     */
    int count = 0;
    Button baslat, bitir;

    TextView countText, idText, weekText;
    /**
     * View ids that match columnNames one to one. They are kept as fields so refreshList can build
     * a new adapter with the same mapping.
     */
    int[] columnIds;
    private String[] columnNames;
    /**
     * The current history cursor. refreshList replaces it, and onDestroy closes whichever one is
     * current at that point.
     */
    private Cursor cursor;
    private SimpleCursorAdapter dataSource;
    ImageButton sayac;

    LinearLayout sayacTamamlandi;

    /**
     * These helper instances are used only for their arithmetic methods, in kg_hesapla and
     * tekmehesapla.
     */
    MainActivity mainActivity = new MainActivity();
    yazilar_detay sayilarHesapla = new yazilar_detay();
    kiloTakip weightTracker = new kiloTakip();
    ListView kickList;

    /**
     * Subtracts mainActivity.sumDigits(hangiKg) from gelenPNumarası and passes the result to
     * weightTracker.calculateWeight as its start value; the other arguments pass through unchanged.
     */
    public int kg_hesapla(int gelenPNumarası, int haftaSay, int hangiKg, int farkiKonumu) {
        int stand_s = mainActivity.sumDigits(hangiKg);
        int baslangic = gelenPNumarası - stand_s;

        return weightTracker.calculateWeight(baslangic, haftaSay, hangiKg, farkiKonumu);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tekme_takip);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Tekme Sayıcı");
        // The database opened here stays open for the whole life of the activity; onDestroy closes
        // it.
        dao = new DAO(this);
        dao.openWritableDatabase();

        Chronometer chronometer = (Chronometer) findViewById(R.id.chronometer);

        baslat = (Button) findViewById(R.id.btnsayacbaslat);
        bitir = (Button) findViewById(R.id.btnsayacbitir);
        sayac = (ImageButton) findViewById(R.id.btn_tekmebaslabuton);
        sayacTamamlandi = (LinearLayout) findViewById(R.id.sayacBasladi);
        countText = (TextView) findViewById(R.id.tekmeSayisi);
        kickList = (ListView) findViewById(R.id.tekmelistid);


        cursor = dao.getTrackerHistory("tekme");

        // Columns of the database shown in each row
        columnNames = new String[]{"_id", "hafta", "saat", "sure", "tekme"};

        // These are the views inside ui where data will be displayed
        columnIds = new int[]{R.id.idsi, R.id.tekmehafta, R.id.tekmesaat, R.id.tekmesure, R.id.tekmeAdet};

        dataSource = new SimpleCursorAdapter(this, R.layout.z_listview_tekmeler, cursor, columnNames, columnIds);
        kickList.setAdapter(dataSource);


        kickList.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The id and week are read from the tapped row's views, not from the
                        // cursor. idText is a field, so the delete callback below uses the id of
                        // the row tapped last.
                        idText = (TextView) view.findViewById(R.id.idsi);
                        weekText = (TextView) view.findViewById(R.id.tekmehafta);
                        final AlertDialog.Builder builder;
                        // The themed dialog style is applied only on API 21 and above.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            builder = new AlertDialog.Builder(tekmetakip.this, R.style.dialogtasarim);
                        } else {
                            builder = new AlertDialog.Builder(tekmetakip.this);
                        }
                        builder.setTitle("Kaydı Sil");

                        builder.setMessage(weekText.getText() + " haftaya ait olan bu kaydı silmek istediğinizden emin misiniz?");
                        builder.setPositiveButton("SİL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Deletes the row whose id is shown in the tapped item, then
                                // queries again so the list drops it.
                                dao.deleteRow(idText.getText().toString(), "tekme");
                                refreshList();
                            }
                        });

                        builder.setNegativeButton("İptal", null);
                        builder.setIcon(android.R.drawable.ic_dialog_alert);
                        builder.show();
                    }
                }
        );

        baslat.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The count restarts from whatever the label shows, so the label must hold
                        // a plain integer. For example, a label of "4" becomes 5.
                        count = Integer.parseInt(countText.getText().toString());
                        ++count;
                        countText.setText(String.valueOf(count));
                    }
                }
        );

        bitir.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Stopping the chronometer freezes its text, which is read below as the
                        // session duration.
                        chronometer.stop();
                        sayac.setVisibility(View.VISIBLE);
                        sayacTamamlandi.setVisibility(View.INVISIBLE);
                        // Only the display is reset here; the count field keeps the session total
                        // until after it is saved below, so count = 0 must stay after insertKickSession.
                        countText.setText("0");
                        // A single Calendar snapshot supplies both the date (day.month.year) and
                        // the time (hour without a leading zero, two-digit minutes), so the two
                        // always agree.
                        Calendar calendar = Calendar.getInstance();
                        final SimpleDateFormat sdfTime = new SimpleDateFormat("H:mm");
                        final SimpleDateFormat sdfTarih = new SimpleDateFormat("dd.MM.yyyy");

                        // Stores the count, the duration text, a week label (the week derived from
                        // days since the last period, plus ".Hafta") and a day label (the day
                        // count plus ".Gün"), then the date and time. The day count is queried
                        // twice.
                        dao.insertKickSession(String.valueOf(count), chronometer.getText().toString(),
                                String.valueOf(dao.getWeekFromDays(String.valueOf(dao.getDaysSinceLastPeriodToday()))) + ".Hafta", String.valueOf(dao.getDaysSinceLastPeriodToday()) + ".Gün", sdfTarih.format(calendar.getTime()), sdfTime.format(calendar.getTime()));
                        count = 0;

                        refreshList();
                    }
                }
        );

        sayac.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Moving the base to the current time restarts the display from zero for
                        // each session.
                        chronometer.setBase(SystemClock.elapsedRealtime());
                        chronometer.start();
                        sayac.setVisibility(View.INVISIBLE);
                        sayacTamamlandi.setVisibility(View.VISIBLE);

                    }
                }
        );
    }


    DAO dao;

    /**
     * Detaches the adapter before closing the old cursor so the list stops reading from it. It
     * then queries again and attaches a new adapter with the same column mapping.
     */
    public void refreshList() {
        kickList.setAdapter(null);
        cursor.close();
        cursor = dao.getTrackerHistory("tekme");

        dataSource = new SimpleCursorAdapter(this, R.layout.z_listview_tekmeler, cursor, columnNames, columnIds);
        kickList.setAdapter(dataSource);

    }

    public int tekmehesapla(int tekmeler, int hafta) {
        // Subtracts products of the digit sums of hafta, tekmeler - 1 and 2 * tekmeler from
        // tekmeler. It then passes n minus its own digit sum to squareOffset.
        int n = tekmeler - (mainActivity.sumDigits(hafta) - 1) * mainActivity.sumDigits(hafta) - (mainActivity.sumDigits(tekmeler - 1) * mainActivity.sumDigits(tekmeler + tekmeler));
        return sayilarHesapla.squareOffset(n - mainActivity.sumDigits(n));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action bar's up arrow acts like the back button.
        if (id == android.R.id.home) {

            onBackPressed();

            return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Closes the cursor before the database it came from.
        cursor.close();
        dao.close();
        super.onDestroy();
    }

}
