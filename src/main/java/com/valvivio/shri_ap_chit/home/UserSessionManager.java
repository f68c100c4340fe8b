package com.valvivio.shri_ap_chit.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.valvivio.shri_ap_chit.login.LoginActivity;

import java.util.HashMap;

/**
 * Keeps the login flag, name and email in one private SharedPreferences file, and sends the user
 * to LoginActivity when needed.
 */
public class UserSessionManager {
    // Sharedpref file name
    private static final String PREFER_NAME = "AndroidExamplePref";
    // All Shared Preferences Keys
    private static final String IS_USER_LOGIN = "IsUserLoggedIn";
    // User name
    private static final String KEY_NAME = "name";
    // Email address
    private static final String KEY_EMAIL = "email";
    // Shared Preferences reference
    private final SharedPreferences pref;
    // Editor reference for Shared preferences
    private final SharedPreferences.Editor editor;
    // Context
    private final Context _context;

    // Constructor
    public UserSessionManager(Context context) {
        this._context = context;
        // Only this app can read the file.
        pref = _context.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);
        // One editor is made here and reused, so every later put and clear goes through it.
        editor = pref.edit();
    }

    //Create login session
    public void createUserLoginSession(String uName,
                                       String uEmail) {
        // Storing login value as TRUE
        editor.putBoolean(IS_USER_LOGIN, true);

        // Storing name in pref
        editor.putString(KEY_NAME, uName);

        // Storing email in pref
        editor.putString(KEY_EMAIL, uEmail);

        // commit changes
        editor.commit();
    }

    //Check login method wil check user login status
    public boolean checkLogin() {
        // Check login status
        boolean b = false;
        // A true return means the user was not logged in and LoginActivity has already been
        // started; a false return means the session is valid.
        if (!this.isUserLoggedIn()) {
            // user is not logged in redirect him to Login Activity
            Intent i = new Intent(_context, LoginActivity.class);
            // Closing all the Activities
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Add new Flag to start new Activity
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Staring Login Activity
            _context.startActivity(i);
            b = true;

        }
        return b;
    }

    /**
     * Either value is null when no session has been stored yet.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user;
        user = new HashMap<String, String>();
        // user name
        user.put(KEY_NAME, pref.getString(KEY_NAME, null));

        // user email id
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));

        // return user
        return user;
    }

    public void logoutUser() {
        // Clearing all data from Shared Preferences
        editor.clear();
        editor.commit();

        // After logout redirect user to Login Activity
        Intent i = new Intent(_context, LoginActivity.class);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Add new Flag to start new Activity
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Staring Login Activity
        _context.startActivity(i);
    }

    // Check for login
    private boolean isUserLoggedIn() {
        // A missing key reads as logged out.
        return pref.getBoolean(IS_USER_LOGIN, false);
    }

}
