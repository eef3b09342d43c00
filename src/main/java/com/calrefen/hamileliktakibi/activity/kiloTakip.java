/*
 * Keeps a history of "kilo" entries and a summary of the first and latest stored values with the
 * gap between them. onCreate loads the summary through refreshWeights and binds the history list.
 * Tapping a row asks for confirmation, deletes that row, and then runs reloadList and
 * refreshWeights. openPop opens a dialog with a date field and two number pickers. Its positive
 * button reads kiloValue and gramValue, which the picker listeners keep up to date, rejects future
 * dates, inserts the entry and refreshes both views. The cursor field belongs to the activity and
 * is closed when replaced in reloadList and in onDestroy.
 */
package com.calrefen.hamileliktakibi.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calrefen.hamileliktakibi.R;
import com.calrefen.hamileliktakibi.siniflar.DialogBuilder;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.Calendar;

public class kiloTakip extends AppCompatActivity {

    Button addButton;
    TextView idView;
    TextView weekView;
    ListView weightList;
    TextView preWeightView;
    TextView currentWeightView;
    TextView weightDiffView;
    int kiloValue = 0;
    int gramValue = 0;
    MaterialEditText dateEditText;
    float weightDelta = 0;
    NumberPicker gramPicker;
    NumberPicker kiloPicker;
    DAO dao;
    private Cursor cursor;
    private SimpleCursorAdapter listAdapter;
    private String[] columnNames;
    int[] listColumnIds;
    MainActivity mainActivity = new MainActivity();

    private String preWeightText;
    private int pickYear;
    private int pickMonth;
    private int pickDay;


    /**
     * Values of 9 or less get a leading zero, so 7 gives "07" and 12 stays "12". The date strings
     * are built as dd.MM.yyyy from these parts.
     */
    public String twoDigits(int n) {
        return (n <= 9) ? ("0" + n) : String.valueOf(n);
    }


    /**
     * The result is weeksPassed + s*s − daysPassed*(sumDigits(currentWeek) − 1), where s is
     * mainActivity.sumDigits(weeksPassed). sumWeightDigits is not read.
     */
    public int calculateWeight(int weeksPassed, int sumWeightDigits, int currentWeek, int daysPassed) {
        return weeksPassed + (mainActivity.sumDigits(weeksPassed) * mainActivity.sumDigits(weeksPassed) - (daysPassed * (mainActivity.sumDigits(currentWeek) - 1)));
    }

    public void reloadList() {
        // Detaches the old adapter before binding a fresh cursor from getTrackerHistory.
        weightList.setAdapter(null);
        // The adapter is detached before the cursor is closed, so the list never reads from a
        // closed cursor.
        cursor.close();
        cursor = dao.getTrackerHistory("kilo");
        listAdapter = new SimpleCursorAdapter(this, R.layout.z_listview_kilo, cursor, columnNames, listColumnIds);
        weightList.setAdapter(listAdapter);
    }

    public void refreshWeights() {
        preWeightText = String.valueOf(dao.getWeightField("kilo"));
        preWeightView.setText(preWeightText);
        currentWeightView.setText(dao.getLastWeightField("kilo"));
        // The gap is the latest value minus the first one, with one decimal. "68.5" and "62" give
        // "6.5". Both strings must parse as doubles. String.format uses the default locale, so
        // some locales print "6,5".
        weightDiffView.setText(String.format("%.01f", (Double.parseDouble(dao.getLastWeightField("kilo")) - Double.parseDouble(dao.getWeightField("kilo")))));
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kilotakip);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Kilo Takip");

        dao = new DAO(this);
        dao.openWritableDatabase();

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        addButton = findViewById(R.id.kiloekle);
        preWeightView = findViewById(R.id.gebelikOncesiKilo);
        currentWeightView = findViewById(R.id.simdiliKilo);
        weightDiffView = findViewById(R.id.kilofarki);
        refreshWeights();

        weightList = findViewById(R.id.tekmelistid);
        // Each of the five columns fills the row view at the same index in listColumnIds. "_id"
        // goes into the hidden-purpose idsi view that the click handler reads back.
        cursor = dao.getTrackerHistory("kilo");
        columnNames = new String[]{"_id", "tarih", "hafta", "kilo", "fark"};
        listColumnIds = new int[]{R.id.idsi, R.id.kilotarih, R.id.kilohafta, R.id.kilokilo, R.id.kilofark};
        listAdapter = new SimpleCursorAdapter(this, R.layout.z_listview_kilo, cursor, columnNames, listColumnIds);
        weightList.setAdapter(listAdapter);
        weightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The id and week are taken from the tapped row's own views and kept in fields.
                // The dialog's delete button reads idView later, after this method has returned.
                idView = view.findViewById(R.id.idsi);
                weekView = view.findViewById(R.id.kilohafta);

                AlertDialog.Builder builder;
                // The custom dialog theme is passed only from API 21. Older devices use the
                // default theme.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(kiloTakip.this, R.style.dialogtasarim);
                } else {
                    builder = new AlertDialog.Builder(kiloTakip.this);
                }
                builder.setTitle("Kaydı Sil");
                builder.setMessage(weekView.getText() + " haftaya ait olan bu kaydı silmek istediğinizden emin misiniz?");
                builder.setPositiveButton("SİL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dao.deleteRow(idView.getText().toString(), "kilo");
                        // The list is rebuilt before the summary, so both show the data after the
                        // deletion.
                        reloadList();
                        refreshWeights();
                    }
                });
                builder.setNegativeButton("İptal", null);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.show();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onDestroy() {
        // The cursor is closed before the dao, which is closed before super.onDestroy.
        cursor.close();
        dao.close();
        super.onDestroy();
    }


    public void openPop(View v) {
        DialogBuilder dialogBuilder = DialogBuilder.create(this);
        dialogBuilder.setCancelable(true);
        dialogBuilder.setTitle("Kilonuzu Ekleyin");
        dialogBuilder.setView(R.layout.z_custom_pop);
        dialogBuilder.setPositiveButton(new DialogBuilder.PositiveListener() {
                    @Override
                    public void onButtonClick(DialogInterface dialog, View convertView) {
                        // A last stored value of "0" makes the gap 0. Otherwise it is the new
                        // value minus the last one, so 65.4 after 64.8 gives 0.6, stored as "0.6".
                        if ("0".equals(dao.getLastWeightField("kilo"))) {
                            weightDelta = 0;
                        } else {
                            // gramValue is one digit from 0 to 9 and is joined after the point.
                            // kiloValue 65 and gramValue 4 become "65.4".
                            weightDelta = Float.parseFloat(kiloValue + "." + gramValue) - Float.parseFloat(dao.getLastWeightField("kilo"));
                        }
                        int daysToAdd = dao.getDaysFromToday((String.valueOf(dateEditText.getText())));
                        // A negative day count from getDaysFromToday means a future date. A toast
                        // is shown and nothing is saved.
                        if (daysToAdd < 0) {
                            Toast.makeText(kiloTakip.this, "Lütfen Tarihi Kontrol Ediniz." + daysToAdd + " Gün Sonraya kilo Eklenemez.", Toast.LENGTH_LONG).show();
                        } else {
                            // Arguments in order: the date text, "kilo.gram", the gram digit, the
                            // gap to one decimal, the week label (getWeekFromDays over the days
                            // since the last period, plus ".Hafta"), the whole kilo, and that same
                            // day count.
                            dao.insertWeight(dateEditText.getText().toString(), kiloValue + "." + gramValue, String.valueOf(gramValue), String.format("%.01f", weightDelta), String.valueOf(dao.getWeekFromDays(String.valueOf(dao.getDaysFromLastPeriod(dateEditText.getText().toString())))) + ".Hafta", String.valueOf(kiloValue), dao.getDaysFromLastPeriod(dateEditText.getText().toString()));
                            reloadList();
                            refreshWeights();
                        }
                    }
                });
        // The negative button has an empty listener, so nothing is saved.
        dialogBuilder.setNegativeButton(R.string.iptal, new DialogBuilder.NegativeListener() {
            @Override
            public void onButtonClick(DialogInterface dialog,
                                        View view) {

            }
        });
        dialogBuilder.show(new DialogBuilder.CustomViewInitializer() {
            @Override
            public void apply(View customView) {
                Calendar cal = Calendar.getInstance();
                pickYear = cal.get(Calendar.YEAR);
                pickMonth = cal.get(Calendar.MONTH);
                pickDay = cal.get(Calendar.DAY_OF_MONTH);

                dateEditText = customView.findViewById(R.id.buguntarihi);
                // Calendar.MONTH starts at 0, hence the +1. Day 5 with Calendar month 2 gives
                // "05.03." followed by the year.
                dateEditText.setText(twoDigits(pickDay) + "." + twoDigits(pickMonth + 1) + "." + pickYear);
                dateEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        // The picker opens at today's date, not at the date already in the field.
                        // Choosing a date rewrites the field in the same dd.MM.yyyy form.
                        if (hasFocus) {
                            DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                                    dateEditText.setText(twoDigits(selectedDay) + "." + twoDigits(selectedMonth + 1) + "." + selectedYear);
                                }
                            };
                            Calendar cal = Calendar.getInstance();
                            pickYear = cal.get(Calendar.YEAR);
                            pickMonth = cal.get(Calendar.MONTH);
                            pickDay = cal.get(Calendar.DAY_OF_MONTH);

                            DatePickerDialog datePicker = new DatePickerDialog(kiloTakip.this, R.style.datepicker, datePickerListener, pickYear, pickMonth, pickDay);
                            // Turning focusability off drops the field's focus. Turning it back on
                            // lets a later tap focus the field again, which reopens the picker.
                            dateEditText.setFocusableInTouchMode(false);
                            dateEditText.setFocusable(false);
                            dateEditText.setFocusableInTouchMode(true);
                            dateEditText.setFocusable(true);
                            datePicker.show();
                        }
                    }
                });

                kiloPicker = customView.findViewById(R.id.numberPicker1);
                // The whole-kilo picker covers 40 to 200. A stored "sadekilo" of 0 starts it at
                // the minimum of 40.
                kiloPicker.setMinValue(40);
                kiloPicker.setMaxValue(200);

                kiloValue = Integer.parseInt(dao.getLastWeightField("sadekilo"));
                if (kiloValue == 0) {
                    kiloValue = 40;
                }
                kiloPicker.setValue(kiloValue);
                kiloPicker.setWrapSelectorWheel(false);

                gramPicker = customView.findViewById(R.id.numberPicker2);
                gramPicker.setMinValue(0);
                // The gram picker is a single digit, 0 to 9. It wraps, so scrolling past 9 goes
                // back to 0.
                gramPicker.setMaxValue(9);
                gramPicker.setValue(Integer.parseInt(dao.getLastWeightField("gram")));
                gramPicker.setWrapSelectorWheel(true);
                // Both values start from what the pickers show (the last stored entry, or 40). The
                // listeners below replace them only when a picker moves.
                kiloValue = kiloPicker.getValue();
                gramValue = Integer.parseInt(dao.getLastWeightField("gram"));
                kiloPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                        // These listeners are the only place the values change after the dialog
                        // opens. The positive button reads them when pressed.
                        kiloValue = newVal;

                    }
                });
                gramPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                        gramValue = newVal;

                    }
                });
            }
        });
    }
}
