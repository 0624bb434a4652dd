package org.brickred.socialauth.android;

/**
 * Stand-in for the SocialAuth error.
 */
public class SocialAuthError extends Exception {
    public SocialAuthError(String message) {
        super(message);
    }
}
