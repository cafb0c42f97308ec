/*
 * Supplies the single drawable that Dashboard_CommonThings.setActionBar places behind every
 * dashboard title.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class EntityUtils {

    // The action bar's background: the dark translucent overlay.
    public static Drawable getActionBarBgImage(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.translusant_dark_overlay);
    }
}
