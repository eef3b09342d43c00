/*
 * A SQLiteOpenHelper at schema version 1. createDatabase and openDatabase both go through
 * getWritableDatabase, which calls onCreate only when the database file is new. onCreate reads
 * every asset under db in sorted order, splits each file into statements and runs them. An
 * IOException inside onCreate is wrapped in a RuntimeException, and createDatabase unwraps it so
 * its callers see the IOException again.
 */
package com.calrefen.hamileliktakibi.activity;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Opens the app's database. On first creation it runs the schema and seed SQL shipped in
 * assets/db, file by file in name order.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    static final String DB_NAME = "hamilelik.db";
    private static final String SQL_DIR = "db";
    private final Context context;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    /** Creates the database from the assets when it does not exist yet. */
    public void createDatabase() throws IOException {
        try {
            getWritableDatabase();
        } catch (RuntimeException e) {
            // Recovers the IOException that onCreate wrapped; any other runtime failure is
            // rethrown unchanged.
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            throw e;
        }
    }

    /** Opens the database for reading and writing. */
    public SQLiteDatabase openDatabase() throws SQLException {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            String[] files = context.getAssets().list(SQL_DIR);
            // Sorting by name fixes the run order, e.g. "a.sql" before "b.sql", because list
            // returns the names in no promised order.
            Arrays.sort(files);
            for (String file : files) {
                // A statement ends at a semicolon followed by optional whitespace and a line
                // break, so a semicolon in the middle of a line does not split anything.
                for (String statement : readAsset(SQL_DIR + "/" + file).split(";\\s*\\n")) {
                    // Parts made only of whitespace and lines starting with "--" are skipped; any
                    // other part runs with its comment lines still in it.
                    if (!statement.replaceAll("(?m)^--.*$", "").trim().isEmpty()) {
                        db.execSQL(statement);
                    }
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private String readAsset(String path) throws IOException {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the whole asset in 8 KB chunks until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
