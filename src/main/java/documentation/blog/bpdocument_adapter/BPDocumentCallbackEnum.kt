/*
 * Names the kinds of click reported through the callback's choice argument.
 */
package documentation.blog.bpdocument_adapter

enum class BPDocumentCallbackEnum {
    MENU, LIKE, COMMENT, CURRICULUMS, REFLECTION, MEDIA, AUDIO, TRANSLATION, EDIT, PUBLISH, SHOW_PORTFOLIO, SHOW_BLOG
}
