package login.screens.edit_user

import kotlinx.coroutines.flow.FlowCollector

import model.UserRole

class StaffMultiUserCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<List<UserRole>> {
    /**
     * An empty role list emits false, because any() is false on no elements.
     */
    override suspend fun emit(value: List<UserRole>) {
        // True if any staff role has a multi-user on both the role and its school sub class
        val result = value.any { role ->
            role.isStaff && role.multiUser != null && role.schoolSubClass.multiUser != null
        }
        collector.emit(result)
    }
}
