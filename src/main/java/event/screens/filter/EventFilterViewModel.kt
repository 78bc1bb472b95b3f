/*
 * Builds the event filter list of type and department entries, each with a selected flag, and
 * saves the user's choice. On creation the current role is loaded through a callback. Its
 * departments get their saved selection, and then the list is built with a "Top" entry first,
 * followed by types and then departments. That list is published through mFilters, and mLoading is
 * set. updateEventFilter turns the checked entries back into stored department ids and type names,
 * then sets mSaving. mAllSelected is shared state: building any unchecked entry clears it, and
 * getTop reads it to choose its label and value.
 */
package event.screens.filter

import android.app.Application
import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import base_data.BaseDataController
import base_data.BaseDataFactory
import event.getCheckTypeColor
import event.models.Filter
import model.Department
import se.weltalor.android.tyra.R
import galrotro.SnackBarMessage
import user_role.RealmController
import user_role.UserRoleCallback
import util.ErrorUtils

class EventFilterViewModel constructor(application: Application) : AndroidViewModel(application) {

    companion object {
        const val PREFS_ID = "1002"
        const val UPD_NEWS_FILTER = "upd_news"
    }

    /**
     * The context getter declared below is usable here because it calls getApplication rather than
     * reading a stored field.
     */
    private val mController: BaseDataController = BaseDataFactory.getBaseDataController(context)
    private var mAllSelected: Boolean = true
    /**
     * The tablet flag is read from resources only on first use, and the only use is in
     * updateEventFilter.
     */
    private val isTabletLazy: Lazy<Boolean> = lazy {
        resources.getBoolean(R.bool.isTablet)
    }

    private val isTablet by isTabletLazy

    private val context: Context
        get() = getApplication<Application>()
    private val resources: Resources
        get() = context.resources

    val mFilters: MediatorLiveData<ArrayList<Filter>> = MediatorLiveData()
    val mLoading: MutableLiveData<Boolean> = MutableLiveData()
    val mSaving: MutableLiveData<Boolean> = MutableLiveData()
    val mSnackBarMessage = SnackBarMessage(context)

    /**
     * The role arrives through a callback. Any error, a null role or a null department list ends
     * in an error snackbar instead of a filter list.
     */
    init {
        RealmController.getCurrent(context, null, null, UserRoleCallback { role, exception ->
            if (exception == null) {
                if (role != null) {
                    // Staff take the current value of the controller's department LiveData, so it
                    // is null if that data has not loaded yet. Other roles use their kids'
                    // departments.
                    var departments: List<Department>? = if (role.isStaff) mController.departments.value?.data else
                        mController.getMyKidsDepartments()
                    departments?.let {
                        if (role.isStaff) {
                            // Extra entry for staff without a department
                            departments = departments!!.plus(Department("1337", getApplication<Application>().getString(R.string.personel_missing_dep), null, null, role.school))
                        }
                        // This must run before setFilters, because getDepartments copies each
                        // department's selected flag.
                        initSelectedDepartments(departments!!)
                        setFilters(departments!!, role.isStaff)
                    } ?: mSnackBarMessage.sendSnack(false, getApplication<Application>().getString(R.string.error_main_error_str))
                } else mSnackBarMessage.sendSnack(false, getApplication<Application>().getString(R.string.error_main_error_str))
            } else mSnackBarMessage.sendSnack(false, ErrorUtils.getErrorMsg(context, exception))
        })
    }

    private fun initSelectedDepartments(departments: List<Department>) {
        val selectedEventDepartments = RealmController.realmPersistence(context)?.realmFilter?.selectedEventDepartments
        // If a saved list exists, only the departments it lists are selected, so an empty saved
        // list selects none. With no saved list, every department is selected.
        selectedEventDepartments?.let {
            departments.forEach {
                if (selectedEventDepartments.contains(it.id))
                    it.selected = 1
                else
                    it.selected = 0
            }
        } ?: departments.forEach { it.selected = 1 }
    }

    fun updateEventFilter(filters: ArrayList<Filter>?) {
        var types: MutableList<Filter> = mutableListOf()
        var departments: MutableList<Filter> = mutableListOf()

        // Only entries with value 1 are kept. isDep splits them into departments (first) and
        // everything else (second).
        val mEventFilters = filters?.filter { it.value == 1 }?.partition { it.isDep == true }

        departments = (mEventFilters?.first ?: mutableListOf()).toMutableList()
        types = (mEventFilters?.second ?: mutableListOf()).toMutableList()

        // Departments are stored by id and types by name, which is the form getTypes and
        // initSelectedDepartments compare against.
        RealmController.realmPersistence(context)?.realmFilter?.selectedEventDepartments = departments.mapNotNull { it.id }.toMutableList()
        RealmController.realmPersistence(context)?.realmFilter?.selectedEventTypes = types.mapNotNull { it.name }.toMutableList()

        // Requires currentRealm to be set already. For non-staff, or on a tablet, a preference
        // flag is set and the banner is refreshed.
        RealmController.currentRealm!!.let {
            if (!it.isStaff || isTablet) {
                getApplication<Application>().getSharedPreferences(PREFS_ID, 0).edit().putBoolean(UPD_NEWS_FILTER, true).apply()
                BaseDataFactory.getBaseDataController(getApplication<Application>()).updateBanner()
            }
        }
        // Setting mSaving to true marks the save as done.
        mSaving.value = true
    }

    private fun setFilters(departments: List<Department>, isStaff: Boolean) {
        val listFilters: ArrayList<Filter> = ArrayList()
        listFilters.addAll(getFilters(departments, isStaff))
        mFilters.value = listFilters
        // A value of true on mLoading marks the filters as loaded.
        mLoading.value = true
    }

    /**
     * The resulting order is Top, then types, then departments. getTop is called last so that
     * mAllSelected already reflects every entry.
     */
    private fun getFilters(departments: List<Department>, isStaff: Boolean): ArrayList<Filter> {
        val listFilters = ArrayList<Filter>()
        listFilters.addAll(getTypes(isStaff))
        listFilters.addAll(getDepartments(departments))

        if (listFilters.size > 0)
            listFilters.add(0, getTop())
        else
            listFilters.add(getTop())
        return listFilters
    }

    private fun getTop(): Filter {
        return Filter(if (mAllSelected)
            getApplication<Application>().resources.getString(R.string.event_filter_uncheck_all)
        else
            getApplication<Application>().resources.getString(R.string.event_filter_mark_all),
            "Top", if (mAllSelected) 1 else 0, false, R.color.newPrimary, null, null)
    }

    private fun getTypes(isStaff: Boolean): ArrayList<Filter> {
        val listFilters = ArrayList<Filter>()
        // If no types have been saved, the default is the staff or parent type array. That default
        // only decides which types start checked.
        var mFilters: List<String?>? = if (RealmController.realmPersistence(context)?.realmFilter?.selectedEventTypes != null)
            RealmController.realmPersistence(context)?.realmFilter?.selectedEventTypes
        else if (isStaff)
            resources.getStringArray(R.array.event_types_swe).toList()
        else
            resources.getStringArray(R.array.event_types_parents_swe).toList()

        // Entry names always come from the staff type array, for parents too.
        val types = getApplication<Application>().resources.getStringArray(R.array.event_types_swe).toList()
        val shouldDarken = !mFilters!!.isEmpty()
        val header = getApplication<Application>().resources.getString(R.string.tyra_events_module)
        // Staff see indices 0 to 5, which is six types. Parents see 0 to 4, which is five types.
        val lastIndex = if (isStaff) 5 else 4
        for (i in 0..lastIndex) {
            listFilters.add(Filter().apply {
                name = types[i].toString()
                this.header = header
                // For example, if the saved list holds only types[0], then type 0 gets value 1,
                // every other type gets 0, and mAllSelected is cleared.
                value = if (mFilters.isNotEmpty() && shouldDarken && mFilters.contains(types[i].toString())) 1 else 0
                isDep = false
                ballColor = getCheckTypeColor(types[i].toString())
                if (value == 0)
                    mAllSelected = false
            })
        }
        return listFilters
    }

    private fun getDepartments(deps: List<Department>): ArrayList<Filter> {
        val list = arrayListOf<Filter>()
        val header = getApplication<Application>().resources.getString(R.string.tyra_deps)
        for (department in deps) {
            // The department id is not a constructor argument, so it is set afterwards.
            // updateEventFilter later persists this id.
            list.add(Filter(department.depName, header, department.selected, true, 0, department.image, department.thumbImage).apply { id = department.id })
            if (department.selected == 0)
                mAllSelected = false
        }
        return list
    }
}
