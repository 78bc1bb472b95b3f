package documentation.blogportselection

import base_data.BaseDataController
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.update
import model.DepartmentSubClass
import model.KidSubClassKotlin

/**
 * For each emitted kids list: asks the base data to load the kids while the list is still empty.
 */
internal class KidsOnEach(private val controller: BaseDataController) :
    suspend (List<KidSubClassKotlin>) -> Unit {
    override suspend fun invoke(kids: List<KidSubClassKotlin>) = ensureAllKidsLoaded(controller, kids)
}

/**
 * Accepts the first kids list that holds any kid.
 */
internal class KidsPredicate : suspend (List<KidSubClassKotlin>) -> Boolean {
    override suspend fun invoke(kids: List<KidSubClassKotlin>): Boolean = hasAnyKids(kids)
}

/**
 * Puts the loaded departments and kids into the selection state.
 */
internal suspend fun updateBlogPort(
    model: BlogPortSelectionViewModel,
    departments: Deferred<List<DepartmentSubClass>>,
    kids: Deferred<List<KidSubClassKotlin>>
) = model.combineSelections(departments, kids)

/**
 * The selectable departments and kids come from the local database. Whenever those lists are
 * empty while the base data has loaded some, the loaded ones are used instead. Runs until the
 * caller's scope ends.
 */
internal suspend fun BlogPortSelectionViewModel.useBaseDataWhenLocalListsAreEmpty() {
    _state.collect { state ->
        if ((state.allDepartments.isEmpty() && state.departments.isNotEmpty()) ||
            (state.allKids.isEmpty() && state.kids.isNotEmpty())
        ) {
            _state.update {
                it.copy(
                    allDepartments = it.allDepartments.ifEmpty { it.departments.filter { department -> department.isActive } },
                    allKids = it.allKids.ifEmpty { it.kids }
                )
            }
        }
    }
}
