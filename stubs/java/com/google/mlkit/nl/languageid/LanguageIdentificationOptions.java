// Stand-in for com.google.mlkit (not served by any registry here): only what the app calls.
package com.google.mlkit.nl.languageid;

public final class LanguageIdentificationOptions {

    /** Code given when the language of a text cannot be told. */
    public static final String UNDETERMINED_LANGUAGE_CODE = "und";

    private LanguageIdentificationOptions() {
    }
}
