/*
 * Reads curriculum rows from Parse and picks the text columns that match the device language. Each
 * localized getter first checks the base column. If the base column is missing, the getter returns
 * only the English column. Otherwise Swedish gets the base column. Spanish tries the es, en and
 * base columns in that order. Catalan tries ca, es, en, then base. Any other language tries en,
 * then base. The language code is read once, when the companion is initialised, so later changes
 * to the locale are not seen by these getters.
 */
package model

import com.parse.ParseClassName
import com.parse.ParseObject
import java.util.Locale

// Localized fields fall back from the device language towards English and the base field
@ParseClassName("curriculums")
class Curriculum : ParseObject() {
    /**
     * Example: with language "ca", base catalog set, ca_catalog missing and es_catalog "X", the
     * chain returns "X".
     */
    val catalog: String?
        get() {
            return if (super.getString("catalog") != null) {
                when (language) {
                    "sv" -> super.getString("catalog")
                    "es" ->{
                        super.getString("es_catalog") ?: super.getString("en_catalog") ?: super.getString("catalog")
                    }
                    "ca" ->{
                        super.getString("ca_catalog") ?: super.getString("es_catalog") ?: super.getString("en_catalog") ?: super.getString("catalog")
                    }
                    else -> super.getString("en_catalog") ?: super.getString("catalog")
                }
            } else {
                // With no base value, only en_catalog is tried, even on a Spanish or Catalan
                // device, and the result can be null.
                super.getString("en_catalog")
            }
        }

    val category: String?
        get() {
            return if (super.getString("category") != null) {
                when (language) {
                    "sv" -> super.getString("category")
                    "es" -> super.getString("es_category") ?: super.getString("en_category") ?: super.getString("category")
                    "ca" -> super.getString("ca_category") ?: super.getString("es_category") ?: super.getString("en_category") ?: super.getString("category")
                    else -> super.getString("en_category") ?: super.getString("category")
                }
            } else {
                super.getString("en_category")
            }
        }

    /**
     * There are no es or ca sub-category columns, so Spanish and Catalan follow the English path.
     */
    val subCategory: String?
        get() {
            return if (super.getString("sub_category") != null) {
                when (language) {
                    "sv" -> super.getString("sub_category")
                    else -> super.getString("en_sub_category") ?: super.getString("sub_category")
                }
            } else {
                super.getString("en_sub_category")
            }
        }

    /**
     * The same fallback order applies to whole lists: a present list is taken as is, even if it is
     * empty.
     */
    val tags: List<String?>?
        get() {
            return if (super.getList<String>("tags") != null) {
                when (language) {
                    "sv" -> super.getList<String>("tags")
                    "es" -> super.getList<String>("es_tags") ?: super.getList<String>("en_tags")
                    ?: super.getList<String>("tags")
                    "ca" -> super.getList<String>("ca_tags") ?: super.getList<String>(
                        "es_tags"
                    ) ?: super.getList<String>("en_tags") ?: super.getList<String>("tags")
                    else -> super.getList<String>("en_tags") ?: super.getList<String>("tags")
                }
            } else {
                // Without a base tags list, the result is en_tags or null.
                super.getList<String>("en_tags")
            }
        }

    val title: String?
        get() {
            return if (super.getString("title") != null) {
                when (language) {
                    "sv" -> super.getString("title")
                    "es" -> super.getString("es_title") ?: super.getString("en_title") ?: super.getString("title")
                    "ca" -> super.getString("ca_title") ?: super.getString("es_title") ?: super.getString("en_title") ?: super.getString("title")
                    else -> super.getString("en_title") ?: super.getString("title")
                }
            } else {
                super.getString("en_title")
            }
        }

    val content: String?
        get() {
            return if (super.getString("content") != null) {
                when (language) {
                    "sv" -> super.getString("content")
                    "es" -> super.getString("es_content") ?: super.getString("en_content") ?: super.getString("content")
                    "ca" -> super.getString("ca_content") ?: super.getString("es_content") ?: super.getString("en_content") ?: super.getString("content")
                    else -> super.getString("en_content") ?: super.getString("content")
                }
            } else {
                super.getString("en_content")
            }
        }

    /**
     * Parse's getInt gives 0 for a missing column, so rows without territory or order read as 0.
     */
    val territory: Int
        get() = super.getInt("territory")

    val order: Int
        get() = super.getInt("order")

    val tagsColor: List<String?>?
        get() = if (super.has("tags_color")) super.getList("tags_color") else null

    val categoryColor: String?
        get() = super.getString("category_color")

    companion object {
        // JvmStatic lets Java code read the language as a static member of Curriculum.
        @JvmStatic
        val language: String = Locale.getDefault().language
    }
}
