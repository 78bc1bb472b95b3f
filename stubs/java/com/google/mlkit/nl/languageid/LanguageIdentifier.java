// Stand-in for com.google.mlkit (not served by any registry here): only what the app calls.
package com.google.mlkit.nl.languageid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.List;

/**
 * Tells the language of a text. No identification model exists in this build, so every text is
 * reported as undetermined.
 */
public class LanguageIdentifier {

    LanguageIdentifier() {
    }

    public Task<String> identifyLanguage(String text) {
        return Tasks.forResult(LanguageIdentificationOptions.UNDETERMINED_LANGUAGE_CODE);
    }

    public Task<List<IdentifiedLanguage>> identifyPossibleLanguages(String text) {
        return Tasks.forResult(Collections.singletonList(
                new IdentifiedLanguage(LanguageIdentificationOptions.UNDETERMINED_LANGUAGE_CODE, 1f)));
    }
}
