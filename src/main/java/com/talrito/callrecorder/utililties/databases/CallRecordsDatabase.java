package com.talrito.callrecorder.utililties.databases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the saved call records in one table, which Utils reads and writes.
 */
public class CallRecordsDatabase extends SQLiteOpenHelper {

    public static final String TABLE_CALL_RECORDS = "call_records";
    public static final String COLUMN_PHONENUMBER = "phonenumber";
    public static final String COLUMN_CALL_TYPE = "call_type";
    public static final String COLUMN_CALL_TIME = "call_time";
    public static final String COLUMN_CALL_RECORD_FILE = "call_record_file";

    public CallRecordsDatabase(Context context) {
        super(context, "call_records.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_CALL_RECORDS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_PHONENUMBER + " TEXT, " + COLUMN_CALL_TYPE + " INTEGER, "
                + COLUMN_CALL_TIME + " INTEGER, " + COLUMN_CALL_RECORD_FILE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }
}
