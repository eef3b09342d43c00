/*
 * Startup activity that prepares the database and routes to the first real screen. onCreate opens
 * DAO, starts Mobile Ads with an empty completion callback and then launches ImportTask.
 * ImportTask shows a progress dialog and creates and opens the database through DatabaseHelper off
 * the main thread. When that is done, it opens MainActivity if getHintCursor(0) returns a row and
 * baslangic_ayar if it does not, then finishes this activity.
 */
package com.calrefen.hamileliktakibi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.MobileAds;
import com.calrefen.hamileliktakibi.R;

import java.io.IOException;

public class dbyiaktar extends Activity {
	DAO dao;
    private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_baslangic);

		dao = new DAO(dbyiaktar.this);
        dao.openWritableDatabase();

		MobileAds.initialize(this, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {
			}
		});
		// Scales ad audio to 0.001 on a range of 0 to 1.
		MobileAds.setAppVolume(0.001f);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		// Writes 9 only when the key already exists; apply saves asynchronously.
		if (prefs.contains("sayi")) {
			editor.putInt("sayi", 9).apply();
		}

        new ImportTask().execute();
	}

    private class ImportTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            DatabaseHelper myDbHelper = new DatabaseHelper(dbyiaktar.this);

            try {
                myDbHelper.createDatabase();
            } catch (IOException ioe) {
                // An IOException becomes an Error, which ends the app instead of letting it
                // continue without a database.
                throw new Error("Veritaban\u0131 olu\u015fturulamad\u0131!");
            }

            try {
                myDbHelper.openDatabase();
            } catch (SQLException sqle) {
                throw sqle;
            }
            return null;
        }

		@Override
		protected void onPostExecute(Void result1) {
			// A row here sends the user to MainActivity; no row sends them to the settings screen
			// first.
			Cursor hintCursor = dao.getHintCursor(0);
			if (hintCursor.moveToFirst()) {
				startActivity(new Intent(dbyiaktar.this, MainActivity.class));
			} else {
				startActivity(new Intent(dbyiaktar.this, baslangic_ayar.class));
			}
			// The cursor is closed and the dialog dismissed before finish, so neither is left open
			// once the activity is gone.
			hintCursor.close();
			progressDialog.dismiss();
			finish();
		}


        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPreExecute() {

            progressDialog = ProgressDialog.show(dbyiaktar.this, getString(R.string.veritabaniguncelleniyor), getString(R.string.sadecebirkacsn));
        }
    }
}
