/*
 * Lets the user enter the mother's name, the baby's name, a date, a gender and other notes, then
 * saves them and opens MainActivity. loadSavedSettings fills the form from default
 * SharedPreferences when the "bilgilerkayitli" key exists, and from DAO settings otherwise.
 * Focusing the date field opens a DatePickerDialog, and the chosen date is written back as
 * dd.MM.yyyy text; the radio buttons set the shared gender field. The save button checks the date
 * text against a pattern and a day range before it writes the profile, saves preferences and
 * schedules an alarm through DAO.
 */
package com.calrefen.hamileliktakibi.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.google.android.material.snackbar.Snackbar;
import com.calrefen.hamileliktakibi.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.Calendar;

public class baslangic_ayar extends AppCompatActivity {

    /**
     * The focus listener, the date callback and the save handler all read it.
     */
    MaterialEditText dateEdit;
    private BootstrapButton saveButton;
    private MaterialEditText motherNameEdit;
    private MaterialEditText babyNameEdit;
    private MaterialEditText otherInfoEdit;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;

    private int year;
    private int month;
    private int day;

    /**
     * Holds 1 for the male radio and 0 for the female one; loadSavedSettings overwrites it, and
     * the save handler stores it as text.
     */
    private int gender = 0;
    private TextView warningText;

    /**
     * Both objects are created with new rather than started by the system, and they are used here
     * only by calcFirstPart and calcSecondPart; mainActivity serves only for its sumDigits method.
     */
    tekmetakip tracker = new tekmetakip();
    MainActivity mainActivity = new MainActivity();
    DAO dao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_ayarlar_baslangic);

        getSupportActionBar().setTitle("Ayarlar");

        dao = new DAO(baslangic_ayar.this);
        dao.openWritableDatabase();

        warningText = (TextView) findViewById(R.id.uyari1);
        warningText.setVisibility(View.VISIBLE);

        maleRadio = (RadioButton) findViewById(R.id.radio_erkek);
        femaleRadio = (RadioButton) findViewById(R.id.radio_kiz);

        saveButton = (BootstrapButton) findViewById(R.id.kaydet_button);
        saveButton.setText("Ayarları Kaydet");

        motherNameEdit = (MaterialEditText) findViewById(R.id.txt_anne);
        babyNameEdit = (MaterialEditText) findViewById(R.id.txt_bebek);
        otherInfoEdit = (MaterialEditText) findViewById(R.id.txt_diger_bilgi);
        dateEdit = (MaterialEditText) findViewById(R.id.edit_sonadettarihi);

        // Must run after every view above is bound, since it writes into the edit texts and radio
        // buttons.
        loadSavedSettings();

        dateEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                //klavyeyi saklaması için
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The listener fires both when focus is gained and when it is lost, so the
                // keyboard is hidden either way before the picker can show.
                imm.hideSoftInputFromWindow(babyNameEdit.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(motherNameEdit.getWindowToken(), 0);
                dateEdit.setTextIsSelectable(true);

                if (hasFocus) {
                    final Calendar c = Calendar.getInstance();
                    // The picker always opens at today's date, not at the date already in the
                    // field; Calendar.MONTH is zero-based, which is the form DatePickerDialog
                    // expects.
                    year = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH);
                    day = c.get(Calendar.DATE);

                    // ****** datepicker dialogu açılıyorr ****//
                    DatePickerDialog datePickerDialog = new DatePickerDialog(
                            baslangic_ayar.this, R.style.datepicker,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    // monthOfYear is zero-based, hence the +1: day 5 with
                                    // monthOfYear 2 becomes "05.03." followed by the year.
                                    dateEdit.setText(padTwoDigits(dayOfMonth) + "." + padTwoDigits(monthOfYear + 1) + "." + year);
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(dateEdit.getWindowToken(), 0);
                                }
                            }, year, month, day);

                    datePickerDialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {

                            // Moving focus to the save button makes a later tap on the date field
                            // a new focus gain, which fires the listener and reopens the picker.
                            dateEdit.clearFocus();
                            saveButton.setFocusable(true);
                            saveButton.setFocusableInTouchMode(true);
                            saveButton.requestFocus();
                        }
                    });

                    datePickerDialog.show();


                }
            }

        });

        maleRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = 1;
            }
        });

        femaleRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = 0;
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // matches needs the whole text to fit. The day is 1-9 or 01-31 and the month is
                // 1-9 or 01-12, with dots between them. The year has four digits, and each of its
                // first two is 2 or 0, so "23.06.2016" passes. A single-digit day and month such
                // as "5.7." also pass.
                if (String.valueOf(dateEdit.getText()).matches("([1-9]{1}|[0]{1}[1-9]{1}|[1]{1}[0-9]{1}|[2]{1}[0-9]{1}|[3]{1}[0-1]{1})([.]{1})([0]{1}[1-9]{1}|[1]{1}[0-2]{1}|[1-9]{1})([.]{1})([20]{2}[0-9]{2})")) {
                    int toplamgun = dao.getDaysFromToday(String.valueOf(dateEdit.getText()));
                    // Accepts 2 through 293 days inclusive; 1 and 294 both show the toast with the
                    // count and leave the form open.
                    if (toplamgun < 2 || toplamgun > 293) {
                        Toast.makeText(baslangic_ayar.this, "Lütfen Son Adet Tarihinizi Kontrol Ediniz." + toplamgun + " Günlük hamileliktakibi mümkün değildir.", Toast.LENGTH_LONG).show();
                        dateEdit.clearFocus();
                    } else {

                        dao.updateProfile(
                                String.valueOf(motherNameEdit.getText()),
                                String.valueOf(babyNameEdit.getText()),
                                String.valueOf(dateEdit.getText()),
                                String.valueOf(gender),
                                String.valueOf(otherInfoEdit.getText())
                        );
                        // finish only asks for the activity to close, so the calls below still run
                        // in this handler.
                        finish();
                        dao.markSettingTrue("tanitim");
                        dao.saveProfilePreferences(baslangic_ayar.this);

                        dao.scheduleWeeklyAlarm(baslangic_ayar.this);
                        startActivity(new Intent(baslangic_ayar.this, MainActivity.class));

                    }

                } else {
                    // 3000 is the display time in milliseconds.
                    Snackbar.make(findViewById(android.R.id.content), "Tarih formatı Hatalı!\n" + " \"Ör.23.06.2016\"", 3000).show();
                }
            }
        });
    }

    private void loadSavedSettings() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Only the key's presence is tested, not its value, and this branch does not fill
        // otherInfoEdit.
        if (prefs.contains("bilgilerkayitli")) {
            motherNameEdit.setText(prefs.getString("anne", ""));
            babyNameEdit.setText(prefs.getString("bebek", ""));
            dateEdit.setText(prefs.getString("tarih", ""));

            gender = prefs.getInt("cinsiyet", 0);

            // Any stored value other than 1 checks the female radio.
            if (gender == 1) {
                maleRadio.setChecked(true);
            } else {
                femaleRadio.setChecked(true);
            }

            dao.markSettingTrue("ipucu");
        } else {
            motherNameEdit.setText(dao.getSettingValue("anne_isim"));
            babyNameEdit.setText(dao.getSettingValue("bebe_isim"));
            dateEdit.setText(dao.getDateOffsetFromToday());
            otherInfoEdit.setText(dao.getSettingValue("diger_bilgi"));

            // parseInt throws NumberFormatException if the stored setting is not integer text.
            gender = Integer.parseInt(dao.getSettingValue("cinsiyet"));

            if (gender == 1) {
                maleRadio.setChecked(true);
            } else {
                femaleRadio.setChecked(true);
            }
        }
    }

    public String padTwoDigits(int value) {
        // Left-pads single digits: 7 gives "07", while 12 stays "12".
        return value <= 9 ? "0" + value : String.valueOf(value);
    }

    /**
     * With S(x) standing for mainActivity.sumDigits(x), this passes (S(m) + m + (S(son) − 1)·son)
     * · (S(son) + S(m)) and son to tracker.tekmehesapla.
     */
    public int calcFirstPart(int m, int son) {
        int bolum1, bolum2, bolum, bolum3;
        bolum1 = mainActivity.sumDigits(son) - 1;
        bolum2 = bolum1 * son;
        bolum3 = mainActivity.sumDigits(m) + m + bolum2;
        bolum = bolum3 * (mainActivity.sumDigits(son) + mainActivity.sumDigits(m));
        return tracker.tekmehesapla(bolum, son);
    }

    /**
     * With S as above, b4 = S(m) + S(m)·s and b6 = (S(s) + s + b4 + S(ds) − 1) · (S(b4) + S(s)).
     * The result is tracker.kg_hesapla(b6, s, ds, b4).
     */
    public int calcSecondPart(int s, int m, int ds) {

        int bolum4 = mainActivity.sumDigits(m) + mainActivity.sumDigits(m) * s;
        int bolum5 = mainActivity.sumDigits(s) + s + bolum4;
        int bolum10 = mainActivity.sumDigits(ds) - 1;
        int bolum11 = bolum5 + bolum10;
        int bolum6 = bolum11 * (mainActivity.sumDigits(bolum4) + mainActivity.sumDigits(s));
        int bolum9 = tracker.kg_hesapla(bolum6, s, ds, bolum4);
        return bolum9;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up in the action bar behaves like the back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
