package util

import android.content.Context
import androidx.annotation.StringRes
import check_in_out.UserInterface
import se.weltalor.android.tyra.R
import java.util.Locale

/**
 * Languages that have no concept of the genitive possessive case, so the possessive suffix
 * is not appended to names in these languages.
 */
private val noneGenitivePossessiveLanguages = setOf(
    "ar", // Arabic
    "es", // Spanish
    "ca" // Catalan
)

/**
 * Only the first space-separated word of the name is used. A null or blank name returns the
 * fallback instead.
 */
fun Context.getPossessiveString(
    @StringRes
    stringRes: Int,
    name: String?,
    fallback: (Context.() -> String) = { "" }
): String {
    if( name.isNullOrBlank() ) {
        return fallback()
    }
    val firstName = name.split(" ").first()
    val tyraOwningAbr = getString(R.string.tyra_owning_abr)
    return if (noneGenitivePossessiveLanguages.contains(Locale.getDefault().language)) {
        getString(stringRes, firstName)
    } else if (firstName.takeLast(tyraOwningAbr.length) == tyraOwningAbr) {
        getString(stringRes, firstName)
    } else {
        getString(stringRes, firstName + tyraOwningAbr)
    }
}

/**
 * Append a new line before and after the contents appended by [build] within the instance [StringBuilder].
 */
fun StringBuilder.linePadding(
    build: StringBuilder.() -> Unit
) {
    appendLine()
    build()
    appendLine()
}

/**
 * Join the receiving [List], seperating each partition with defaulting line seperator, as defined
 * by [System.lineSeparator]
 */
fun List<String>.toMultiLineString(): String {
    return joinToString(System.lineSeparator())
}

fun String.removeEmptyLines(): String {
    // Whitespace-only lines also count as empty. The result is joined with the platform separator.
    return lines()
        .filter(String::isNotBlank)
        .toMultiLineString()
}

/**
 * Remove leading and trailing empty lines from a given multi-line string, and return a new,
 * trimmed java.lang.String
 */
fun String.trimEmptyLines(): String {
    val lines = lines().toMutableList()
    // Only a single blank line is removed from each end, so further blank lines at the edges
    // remain.
    if( lines.firstOrNull()?.isBlank() != false ) {
        lines.removeFirst()
    }
    if( lines.lastOrNull()?.isBlank() == true ) {
        lines.removeLast()
    }
    return lines.toMultiLineString()
}

/**
 * Provide a _translation_ [String] for the [String]-represented _tag_ value of this object,
 * returning the value itself when it is not a known tag.
 */
fun String.translatedTag(ctx: Context): String {
    // Tags are matched exactly and case-sensitively.
    return when( this ) {
        "Matematik" -> ctx.getString( R.string.lpfo_maths )
        "Motorik" -> ctx.getString( R.string.lpfo_movement )
        "EQ" -> ctx.getString( R.string.lpfo_eq )
        "Språk" -> ctx.getString( R.string.lpfo_language )
        "Skapande" -> ctx.getString( R.string.lpfo_create )
        else -> this
    }
}

fun formatName(
    ui: UserInterface,
    shortLastName: Boolean = true
): String {
    return formatName(ui.firstName, ui.lastName, shortLastName)
}

fun formatName(
    firstName: String?,
    lastName: String?,
    shortLastName: Boolean = true
): String {
    // With shortLastName, ("Anna", "Berg") gives "Anna B". An empty last name contributes nothing.
    return listOfNotNull(
        firstName, lastName?.let { if (shortLastName) it.firstOrNull() else lastName }
    )
        .joinToString(" ")
}

/**
 * Wrap the functionality of [Regex.replace] wherein the expression is `\\s+`
 */
fun String.replaceWhiteSpace(
    replacement: String = ""
): String {
    return replace( "\\s+".toRegex(), replacement )
}
