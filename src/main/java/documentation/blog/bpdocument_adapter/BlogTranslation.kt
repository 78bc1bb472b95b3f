/*
 * Immutable value pairing a blog post's original and translated text with a display flag.
 */
package documentation.blog.bpdocument_adapter

data class BlogTranslation(
    val originalTitle: String?,
    val originalContent: String?,
    val translatedTitle: String?,
    val translatedContent: String?,
    val showTranslation: Boolean
)
