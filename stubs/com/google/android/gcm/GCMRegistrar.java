package com.google.android.gcm;

import android.content.Context;

/**
 * Stand-in for Google Cloud Messaging registration: the device is never registered.
 */
public final class GCMRegistrar {
    public static String getRegistrationId(Context context) {
        return "";
    }
}
