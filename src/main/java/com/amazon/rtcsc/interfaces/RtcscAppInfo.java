package com.amazon.rtcsc.interfaces;

/**
 * Identifies an app to the RTC service when it registers or unregisters its listener.
 */
public class RtcscAppInfo {
    private final String mAppName;

    public RtcscAppInfo(String appName) {
        mAppName = appName;
    }

    public String getAppName() {
        return mAppName;
    }
}
