/*
 * Builds the sectioned filter list for choosing an event's type and departments, and turns the
 * user's picks into an Event. On construction it observes the departments from the base-data
 * controller; when they arrive without error, setFilters combines type rows, one middle row and
 * one row per department, groups them by header and publishes the sections in mFilters. Load
 * failures go out through mSnackBarMessage. The view later hands the sections back to checkGoNext,
 * which reads the rows whose value is 1 and posts either a new Event to mEvent or a snack message.
 */
package event.screens.filter.adapter

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import base_data.BaseDataFactory
import event.getCheckTypeColor
import event.models.Filter
import model.Department
import model.Event
import model.SectionItemsWrapper
import galrotro.SnackBarMessage
import util.ErrorUtils
import util.translateEventTypeToSwe

class EventSelectCategoriesViewModel(context: Context) : ViewModel() {

    /**
     * Set only by checkGoNext, and only when a type and at least one department are selected.
     */
    val mEvent = MutableLiveData<Event>()

    val mSnackBarMessage = SnackBarMessage(context)

    /**
     * One SectionItemsWrapper per distinct header, in the order the headers first appear.
     */
    val mFilters = MediatorLiveData<List<SectionItemsWrapper<Filter>?>>()
    val mDepartments = MediatorLiveData<List<Department>>()

    init {
        val departments = BaseDataFactory.getBaseDataController(context)
            .departments
        // A null wrapper is ignored, and an error is reported before the data is looked at.
        mDepartments.addSource(departments) { departmentsWrapperKotlin ->
            if (departmentsWrapperKotlin != null) {
                if (departmentsWrapperKotlin.error == null) {
                    if (departmentsWrapperKotlin.data != null) {
                        this.setFilters(context, departmentsWrapperKotlin.data)
                        // mDepartments is only ever given null here; the departments reach the
                        // view through mFilters instead.
                        mDepartments.value = null
                    } else {
                        mSnackBarMessage.sendSnack(
                            false,
                            context.getString(se.weltalor.android.tyra.R.string.login_wrong_msg_fetching_deps)
                        )
                    }
                } else {
                    mSnackBarMessage.sendSnack(
                        false,
                        ErrorUtils.getErrorMsg(
                            context,
                            departmentsWrapperKotlin.error
                        )
                    )
                }
            }
        }
    }

    // Groups the filters into sections, one per header, in order of first appearance
    private fun setFilters(context: Context, deps: List<Department>?) {
        val list = ArrayList<Filter>()

        // The caller passes data only after checking it for null, so this assertion holds on that
        // path.
        list.addAll(getFilters(context, deps!!))

        val sectionItemsWrappers = ArrayList<SectionItemsWrapper<Filter>?>()

        val keys = ArrayList<String?>()
        for (fil in list) {
            // With six types, the middle row and two departments, and three distinct header
            // strings, this produces three sections holding 6, 1 and 2 filters.
            if (!keys.contains(fil.header)) {
                keys.add(fil.header!!)
                val sectionItemsWrapper = SectionItemsWrapper(ArrayList<Filter>(), fil.header!!)
                sectionItemsWrappers.add(sectionItemsWrapper)
            }
            // Headers are unique in sectionItemsWrappers because of the keys check, so this
            // matches exactly one section.
            val selected =
                sectionItemsWrappers.filter { it!!.name == fil.header }
            for (wrapper in selected) {
                wrapper!!.list!!.add(fil)
            }
        }
        mFilters.value = sectionItemsWrappers
    }

    private fun getFilters(context: Context, deps: List<Department?>): ArrayList<Filter> {
        val filters = ArrayList<Filter>()

        filters.addAll(getTypes(context))
        // This order sets the section order: types first, then the middle row, then the
        // departments.
        filters.add(getMiddle(context))
        filters.addAll(getDepartments(context, deps))

        return filters
    }

    /**
     * A single row with value 0 under its own header, coloured with the primary colour.
     */
    private fun getMiddle(context: Context): Filter {
        return Filter(
            context.getString(se.weltalor.android.tyra.R.string.tyra_all_deps),
            context.getString(se.weltalor.android.tyra.R.string.event_for_which_deps),
            0,
            null,
            se.weltalor.android.tyra.R.color.newPrimary,
            null,
            null
        )
    }

    // The first six event types are offered, with the first one preselected
    private fun getTypes(context: Context): ArrayList<Filter> {
        val eventTypes = ArrayList<Filter>()
        val types = context.resources
            .getStringArray(
                se.weltalor.android.tyra.R.array.event_types
            ).toList()
        // The event_types array must have at least six entries, otherwise types[i] throws
        // IndexOutOfBoundsException.
        for (i in 0..5) {
            // Value 1 marks the preselected first type, and the row colour is looked up from the
            // Swedish form of the type name.
            val filter = Filter(
                types[i].toString(),
                context.resources.getString(se.weltalor.android.tyra.R.string.tyra_cat), if (i == 0) 1 else 0, false,
                getCheckTypeColor(
                    context.translateEventTypeToSwe(
                        types[i].toString()
                    )
                ), null, null
            )
            eventTypes.add(filter)
        }
        return eventTypes
    }


    private fun getDepartments(context: Context, deps: List<Department?>): ArrayList<Filter> {
        val filters = ArrayList<Filter>()
        val header = context.resources.getString(
            se.weltalor.android.tyra.R.string.tyra_deps
        )
        // Each department must be non-null; its id is copied onto the filter so that
        // getSelectedDepartments can rebuild the Department later.
        for (dep in deps) {
            val filter =
                Filter(dep!!.depName, header, 0, true, 0, dep.image, dep.thumbImage)
            filter.id = dep.id
            filters.add(filter)
        }
        return filters
    }

    fun checkGoNext(context: Context, data: List<SectionItemsWrapper<Filter>>) {
        val type = getSelectedType(context, data)
        val deps = getSelectedDepartments(context, data)

        // Type is checked first, so when both are missing only the type message is shown.
        if (type == null) {
            mSnackBarMessage.sendSnack(
                false,
                context.resources
                    .getString(se.weltalor.android.tyra.R.string.event_one_type_need_to_be_chosen)
            )
        } else if (deps.isEmpty()) {
            mSnackBarMessage.sendSnack(
                false,
                context.resources
                    .getString(se.weltalor.android.tyra.R.string.event_one_class_need_to_be_chosen)
            )
        } else {
            val event = Event()
            event.type = type
            event.departments = deps
            mEvent.value = event
        }
    }


    /**
     * Sections are matched by the tyra_cat header string, and the first row with value 1 wins; the
     * result is null if no row is selected.
     */
    private fun getSelectedType(context: Context, data: List<SectionItemsWrapper<Filter>>): String? {
        val filtersWrappers = data
            .filter { it.name == context.resources.getString(se.weltalor.android.tyra.R.string.tyra_cat) }
        for (wrapper in filtersWrappers) {
            for (fil in wrapper.list!!) {
                if (fil.value == 1) return fil.name
            }
        }
        return null
    }


    private fun getSelectedDepartments(
        context: Context,
        data: List<SectionItemsWrapper<Filter>?>
    ): List<Department> {
        val deps = ArrayList<Department>()
        val filtersWrappers = data
            .filter { it!!.name == context.resources.getString(se.weltalor.android.tyra.R.string.tyra_deps) }
        for (wrapper in filtersWrappers) {
            val wrapList = wrapper!!.list
            if (wrapList != null) {
                for (fil in wrapList) {
                    if (fil.value == 1) {
                        // Rebuilds the Department from the id, name and image URLs that
                        // getDepartments stored on the filter.
                        deps.add(Department(fil.id, fil.name, fil.picUrl, fil.thumbUrl))
                    }
                }
            }

        }
        return deps
    }
}
