/*
 * Each test drives a call through the phone broadcasts, then takes the queued start of the
 * recorder service and runs it by hand. It then expects a stop, destroys the service and reads the
 * saved records through Utils. runStartedRecorder must follow a broadcast that started the
 * service, and stopRecorder one that stopped it. The two share the recorder field and the
 * ActivityManager's list of running services.
 */
package com.talrito.callrecorder.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.talrito.callrecorder.infos.advanced.AdvancedCallRecordsInfo;
import com.talrito.callrecorder.services.CallRecorderService;
import com.talrito.callrecorder.utililties.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Plays the phone: sends the call broadcasts to the manifest's receiver, runs the recorder service
 * that they start and reports it as running until they stop it.
 */
@RunWith(RobolectricTestRunner.class)
public class CallRecorderReceiverTest {

    private final Application application = RuntimeEnvironment.getApplication();
    private final Utils utils = new Utils(application);
    /**
     * Set by runStartedRecorder and destroyed by stopRecorder; null before the first start of a
     * test.
     */
    private ServiceController<CallRecorderService> recorder;

    /**
     * Runs before each test; with the switch off, the receiver starts nothing.
     */
    @Before
    public void enableCallRecorder() {
        utils.getPrefsManager().setEnableCallRecorder(true);
    }

    @Test
    public void answeredIncomingCallIsSavedAsReceived() {
        sendPhoneState(TelephonyManager.EXTRA_STATE_RINGING, "+15550101");
        runStartedRecorder();
        sendPhoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        // Going off hook after ringing must not start a second recorder.
        assertNull(shadowOf(application).getNextStartedService());
        sendPhoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        stopRecorder();

        List<AdvancedCallRecordsInfo> records = utils.getAdvancedCallRecordsInfo();
        assertEquals(1, records.size());
        assertEquals("+15550101", records.get(0).getPhonenumber());
        // An answered incoming call is saved as type 2.
        assertEquals(2, records.get(0).getCallType());
        // The recording file is placed directly in the app's external files dir.
        assertEquals(application.getExternalFilesDir(null).getAbsolutePath(),
                new File(records.get(0).getCallRecordFile()).getParent());
    }

    @Test
    public void outgoingAndUnansweredCallsKeepTheirTypes() {
        // The outgoing broadcast carries the dialled number. Once the call goes off hook, one
        // start of the recorder is queued.
        send(new Intent("android.intent.action.NEW_OUTGOING_CALL")
                .putExtra(Intent.EXTRA_PHONE_NUMBER, "+15550102"));
        sendPhoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        runStartedRecorder();
        sendPhoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        stopRecorder();

        // Ringing then idle with no off hook in between is an unanswered call, saved as type -1.
        // The later call comes first in the list, and the outgoing call keeps type 1.
        sendPhoneState(TelephonyManager.EXTRA_STATE_RINGING, "+15550103");
        runStartedRecorder();
        sendPhoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        stopRecorder();

        List<AdvancedCallRecordsInfo> records = utils.getAdvancedCallRecordsInfo();
        assertEquals(2, records.size());
        assertEquals("+15550103", records.get(0).getPhonenumber());
        assertEquals(-1, records.get(0).getCallType());
        assertEquals("+15550102", records.get(1).getPhonenumber());
        assertEquals(1, records.get(1).getCallType());
    }

    @Test
    public void switchedOffStartsNothingButStopsARunningRecorder() {
        sendPhoneState(TelephonyManager.EXTRA_STATE_RINGING, "+15550104");
        runStartedRecorder();
        // Turning the switch off while recording must still let IDLE stop the running recorder,
        // and the call is still saved.
        utils.getPrefsManager().setEnableCallRecorder(false);
        sendPhoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        stopRecorder();
        assertEquals(1, utils.getAdvancedCallRecordsInfo().size());

        sendPhoneState(TelephonyManager.EXTRA_STATE_RINGING, "+15550105");
        sendPhoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        // With the switch off, neither ringing nor going off hook starts a service.
        assertNull(shadowOf(application).getNextStartedService());
    }

    /**
     * A null number is put as a null extra, as for states that carry no number.
     */
    private void sendPhoneState(String state, String incomingNumber) {
        send(new Intent("android.intent.action.PHONE_STATE")
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, incomingNumber));
    }

    private void send(Intent intent) {
        application.sendBroadcast(intent);
        // Delivery happens only when the main looper runs, so this idles it before the caller
        // checks the started or stopped services.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void runStartedRecorder() {
        Intent started = shadowOf(application).getNextStartedService();
        assertNotNull(started);
        // Runs onCreate and then onStartCommand with the very intent the receiver sent (flags 0,
        // start id 1), so the service sees its extras.
        recorder = Robolectric.buildService(CallRecorderService.class, started).create().startCommand(0, 1);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(application, CallRecorderService.class);
        // Listed as running so that code asking the ActivityManager for running services sees the
        // recorder.
        setRunningServices(Collections.singletonList(running));
    }

    /**
     * Expects the receiver to have asked for the recorder to stop. It then destroys the recorder
     * and clears the running list, and the records are only read after this.
     */
    private void stopRecorder() {
        assertEquals(CallRecorderService.class.getName(),
                shadowOf(application).getNextStoppedService().getComponent().getClassName());
        recorder.destroy();
        setRunningServices(Collections.<ActivityManager.RunningServiceInfo>emptyList());
    }

    private void setRunningServices(List<ActivityManager.RunningServiceInfo> services) {
        // The shadow ActivityManager returns this list from getRunningServices.
        shadowOf((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
    }
}
