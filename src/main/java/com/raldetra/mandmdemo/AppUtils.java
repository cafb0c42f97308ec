/*
 * Wraps the private "app_utils" preferences. Each value is a string under its own key, read back
 * as null when it was never set. Writes use apply, so they reach disk in the background while
 * later reads in the same process already see them.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored flags and settings: update ("1" when the server has new content), update-now
 * ("1" to download again at the next start), mute, and the values read from the content database.
 */
public class AppUtils {

    private final SharedPreferences prefs;

    public AppUtils(Context context) {
        prefs = context.getSharedPreferences("app_utils", Context.MODE_PRIVATE);
    }

    /**
     * Flash writes "1" here when a push names an update, and "0" after a download succeeds.
     */
    public String getUpdate() {
        return prefs.getString("update", null);
    }

    public void setUpdate(String value) {
        prefs.edit().putString("update", value).apply();
    }

    public String getUpdateNow() {
        return prefs.getString("update_now", null);
    }

    public void setUpdateNow(String value) {
        prefs.edit().putString("update_now", value).apply();
    }

    public String getMute() {
        return prefs.getString("mute", null);
    }

    public void setMute(String value) {
        prefs.edit().putString("mute", value).apply();
    }

    public String getEmail() {
        return prefs.getString("email", null);
    }

    public void setEmail(String value) {
        prefs.edit().putString("email", value).apply();
    }

    /**
     * Filled by Flash from the database's add_contact_privilege setting.
     */
    public String Get_add_contact_privilege() {
        return prefs.getString("add_contact_privilege", null);
    }

    public void Set_add_contact_privilege(String value) {
        prefs.edit().putString("add_contact_privilege", value).apply();
    }
}
