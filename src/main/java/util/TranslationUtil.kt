/*
 * Detects a text's language and translates lists of strings through Translation on the IO
 * dispatcher.
 */
package util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import translation.Translation

suspend fun String.detectLanguage(): String? = withContext(Dispatchers.IO) {
    val sample = this@detectLanguage.trim()
    // Text with fewer than four space-separated parts is not identified, so "see you soon" (3
    // parts) yields null.
    if (sample.split(" ").size < 4) return@withContext null
    return@withContext Translation.identifyLanguage(sample)
}

suspend fun translateMany(translation: List<String?>, sourceLanguage: String?): List<String?> = withContext(Dispatchers.IO) {

    if (!Translation.active) {
        // When translation is inactive, every position is null rather than the original text.
        return@withContext List<String?>(translation.size) { _ -> null }
    }
    val needsTranslation = Translation.canAndNeedsTranslation(sourceLanguage, translation.toTypedArray())
    if (!needsTranslation) {
        return@withContext translation
    }

    // Without a source language, the first non-null text whose language detection identifies sets
    // the language for every item.
    val language = (sourceLanguage ?: translation.firstNotNullOfOrNull { text -> text?.detectLanguage() })

    // Size and order are kept; null entries stay null and a failed translation keeps the original
    // text.
    return@withContext translation.map { text ->
        text?.let { Translation.translateLanguage(it, language) ?: it }
    }
}
