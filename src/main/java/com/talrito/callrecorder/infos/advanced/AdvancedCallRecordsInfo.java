package com.talrito.callrecorder.infos.advanced;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrito.callrecorder.infos.simple.SimpleCallRecordsInfo;

/**
 * One recorded call with its recording's file. Parcelable, since the list travels in the intent
 * that opens ActivityCallInfos.
 */
public class AdvancedCallRecordsInfo extends SimpleCallRecordsInfo implements Parcelable {

    private final String callRecordFile;

    public AdvancedCallRecordsInfo(String phonenumber, int callType, long callTime, String callRecordFile) {
        super(phonenumber, callType, callTime);
        this.callRecordFile = callRecordFile;
    }

    public String getCallRecordFile() {
        return callRecordFile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getPhonenumber());
        dest.writeInt(getCallType());
        dest.writeLong(getCallTime());
        dest.writeString(callRecordFile);
    }

    public static final Creator<AdvancedCallRecordsInfo> CREATOR = new Creator<AdvancedCallRecordsInfo>() {
        @Override
        public AdvancedCallRecordsInfo createFromParcel(Parcel source) {
            return new AdvancedCallRecordsInfo(source.readString(), source.readInt(), source.readLong(),
                    source.readString());
        }

        @Override
        public AdvancedCallRecordsInfo[] newArray(int size) {
            return new AdvancedCallRecordsInfo[size];
        }
    };
}
