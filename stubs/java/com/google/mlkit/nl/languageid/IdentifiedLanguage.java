// Stand-in for com.google.mlkit (not served by any registry here): only what the app calls.
package com.google.mlkit.nl.languageid;

/** A language a text may be in, with how sure the identifier is (0..1). */
public class IdentifiedLanguage {

    private final String languageTag;
    private final float confidence;

    public IdentifiedLanguage(String languageTag, float confidence) {
        this.languageTag = languageTag;
        this.confidence = confidence;
    }

    public String getLanguageTag() {
        return languageTag;
    }

    public float getConfidence() {
        return confidence;
    }
}
