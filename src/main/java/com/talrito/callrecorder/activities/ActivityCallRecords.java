package com.talrito.callrecorder.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.talrito.callrecorder.R;
import com.talrito.callrecorder.infos.advanced.AdvancedCallRecordsInfo;
import com.talrito.callrecorder.infos.simple.SimpleCallRecordsInfo;
import com.talrito.callrecorder.utililties.activities.ActivityWrapper;
import com.talrito.callrecorder.views.recyclerviews.callrecords.adapters.CallRecordsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher screen listing the recorded calls, with a menu entry that opens the preferences.
 */
public class ActivityCallRecords extends ActivityWrapper {

    private RecyclerView rvCallRecords;

    private List<SimpleCallRecordsInfo> mSimpleCallRecordsInfos;
    private ArrayList<AdvancedCallRecordsInfo> mAdvancedCallRecordsInfos;

    public ActivityCallRecords() { }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_call_records);
        // This screen marks itself as the launcher activity; the detail screen passes false.
        setLauncherActivity(true);
        initChildViews();
    }

    @Override
    protected void onResumeActivity() {
        populateCallRecords();
    }

    @Override
    protected void onPauseActivity() { }

    @Override
    protected void onDestroyActivity() { }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        final int id = item.getItemId();
        boolean handled = false;

        if (id == R.id.action_settings) {
            getUtils().startActivity(ActivityPreferences.class);
            handled = true;
        }

        return (handled) ? handled : super.onOptionsItemSelected(item);
    }

    private void initChildViews() {
        rvCallRecords = (RecyclerView) findViewById(R.id.fragment_call_records_recyclerView_calls);
        // RecyclerView lays out and shows nothing until it has a layout manager, so this is set
        // before the adapter.
        rvCallRecords.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }

    /**
     * Both lists are fetched and passed to the adapter together. This happens on each resume, so
     * records deleted or made while the screen was away show as they are.
     */
    private void populateCallRecords() {
        mAdvancedCallRecordsInfos = getUtils().getAdvancedCallRecordsInfo();
        mSimpleCallRecordsInfos = getUtils().getSimpleCallRecordsInfo();
        rvCallRecords.setAdapter(new CallRecordsAdapter(
                this, R.layout.list_call_records, mSimpleCallRecordsInfos, mAdvancedCallRecordsInfos));
    }

}
