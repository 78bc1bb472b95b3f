/*
 * Maps the Parse class "manuals" to a model whose text columns depend on the device language. The
 * companion picks a Language once, when it is first loaded, by matching the default locale's
 * language code. It then builds column names like "nb_title" from that entry's dbLocale, and each
 * text property is bound to that column together with its English counterpart. Delegate arguments
 * are evaluated when an instance is created, so a later change to language affects only Manuals
 * created afterwards. ObjectVersioning lets callers reject rows whose objectVersion is newer than
 * this client handles.
 */
package model

import com.parse.ParseClassName
import com.parse.ParseObject
import java.util.Locale
import object_version.ObjectVersion
import object_version.ObjectVersioning
import util.withKey
import util.withKeyOrDefault
import util.withNonNullValue

@ParseClassName(Manual.CLASS_NAME)
class Manual : ParseObject(), ObjectVersioning {
    companion object {
        const val CLASS_NAME = "manuals"
        const val ARCHIVE_STATE = "archive_state"
        const val CLIENT_VERSION = 0
        const val ORDER = "order"
        const val TERRITORY = "territory"
        const val DEFAULT_CATALOG = "en_catalog"
        const val DEFAULT_TITLE = "en_title"
        const val DEFAULT_CONTENT = "en_content"
        const val DEFAULT_TAGS = "en_tags"
        const val DEFAULT_CATEGORY = "en_category"
        const val DEFAULT_LINK = "en_link"

        // Column names for the current language, e.g. "sv_catalog"
        val CATALOG: String get() = string("_catalog")
        val TITLE: String get() = string("_title")
        val CONTENT: String get() = string("_content")
        val TAGS: String get() = string("_tags")
        val CATEGORY: String get() = string("_category")
        val LINK: String get() = string("_link")

        var language = Language.ENGLISH

        /**
         * The first enum entry whose locale equals the default language wins, and ENGLISH stays
         * when none matches. For example, "nn" selects NORWAY3, so TITLE becomes "nb_title", and
         * "ca" selects CATALAN, which reads Spanish columns.
         */
        init {
            var locale = Locale.getDefault().language
            for (lang in Language.values()) {
                if (locale == lang.locale) {
                    language = lang
                    break
                }
            }
        }

        private fun string(key: String) = language.dbLocale + key
    }

    /**
     * Several device codes can share one dbLocale, so all three Norwegian codes read "nb" columns.
     */
    enum class Language(val locale: String, val dbLocale: String) {
        SWEDISH("sv", "sv"),
        ENGLISH("en", "en"),
        SPANISH("es", "es"),
        ARABIC("ar", "ar"),
        NORWAY1("nb", "nb"),
        NORWAY2("no", "nb"),
        NORWAY3("nn", "nb"),
        CATALAN("ca", "es")
    }

    val order by withNonNullValue<Int>(ORDER)
    val territory: List<Int?>? by withKey(TERRITORY)
    val catalog: String? by withKeyOrDefault(CATALOG, DEFAULT_CATALOG)
    val title: String? by withKeyOrDefault(TITLE, DEFAULT_TITLE)
    val content: String? by withKeyOrDefault(CONTENT, DEFAULT_CONTENT)
    val tags: List<String>? by withKeyOrDefault(TAGS, DEFAULT_TAGS)
    val category: String? by withKeyOrDefault(CATEGORY, DEFAULT_CATEGORY)
    val link: String? by withKeyOrDefault(LINK, DEFAULT_LINK)

    override var objectVersion: Int by ObjectVersion()

    /**
     * Only versions up to CLIENT_VERSION, currently 0, pass, so a row at version 1 is rejected.
     */
    override fun hasValidVersion() = objectVersion <= CLIENT_VERSION
}
