/*
 * Performs a plain HTTP GET and returns the whole response body as text, or null when anything
 * fails. fetch opens the connection, and readStream drains and closes the stream.
 */
package com.calrefen.hamileliktakibi.siniflar;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

class UrlFetcher {
    private static final String TAG = "b";

    public UrlFetcher() {
    }

    /**
     * Appends '\n' after every line, including the last. A read error returns null. The stream is
     * always closed.
     */
    private String readStream(InputStream in) {
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();

        // InputStreamReader uses the platform default charset, which is UTF-8 on Android.
        reader = new BufferedReader(new InputStreamReader(in));
        String line;

        try {
            while ((line = reader.readLine()) != null) {
                builder.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    public String fetch(String urlStr) {
        HttpURLConnection urlConnection = null;

        try {
            URL url = new URL(urlStr);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            // getInputStream throws an IOException for error statuses such as 404, so those
            // responses also end in the null return.
            return readStream(new BufferedInputStream(urlConnection.getInputStream()));

        } catch (MalformedURLException e) {
            Log.e(TAG, "MalformedURLException: " + e.getMessage());
        } catch (ProtocolException e) {
            Log.e(TAG, "ProtocolException: " + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "IOException: " + e.getMessage());
        } catch (Exception e) {
            // This catch-all turns any runtime exception into the null return, so callers only
            // need to check for null.
            Log.e(TAG, "Exception: " + e.getMessage());
        } finally {
            // disconnect runs in finally, after readStream has consumed the body, on both success
            // and failure.
            if (urlConnection != null) urlConnection.disconnect();
        }

        return null;
    }
}
