package com.seldetia.application.util.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, in one SharedPreferences file.
 */
public class Preferences {

    private static final String NOW_IP = "now IP";
    private static final String SAVED_IP_LIST = "saved IP list";
    private static final String USER_NAME = "user name";
    private static final String REAL_NAME = "real name";

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static String getNowIP() {
        return getStringValue(NOW_IP);
    }

    public static void setNowIP(String ip) {
        put(NOW_IP, ip);
    }

    /**
     * The saved server addresses as a JSON array, "[]" when none is saved.
     */
    public static String getSavedIpListJsonStr() {
        return getStringValue(SAVED_IP_LIST, "[]");
    }

    public static void setSavedIpListJsonStr(String json) {
        put(SAVED_IP_LIST, json);
    }

    public static String getUserName() {
        return getStringValue(USER_NAME);
    }

    public static void setUserName(String userName) {
        put(USER_NAME, userName);
    }

    public static void setRealName(String realName) {
        put(REAL_NAME, realName);
    }

    public static void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static String getStringValue(String key) {
        return getStringValue(key, null);
    }

    public static String getStringValue(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
