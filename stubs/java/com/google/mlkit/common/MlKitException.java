// Stand-in for com.google.mlkit (not served by any registry here): only what the app calls.
package com.google.mlkit.common;

/** Failure of an ML Kit call, with a code telling what went wrong. */
public class MlKitException extends Exception {

    /** The model the call needs is not on the device. */
    public static final int MODEL_NOT_DOWNLOADED = 1;
    /** The client was used after close(). */
    public static final int CLIENT_CLOSED = 2;

    private final int errorCode;

    public MlKitException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
