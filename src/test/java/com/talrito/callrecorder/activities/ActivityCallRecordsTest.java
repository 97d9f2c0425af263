/*
 * Checks the call records screen under Robolectric. Records are saved through Utils into the
 * application that the activity later reads, then the activity is started and its RecyclerView
 * rows, click and menu are checked. The fake Contacts provider knows one number, so that row
 * should show a name and the others their bare numbers. The second test pauses the activity,
 * deletes a record and resumes, to check that the list picks up the deletion.
 */
package com.talrito.callrecorder.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrito.callrecorder.R;
import com.talrito.callrecorder.infos.advanced.AdvancedCallRecordsInfo;
import com.talrito.callrecorder.utililties.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class ActivityCallRecordsTest {

    /**
     * Both tests and the activity use this one application, so records written through utils are
     * the ones the screen lists.
     */
    private final Application application = RuntimeEnvironment.getApplication();
    private final Utils utils = new Utils(application);

    /**
     * Two records fall on one day (10:00 type 1, 9:00 type 2) and one on the day before (18:00
     * type -1). Newest first, 10:00 is row 0 and shows its day label. 9:00 is row 1, on the same
     * day, so its label is GONE. 18:00 is row 2, starting the earlier day, so its label is visible
     * again. Each type maps to its own icon.
     */
    @Test
    public void listsRecordsNewestFirstUnderTheirDays() throws IOException {
        // Registered under the contacts authority before the activity starts, so the activity's
        // lookups reach the Contacts class below.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        saveRecord("+15550203", -1, new GregorianCalendar(2026, 0, 1, 18, 0));
        saveRecord("+15550201", 1, new GregorianCalendar(2026, 0, 2, 10, 0));
        saveRecord("+15550202", 2, new GregorianCalendar(2026, 0, 2, 9, 0));
        ActivityCallRecords activity = Robolectric.setupActivity(ActivityCallRecords.class);

        assertRow(activity, 0, "Alice", View.VISIBLE, R.drawable.ic_call_made_black_24dp);
        assertRow(activity, 1, "+15550202", View.GONE, R.drawable.ic_call_received_black_24dp);
        assertRow(activity, 2, "+15550203", View.VISIBLE, R.drawable.indicator_input_error);

        // The click is expected to pass the clicked position and the whole list in display order,
        // so element 1 of the extra is the clicked record.
        row(activity, 1).performClick();
        Intent callInfos = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityCallInfos.class.getName(), callInfos.getComponent().getClassName());
        assertEquals(1, callInfos.getIntExtra("call_record_index", -1));
        assertEquals("+15550202", callInfos.<AdvancedCallRecordsInfo>getParcelableArrayListExtra("call_record")
                .get(1).getPhonenumber());

        // The settings menu item is expected to open the preferences screen.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(ActivityPreferences.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * setup() takes the activity through create, start and resume, so the list is loaded once
     * before the pause.
     */
    @Test
    public void recordDeletedWhilePausedIsGoneOnResume() throws IOException {
        String deleted = saveRecord("+15550204", 2, new GregorianCalendar(2026, 0, 3, 8, 0));
        saveRecord("+15550205", 1, new GregorianCalendar(2026, 0, 3, 9, 0));
        ActivityController<ActivityCallRecords> controller = Robolectric.buildActivity(ActivityCallRecords.class).setup();

        controller.pause();
        utils.deleteCallRecord(deleted);
        // A count of 1 after resume means the list is read again on resume, not only when the
        // activity is created.
        controller.resume();

        RecyclerView list = controller.get().findViewById(R.id.fragment_call_records_recyclerView_calls);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /**
     * Creates an empty file named after the number in the app's external files dir; only its path
     * is stored with the record. Two calls with the same number would share one file, because a
     * false result from createNewFile is ignored. The path is returned because deleteCallRecord
     * takes it as the key.
     */
    private String saveRecord(String phonenumber, int callType, GregorianCalendar callTime) throws IOException {
        File file = new File(application.getExternalFilesDir(null), phonenumber + ".3gp");
        file.createNewFile();
        utils.saveCallRecord(phonenumber, callType, callTime.getTimeInMillis(), file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, and this
     * then throws NullPointerException.
     */
    private static View row(ActivityCallRecords activity, int position) {
        RecyclerView list = activity.findViewById(R.id.fragment_call_records_recyclerView_calls);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertRow(ActivityCallRecords activity, int position, String caller, int dayVisibility,
                                  int callTypeIcon) {
        View row = row(activity, position);
        assertEquals(caller, ((TextView) row.findViewById(R.id.list_call_records_textView_caller)).getText());
        assertEquals(dayVisibility, row.findViewById(R.id.list_call_records_textView_call_date).getVisibility());
        // The shadow reports which drawable resource the icon was inflated from, so the icon is
        // compared by resource id.
        assertEquals(callTypeIcon, shadowOf(((ImageView) row.findViewById(
                R.id.list_call_records_imageView_call_type)).getDrawable()).getCreatedFromResId());
    }

    /** The phone's contacts, which know one number. */
    public static class Contacts extends ContentProvider {
        /**
         * Returning true marks the provider as loaded.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The columns are whatever the caller asks for. The single row holds 7L and a name, so
            // a query must ask for exactly two columns or addRow throws. Any other number gets an
            // empty cursor and no name.
            MatrixCursor cursor = new MatrixCursor(projection);
            if ("+15550201".equals(uri.getLastPathSegment())) {
                cursor.addRow(new Object[]{7L, "Alice"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
