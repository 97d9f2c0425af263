/*
 * Receives call broadcasts and acts on them when recording is enabled in preferences or the
 * recorder service is already running. An outgoing call stores call type 1 and the dialled number
 * in preferences. A phone state change is handed to Utils.
 */
package com.talrito.callrecorder.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.talrito.callrecorder.consts.intents.Intents;
import com.talrito.callrecorder.utililties.utils.Utils;

public class CallRecorderReceiver extends BroadcastReceiver {

    private Utils utils;

    @Override
    public void onReceive(Context context, Intent intent) {
        init(context, intent);
    }

    private void init(Context context, Intent intent) {
        // A fresh Utils is built from this broadcast's context on every delivery, so getUtils
        // returns null until this line has run.
        utils = new Utils(context);
        // check if user has explicitly enabled call recorder from preferences
        if (getUtils().getPrefsManager().isEnableCallRecorder()) {
            // Both branches call handleCall, so while the preference is on the service state does
            // not change the outcome.
            if (!getUtils().isServiceRunning(Intents.EXTRA_CALL_RECORDER_SERVICE)) {
                // handle call
                handleCall(intent);
            }
            else {
                // handle call
                handleCall(intent);
            }
        }
        else {
            // check if service is running anyway
            if (getUtils().isServiceRunning(Intents.EXTRA_CALL_RECORDER_SERVICE)) {
                // handle call
                handleCall(intent);
            }
        }
    }

    public Utils getUtils() {
        return utils;
    }

    private void handleCall(Intent intent) {
        // check if outgoing call
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            // Type 1 marks an outgoing call; CallRecordsAdapter shows the outgoing icon for this
            // value.
            utils.getPrefsManager().setCallType(1);
            utils.getPrefsManager().setExtraPhoneNumber(intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
        }
        // check phone state
        if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            utils.extraPhoneState(intent);
        }
    }
}
