package com.talrito.callrecorder.utililties.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default SharedPreferences: the user's switch for the call recorder, and the type and
 * phone number of the call that is being recorded.
 */
public class PrefsManager {

    private static final String KEY_ENABLE_CALL_RECORDER = "enable_call_recorder";
    private static final String KEY_CALL_TYPE = "call_type";
    private static final String KEY_EXTRA_PHONE_NUMBER = "extra_phone_number";

    private final SharedPreferences preferences;

    public PrefsManager(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    // Off until the user turns it on from ActivityPreferences
    public boolean isEnableCallRecorder() {
        return preferences.getBoolean(KEY_ENABLE_CALL_RECORDER, false);
    }

    public void setEnableCallRecorder(boolean enableCallRecorder) {
        preferences.edit().putBoolean(KEY_ENABLE_CALL_RECORDER, enableCallRecorder).apply();
    }

    // 1 outgoing, 2 incoming, -1 missed or rejected (and no call at all)
    public int getCallType() {
        return preferences.getInt(KEY_CALL_TYPE, -1);
    }

    public void setCallType(int callType) {
        preferences.edit().putInt(KEY_CALL_TYPE, callType).apply();
    }

    public String getExtraPhoneNumber() {
        return preferences.getString(KEY_EXTRA_PHONE_NUMBER, null);
    }

    public void setExtraPhoneNumber(String extraPhoneNumber) {
        preferences.edit().putString(KEY_EXTRA_PHONE_NUMBER, extraPhoneNumber).apply();
    }
}
