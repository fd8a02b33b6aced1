// Stand-in for Google Play services' status of a call, with its message.
package com.google.android.gms.common.api;

public class Status {
    private final String mStatusMessage;

    public Status(String statusMessage) {
        mStatusMessage = statusMessage;
    }

    public String getStatusMessage() {
        return mStatusMessage;
    }
}
