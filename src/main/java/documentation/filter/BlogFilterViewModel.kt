/*
 * Holds the working state of a blog post filter: departments, tags, a date range and a guardian's
 * kid, each kept in a replaying flow that the screen collects. On creation it observes the
 * base-data departments, keeps those of the current role's school, restores the stored department
 * selection and then loads tags unless a handed-in filter model already supplied some. Toggle
 * methods never edit the cached lists; they emit rebuilt lists. saveFilter makes sure at least one
 * tag and one department are selected, writes the selected department ids to the Realm filter and
 * reports the result through isDepartmentsFilterSaved.
 */
package documentation.filter

import android.app.Application
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import base_data.BaseDataFactory
import com.parse.ParseUser
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import model.Department
import model.DestType
import model.KidSubClassKotlin
import model.Tag
import model.User
import model.UserRole
import okhttp3.internal.Util
import repositories.BlogDocTagRepository
import se.weltalor.android.tyra.R
import galrotro.SnackBarMessage
import timber.log.Timber
import user_role.RealmController
import util.ErrorUtils

/**
 * Uses the Application for string and color resources, the base-data controller and Realm
 * persistence.
 */
class BlogFilterViewModel(application: Application): AndroidViewModel(application) {

    /**
     * Read by getTags when the tag request is made, so it must be set before the departments
     * callback triggers the tag fetch.
     */
    var mDestType: DestType? = null

    private val tagRepository = BlogDocTagRepository()
    /**
     * Starts true and is cleared once a departments result arrives; tag loading and saving set it
     * again while they run.
     */
    val isLoading = MutableStateFlow(true)

    /**
     * Set twice per result: once with the school-filtered list, then again after
     * initSelectedDepartments has set the selection flags on the same objects.
     */
    val departments = MediatorLiveData<List<Department>>()


    /**
     * Has no replay, so only collectors active at the time of updateBlogFilterModel receive the
     * model.
     */
    private val blogFilterModel = MutableSharedFlow<BlogFilterModel>()


    /**
     * Whether a filter model has been handed in through [updateBlogFilterModel].
     */
    private val isBlogFilterModelUpdated = MutableStateFlow<Boolean>(false)

    val isFilterDefaultDateRangeApplied = MutableStateFlow<Boolean>(false)

    /**
     * With replay = 1, late collectors get the latest value, and the methods below read
     * replayCache.firstOrNull() to act on the current list; before the first emission they work on
     * an empty list.
     */
    val guardiansKid = MutableSharedFlow<KidSubClassKotlin?>(replay = 1)

    val selectedDateRange = MutableSharedFlow<Pair<LocalDate?, LocalDate?>>(replay = 1)

    val allDepartments = MutableSharedFlow<List<Department?>>(replay = 1)

    val allTags = MutableSharedFlow<List<Tag?>>(replay = 1)



    init {
        isLoading.value = true

        val departmentsLiveData = BaseDataFactory.getBaseDataController(getApplication()).departments

        // Runs on every change of the source LiveData; a null result skips straight to clearing
        // isLoading and the tag step.
        departments.addSource(departmentsLiveData) { result ->

            if(result != null) {
                if(result.error == null) {
                    if(result.data != null) {
                        // The role arrives through a callback together with an error; a missing
                        // role or an error shows the generic error snack and leaves departments
                        // unchanged.
                        RealmController.getCurrent(getApplication(), null, null) { userRole, throwable ->

                            if(throwable == null) {
                                if(userRole != null) {
                                    val allListedDepartments: List<Department> =
                                        arrayListOf(*(result.data as ArrayList<Department>).toTypedArray())

                                    // Keeps only departments whose school equals the role's
                                    // school.
                                    val schoolDepartments = allListedDepartments.filter { it.school == userRole.school }

                                    val departmentList = ArrayList(schoolDepartments)

                                    // Staff get one extra entry that stands for posts without a
                                    // classroom.
                                    if(userRole.isStaff) {
                                        departmentList.add(initMissingDepDepartment(userRole))
                                    }

                                    departments.value = departmentList

                                    initSelectedDepartments(departmentList)

                                } else {
                                    val errorStr = getApplication<Application>().getString(R.string.error_main_error_str)
                                    mSnackBarMessage.sendSnack(false, errorStr)
                                }
                            } else {
                                val errorStr = getApplication<Application>().getString(R.string.error_main_error_str)
                                mSnackBarMessage.sendSnack(false, errorStr)
                            }
                        }
                    } else {
                        val errorStr = getApplication<Application>().getString(R.string.login_wrong_msg_fetching_deps)

                        mSnackBarMessage.sendSnack(false, errorStr)
                    }
                } else {
                    mSnackBarMessage.sendSnack(false, ErrorUtils.getErrorMsg(getApplication(), result.error))
                }
            }
            // Cleared whichever branch above was taken, including error branches.
            isLoading.value = false

            viewModelScope.launch {
                // Tags are fetched when no filter model was handed in, or when one was but its tag
                // list is empty.
                if(!isBlogFilterModelUpdated.value) {
                    getTags(application)
                } else {
                    // first() suspends until allTags holds a value, then returns the replayed
                    // latest list.
                    val tagsCache = allTags.first()

                    if(tagsCache.isEmpty()) {
                        getTags(application)
                    }
                }
            }
        }
    }


    val mSnackBarMessage = SnackBarMessage(application)


    private fun getTags(application: Application) {
        isLoading.value = true

        // On error the callback only clears isLoading; allTags keeps whatever it held before.
        tagRepository.getTags(null, mDestType) { fabTags, proTags, notTags, allTagsLocal, error ->

            isLoading.value = false

            if (error == null) {
                // The placeholder is added before the selection loop, so it also ends up selected,
                // although it is built with selected 0.
                allTagsLocal?.add(initMissingTagTag(application))

                if (allTagsLocal != null) {
                    for (tag in allTagsLocal)
                        tag.selected = 1 // Set to active
                }

                if (allTagsLocal != null) {
                    for (tag in allTagsLocal) {
                        if (tag.bgColor == null) {
                            // Tags without a color get the fallback color as hex ARGB; an opaque
                            // color int 0xFF336699 becomes "#ff336699".
                            tag.bgColor = "#" + Integer.toHexString(
                                ContextCompat.getColor(
                                    application,
                                    R.color.ska_project_darker
                                )
                            )
                        }
                    }
                }

                // A null list emits an empty list; sorting by order puts the placeholder, with
                // order 1000, after tags with lower order values.
                emitTags((allTagsLocal ?: emptyList()).sortedBy { it.order })
            }
        }
    }


    /**
     * Emits new Tag objects built from the given ones, dropping nulls, so later changes to the
     * source tags do not reach the emitted list.
     */
    private fun emitTags(allTagsLocal: List<Tag?>) {

        viewModelScope.launch {

            val it_filterNotNUll = allTagsLocal.filterNotNull()

            val listCopy = it_filterNotNUll.map { tag ->
                Tag(tag.id, tag.name, tag.bgColor, tag.selected, tag.isBase, tag.order)
            }

            allTags.emit(listCopy)
        }
    }


    /**
     * Pushes the values of the given filter model into the separate flows.
     */
    fun updateBlogFilterModel(model: BlogFilterModel?) {
         // The flag is set inside the coroutine, so the tag step in init sees it only once this
         // coroutine has run.
         viewModelScope.launch {

            isBlogFilterModelUpdated.value = model != null

            if(model != null) {
                isFilterDefaultDateRangeApplied.emit(model.isDefaultFilterDateRangeApplied)

                blogFilterModel.emit(model)

                selectedDateRange.emit(model.startDate to model.endDate)

                guardiansKid.emit(model.guardiansKid)
                // Tags from the model go through the same null filter and copy as fetched tags.
                emitTags(model.tags)
            }
        }
    }

    fun updateGuardianKid(_kid: KidSubClassKotlin?) {
        viewModelScope.launch {
            // A null kid is emitted too and replaces the replayed value.
            guardiansKid.emit(_kid)
        }
    }

    /**
     * Placeholder department for staff, with a fixed id so that it can match an id in the stored
     * selection.
     */
    private fun initMissingDepDepartment(currentUserRole: UserRole): Department {
        return Department(
            "1337",  /* setting id to 1337    */
            getApplication<Application>().getString(R.string.blog_filter_posts_without_classroom), null, null,
            currentUserRole.school)
    }

    /**
     * Placeholder tag for posts without a tag: selected 0, isBase 0, order 1000.
     */
    private fun initMissingTagTag(application: Application): Tag {

        return Tag("missingTagTag",
            application.getString(R.string.blog_filter_posts_without_tag),
            "#" + Integer.toHexString(
                ContextCompat.getColor(
                    application,
                    R.color.primary_pressed
                )
            ), 0, 0, 1000
        )
    }

    /**
     * True after a successful write in saveFilteredDepartmentIDs, false when that write throws.
     */
    val isDepartmentsFilterSaved = MutableLiveData<Boolean>()

    private fun initSelectedDepartments(departmentList: List<Department>) {

        // If persistence or its filter is null, selectedBloggDepartments is null and every
        // department gets selected below.
        val realmPers = RealmController.realmPersistence(getApplication())

        val selectedBloggDepartments = realmPers?.realmFilter?.selectedBloggDepartments

        val currentUser = ParseUser.getCurrentUser() as User
        if(currentUser.isMultiUser) {
            for (baseDep in departmentList) {
                baseDep.selected = 0
            }
        }


        // CASE 1, if the user already have any department filter info. This is fetched from the local db
        if (selectedBloggDepartments != null) {
            Timber.v("7171717 HAS SELECTED DEPARTMENTS FOR ROLE")
            Timber.v("7171717 SELECTED DEPARTMENT SIZE IS: %s", selectedBloggDepartments.size)

            for (department in departmentList) {
                // Matching is by id, so a stored id that is missing from the current list is
                // ignored.
                if (selectedBloggDepartments.contains(department.id)) {
                    department.selected = 1
                } else {
                    department.selected = 0
                }
            }

            // Case 2, if the user deosnt have any department filter info.
        } else {
            Timber.v("7171717 NO SELECTED DEPARTMENTS FOR ROLE")

            for (department in departmentList) {
                department.selected = 1
            }
        }

        // Setting the value again notifies observers of the selection flags changed in place on
        // the same objects.
        departments.value = departmentList
        emitListOfDepartments(departmentList)

    }


    private fun emitListOfDepartments(_departments: List<Department>) {
        viewModelScope.launch {
            // Copies carry only id, name, images and the selected flag.
            val listCopy = _departments.map { Department(it.id, it.depName, it.image, it.thumbImage, it.selected) }
            allDepartments.emit(listCopy.toList())
        }

    }


    fun updateListOfDepartments(_department: Department) {
        viewModelScope.launch {

            val currentDepartments = allDepartments.replayCache.firstOrNull() ?: listOf()


            val new = currentDepartments.filterNotNull().map {
                 // Flips only the department whose id matches; every other entry keeps the same
                 // instance.
                 if(it.id == _department.id) Department(it.id, it.depName, it.image, it.thumbImage, if(it.selected == 1) 0 else 1) else it
            }

            allDepartments.emit(new.toList())
        }
    }

    fun toggleListOfTags(_tag: Tag) {
        viewModelScope.launch {

            val new = (allTags.replayCache.firstOrNull() ?: listOf()).filterNotNull().map {
                // Same id-based flip as for departments, keeping color, base flag and order.
                if(it.id == _tag.id) Tag(it.id, it.name, it.bgColor, if(it.selected == 1) 0 else 1, it.isBase, it.order) else it
            }

            allTags.emit(new.toList())
        }
    }

    fun updateDateRange(range: Pair<LocalDate?, LocalDate?>) {
        viewModelScope.launch {
            selectedDateRange.emit(range)
        }
    }

    fun updateIsFilterDefaultDateRangeApplied(isApplied: Boolean) {
        viewModelScope.launch {

            isFilterDefaultDateRangeApplied.emit(isApplied)

        }
    }


    /**
     * Selects every item of the toggled list, unless all of them are already
     * selected, in which case every item gets deselected.
     */
    fun toggleIsAllChecked(view: View) {
        viewModelScope.launch {

            // Only the department and tag toggle buttons are handled; any other view does nothing.
            if(view.id == R.id.department_filter_toggle_button) {
                val selectedDepartments = (allDepartments.replayCache.firstOrNull() ?: listOf()).filter { it != null && it.isSelected() }

                val somethingOrNothing = selectedDepartments.size
                // With 4 departments: 0 selected gives false, 2 gives true, 4 gives false.
                val inBetween = somethingOrNothing > 0 &&
                        somethingOrNothing < (allDepartments.replayCache.firstOrNull() ?: listOf()).size


                val updatedDepartments = (allDepartments.replayCache.firstOrNull() ?: listOf()).filterNotNull().map {
                    // Everything is deselected only when all items were selected (4 of 4 gives 0);
                    // otherwise (0 or 2 of 4) every item gets selected.
                    Department(it.id, it.depName, it.image, it.thumbImage, if(inBetween.not() && somethingOrNothing != 0) 0 else 1)
                }


                allDepartments.emit(updatedDepartments.toList())
            } else if(view.id == R.id.tag_filter_toggle_button) {
                val selectedTags = (allTags.replayCache.firstOrNull() ?: listOf()).filter { it != null && it.selected == 1 }

                val somethingOrNothing = selectedTags.size
                val inBetween = somethingOrNothing > 0 &&
                        somethingOrNothing < (allTags.replayCache.firstOrNull() ?: listOf()).size


                val updatedTags = (allTags.replayCache.firstOrNull() ?: listOf()).filterNotNull().map {
                    Tag(it.id, it.name, it.bgColor, if(inBetween.not() && somethingOrNothing != 0) 0 else 1, it.isBase, it.order)
                }

                allTags.emit(updatedTags.toList())
            }
        }
    }



    fun saveFilter() {
        viewModelScope.launch {
            // Department ids are saved either way; the branch only decides whether all tags get
            // selected first.
            if ((allTags.replayCache.firstOrNull() ?: listOf()).filterNotNull().any { it.selected == 1 }) {
                saveFilteredDepartmentIDs()
            } else {
                // No tag selected, so every tag gets selected
                val allTagsSelected = (allTags.replayCache.firstOrNull() ?: listOf()).filterNotNull().map {
                    Tag(it.id, it.name, it.bgColor, 1, it.isBase, it.order)
                }

                allTags.emit(allTagsSelected.toList())
                saveFilteredDepartmentIDs()
            }
        }
    }


    /**
     * Runs synchronously inside the saveFilter coroutine.
     */
    private fun saveFilteredDepartmentIDs() {
        isLoading.value = true
        //Making sure user has chosen at least one department
        if ((allDepartments.replayCache.firstOrNull() ?: listOf()).filterNotNull().none { it.isSelected() }) {
            // The cached objects are changed in place and nothing is emitted, so collectors get no
            // new list, but the id list below then holds every department.
            for (dep in (allDepartments.replayCache.firstOrNull() ?: listOf()).filterNotNull()) dep.selected =
                1

        }
        try {
            // If persistence or its filter is null, nothing is written, yet the save is still
            // reported as successful.
            RealmController.realmPersistence(getApplication<Application>())?.run {
                realmFilter?.apply {
                    // Stores the ids of selected departments, which initSelectedDepartments reads
                    // on the next load.
                    selectedBloggDepartments = (allDepartments.replayCache.firstOrNull() ?: listOf()).filterNotNull()
                        .asSequence()
                        .filter { it.selected == 1 }
                        .map { it.id }
                        .toMutableList()
                }
            }

            isLoading.value = false


            isDepartmentsFilterSaved.value = true

        } catch(e: Exception) {
            isDepartmentsFilterSaved.value = false
            isLoading.value = false
            mSnackBarMessage.sendSnack(false, "Error saving filtered departments")
        }

    }
}
