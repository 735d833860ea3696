package com.Food.ePDSHP;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SessionManager {
    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Shared preferences file name
    private static final String PREF_NAME = "rCardPref";

    // All Shared Preferences Keys
    private static final String IS_LOGIN = "IsLoggedIn";

    // Ration card JSON (make variable public to access from outside)
    public static final String KEY_R_CARD = "rCardJson";

    // Aadhar card number (make variable public to access from outside)
    public static final String KEY_AADHAR_CARD_NUM = "AadharCardNumber";

    // Shared preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Constructor
    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void createLoginSession(String rCardJSON) {
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);

        // Storing ration card JSON in pref
        editor.putString(KEY_R_CARD, rCardJSON);


        // commit changes
        editor.commit();
    }

    public void saveAadharCardNumber(String aadharCardNumber) {
        editor.putString(KEY_AADHAR_CARD_NUM, aadharCardNumber);
        editor.commit();
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        // rCardJson
        user.put(KEY_R_CARD, pref.getString(KEY_R_CARD, null));
        return user;
    }

    public HashMap<String, String> getAadharNumber() {
        HashMap<String, String> user = new HashMap<>();
        user.put(KEY_AADHAR_CARD_NUM, pref.getString(KEY_AADHAR_CARD_NUM, null));
        return user;
    }

    // clear session details
    public void logoutUser () {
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
    public boolean isLoggedIn(){
        return pref.getBoolean(IS_LOGIN, false);
    }
}
