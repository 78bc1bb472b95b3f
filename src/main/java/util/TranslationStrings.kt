/*
 * Loads three translation labels once at construction, preferring values saved in the
 * "translation_pref" preferences and falling back to resource strings. Later preference changes
 * are not seen by an existing instance.
 */
package util

import android.content.Context

import se.weltalor.android.tyra.R

class TranslationStrings(context: Context) {

    val showOriginalText: String
    val translateText: String
    val translatingText: String

    init {
        val localeSharedPrefs = context.getSharedPreferences("translation_pref", Context.MODE_PRIVATE)
        showOriginalText = localeSharedPrefs.getString("localeShowOriginal", context.getString(R.string.label_show_original_language))!!
        translateText = localeSharedPrefs.getString("localeShowTranslations", context.getString(R.string.label_translate))!!
        translatingText = localeSharedPrefs.getString("localeTranslating", context.getString(R.string.label_translating))!!
    }

}
