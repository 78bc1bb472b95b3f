/*
 * Preference key names for a login method and territory, under the class name
 * PreferredLoginMethodKt.
 */
@file:JvmName("PreferredLoginMethodKt")

package login.util

private const val METHOD_PREF_KEY = "login_m_l"

private const val TERRITORY_PREF_KEY = "territory_l"

private const val LOGIN_METHOD_PREF_KEY = "login_m_l"
