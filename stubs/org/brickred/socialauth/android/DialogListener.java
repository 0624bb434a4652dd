package org.brickred.socialauth.android;

import android.os.Bundle;

/**
 * Stand-in for the SocialAuth sign-in dialog listener.
 */
public interface DialogListener {
    void onComplete(Bundle values);

    void onError(SocialAuthError error);

    void onCancel();

    void onBack();
}
