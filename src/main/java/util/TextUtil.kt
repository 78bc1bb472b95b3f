/*
 * Holds stateless text and view helpers that can be called in any order. Ellipsizing, identifier
 * generation and the string conversions work on plain strings. The wording helpers read string
 * resources through a Context and choose them by territory, enum or tag name. The SearchView
 * helpers reach framework child views by identifier and only log when a lookup fails.
 */
package util

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.FragmentActivity

import custom.TerritoryValidator

import enums.NinEnum
import enums.Territory

import java.util.Locale
import java.util.UUID

import se.weltalor.android.tyra.R

import timber.log.Timber

/**
 * Matches any character outside the thin set: i, I, l, 1, period, comma and apostrophe.
 */
private const val NON_THIN = "[^iIl1\\.,']"

/**
 * Counts each thin character as half a unit. Stripping the non-thin characters leaves only the
 * thin ones, and half their count, rounded down, is subtracted from the length. For example,
 * "Hill" gives 4 - 3/2 = 3.
 */
private fun textWidth(str: String): Int {
    return (str.length - str.replace(NON_THIN.toRegex(), "").length / 2)
}

/**
 * Cuts at a word boundary where it can and appends "...". With max 10, "aaaa bbbb cccc" has width
 * 14. The last space at or before index 7 is at 4, and "aaaa bbbb..." has width 12, which is not
 * below 10, so "aaaa..." is returned.
 */
fun ellipsize(text: String, max: Int): String {
    if (textWidth(text) <= max)
        return text
    var end = text.lastIndexOf(' ', max - 3)
    // With no space early enough, the text is cut mid-word so that the text plus the dots is max
    // characters long.
    if (end == -1)
        return text.substring(0, max - 3) + "..."
    var candidate: String
    var newEnd = end
    // Adds one word per pass. newEnd keeps the previous boundary, so the word that first makes the
    // candidate too wide is left out.
    do {
        newEnd = end
        end = text.indexOf(' ', end + 1)
        if (end == -1)
            end = text.length
        candidate = text.substring(0, end)
    } while (textWidth(candidate + "...") < max)
    return text.substring(0, newEnd) + "..."
}

/**
 * Loads the font named by the tyra_font string from the assets fonts folder and sets it on the
 * query field found through search_src_text.
 */
fun setSearchViewTypeFace(activity: FragmentActivity?, searchView: SearchView) {
    try {
        val searchImage = searchView.findViewById<View>(searchView.context.resources.getIdentifier("android:id/search_src_text", null, null)) as TextView
            val typeface = Typeface.createFromAsset(activity?.assets, "fonts/${activity?.getString(R.string.tyra_font)}")
            if (typeface != null) {
                searchImage.typeface = typeface
            }
    } catch (exNotFound: Resources.NotFoundException) {
        Timber.v("ERROR 1: %s %s", exNotFound.message, exNotFound.localizedMessage)
        exNotFound.printStackTrace()
    } catch (exNull: NullPointerException) {
        Timber.v("ERROR 2: %s %s", exNull.message, exNull.localizedMessage)
        exNull.printStackTrace()
    }

}

/**
 * Paints the search_plate container transparent, which hides the line drawn by its background.
 */
fun removeSearchViewLine(searchView: SearchView) {
    try {
        val searchImage = searchView.findViewById<View>(searchView.context.resources.getIdentifier("android:id/search_plate", null, null)) as ViewGroup
            searchImage.setBackgroundColor(ContextCompat.getColor(searchView.context, android.R.color.transparent))
    } catch (exNotFound: Resources.NotFoundException) {
        Timber.v("ERROR 1: %s %s", exNotFound.message, exNotFound.localizedMessage)
        exNotFound.printStackTrace()
    } catch (exNull: NullPointerException) {
        Timber.v("ERROR 2: %s %s", exNull.message, exNull.localizedMessage)
        exNull.printStackTrace()
    }
}

/**
 * Every branch returns the same hint, and the result is null only when context is null.
 */
fun getHintTextForNin(context: Context?, territory: Territory): String? {
    return when(territory) {
        Territory.SWEDEN -> {
            context?.getString(R.string.tyra_pers_nin_hint)
        }
        Territory.NORWAY -> {
            context?.getString(R.string.tyra_pers_nin_hint)
        }
        Territory.SPAIN -> {
            context?.getString(R.string.tyra_pers_nin_hint)
        }
        else -> {
            context?.getString(R.string.tyra_pers_nin_hint)
        }
    }
}

fun TextView.autoSizing(min: Int = 8, max: Int = 16, step: Int = 1, unit: Int = TypedValue.COMPLEX_UNIT_SP) {
    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
        this,
        min,
        max,
        step,
        unit
    )
}

fun generateRandomUUID(): String {
    return UUID.randomUUID().toString().replace("-", "")
}

/**
 * isStringTempUUDI tests for this TEMP prefix on a dashed UUID, case-sensitively, while
 * generateRandomUUID drops the dashes instead.
 */
fun generateTempUUID(): String {
    return "TEMP" + UUID.randomUUID()
}

fun String.isStringTempUUDI(): Boolean {
    return this.startsWith("TEMP")
}

/**
 * Chooses identity-number wording for the territory that TerritoryValidator finds for context, and
 * ninEnum selects a short-number hint, change text or the identification name. For other enum
 * values, Sweden and Norway lowercase that name, while Spain returns it as written. Unlisted
 * territories give "-" unless ninEnum is CHANGE.
 */
fun getNinForCountry(context: Context, ninEnum: NinEnum = NinEnum.CHANGE): String {
    return when (TerritoryValidator().getTerritory(context)) {
        Territory.SWEDEN -> {
            when (ninEnum) {
                NinEnum.SHORT_NUMBER -> context.getString(R.string.nin_error_sweden_hint)
                NinEnum.CHANGE -> context.getString(R.string.firstpage_change_se_nin)
                NinEnum.SHORT_TEXT -> context.getString(R.string.nin_se_identification)
                else -> context.getString(R.string.nin_se_identification).lowercase(Locale.getDefault())
            }
        }
        Territory.NORWAY -> {
            when (ninEnum) {
                NinEnum.SHORT_NUMBER -> context.getString(R.string.nin_error_norway_hint)
                NinEnum.CHANGE -> context.getString(R.string.firstpage_change_no_nin)
                NinEnum.SHORT_TEXT -> context.getString(R.string.nin_no_identification)
                else -> context.getString(R.string.nin_no_identification).lowercase(Locale.getDefault())
            }
        }
        Territory.SPAIN -> {
            when (ninEnum) {
                NinEnum.SHORT_NUMBER -> context.getString(R.string.nin_error_spain_hint)
                else -> {
                    when (ninEnum) {
                        NinEnum.CHANGE -> context.getString(R.string.firstpage_change_es_nin)
                        else -> {
                            context.getString(R.string.nin_es_identification)
                        }
                    }
                }
            }
        }
        else -> {
            when (ninEnum) {
                NinEnum.CHANGE -> context.getString(R.string.tyra_edit)
                else -> "-"
            }
        }
    }
}

/**
 * Names must match exactly, case included, and any other tag gives an empty string.
 */
fun translateBaseTag(name: String, context: Context): String {
    return when (name) {
        "Matematik" -> context.getString(R.string.lpfo_maths)
        "Språk" -> context.getString(R.string.lpfo_language)
        "EQ" -> context.getString(R.string.lpfo_eq)
        "Skapande" -> context.getString(R.string.lpfo_create)
        "Motorik" -> context.getString(R.string.lpfo_movement)
        else -> ""
    }
}

/**
 * Spans the first place each argument appears in the formatted text, over that argument's length.
 */
fun Context.getArgsSpannedString(@StringRes resId: Int, span: Any, vararg args: String): Spannable {
    val spannable = SpannableStringBuilder(getString(resId, *args))

    args.forEach {
        val startBold = spannable.indexOf(it.toString())
        val endBold = startBold + it.length
        spannable.setSpan(span, startBold, endBold, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    return spannable
}

/**
 * Only a lowercase first character is changed, to its title case in locale.
 */
fun String.capitalized(locale: Locale = Locale.getDefault()): String {
    if (isNotEmpty()) return this.replaceFirstChar {
        if (it.isLowerCase()) it.titlecase(locale) else it.toString()
    }

    return this
}

/**
 * Each UTF-16 char must be a surrogate half, as in emoji outside the basic plane, an other symbol
 * or a non-spacing mark. Null gives false, but an empty string gives true, since all() holds over
 * no elements.
 */
fun String?.isAllEmoji(): Boolean {
    if(this == null) return false
    return this.map { Character.getType(it).toByte() }.all {
        it == Character.SURROGATE || it == Character.OTHER_SYMBOL || it == Character.NON_SPACING_MARK
    }
}

fun String?.convertTo24HTimeString(): String? {
    if (this == null) {
        return null
    }

    // Strings without a space, such as "15:05", come back unchanged.
    if (!this.contains(" ")) {
        return this
    }

    // Only a PM suffix after the first space counts. Non-numeric parts become 0, and minutes lose
    // leading zeros: "3:05 PM" gives "15:5".
    val hoursAndMinutes = this.split(" ").first()
        .split(":")
        .mapIndexed{ index, value ->
            // The first element is the hours
            var timeUnit = value.toIntOrNull() ?: 0

            // 12 AM is hour 0, and PM adds 12 to the hours 1 to 11
            if (index == (0)) {
                // The PM check ignores case, so "11:45 pm" gives 11 % 12 + 12 = 23, and "12:00 PM"
                // gives 12.
                timeUnit = timeUnit % 12 + if (this.endsWith("PM", ignoreCase = true)) 12 else 0
            }

            timeUnit
        }

    return hoursAndMinutes.joinToString(":") { it.toString() }
}
