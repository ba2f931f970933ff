/*
 * Static helpers that read, write and delete the mobile number, password and token in the app's
 * default SharedPreferences, under keys from PreferenceKeys. The getters return "000" when nothing
 * is stored, so callers compare against that instead of null.
 */
package com.lorvotro.user.loyaltyapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {

    public static String getMobile(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return prefs.getString(PreferenceKeys.mobileKey, "000");
    }

    /**
     * apply updates the in-memory copy at once and writes to disk in the background, so the
     * returned true says nothing about whether the disk write worked; the other setters behave the
     * same way.
     */
    public static boolean setMobile(String value, Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PreferenceKeys.mobileKey,value);

        editor.apply();

        return true;
    }

    public static String getPassword(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return prefs.getString(PreferenceKeys.passwordKey, "000");
    }

    public static boolean setPassword(String value, Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PreferenceKeys.passwordKey,value);

        editor.apply();

        return true;
    }

    public static String getToken(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return prefs.getString(PreferenceKeys.tokenKey, "000");
    }

    public static boolean setToken(String value, Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PreferenceKeys.tokenKey,value);

        editor.apply();

        return true;
    }

    /**
     * Deletes whatever key the caller passes, so the method name does not fix which entry goes;
     * removePassword and removeToken work the same way.
     */
    public static boolean removeMobile(String key, Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key).apply();
        return true;
    }

    public static boolean removePassword(String key, Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key).apply();
        return true;
    }

    public static boolean removeToken(String key, Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key).apply();
        return true;
    }

}
