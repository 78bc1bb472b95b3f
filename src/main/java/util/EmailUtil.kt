package util

import android.util.Patterns

/**
 * True for a well-formed e-mail address; null or blank text is not valid.
 */
fun CharSequence?.isValidEmailAddress(): Boolean =
    !isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(this).matches()

fun CharSequence?.isNotValidEmailAddress(): Boolean = !isValidEmailAddress()
