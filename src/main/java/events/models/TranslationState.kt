/*
 * Pairs original text lines with optional translated lines, and getText chooses between them per
 * position.
 */
package events.models

/**
 * Holds translation state for multi-line text.
 */
data class TranslationState(
    val originalText: List<String?>,
    val translatedText: List<String?>? = null,
    val languageCode: String? = null,
    val translated: Boolean = false,
    val canTranslate: Boolean = false
) {
    val hasTranslation get() = translatedText != null
    /**
     * When translated, a null or missing translated line falls back to the original, and an
     * out-of-range position gives null.
     */
    fun getText(position: Int): String? {
        return if (translated)
            translatedText?.getOrNull(position) ?: originalText.getOrNull(position)
        else originalText.getOrNull(position)
    }
}
