/*
 * Builds one meal row per kid, sorted by name, and rebuilds it whenever the kids, observations,
 * departments, chosen meal type or search text change. Each source change calls the first
 * generate, which launches a coroutine on scope. That coroutine fills every input that did not
 * change with its source's latest value and passes the full set to the second generate. The second
 * generate filters the kids and posts the list. Nothing is posted until a kid list exists.
 */
package observations.mediators

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import model.Department
import model.KidSubClassKotlin
import model.MealType
import model.ObservationParseObject
import model.ObservationType
import observations.model.ObsMealData
import util.MutableLiveDataVariable

class ObsMealMediatorLiveData(
    scope: CoroutineScope, private val obsType: ObservationType, history: Boolean
) : ObsMediatorLiveDataBase<List<ObsMealData>>(scope, history) {

    private val mTypeMutableLiveData = MutableLiveData<MealType?>()

    init {

        addSource(mKidsMutableLiveData) { generate(kidList = it) }

        addSource(mObservationMutableLiveData) {
            generate(
                obsList = it
            )
        }

        addSource(mDepartmentMutableLiveData) { generate(depList = it) }

        addSource(mTypeMutableLiveData) { generate(typeChosen = it) }

        addSource(mSearchMutableLiveData) { generate(searchFilter = it) }
    }

    var type by MutableLiveDataVariable(mTypeMutableLiveData)

    private fun generate(
        kidList: List<KidSubClassKotlin>? = null,
        obsList: List<ObservationParseObject>? = null,
        depList: List<Department>? = null,
        searchFilter: String? = null,
        typeChosen: MealType? = null
    ): Job = scope.launch {
        // A null argument means that input did not change, so the stored value is used instead.
        // With no kids yet, the coroutine returns without posting, while missing observations
        // become an empty list and missing search text becomes "".
        generate(
            kidList = kidList ?: mKidsMutableLiveData.value ?: return@launch,
            depList = depList ?: mDepartmentMutableLiveData.value,
            type = typeChosen ?: mTypeMutableLiveData.value,
            obsList = obsList ?: mObservationMutableLiveData.value ?: emptyList(),
            search = searchFilter ?: mSearchMutableLiveData.value ?: ""
        )
    }

    private fun generate(
        kidList: List<KidSubClassKotlin>,
        depList: List<Department>?,
        obsList: List<ObservationParseObject>,
        search: String,
        type: MealType?
    ) {
        val depName = depList?.map { it.depName }

        // With a null type, only observations whose eatType is also null match. Each kid's row
        // takes the first of its matching observations.
        val obs = obsList.asSequence().filter { it.eatType == type }.groupBy { it.kid }

        kidList.filter {
            // A null or empty department list keeps every kid; otherwise the kid's department name
            // must be in the list.
            depName.isNullOrEmpty() || depName.contains(
                it.departmentClass?.depName
            )
        }.filter {
            // outside history, only kids taking this kind of meal are listed
            history || when (obsType) {
                ObservationType.EAT -> it.eat
                ObservationType.BOTTLE -> it.bottle
                else -> false
            }
        }.filter {
            // The match ignores case, and a kid with no name is dropped whenever the search is not
            // blank.
            search.isBlank() || (it.kidName?.contains(search, true) ?: false)
        }.map { kid ->
            ObsMealData(
                kid, obs[kid]?.firstOrNull()
            )
        }.sortedBy {
            it.kidName
        }.apply {
            // postValue is used because this runs inside the launched coroutine rather than
            // directly in the source callback.
            postValue(this)
        }
    }
}
