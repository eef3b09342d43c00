package com.calrefen.hamileliktakibi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.calrefen.hamileliktakibi.activity.DAO;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** Set-up shared by the tests that start from a saved profile. */
public final class SavedProfile {
    /** Nothing listens on port 1 of this machine: the remote settings and the feed cannot be reached. */
    public static final String UNREACHABLE = "http://127.0.0.1:1/";

    /** Saves a profile whose last period was daysAgo days before today, as the setup screen does. */
    public static DAO save(int daysAgo) {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("ad_config_url", UNREACHABLE + "reklam.json")
                .putString("feed_url", UNREACHABLE + "rss.xml").commit();
        DAO dao = new DAO(context);
        dao.openWritableDatabase();
        dao.updateProfile("Ayşe", "Deniz", day(-daysAgo), "0", "");
        dao.markSettingTrue("tanitim");
        return dao;
    }

    /** The date fromToday days from today, in the app's "dd.MM.yyyy". */
    public static String day(int fromToday) {
        return LocalDate.now().plusDays(fromToday).format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
    }

    /** Serves body at path on a free port of 127.0.0.1, until the caller stops the server. */
    public static HttpServer serve(String path, String body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** The address of path on a server that serve started. */
    public static String address(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Taps a save button and runs what it posts. Material keeps one SnackbarManager for all the
     * tests of a run, so a Snackbar that an earlier screen or test left showing would hold this
     * one back: that manager is dropped first.
     */
    public static void tapSave(View button) {
        try {
            Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                    .getDeclaredField("snackbarManager");
            manager.setAccessible(true);
            manager.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        button.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
