// Stand-in for com.google.mlkit (not served by any registry here): only what the app calls.
package com.google.mlkit.common.model;

/** A model that lives on a server until it is downloaded to the device. */
public abstract class RemoteModel {

    /** A built-in model is always on the device and cannot be deleted. */
    public boolean isBuiltIn() {
        return false;
    }
}
