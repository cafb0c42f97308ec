/*
 * Runs the database download off the main thread. It reports true only when the server answered
 * 200 and the finished copy was renamed into place. Every other outcome, exceptions included,
 * reports false to Flash.onDatabaseDownloaded on the main thread.
 */
package com.raldetra.mandmdemo;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the content database from the server to DB_PATH, then hands the result to Flash.
 */
public class PrefetchData extends AsyncTask<Void, Void, Boolean> {

    /**
     * Set by AppController.onCreate before any screen reads it.
     */
    public static String DB_PATH;

    private final Flash flash;

    public PrefetchData(Flash flash) {
        this.flash = flash;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        File db = new File(DB_PATH);
        File part = new File(DB_PATH + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    "https://api.example/api.php?api=get_database&appid=" + AppController.app_id).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // mkdirs creates the databases directory on first install and does nothing when it
            // already exists.
            db.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            // The old database stays until the new one is whole.
            return part.renameTo(db);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean downloaded) {
        flash.onDatabaseDownloaded(downloaded);
    }
}
