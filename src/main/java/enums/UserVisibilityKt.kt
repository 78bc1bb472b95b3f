/*
 * Turns a UserVisibility into a localized label taken from the app's string resources through the
 * given Context.
 */
@file:JvmName("UserVisibilityKt")

package enums

import android.content.Context
import se.weltalor.android.tyra.R

fun UserVisibility.toString(context: Context): String {
    // The when must cover every constant to compile, so adding a visibility needs a branch here;
    // UNDEFINED yields an empty string and reads no resource.
    return when (this) {
        UserVisibility.UNDEFINED -> ""
        UserVisibility.NORMAL -> context.getString(R.string.user_visibility_normal)
        UserVisibility.CONTACTHIDDEN -> context.getString(R.string.user_visibility_contacthidden)
        UserVisibility.HIDDEN -> context.getString(R.string.user_visibility_hidden)
    }
}
