/*
 * Fetches a remote JSON ad configuration in the background and stores it in the "jsonAyarlari"
 * preferences. The constructor seeds default values in the fields and, on first run only, writes
 * them together with an initial last-ad time. doInBackground overwrites the fields from the
 * fetched JSON, and onPostExecute then writes all six values back on the main thread. Because
 * onPostExecute writes whatever the fields hold, a failed fetch or parse stores the constructor
 * defaults.
 */
package com.calrefen.hamileliktakibi.siniflar;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.calrefen.hamileliktakibi.R;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigTask extends AsyncTask<String, String, String> {
    int adManagerEnabled, adIntervalMs, banner50Admanager,banner100Admanager,banner250Admanager,interstitialAdmanager;
    long elapsedMs = 0;
    long startTime = 0;
    private Context context;

    public AdConfigTask(Context context) {
        this.context = context;


        adManagerEnabled = 1;
        // 300000 ms is five minutes. This default interval is written to "reklam_sikligi" only by
        // onPostExecute.
        adIntervalMs = 300000;
        banner50Admanager = 1;
        banner100Admanager = 1;
        banner250Admanager = 1;
        interstitialAdmanager = 1;


        SharedPreferences shrPref = context.getSharedPreferences("jsonAyarlari", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shrPref.edit();

        startTime = System.currentTimeMillis();

        if (!shrPref.contains("sonreklamzaman")) {

            // On first run only, the last-ad time is set 1800000 ms (30 minutes) in the past.
            editor.putLong("sonreklamzaman", System.currentTimeMillis() - 1800000L);
            editor.putInt("reklam_banner50_admanager", banner50Admanager);
            editor.putInt("reklam_banner100_admanager", banner100Admanager);
            editor.putInt("reklam_banner250_admanager", banner250Admanager);
            editor.putInt("reklam_interstitial_admanager", interstitialAdmanager);
            editor.putInt("admanager_reklamlari_acikmi", adManagerEnabled);


        }
        // commit runs on every construction, even when nothing was put because the key already
        // existed.
        editor.commit();

    }

    @Override
    protected String doInBackground(String... params) {
        // startTime is reset here, so the elapsedMs logged later covers the background fetch
        // onward, not the construction.
        startTime = System.currentTimeMillis();

        UrlFetcher fetcher = new UrlFetcher();
        // The address is a setting ("ad_config_url"), defaulting to the string resource of that name.
        String fetchedJson = fetcher.fetch(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("ad_config_url", context.getString(R.string.ad_config_url)));

        if (fetchedJson != null) {
            try {

                JSONObject json = new JSONObject(fetchedJson);
                JSONObject status = json.getJSONObject("Hamilelik_takibi");

                // Fields are parsed one by one from strings. If one throws, the fields before it
                // keep their fetched values and the rest keep their defaults. For example, a
                // non-numeric "reklam_banner100_admanager" leaves sure and banner50 updated and
                // the other four at their defaults.
                adIntervalMs = Integer.parseInt(status.getString("sure"));
                banner50Admanager = Integer.parseInt(status.getString("reklam_banner50_admanager"));
                banner100Admanager = Integer.parseInt(status.getString("reklam_banner100_admanager"));
                banner250Admanager = Integer.parseInt(status.getString("reklam_banner250_admanager"));
                interstitialAdmanager = Integer.parseInt(status.getString("reklam_interstitial_admanager"));
                adManagerEnabled = Integer.parseInt(status.getString("admanager_reklamlari_acikmi"));


            } catch (JSONException je) {
                Log.e("reklam_zaman", "Json parsing error: " + je.getMessage());
            }
            catch (Exception e)
            {
                Log.e("reklam_zaman", "genel error: " + e.getMessage());
            }
        }



        elapsedMs = System.currentTimeMillis() - startTime;
        // The raw JSON, or null, goes to onPostExecute, which ignores it and writes the fields
        // instead.
        return fetchedJson;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected void onPostExecute(String result) {
        SharedPreferences shrPref = context.getSharedPreferences("jsonAyarlari", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shrPref.edit();
        editor.putInt("reklam_sikligi", adIntervalMs);
        editor.putInt("reklam_banner50_admanager", banner50Admanager);
        editor.putInt("reklam_banner100_admanager", banner100Admanager);
        editor.putInt("reklam_banner250_admanager", banner250Admanager);
        editor.putInt("reklam_interstitial_admanager", interstitialAdmanager);
        editor.putInt("admanager_reklamlari_acikmi", adManagerEnabled);
        editor.commit();

        elapsedMs = System.currentTimeMillis() - startTime;
        Log.d("reklam_zaman", String.valueOf(elapsedMs));

    }
}
