package com.talrito.callrecorder.infos.simple;

/**
 * One recorded call as the call list shows it. Call types: 1 outgoing, 2 incoming, -1 missed or
 * rejected.
 */
public class SimpleCallRecordsInfo {

    private final String phonenumber;
    private final int callType;
    private final long callTime;

    public SimpleCallRecordsInfo(String phonenumber, int callType, long callTime) {
        this.phonenumber = phonenumber;
        this.callType = callType;
        this.callTime = callTime;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public int getCallType() {
        return callType;
    }

    public long getCallTime() {
        return callTime;
    }
}
