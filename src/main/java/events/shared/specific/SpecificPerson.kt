/*
 * Extends Specific for people, with an id set, a main addressable, an optional department,
 * selected subs and selection flags.
 */
package events.shared.specific

import model.DepartmentSubClass

import ska.model.Addressable

sealed interface SpecificPerson : Specific {

    val ids: Set<String>
    val main: Addressable
    val department: DepartmentSubClass?
    val selectedSubs: Set<String>

	val isSelected: Boolean
	val isAllSelected: Boolean
}
