// Stand-in for com.andrognito.pinlockview (not served by any registry here): only what the app calls.
package com.andrognito.pinlockview;

/** Told about every change of the PIN typed on a PinLockView. */
public interface PinLockListener {

    /** The PIN reached its full length. */
    void onComplete(String pin);

    /** The last digit was deleted. */
    void onEmpty();

    void onPinChange(int pinLength, String intermediatePin);
}
