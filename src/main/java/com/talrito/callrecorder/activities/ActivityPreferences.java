package com.talrito.callrecorder.activities;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.talrito.callrecorder.R;
import com.talrito.callrecorder.utililties.activities.ActivityWrapper;

/**
 * Where the user turns the call recorder on and off.
 */
public class ActivityPreferences extends ActivityWrapper implements CompoundButton.OnCheckedChangeListener {

    public ActivityPreferences() { }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_preferences);
        setLauncherActivity(false);
        Switch enableCallRecorder = (Switch) findViewById(R.id.fragment_preferences_switch_enable_call_recorder);
        enableCallRecorder.setChecked(getUtils().getPrefsManager().isEnableCallRecorder());
        enableCallRecorder.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onResumeActivity() { }

    @Override
    protected void onPauseActivity() { }

    @Override
    protected void onDestroyActivity() { }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        getUtils().getPrefsManager().setEnableCallRecorder(isChecked);
    }
}
