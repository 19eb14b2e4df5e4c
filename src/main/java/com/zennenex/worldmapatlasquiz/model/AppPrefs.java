package com.zennenex.worldmapatlasquiz.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The rate-prompt state kept in SharedPreferences. Creating it (MainActivity does on each start)
 * counts one app open; the static getters and setters read and write the stored values.
 */
public class AppPrefs {
    private static SharedPreferences prefs;

    public AppPrefs(Context context) {
        prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        prefs.edit().putInt("OpenCount", getOpenCount() + 1).apply();
    }

    public static int getOpenCount() {
        return prefs.getInt("OpenCount", 0);
    }

    public static int getLaterCount() {
        return prefs.getInt("LaterCount", 0);
    }

    public static void setLaterCount(int count) {
        prefs.edit().putInt("LaterCount", count).apply();
    }

    public static boolean isRateDone() {
        return prefs.getBoolean("RateDone", false);
    }

    public static void setRateDone(boolean done) {
        prefs.edit().putBoolean("RateDone", done).apply();
    }

    public static boolean isRateAsked() {
        return prefs.getBoolean("RateAsked", false);
    }

    public static void setRateAsked(boolean asked) {
        prefs.edit().putBoolean("RateAsked", asked).apply();
    }
}
