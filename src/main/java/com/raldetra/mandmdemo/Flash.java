/*
 * Decides at launch whether the content database must be fetched. When the file at DB_PATH is
 * absent or update_now is "1", PrefetchData downloads it and calls onDatabaseDownloaded back on
 * the main thread. Otherwise the dashboard opens at once. openDashboard reads the settings table
 * and copies values into AppUtils, AppController and two preference files. It then starts the
 * activity class named by the dashboard setting and finishes itself.
 */
package com.raldetra.mandmdemo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The launcher: gets the content database when it is missing or an update was asked for, takes
 * the settings from it and opens the dashboard screen that they name.
 */
public class Flash extends AppCompatActivity {

    AppUtils appUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appUtils = new AppUtils(this);
        // A push that names an update marks it available; the dashboard offers the sync.
        if (getIntent().hasExtra("update_type")) {
            appUtils.setUpdate("1");
        }
        // Either condition on its own is enough to trigger a download.
        if (!new File(PrefetchData.DB_PATH).exists() || "1".equals(appUtils.getUpdateNow())) {
            new PrefetchData(this).execute();
        } else {
            openDashboard();
        }
    }

    void onDatabaseDownloaded(boolean downloaded) {
        if (downloaded) {
            // Both flags are cleared only after a whole new file has replaced the old one.
            appUtils.setUpdate("0");
            appUtils.setUpdateNow("0");
            openDashboard();
        } else {
            Toast.makeText(this, "Connection not available...Please check your connectivity", Toast.LENGTH_SHORT).show();
            // After a failed download, an older database, which PrefetchData's rename leaves
            // intact, still lets the app open. With no database at all, the launcher stays on
            // screen showing the toast.
            if (new File(PrefetchData.DB_PATH).exists()) {
                openDashboard();
            }
        }
    }

    private void openDashboard() {
        MySQLiteHelper helper = new MySQLiteHelper(this, PrefetchData.DB_PATH);
        helper.openDownloadedDatabase(helper);
        HashMap<String, String> settings = helper.getSettings();
        helper.close();
        appUtils.setEmail(settings.get("email"));
        appUtils.Set_add_contact_privilege(settings.get("add_contact_privilege"));
        AppController.phoneNumber1 = settings.get("phone1");
        // The comma-separated setting becomes a list: "a,b" gives the two entries a and b.
        AppController.editable_family_menu = new ArrayList<>(Arrays.asList(settings.get("editable_family_menu").split(",")));
        // No URL removes the preference, so the screens show the bundled background.
        getSharedPreferences("background", MODE_PRIVATE).edit().putString("background", settings.get("background")).apply();
        getSharedPreferences("background_thumbnail", MODE_PRIVATE).edit()
                .putString("background_thumbnail", settings.get("background_thumbnail")).apply();
        try {
            // Class.forName resolves the app's package name, a dot, and the setting, so the
            // setting must be a class name in that package. When no class matches, Flash stays
            // open and shows a toast.
            startActivity(new Intent(this, Class.forName(getPackageName() + "." + settings.get("dashboard"))));
            finish();
        } catch (ClassNotFoundException e) {
            Toast.makeText(this, "No dashboard " + settings.get("dashboard"), Toast.LENGTH_SHORT).show();
        }
    }
}
