package com.talrito.callrecorder.consts.intents;

import com.talrito.callrecorder.services.CallRecorderService;

public final class Intents {

    // The recorder service's class name, as the running services report it
    public static final String EXTRA_CALL_RECORDER_SERVICE = CallRecorderService.class.getName();
}
