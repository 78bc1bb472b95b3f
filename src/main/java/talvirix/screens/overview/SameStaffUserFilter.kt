/*
 * Predicate that matches any StaffCheckData whose user has the same objectId as the captured
 * entry's user.
 */
package talvirix.screens.overview

import talvirix.model.StaffCheckData

internal class SameStaffUserFilter(private val data: StaffCheckData) :
	Function1<StaffCheckData, Boolean> {
	override fun invoke(it: StaffCheckData): Boolean {
		return it.user.objectId == data.user.objectId
	}
}
