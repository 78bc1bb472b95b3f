/*
 * Sort key that orders StaffCheckData by the user's full name, ignoring case by lowercasing with
 * Locale.ROOT.
 */
package talvirix.screens.overview

import java.util.Locale

import talvirix.model.StaffCheckData

internal object StaffCheckFullNameKey : Function1<StaffCheckData, Comparable<*>?> {
	override fun invoke(it: StaffCheckData): Comparable<*>? {
		return it.user.fullName.lowercase(Locale.ROOT)
	}
}
