package com.talrito.callrecorder.utililties.utils;

import android.app.ActivityManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.talrito.callrecorder.R;
import com.talrito.callrecorder.consts.intents.Intents;
import com.talrito.callrecorder.consts.phototype.PhotoType;
import com.talrito.callrecorder.infos.advanced.AdvancedCallRecordsInfo;
import com.talrito.callrecorder.infos.simple.SimpleCallRecordsInfo;
import com.talrito.callrecorder.services.CallRecorderService;
import com.talrito.callrecorder.utililties.databases.CallRecordsDatabase;
import com.talrito.callrecorder.utililties.prefs.PrefsManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * What the screens, the receiver and the recorder service share: preferences, the saved call
 * records, contacts, formatting and starting activities.
 */
public class Utils {

    private static final int[] DISPLAY_COLORS = {R.color.palette_red, R.color.palette_green,
            R.color.palette_orange, R.color.palette_purple, R.color.palette_teal};

    private final Context context;

    public Utils(Context context) {
        this.context = context;
    }

    public PrefsManager getPrefsManager() {
        return new PrefsManager(context);
    }

    public boolean isServiceRunning(String serviceClassName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClassName.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * RINGING marks the incoming call missed (-1) until OFFHOOK answers it (2); an outgoing call
     * already holds 1. The recorder runs from RINGING or OFFHOOK until IDLE.
     */
    public void extraPhoneState(Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        Intent callRecorderService = new Intent(context, CallRecorderService.class);
        PrefsManager prefsManager = getPrefsManager();
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            prefsManager.setExtraPhoneNumber(intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
            prefsManager.setCallType(-1);
            context.startService(callRecorderService);
        }
        else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            if (prefsManager.getCallType() == -1) {
                prefsManager.setCallType(2);
            }
            if (!isServiceRunning(Intents.EXTRA_CALL_RECORDER_SERVICE)) {
                context.startService(callRecorderService);
            }
        }
        else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            context.stopService(callRecorderService);
        }
    }

    // Call records

    public void saveCallRecord(String phonenumber, int callType, long callTime, String callRecordFile) {
        ContentValues values = new ContentValues();
        values.put(CallRecordsDatabase.COLUMN_PHONENUMBER, phonenumber);
        values.put(CallRecordsDatabase.COLUMN_CALL_TYPE, callType);
        values.put(CallRecordsDatabase.COLUMN_CALL_TIME, callTime);
        values.put(CallRecordsDatabase.COLUMN_CALL_RECORD_FILE, callRecordFile);
        try (CallRecordsDatabase database = new CallRecordsDatabase(context)) {
            database.getWritableDatabase().insert(CallRecordsDatabase.TABLE_CALL_RECORDS, null, values);
        }
    }

    /**
     * Newest first, in the same order as getSimpleCallRecordsInfo, so that a row's index points
     * into this list.
     */
    public ArrayList<AdvancedCallRecordsInfo> getAdvancedCallRecordsInfo() {
        ArrayList<AdvancedCallRecordsInfo> callRecordsInfos = new ArrayList<>();
        try (CallRecordsDatabase database = new CallRecordsDatabase(context);
             Cursor cursor = database.getReadableDatabase().query(CallRecordsDatabase.TABLE_CALL_RECORDS,
                     null, null, null, null, null, CallRecordsDatabase.COLUMN_CALL_TIME + " DESC, _id DESC")) {
            while (cursor.moveToNext()) {
                callRecordsInfos.add(new AdvancedCallRecordsInfo(
                        cursor.getString(cursor.getColumnIndexOrThrow(CallRecordsDatabase.COLUMN_PHONENUMBER)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(CallRecordsDatabase.COLUMN_CALL_TYPE)),
                        cursor.getLong(cursor.getColumnIndexOrThrow(CallRecordsDatabase.COLUMN_CALL_TIME)),
                        cursor.getString(cursor.getColumnIndexOrThrow(CallRecordsDatabase.COLUMN_CALL_RECORD_FILE))));
            }
        }
        return callRecordsInfos;
    }

    public List<SimpleCallRecordsInfo> getSimpleCallRecordsInfo() {
        return new ArrayList<SimpleCallRecordsInfo>(getAdvancedCallRecordsInfo());
    }

    /**
     * True only when the file was deleted; its saved record goes with it.
     */
    public boolean deleteCallRecord(String callRecordFile) {
        if (!new File(callRecordFile).delete()) {
            return false;
        }
        try (CallRecordsDatabase database = new CallRecordsDatabase(context)) {
            database.getWritableDatabase().delete(CallRecordsDatabase.TABLE_CALL_RECORDS,
                    CallRecordsDatabase.COLUMN_CALL_RECORD_FILE + " = ?", new String[]{callRecordFile});
        }
        return true;
    }

    public void shareCallRecord(String callRecordFile) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("audio/*");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(callRecordFile)));
        context.startActivity(Intent.createChooser(share, "Share call record"));
    }

    // Contacts

    public Cursor getPersonContactsInfo(String phonenumber) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phonenumber));
        return context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME},
                null, null, null);
    }

    public String getPersonDisplayName(Cursor cursor) {
        if (cursor == null || !cursor.moveToFirst()) {
            return null;
        }
        return cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME));
    }

    // 0 when there is no contact, which no contact's photo answers to
    public long getPersonId(Cursor cursor) {
        if (cursor == null || !cursor.moveToFirst()) {
            return 0;
        }
        return cursor.getLong(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
    }

    public Uri getContactPhotoUri(long personId, PhotoType photoType) {
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, personId);
        switch (photoType) {
            case PHOTO_TYPE_REAL_IMAGE:
                return Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.DISPLAY_PHOTO);
            default:
                // The photo and its thumbnail are one small image, kept in the photo directory
                return Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
        }
    }

    public InputStream getContactAvator(Uri photoUri, String photoName) {
        try {
            return context.getContentResolver().openInputStream(photoUri);
        } catch (FileNotFoundException e) {
            Log.i(Utils.class.getSimpleName().toUpperCase(), "No " + photoName + " at " + photoUri);
            return null;
        }
    }

    // Formatting

    public String formatTime(String pattern, long timeMillis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    // The day of the call, shown above the first call of each day
    public String getFormattedDate(long callTimeMillis) {
        return formatTime("EEEE, d MMMM yyyy", callTimeMillis);
    }

    // The time of day of a call on the given day
    public String getCallTime(String callDate, long callTimeMillis) {
        return formatTime("hh:mm a", callTimeMillis);
    }

    // 185000 is "03:05", 3723000 is "1:02:03"
    public String calculateMediaLength(int lengthMillis) {
        int seconds = lengthMillis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public int getDisplayColor(int position) {
        return DISPLAY_COLORS[position % DISPLAY_COLORS.length];
    }

    // Screens

    public void startActivity(Class<?> activity) {
        startActivity(activity, new Bundle());
    }

    public void startActivity(Class<?> activity, Bundle extras) {
        context.startActivity(new Intent(context, activity).putExtras(extras));
    }

    public void toast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
