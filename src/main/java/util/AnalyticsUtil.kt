@file:JvmName("AnalyticsKt")

package util

import androidx.fragment.app.Fragment

/**overload to find the screenName
 * triggers log of creation, when finding the fragment that has been created
 * @see logCurrentScreen(activity, screenName)*/

fun Fragment.logCurrentScreen() = Analytics.
    logCurrentScreen(requireActivity(), this::class.java.simpleName ?: "NoFragmentName")
