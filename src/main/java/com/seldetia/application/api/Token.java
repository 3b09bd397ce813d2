package com.seldetia.application.api;

import com.seldetia.application.util.common.Preferences;

/**
 * The tokens sent in the Authorization header, kept in Preferences.
 */
public class Token {

    private static final String TOKEN = "Token";
    private static final String JWT_TOKEN = "JwtToken";

    public static String getNowUsingToken() {
        return Preferences.getStringValue(TOKEN, "");
    }

    public static String getNowUsingJwtToken() {
        return Preferences.getStringValue(JWT_TOKEN, "");
    }
}
