/*
 * Resolves school names for display, builds icon colour filters, localizes box item labels and
 * converts density-independent values to pixels. School names come from the sub classes held in
 * RealmController.mRealms. The generic school label is used for empty names, and for notices when
 * preferences record at most one school.
 */
package util

import android.content.Context
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter

import androidx.core.content.ContextCompat

import model.Realm
import model.SchoolSubClass
import model.UserRole

import se.weltalor.android.tyra.R

import user_role.RealmController

/**
 * For notices, the specific name is shown only when the stored schools_count exceeds 1; a missing
 * count defaults to 0 and gives the generic label.
 */
fun getSchoolName(context: Context, school: String?, isNotice: Boolean = false): String {
    return when {
        school.isNullOrEmpty() -> context.getString(R.string.firstpage_school)
        // If realms are not loaded or no sub class matches, the raw name is shown.
        !isNotice -> getDisplaySchoolName(school) ?: school
        else -> {
            val prefs = context.getSharedPreferences("1002", Context.MODE_PRIVATE)
            val schoolCount = prefs.getInt("schools_count", 0)
            when {
                schoolCount > 1 -> getDisplaySchoolName(school) ?: school
                else -> context.getString(R.string.firstpage_school)
            }
        }
    }
}

// Looks up the display name of the school sub class with the given name among all realm roles
private fun getDisplaySchoolName(school: String): String? {
    val realms: List<Realm> = RealmController.mRealms ?: return null
    // component1() on each Realm yields its roles, and each role contributes its school sub class.
    val schoolSubClasses: List<SchoolSubClass> = realms.flatMap { realm: Realm ->
        realm.component1().map { role: UserRole -> role.schoolSubClass }
    }
    return schoolSubClasses.firstOrNull { it.name == school }?.displaySchoolName
}

/**
 * resFile is a colour resource id; SRC_IN tints the icon's opaque pixels with that colour.
 */
fun getColorFilterForIcon(context: Context, resFile: Int): PorterDuffColorFilter {
    val color: Int = ContextCompat.getColor(context, resFile)
    return PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
}

fun translateBoxItem(context: Context, item: String): String {
    // Both spellings of the pants item map to the same string.
    return when (item) {
        "Extra byxor" -> context.getString(R.string.admin_extra_pants)
        "Extrabyxor" -> context.getString(R.string.admin_extra_pants)
        "Underkläder" -> context.getString(R.string.admin_extra_undies)
        "Strumpor" -> context.getString(R.string.admin_extra_socks)
        else -> item
    }
}

val Int.dp: Int
    get() {
        // Uses the system display density rather than a context's, and adds 0.5 before truncating
        // to round: 10 at density 2.625 gives 26.75, then 26.
        val scale: Float = Resources.getSystem().displayMetrics.density
        return (this * scale + 0.5f).toInt()
    }

val Float.dp: Int
    get() {
        val scale: Float = Resources.getSystem().displayMetrics.density
        return (this * scale + 0.5f).toInt()
    }

/**
 * The JvmName annotations give the two getDp variants distinct names for Java callers.
 */
@JvmName("dpOf")
fun getDp(value: Int): Int = value.dp

@JvmName("intDp")
fun Int.getDp(): Int = dp
