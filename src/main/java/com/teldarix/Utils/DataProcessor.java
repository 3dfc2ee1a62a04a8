/*
 * Wraps the app's private SharedPreferences file, named after the package, and stores strings
 * under the key names held in its public fields.
 */
package com.teldarix.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.teldarix.Class.LoginCredentials;

public class DataProcessor {

    public final String fcmToken = "fcmToken";
    public final String email = "email";
    public final String password = "password";

    private final SharedPreferences sharedPreferences;

    public DataProcessor(Context context) {
        sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // A missing key reads as "", so with nothing saved, getLoginCredentials gives two empty
        // strings.
        return sharedPreferences.getString(key, "");
    }

    public void setString(String key, String value) {
        // apply writes to disk in the background, but the new value can be read from this object
        // at once.
        sharedPreferences.edit().putString(key, value).apply();
    }

    public LoginCredentials getLoginCredentials() {
        return new LoginCredentials(getString(email), getString(password));
    }
}
