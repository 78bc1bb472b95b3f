// Stand-in for com.google.mlkit (not served by any registry here): only what the app calls.
package com.google.mlkit.nl.translate;

import com.google.mlkit.common.model.RemoteModel;

/** The translation model of one language. English is built in. */
public class TranslateRemoteModel extends RemoteModel {

    private final String language;

    TranslateRemoteModel(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    @Override
    public boolean isBuiltIn() {
        return "en".equals(language);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TranslateRemoteModel && language.equals(((TranslateRemoteModel) other).language);
    }

    @Override
    public int hashCode() {
        return language.hashCode();
    }

    @Override
    public String toString() {
        return "TranslateRemoteModel(" + language + ")";
    }
}
