/*
 * Stores in private preferences when the extra ad was last shown, and answers whether another may
 * be shown today.
 */
package com.jalvavel.recipeofcake.components.extraads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

public class ExtraAdsPref {
    private SharedPreferences sp;
    private SharedPreferences.Editor spEditor;
    private final static String PREF = "extraAds";
    private final static String PREF_LAST_SHOW = "lastShow";

    public ExtraAdsPref(Context context) {
        sp = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        spEditor = sp.edit();
    }

    public void setLastShow(long timestamp) {
        spEditor.putLong(PREF_LAST_SHOW, timestamp);
        spEditor.apply();
    }

    public Boolean isValidDay() {
        // A missing value defaults to 0, an instant that is never today, so the first run counts
        // as valid.
        return !DateUtils.isToday(sp.getLong(PREF_LAST_SHOW, 0));
    }
}
