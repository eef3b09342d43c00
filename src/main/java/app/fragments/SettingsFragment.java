/*
 * Edits and saves a pregnancy profile: mother and baby names, the baby's gender, and a date
 * entered in one of three ways. onCreateView binds the views, loadSavedValues fills them from DAO
 * settings, and click listeners keep babyGender, dateMode and dateSourceFlag in step with the
 * radios. The two date fields are linked: picking a last-period date fills the other field 280
 * days later, and picking the other date fills the last period 280 days earlier, each through a
 * DatePickerDialog opened on focus. Saving checks the active date's format and range, writes every
 * field through the DAO, then cancels or schedules an alarm depending on dateSourceFlag. The DAO
 * is opened in onCreate and closed in onDestroy.
 */
package app.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.google.android.material.snackbar.Snackbar;
import com.calrefen.hamileliktakibi.R;
import com.calrefen.hamileliktakibi.activity.DAO;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.Calendar;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class SettingsFragment extends Fragment {
    private RadioButton maleRadio, femaleRadio;
    private BootstrapButton saveButton;
    private MaterialEditText motherNameField, babyNameField, otherDateField;
    /**
     * 1 for the first radio button below and 0 for the second; loaded from the stored "cinsiyet"
     * and changed by a tap on either.
     */
    private int babyGender = 0;
    /**
     * Which date the user supplies: 1 for the last-period field, 2 for the other date field, and
     * any other value for the third radio, which hides both fields. Defaults to 1 and is reloaded
     * from "alan2".
     */
    private int dateMode = 1;
    /**
     * pickerYear, pickerMonth and pickerDay hold the starting date for whichever DatePickerDialog
     * opens next; the month is zero-based, as DatePickerDialog expects.
     */
    private int pickerYear;
    private int pickerMonth;
    private int pickerDay;
    DAO dao;
    private RadioButton lastPeriodRadio, birthDateRadio, unknownDateRadio;
    /**
     * Each onCreateView rebinds it to the newest view.
     */
    MaterialEditText lastPeriodField;
    /**
     * Set to 1 only by the third radio or when "alan1" loads as 1, and reset to 0 by the first two
     * date radios. On save, 1 cancels the alarm and 0 schedules the weekly one.
     */
    private int dateSourceFlag = 0;

    /**
     * Touches every bound view, so it must run after all findViewById calls in onCreateView.
     */
    private void loadSavedValues() {
        motherNameField.setText(dao.getSettingValue("anne_isim"));
        babyNameField.setText(dao.getSettingValue("bebe_isim"));
        lastPeriodField.setText(dao.getSettingValue("son_adet_tarih"));
        otherDateField.setText(dao.getSettingValue("alan3"));
        // Parsed without a fallback, so a non-numeric stored value throws out of onCreateView;
        // "alan1" and "alan2" below fall back to 0 and 1 instead.
        babyGender = Integer.parseInt(dao.getSettingValue("cinsiyet"));
        // Any value other than 1, including 0, selects the second radio.
        if (babyGender == 1) {
            maleRadio.setChecked(true);
        } else {
            femaleRadio.setChecked(true);
        }
        try {
            dateSourceFlag = Integer.parseInt(dao.getSettingValue("alan1"));
        } catch (Exception e) {
            dateSourceFlag = 0;
        }
        try {
            dateMode = Integer.parseInt(dao.getSettingValue("alan2"));
        } catch (Exception e) {
            dateMode = 1;
        }
        // Visibility follows the mode: 1 shows only the last-period field, 2 shows only the other
        // date field, and any other value, such as 3, hides both.
        if (dateMode == 1) {
            lastPeriodRadio.setChecked(true);
            otherDateField.setVisibility(View.GONE);
            lastPeriodField.setVisibility(View.VISIBLE);
        } else if (dateMode == 2) {
            birthDateRadio.setChecked(true);
            lastPeriodField.setVisibility(View.GONE);
            otherDateField.setVisibility(View.VISIBLE);
        } else {
            unknownDateRadio.setChecked(true);
            otherDateField.setVisibility(View.GONE);
            lastPeriodField.setVisibility(View.GONE);
        }
    }

    /**
     * Pads a number to two digits for the dd.MM.yyyy text the pickers build: 5 gives "05" and 12
     * gives "12".
     */
    public String formatTwoDigits(int val) {
        if (val <= 9) {
            return "0" + val;
        } else {
            return String.valueOf(val);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dao = new DAO(getActivity());
        dao.openWritableDatabase();
    }

    @Override
    public void onDestroy() {
        // Closes the DAO opened in onCreate before the superclass teardown.
        dao.close();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_ayarlar, viewGroup, false);
        maleRadio = rootView.findViewById(R.id.radio_erkek);
        femaleRadio = rootView.findViewById(R.id.radio_kiz);
        saveButton = rootView.findViewById(R.id.kaydet_button);
        motherNameField = rootView.findViewById(R.id.txt_anne);
        babyNameField = rootView.findViewById(R.id.txt_bebek);
        otherDateField = rootView.findViewById(R.id.txt_diger_bilgi);
        lastPeriodField = rootView.findViewById(R.id.edit_sonadettarihi);
        lastPeriodRadio = rootView.findViewById(R.id.radioadettar);
        birthDateRadio = rootView.findViewById(R.id.radiodogumtar);
        unknownDateRadio = rootView.findViewById(R.id.radio_dogdu);
        // Stored values are loaded before any listener is attached. setChecked does not trigger
        // the click listeners, so the loaded dateSourceFlag is not reset here.
        loadSavedValues();
        lastPeriodField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides the keyboard for either name field so it does not sit over the date
                // picker.
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(babyNameField.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(motherNameField.getWindowToken(), 0);
                lastPeriodField.setTextIsSelectable(true);
                if (hasFocus) {
                    Calendar mcurrentDate = Calendar.getInstance();
                    // Seeds the picker with today's date.
                    pickerYear = mcurrentDate.get(Calendar.YEAR);
                    pickerMonth = mcurrentDate.get(Calendar.MONTH);
                    pickerDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(),
                            R.style.datepicker, new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker datepicker, int selectedyear,
                                int selectedmonth, int selectedday) {
                            // DatePicker months count from 0, hence the +1: day 3 of the sixth
                            // month of 2018 arrives as month 5 and is written as "03.06.2018".
                            lastPeriodField.setText(formatTwoDigits(selectedday) + "."
                                    + formatTwoDigits(selectedmonth + 1) + "." + selectedyear);
                            InputMethodManager imm = (InputMethodManager) getActivity()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(lastPeriodField.getWindowToken(), 0);
                        }
                    }, pickerYear, pickerMonth, pickerDay);
                    // Cancelling moves focus to the save button, so the field loses focus and a
                    // later tap regains it, which is what reopens the picker.
                    mDatePicker.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            lastPeriodField.clearFocus();// tıklanınca yada iptal edilince edittextten uzak olsun
                            saveButton.setFocusable(true);
                            saveButton.setFocusableInTouchMode(true);
                            saveButton.requestFocus();
                        }
                    });
                    mDatePicker.show();
                }
            }
        });
        // The gender radios only write babyGender, 1 for the first and 0 for the second; the save
        // handler reads it.
        maleRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                babyGender = 1;
            }
        });
        femaleRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                babyGender = 0;
            }
        });
        lastPeriodRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching to last-period entry shows only that field and clears dateSourceFlag,
                // so a save will schedule the weekly alarm.
                dateMode = 1;
                dateSourceFlag = 0;
                otherDateField.setVisibility(View.GONE);
                lastPeriodField.setVisibility(View.VISIBLE);
            }
        });
        birthDateRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 2 shows only the other date field and also clears dateSourceFlag.
                dateMode = 2;
                dateSourceFlag = 0;
                lastPeriodField.setVisibility(View.GONE);
                otherDateField.setVisibility(View.VISIBLE);
            }
        });
        unknownDateRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets mode 3 and flag 1 and hides both fields, but still fills them: the other
                // field gets today and the last-period field gets the date 281 days ago, in the
                // dd.MM.yyyy form the save handler reads from both fields.
                LocalDate dateToday = DateTime.now().toLocalDate();
                LocalDate lastPeriod = DateTime.now().toLocalDate().plusDays(-281);
                dateMode = 3;
                dateSourceFlag = 1;
                otherDateField.setVisibility(View.GONE);
                otherDateField.setText(dateToday.toString("dd.MM.yyyy"));
                lastPeriodField.setVisibility(View.GONE);
                lastPeriodField.setText(lastPeriod.toString("dd.MM.yyyy"));
            }
        });
        // Opens a date picker each time the last-period field gains focus; on focus loss it only
        // hides the name fields' keyboard.
        lastPeriodField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(babyNameField.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(motherNameField.getWindowToken(), 0);
                lastPeriodField.setTextIsSelectable(true);
                if (hasFocus) {
                    // Starts the picker on the date already in the field: "05.03.2018" splits into
                    // "05", "03" and "2018", giving year 2018, zero-based month 2 and day 5. Empty
                    // text, or text that does not have three numeric parts, throws and falls back
                    // to today.
                    String text = lastPeriodField.getText().toString();
                    String[] separated = text.split(Pattern.quote("."));
                    try {
                        pickerYear = Integer.parseInt(separated[2]);
                        pickerMonth = Integer.parseInt(separated[1]) - 1;
                        pickerDay = Integer.parseInt(separated[0]);
                    } catch (Exception e) {
                        Calendar mcurrentDate = Calendar.getInstance();
                        pickerYear = mcurrentDate.get(Calendar.YEAR);
                        pickerMonth = mcurrentDate.get(Calendar.MONTH);
                        pickerDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                    }
                    DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(),
                            R.style.datepicker, new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker datepicker, int selectedyear,
                                int selectedmonth, int selectedday) {
                            lastPeriodField.setText(formatTwoDigits(selectedday) + "."
                                    + formatTwoDigits(selectedmonth + 1) + "." + selectedyear);
                            try {
                                InputMethodManager imm = (InputMethodManager) getActivity()
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(lastPeriodField.getWindowToken(), 0);
                                // negatif is the getDaysFromToday result for the chosen date. The
                                // other date is today plus 280 minus that value, so a result of 10
                                // gives today plus 270 days. Any exception here leaves the other
                                // field unchanged.
                                int negatif = dao
                                        .getDaysFromToday(String.valueOf(lastPeriodField.getText()));
                                // due date lies 280 days after the last period
                                LocalDate dateDue = DateTime.now().toLocalDate().plusDays(280 - negatif);
                                otherDateField.setText(dateDue.toString("dd.MM.yyyy"));
                            } catch (Exception e) {
                            }
                            // Moving focus to the save button ends focus on the field, so the next
                            // tap gains focus again and reopens the picker.
                            lastPeriodField.clearFocus();// tıklanınca yada iptal edilince edittextten uzak
                                                         // olsun
                            saveButton.setFocusable(true);
                            saveButton.setFocusableInTouchMode(true);
                            saveButton.requestFocus();
                        }
                    }, pickerYear, pickerMonth, pickerDay);
                    mDatePicker.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            lastPeriodField.clearFocus();// tıklanınca yada iptal edilince edittextten uzak olsun
                            saveButton.setFocusable(true);
                            saveButton.setFocusableInTouchMode(true);
                            saveButton.requestFocus();
                        }
                    });
                    // Last-period dates can be picked from 285 days ago up to one second past now.
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DATE, -285);
                    mDatePicker.getDatePicker().setMinDate(calendar.getTimeInMillis());
                    mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis() + 1000);
                    mDatePicker.show();
                }
            }
        });
        // Mirrors the last-period listener for the other date field: it opens a picker on focus,
        // parsing the current text the same way, and on a pick writes the matching last-period
        // date.
        otherDateField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(babyNameField.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(motherNameField.getWindowToken(), 0);
                otherDateField.setTextIsSelectable(true);
                if (hasFocus) {
                    String text = otherDateField.getText().toString();
                    String[] separated = text.split(Pattern.quote("."));
                    try {
                        pickerYear = Integer.parseInt(separated[2]);
                        pickerMonth = Integer.parseInt(separated[1]) - 1;
                        pickerDay = Integer.parseInt(separated[0]);
                    } catch (Exception e) {
                        Calendar mcurrentDate = Calendar.getInstance();
                        pickerYear = mcurrentDate.get(Calendar.YEAR);
                        pickerMonth = mcurrentDate.get(Calendar.MONTH);
                        pickerDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                    }
                    DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(),
                            R.style.datepicker, new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker datepicker, int selectedyear,
                                int selectedmonth, int selectedday) {
                            otherDateField.setText(formatTwoDigits(selectedday) + "."
                                    + formatTwoDigits(selectedmonth + 1) + "." + selectedyear);
                            try {
                                InputMethodManager imm = (InputMethodManager) getActivity()
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(otherDateField.getWindowToken(), 0);
                                int negatif = dao
                                        .getDaysFromToday(String.valueOf(otherDateField.getText()));
                                // last period lies 280 days before the due date
                                LocalDate lastPeriod = DateTime.now().toLocalDate().plusDays(-(280 - -negatif));
                                lastPeriodField.setText(lastPeriod.toString("dd.MM.yyyy"));
                            } catch (Exception e) {
                            }
                            otherDateField.clearFocus();// tıklanınca yada iptal edilince edittextten uzak olsun
                            saveButton.setFocusable(true);
                            saveButton.setFocusableInTouchMode(true);
                            saveButton.requestFocus();
                        }
                    }, pickerYear, pickerMonth, pickerDay);
                    mDatePicker.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            otherDateField.clearFocus();// tıklanınca yada iptal edilince edittextten uzak olsun
                            saveButton.setFocusable(true);
                            saveButton.setFocusableInTouchMode(true);
                            saveButton.requestFocus();
                        }
                    });
                    // The other date can be picked from one second before now up to 285 days
                    // ahead.
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DATE, +285);
                    mDatePicker.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                    mDatePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                    mDatePicker.show();
                }
            }
        });
        // The handler checks the format of the active mode's field, derives the other date from
        // it, checks the day range, then stores everything. Any exception on the way ends in the
        // error snackbar at the bottom.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    boolean isLastPeriodChanged = false, isDueDateChanged = false;
                    // The pattern accepts a day of 1 to 31 with or without a leading zero, a dot,
                    // a month of 1 to 12 likewise, a dot, then four digits whose first two are
                    // each 2 or 0. "23.06.2018" and "3.6.2018" match; "23-06-2018" does not.
                    if (dateMode == 1 && String.valueOf(lastPeriodField.getText()).matches(
                            "([1-9]{1}|[0]{1}[1-9]{1}|[1]{1}[0-9]{1}|[2]{1}[0-9]{1}|[3]{1}[0-1]{1})([.]{1})([0]{1}[1-9]{1}|[1]{1}[0-2]{1}|[1-9]{1})([.]{1})([20]{2}[0-9]{2})")) {
                        isLastPeriodChanged = true;
                        int d = dao.getDaysFromToday(String.valueOf(lastPeriodField.getText()));
                        // Applies the picker's 280-day rule to typed text as well, so a
                        // hand-entered last period also updates the other date.
                        LocalDate dateDue = DateTime.now().toLocalDate().plusDays(280 - d);
                        otherDateField.setText(dateDue.toString("dd.MM.yyyy"));
                    }
                    if (dateMode == 2 && String.valueOf(otherDateField.getText()).matches(
                            "([1-9]{1}|[0]{1}[1-9]{1}|[1]{1}[0-9]{1}|[2]{1}[0-9]{1}|[3]{1}[0-1]{1})([.]{1})([0]{1}[1-9]{1}|[1]{1}[0-2]{1}|[1-9]{1})([.]{1})([20]{2}[0-9]{2})")) {
                        isDueDateChanged = true;
                        int d = dao.getDaysFromToday(String.valueOf(otherDateField.getText()));
                        // Derives the last-period date from a typed other date with the same
                        // offset as that field's picker.
                        LocalDate lastPeriod = DateTime.now().toLocalDate().plusDays(-(280 - -d));
                        lastPeriodField.setText(lastPeriod.toString("dd.MM.yyyy"));
                    }
                    // A failed match in mode 1 or 2 shows the format toast and saves nothing; mode
                    // 3 attempts neither match and goes straight on.
                    if ((isLastPeriodChanged == false) && dateMode == 1) {
                        Toast.makeText(getActivity(), "Tarih formatı Hatalı!\n \"Ör.23.06.2018\"",
                                Toast.LENGTH_LONG).show();
                    } else if ((isDueDateChanged == false) && dateMode == 2) {
                        Toast.makeText(getActivity(), "Tarih formatı Hatalı!\n \"Ör.23.06.2018\"",
                                Toast.LENGTH_LONG).show();
                    } else {
                        // Both day counts are read in every mode, which is why mode 3 fills both
                        // hidden fields with dates.
                        int pregnancyDays = dao
                                .getDaysFromToday(String.valueOf(lastPeriodField.getText()));
                        int daysToDueDate = dao
                                .getDaysFromToday(String.valueOf(otherDateField.getText()));
                        // In mode 1 the last-period count must be between 2 and 293 inclusive;
                        // 300, for example, shows this toast with that number and nothing is
                        // saved.
                        if ((pregnancyDays < 2 || pregnancyDays > 293) && dateMode == 1) {
                            Toast.makeText(getActivity(),
                                    "Lütfen Son Adet Tarihinizi Kontrol Ediniz." + pregnancyDays
                                            + " Günlük gebelik mümkün değildir.",
                                    Toast.LENGTH_LONG).show();
                            lastPeriodField.clearFocus();
                        } else {
                            // In mode 2 the count for the other date must lie between -280 and 0
                            // inclusive; mode 3 passes both range checks.
                            if (dateMode == 2 && (daysToDueDate > 0 || daysToDueDate < -280)) {
                                Toast.makeText(getActivity(),
                                        "Lütfen bebeğinizin muhtemel Doğum Tarihini Kontrol Ediniz.Bir şeyler Doğru görünmüyor.",
                                        Toast.LENGTH_LONG).show();
                                otherDateField.clearFocus();
                            } else {
                                // Every value is passed as a string in the order shown, with
                                // babyGender, dateSourceFlag and dateMode converted by
                                // String.valueOf.
                                dao.updateProfileExtended(
                                        String.valueOf(motherNameField.getText()),
                                        String.valueOf(babyNameField.getText()),
                                        String.valueOf(lastPeriodField.getText()),
                                        String.valueOf(babyGender),
                                        String.valueOf(otherDateField.getText()),
                                        String.valueOf(dateSourceFlag),
                                        String.valueOf(dateMode),
                                        String.valueOf(otherDateField.getText()));
                                Snackbar.make(getActivity().findViewById(android.R.id.content),
                                        "Bilgiler Güncellendi", Snackbar.LENGTH_SHORT).show();
                                dao.saveProfilePreferences(getActivity());
                                // This runs after the data is already stored, so a last-period
                                // date without three dot-separated parts throws here and ends in
                                // the catch below.
                                String[] laststring = dao.getLastPeriodDate().split(Pattern.quote("."));
                                Calendar newcal = Calendar.getInstance();
                                newcal.setTimeInMillis(System.currentTimeMillis());
                                newcal.set(Integer.parseInt(laststring[2]),
                                        Integer.parseInt(laststring[1]),
                                        Integer.parseInt(laststring[0]), 9, 30, 0);
                                // Flag 1 comes only from the third radio or from storage; it
                                // cancels the alarm, and any other value schedules the weekly
                                // alarm.
                                if (dateSourceFlag == 1) {
                                    dao.cancelAlarm(getContext());
                                } else {
                                    dao.scheduleWeeklyAlarm(getContext());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    String main_alert = "Sanırım tarih seçimi yaparken birşeyler yanlış gitti. Tarih şeçiminizi tekrar yaparak bilgileri kaydedebilirsiniz.";
                    Snackbar error = Snackbar.make(getActivity().findViewById(android.R.id.content), main_alert,
                            4000);
                    error.show();
                }
            }
        });
        return rootView;
    }
}
