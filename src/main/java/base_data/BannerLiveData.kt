/*
 * Holds the banner list, wrapped together with any error, as LiveData that observers watch.
 * fetchBannerItems runs on the class's own supervisor scope: it builds filters from the current
 * realm's active roles and the persisted filter, queries BannerRepository, saves the user's update
 * counters to preferences and then publishes the result on the main thread. dismissBannerItem and
 * readBannerItemLocally edit the current list and republish it. Writes to value happen on
 * Dispatchers.Main, because LiveData's setValue is main-thread only.
 */
package base_data

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import com.parse.ParseException
import com.parse.ParseUser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import model.ParseWrapperKotlin
import model.User
import se.weltalor.android.tyra.R
import timber.log.Timber
import user_role.RealmController
import util.ParseResponse

class BannerLiveData(val context: Context) :
    MutableLiveData<ParseWrapperKotlin<List<BannerItem>>>(), CoroutineScope by CoroutineScope(SupervisorJob()) {

    /**
     * Opened lazily on first use, so context is not read until fetchBannerItems saves counters.
     */
    val sharedPrefs: SharedPreferences by lazy { context.getSharedPreferences("1002", Context.MODE_PRIVATE) }

    fun setValues(items: List<BannerItem>?, e: ParseException?) {
        this.value = ParseWrapperKotlin(items, e)
    }

    fun refresh() {
        // Assigning a fresh copy makes LiveData dispatch again to observers even though the
        // content has not changed.
        this.value = this.value?.copy()
    }

    fun updateBanner() {
        fetchBannerItems()
    }

    fun fetchBannerItems() = launch {
        // With no current realm the coroutine ends and value stays as it was.
        val currentRealm = RealmController.currentRealm ?: return@launch
        val activeUserRoles = currentRealm.activeUserRoles
        val persist = RealmController.realmPersistence(context)!!
        val selectedDepartment = persist.realmFilter!!.selectedEventDepartments
        val selectedTypes = RealmController.realmPersistence(context)?.realmFilter?.selectedEventTypes ?: emptyList()

        // An empty type selection means every type in the resource array. Example: with types [a,
        // b, c] and no staff role, the query uses [a, b].
        val selectedTypesAux = if (selectedTypes.isEmpty()) {
            context.resources.getStringArray(R.array.event_types_swe).toList().let { allTypes ->
                // Drop the last type unless some active role is staff
                if (activeUserRoles.none { it.getIsStaff() }) allTypes.dropLast(1) else allTypes
            }
        } else {
            selectedTypes
        }


        val bannerResult = BannerRepository.fetchBannerItems(
            activeUserRoles.map { it.objectId },
            activeUserRoles.firstNotNullOf { it.schoolSubClass.objectId },
            selectedDepartment.takeIf { !it.isNullOrEmpty() } ?: emptyList(),
            selectedTypesAux
            )

        launch(Dispatchers.Main) {
            // Prefers the user of the first role whose data is loaded, otherwise the current Parse
            // user.
            val user = activeUserRoles.firstNotNullOfOrNull { it.user.takeIf { it.isDataAvailable }} ?: ParseUser.getCurrentUser() as User
            sharedPrefs.edit {
                putInt("update_events", user.getUpdateEvents())
                putInt("update_kids_dep", user.getUpdateKidsDeps())
                putBoolean("upd_news", false)
            }
        }



        withContext(Dispatchers.Main) {
            // NoData and Failure both publish an empty list; only Failure also carries the
            // exception.
            when (bannerResult) {
                is ParseResponse.Success -> {
                    setValues(bannerResult.result, null)
                }
                ParseResponse.NoData -> {
                    setValues(listOf(), null)
                }
                is ParseResponse.Failure -> {
                    setValues(listOf(), bannerResult.exception)
                }
            }
        }
    }

     fun dismissBannerItem(item: BannerActionItem)= launch(Dispatchers.IO) {
        // Takes the role currently emitted by the flow, suspending until one is available.
        val currentRole = RealmController.currentUserRoleFlow.first()
        val dismissResult = BannerRepository.dismissBannerItem(currentRole, item)

        withContext(Dispatchers.Main) {
            // First we want to check the current data to see if dismissed is there;
            // if it is, remove
            if (dismissResult is ParseResponse.Success) {
                // Removes every entry whose item equals the dismissed one and clears the error.
                // Example: [A, B] with B dismissed becomes [A].
                value.let { value ->
                    value?.data ?: emptyList()
                }
                    .filter { it.item != item }.let {
                        setValues(it, null)
                    }

            } else if (dismissResult is ParseResponse.Failure) {
                // Keeps the existing list and attaches the exception.
                setValues(value?.data, dismissResult.exception)
            } else if (dismissResult == ParseResponse.NoData) {
                Timber.e("Unvalid case")
            }
        }

    }

    /**
     * Changes only local state and makes no repository call. Matching entries get hasRead = true,
     * others pass through unchanged, and the error is cleared.
     */
    fun readBannerItemLocally(item: BannerActionItem)= launch(Dispatchers.Main) {
        (value?.data
            ?: emptyList<BannerItem>())
        .map {
            if(item == it.item) {
                it.copy(hasRead = true)
            } else {
                it
            }
        }.let {
            setValues(it, null)
        }
    }



}
