package com.lorvotro.user.loyaltyapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {

    public static String getFirstValue(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return prefs.getString(PreferenceKeys.mobileKey, "000");
    }

    public static boolean setFirstValue(String value, Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PreferenceKeys.mobileKey,value);

        editor.apply();

        return true;
    }

    public static String getSecondValue(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return prefs.getString(PreferenceKeys.passwordKey, "000");
    }

    public static boolean setSecondValue(String value, Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PreferenceKeys.passwordKey,value);

        editor.apply();

        return true;
    }

    public static String getThirdValue(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return prefs.getString(PreferenceKeys.tokenKey, "000");
    }

    public static boolean setThirdValue(String value, Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PreferenceKeys.tokenKey,value);

        editor.apply();

        return true;
    }

    public static boolean removeFirstValue(String key, Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key).apply();
        return true;
    }

    public static boolean removeSecondValue(String key, Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key).apply();
        return true;
    }

    public static boolean removeThirdValue(String key, Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key).apply();
        return true;
    }

}
