package com.talrito.callrecorder.services;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.IBinder;
import android.util.Log;

import com.talrito.callrecorder.utililties.prefs.PrefsManager;
import com.talrito.callrecorder.utililties.utils.Utils;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone from its first start until it is stopped, then saves the call record with
 * the phone number and call type that the receiver stored meanwhile.
 */
public class CallRecorderService extends Service {

    private MediaRecorder mediaRecorder;
    private File callRecordFile;
    private long callTime;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start while it records changes nothing
        if (mediaRecorder == null) {
            startRecording();
        }
        return START_NOT_STICKY;
    }

    private void startRecording() {
        callTime = System.currentTimeMillis();
        callRecordFile = new File(getExternalFilesDir(null), "call_record_" + callTime + ".3gp");
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mediaRecorder.setOutputFile(callRecordFile.getAbsolutePath());
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException e) {
            Log.e(CallRecorderService.class.getSimpleName().toUpperCase(), e.toString());
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    @Override
    public void onDestroy() {
        if (mediaRecorder != null) {
            mediaRecorder.stop();
            mediaRecorder.release();
            mediaRecorder = null;
            Utils utils = new Utils(this);
            PrefsManager prefsManager = utils.getPrefsManager();
            utils.saveCallRecord(prefsManager.getExtraPhoneNumber(), prefsManager.getCallType(), callTime,
                    callRecordFile.getAbsolutePath());
            prefsManager.setCallType(-1);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
