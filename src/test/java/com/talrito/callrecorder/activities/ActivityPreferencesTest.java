/*
 * Checks that the preferences switch turns recording on and off. Each check builds a new activity,
 * so the switch's state has to outlast the activity that set it. After each click a ringing
 * broadcast is sent, and the test asserts whether it started a service.
 */
package com.talrito.callrecorder.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Switch;

import com.talrito.callrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityPreferencesTest {

    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void switchTurnsTheRecorderOnAndOff() {
        Switch enableCallRecorder = openSwitch();
        // The recorder is off by default.
        assertFalse(enableCallRecorder.isChecked());
        enableCallRecorder.performClick();
        ring();
        // This also takes the started service out of the queue, so the check at the end only sees
        // what the second ring starts.
        assertNotNull(shadowOf(application).getNextStartedService());

        enableCallRecorder = openSwitch();
        assertTrue(enableCallRecorder.isChecked());
        enableCallRecorder.performClick();
        ring();
        assertNull(shadowOf(application).getNextStartedService());
    }

    private Switch openSwitch() {
        return Robolectric.setupActivity(ActivityPreferences.class)
                .findViewById(R.id.fragment_preferences_switch_enable_call_recorder);
    }

    /**
     * The broadcast is only delivered once the main looper runs, so it is idled before any
     * assertion.
     */
    private void ring() {
        application.sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
