package org.brickred.socialauth.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * Stand-in for the SocialAuth sign-in service: authorize always signs in, and an upload answers
 * 201 when given an image and 400 when not. Nothing leaves the device.
 */
public class SocialAuthAdapter {
    public enum Provider {
        TWITTER
    }

    private final DialogListener listener;
    private Provider provider;

    public SocialAuthAdapter(DialogListener listener) {
        this.listener = listener;
    }

    public void addProvider(Provider provider, int logo) {
        this.provider = provider;
    }

    public void authorize(Context context, Provider provider) {
        this.provider = provider;
        listener.onComplete(new Bundle());
    }

    public void uploadImageAsync(String message, String fileName, Bitmap bitmap, int quality,
            SocialAuthListener<Integer> listener) throws Exception {
        listener.onExecute(String.valueOf(provider), bitmap != null ? 201 : 400);
    }
}
