/*
 * Key strings for the mobile number, password and token values.
 */
package com.lorvotro.user.loyaltyapp;

public class PreferenceKeys {
    public static String mobileKey="mobile";
    public static String passwordKey="password";
    public static String tokenKey="token";
}
