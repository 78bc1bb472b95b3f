/*
 * Drives a dialog that chooses which departments and kids a BLOG or PORT post targets, and whether
 * likes, comments and reflections are on. A single MutableStateFlow of
 * BlogPortSelectionDialog.UiState holds everything. Two collectors started in init fill in the
 * loaded departments and, whenever the department selection changes, the kids of those departments
 * from Realm. setData waits for departments to arrive before it seeds the selection. The select
 * and switch methods then rebuild the derived selection lists by copying the state, and
 * saveChangesToPersistence writes the toggles.
 */
package documentation.blogportselection

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import io.realm.Realm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds
import live_data.SnackBarLiveData
import model.DepartmentSubClass
import model.KidSubClassKotlin
import model.SchoolSettings
import user_role.RealmController

/**
 * Extends AndroidViewModel so the Application is at hand for the snackbar and for reading
 * untranslated department names while sorting.
 */
class BlogPortSelectionViewModel(application: Application) :
    AndroidViewModel(application) {

    val snackbar = SnackBarLiveData(application)

    /**
     * School settings of the current user role, or null when there is no school sub class or it
     * has none; fed into initView to derive the default like and comment toggles.
     */
    private val settings = RealmController.currentUserRoleFlow
        .getSchoolSubClassFlowUseSameThread()
        .map { it?.settings }

    /**
     * Every writer replaces the whole UiState with a copy, so a reader always sees one consistent
     * snapshot.
     */
    internal val _state = MutableStateFlow(BlogPortSelectionDialog.UiState())

    /**
     * A getter, so initView below is already initialized when it is first read; a plain
     * initializer here would run before initView's and see it null. Each read builds a new
     * combined flow, shared eagerly in viewModelScope and replaying the latest pair.
     */
    val state  get() =
        combine(
            _state,
            initView
        ) { uiState, initSettings -> Pair(uiState, initSettings) }
            .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    /**
     * Emits defaults only while no department is selected and only when the BLOG or PORT kind
     * actually changes, so later selection edits don't rerun getInitSettings; it still re-emits
     * whenever the settings flow emits.
     */
    private val initView =
        _state.filter { it.departmentsSelected.isEmpty() }.map { it.blogOrPort }
            .distinctUntilChanged().combine(settings) { blogOrPort, schoolSettings ->
                getInitSettings(blogOrPort, schoolSettings)
            }

    /**
     * Runs on IO because both loaders query Realm synchronously; coroutineScope ties the two child
     * collectors together, so a failure in one cancels the other.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            coroutineScope {
                launch {
                    // Reloads departments on each user role change once the role has been stable
                    // for 500 ms; mapLatest drops a query still running when a newer role arrives.
                    RealmController.currentUserRoleFlow
                        .getValuesUseSameThread()
                        .debounce(500.milliseconds)
                        .mapLatest { userRole ->
                            val realm = Realm.getDefaultInstance()
                            // The default Realm opened for this query is closed on every exit
                            // path, including an exception or cancellation.
                            try {
                                when (userRole) {
                                    is StaffRole -> {
                                        // For a StaffRole only departments reachable through staff
                                        // classes count, and toSet removes departments shared by
                                        // several classes. Other roles see every department.
                                        // Either way inactive ones are dropped and the rest sorted
                                        // by untranslated name.
                                        realm.where(StaffClass::class.java).findAll()
                                            .map { it.departments }
                                            .filterNotNull().flatten().toSet()
                                    }
                                    else -> {
                                        realm.where(DepartmentSubClass::class.java).findAll()
                                            .toSet()
                                    }
                                }.filter { it.isActive }.toList()
                                    .sortByOrdInAsc { it.getUntranslatedName(application) }
                            } finally {
                                realm.close()
                            }
                        }.cancellable().collectLatest { departments ->
                            _state.setChanges {
                                // Only allDepartments is replaced; its first non-empty value is
                                // what releases setData.
                                copy(allDepartments = departments)
                            }
                        }
                }
                // Reloads the kid list when the department selection changes.
                launch {
                    // Combining with _state emits on every state update, not only on department
                    // changes. drop(1) skips the first combination, and debounce coalesces bursts
                    // within 500 ms before a query runs.
                    RealmController.currentUserRoleFlow.filterNotNull()
                        .combine(_state) { userRole, state -> Pair(userRole, state.departmentsSelected) }
                        .drop(1).getValuesUseSameThread().debounce(500.milliseconds)
                        .mapLatest { (userRole, setOfDepartments) ->
                            val realm = Realm.getDefaultInstance()
                            try {
                                when (userRole) {
                                    is StaffRole -> {
                                        // Staff see only kids reached through their classes, other
                                        // roles all kids; both keep only kids whose department is
                                        // selected, so an empty selection yields an empty list.
                                        realm.where(StaffClass::class.java).findAll()
                                            .mapNotNull { it.classes }.flatten().filterNotNull()
                                            .filter { it.kid?.departmentClass in setOfDepartments }
                                            .mapNotNull { it.kid }.toSet()
                                    }
                                    else -> {
                                        realm.where(KidSubClassKotlin::class.java).findAll()
                                            .filter { it.departmentClass in setOfDepartments }.toSet()
                                    }
                                }.toList().sortByOrdInAsc { it.name }
                            } finally {
                                realm.close()
                            }
                        }.cancellable().collectLatest { allKids ->
                            _state.setChanges {
                                // Only allKids is replaced; allKidsAndWhetherSelected keeps
                                // whatever the last action built.
                                copy(allKids = allKids)
                            }
                        }
                }
            }
        }
    }

    /**
     * Seeds the dialog from the post's current settings and selection. Nothing changes until
     * departments have loaded; if no active department ever loads, the update never runs.
     */
    fun setData(
        blogOrPort: BlogPortSelectionDialog.BlogOrPort,
        isLikeActive: Boolean,
        isCommentActive: Boolean,
        isReflectionActive: Boolean,
        departmentsSelected: List<DepartmentSubClass>,
        kidsSelected: List<KidSubClassKotlin>
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            // first() suspends until the loader stores a non-empty list; update then retries its
            // block against the newest state if another writer changed it meanwhile.
            _state.filter { it.allDepartments.isNotEmpty() }.first()
            _state.update { uiState ->
                val allDepartments = uiState.allDepartments
                val allKids = uiState.allKids
                // For PORT the departments of the chosen kids are added to the chosen departments,
                // so every chosen kid's department shows as selected; kids without a department
                // add nothing.
                val departmentsSelectedSet = when (blogOrPort) {
                    BlogPortSelectionDialog.BlogOrPort.BLOG -> {
                        departmentsSelected.toSet()
                    }
                    BlogPortSelectionDialog.BlogOrPort.PORT -> {
                        (kidsSelected.mapNotNull { it.departmentClass } + departmentsSelected).toSet()
                    }
                }
                // An empty kid list means all kids for BLOG but none for PORT. Example: BLOG,
                // departments {A}, no kids, allKids a1 and a2 in A and b1 in B gives {a1, a2}:
                // every row true and tagging off. Passing only a1 leaves a2 false and turns
                // tagging on.
                val kidsSelectedSet =
                    kidsSelected.toSet().ifEmpty {
                        when (blogOrPort) {
                            BlogPortSelectionDialog.BlogOrPort.BLOG -> allKids.filter {
                                it.departmentClass in departmentsSelectedSet
                            }
                            BlogPortSelectionDialog.BlogOrPort.PORT -> emptyList()
                        }.toSet()
                    }
                // Only kids of selected departments get a row; allKids is whatever the kid loader
                // last stored.
                val allKidsAndWhetherSelected =
                    allKids.filter { it.departmentClass in departmentsSelectedSet }
                        .map { Pair(it, it in kidsSelectedSet) }
                // Tagging is on for a blog when not every kid of the selected departments is selected
                val isTagKidsForBlogActive = blogOrPort == BlogPortSelectionDialog.BlogOrPort.BLOG &&
                        allKidsAndWhetherSelected.any { !it.second }
                uiState.copy(
                    blogOrPort = blogOrPort,
                    isLikeActive = isLikeActive,
                    isCommentActive = isCommentActive,
                    isReflectionActive = isReflectionActive,
                    isTagKidsForBlogActive = isTagKidsForBlogActive,
                    departmentsSelected = departmentsSelectedSet,
                    allDepartmentSelection = allDepartments
                        .map { Pair(it, it in departmentsSelectedSet) },
                    setOfSelectedKids = kidsSelectedSet,
                    allKidsAndWhetherSelected = allKidsAndWhetherSelected,
                    viewIsInit = true
                )
            }
        }
    }

    /**
     * Returns once the settings write and, for PORT, the kid reload have both finished; under
     * coroutineScope an exception in either cancels the other and reaches the caller. Each step
     * reads _state.value when it runs.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    suspend fun saveChangesToPersistence(context: Context) {
        coroutineScope {
            val settingsJob = async {
                if (_state.value.blogOrPort == BlogPortSelectionDialog.BlogOrPort.BLOG)
                    context.saveSchoolsBlogSetting(
                        emotable = _state.value.isLikeActive,
                        commentable = _state.value.isCommentActive,
                        isBlogReflection = _state.value.isReflectionActive
                    )
                else
                    context.saveSchoolsPortSetting(
                        emotable = _state.value.isLikeActive,
                        commentable = _state.value.isCommentActive,
                        isPortReflection = _state.value.isReflectionActive
                    )
            }
            // Only PORT reloads the selected kids; BLOG waits on the settings write alone.
            if (_state.value.blogOrPort == BlogPortSelectionDialog.BlogOrPort.PORT) awaitAll(
                settingsJob,
                async {
                    // run only supplies viewModelScope as receiver; the block still executes
                    // inside this async.
                    viewModelScope.run {
                        val setOfSelectedKids = _state.value.setOfSelectedKids
                        // Each selected kid is loaded again, and kids whose load returns null drop
                        // out of the selection.
                        val setOfLoadedSelectedKids = setOfSelectedKids.mapNotNull {
                            it.loadOrNullSuspendAndCopyFromRealm(
                                realm = null
                            )
                        }.toSet()
                        // Matching by studentsId ties reloaded kids to entries in allKids without
                        // relying on equality of the two objects. This rebuilt list covers all of
                        // allKids, not only kids of selected departments.
                        val setOfSelectedKidIDs =
                            setOfLoadedSelectedKids.mapToSet { it.studentsId }
                        _state.setChanges {
                            copy(
                                setOfSelectedKids = setOfLoadedSelectedKids,
                                allKidsAndWhetherSelected = allKids
                                    .map { Pair(it, it.studentsId in setOfSelectedKidIDs) }
                            )
                        }
                    }
                }
            ) else settingsJob.await()
        }
    }

    fun switchIsLikeActive(isActive: Boolean) {
        // The early return skips an update when the flag already has the requested value; the
        // comment and reflection switches do the same.
        if (_state.value.isLikeActive == isActive) return
        _state.update {
            it.copy(
                isLikeActive = isActive
            )
        }
    }

    fun switchIsCommentActive(isActive: Boolean) {
        if (_state.value.isCommentActive == isActive) return
        _state.update {
            it.copy(
                isCommentActive = isActive
            )
        }
    }

    fun switchReflection(isActive: Boolean) {
        if (_state.value.isReflectionActive == isActive) return
        _state.update {
            it.copy(
                isReflectionActive = isActive
            )
        }
    }

    /**
     * Turning tagging on clears the kid selection and marks every row false; turning it off
     * selects every kid of the selected departments. Example: departments {A}, allKids a1, a2 in
     * A: on gives {} with both rows false, off gives {a1, a2} with both true.
     */
    fun switchTagKidsForBlog(isActive: Boolean) {
        if (_state.value.isTagKidsForBlogActive == isActive) return
        _state.update { oldUiState ->
            val setOfSelectedKids =
                if (isActive) emptySet() else {
                    oldUiState.allKids.filter {
                        it.departmentClass in oldUiState.departmentsSelected
                    }.toSet()
                }
            val allKidsAndWhetherSelected = if (isActive) {
                oldUiState.allKids.filter {
                    it.departmentClass in oldUiState.departmentsSelected
                }.map { Pair(it, false) }
            } else oldUiState.allKids
                .filter { it.departmentClass in oldUiState.departmentsSelected }
                .map { Pair(it, it in setOfSelectedKids) }
            oldUiState.copy(
                isTagKidsForBlogActive = isActive,
                setOfSelectedKids = setOfSelectedKids,
                allKidsAndWhetherSelected = allKidsAndWhetherSelected
            )
        }
    }

    /**
     * Launched on Default, so the change lands after the call returns. Kids stay as they are for
     * PORT or with tagging on. Otherwise selecting every department selects every loaded kid, and
     * clearing them empties the selection. With no departments loaded, any is false and the call
     * clears.
     */
    fun switchAllDepartments() {
        viewModelScope.launch(Dispatchers.Default) {
            _state.update { uiState ->
                // Selects every department unless all of them are already selected
                val isActive = uiState.allDepartmentSelection.any { !it.second }
                val newActiveSet =
                    if (isActive) uiState.allDepartments.toSet() else emptySet()
                val newSetOfSelectedKids = if (uiState.blogOrPort == BlogPortSelectionDialog.BlogOrPort.PORT)
                    uiState.setOfSelectedKids
                else if (uiState.isTagKidsForBlogActive)
                    uiState.setOfSelectedKids
                else if (isActive) uiState.allKids
                else emptyList()
                uiState.copy(
                    departmentsSelected = newActiveSet,
                    allDepartmentSelection = uiState.allDepartments
                        .map { Pair(it, isActive) },
                    setOfSelectedKids = newSetOfSelectedKids.toSet(),
                    allKidsAndWhetherSelected = uiState.allKids
                        .filter { it.departmentClass in newActiveSet }
                        .map { Pair(it, it in newSetOfSelectedKids) }
                )
            }
        }
    }

    /**
     * Takes a department with its current selected flag and flips it; returns the launched Job.
     */
    fun selectDepartment(department: Pair<DepartmentSubClass, Boolean>) =
        viewModelScope.launch(Dispatchers.Default) {
            _state.update { oldUiState ->
                val dep = department.first
                val willActive = !department.second
                val newActiveSet =
                    if (willActive) oldUiState.departmentsSelected + dep
                    else oldUiState.departmentsSelected - dep
                // Uses allKids as currently loaded, so a department just selected contributes kids
                // only once the loader has fetched them.
                val kidsForNewActiveSet =
                    oldUiState.allKids.filter { it.departmentClass == department.first }
                // Kids are added only when the department is being selected on BLOG with tagging
                // off. In every other case, including selecting on PORT or with tagging on, its
                // kids are removed. Example: BLOG with tagging off, selecting B adds b1, and
                // deselecting B removes b1 in any mode.
                val newSetOfSelectedKids = oldUiState.setOfSelectedKids.toMutableSet().apply {
                    if (willActive && oldUiState.blogOrPort == BlogPortSelectionDialog.BlogOrPort.BLOG &&
                        !oldUiState.isTagKidsForBlogActive
                    ) {
                        kidsForNewActiveSet.forEach { this.add(it) }
                    } else kidsForNewActiveSet.forEach { this.remove(it) }
                }.toSet()
                oldUiState.copy(
                    departmentsSelected = newActiveSet,
                    allDepartmentSelection = oldUiState.allDepartments
                        .map { Pair(it, it in newActiveSet) },
                    setOfSelectedKids = newSetOfSelectedKids,
                    allKidsAndWhetherSelected = oldUiState.allKids
                        .filter { it.departmentClass in newActiveSet }
                        .map { Pair(it, it in newSetOfSelectedKids) }
                )
            }
        }

    /**
     * The flag says whether the department's kids are selected: false adds them all, true removes
     * them all. allKids is read when this coroutine starts, and selectKid then launches a second
     * coroutine for the update.
     */
    fun selectAllKidsInDepartment(item: Pair<DepartmentSubClass, Boolean>) =
        viewModelScope.launch(Dispatchers.Default) {
            selectKid(
                children = _state.value.allKids.filter { it.departmentClass == item.first },
                add = !item.second
            )
        }

    /**
     * Toggles one kid, removing it when marked selected and adding it otherwise, through the
     * private list overload.
     */
    fun selectKid(child: Pair<KidSubClassKotlin, Boolean>) = selectKid(
        children = listOf(child.first),
        add = !child.second
    )

    /**
     * Being a set, the selection ignores adding a kid already in it or removing one that is
     * absent. Rows are rebuilt only for kids of selected departments, so a selected kid outside
     * them stays in setOfSelectedKids but gets no row.
     */
    private fun selectKid(children: List<KidSubClassKotlin>, add: Boolean) = viewModelScope.launch(Dispatchers.Default) {
        _state.update { oldUiState ->
            val newSetOfSelectedKids = oldUiState.setOfSelectedKids.toMutableSet().apply {
                if (add) children.forEach { this.add(it) }
                else if (!add) children.forEach { this.remove(it) }
            }.toSet()
            oldUiState.copy(
                setOfSelectedKids = newSetOfSelectedKids,
                allKidsAndWhetherSelected = oldUiState.allKids
                    .filter { it.departmentClass in oldUiState.departmentsSelected }
                    .map { Pair(it, it in newSetOfSelectedKids) }
            )
        }
    }

    /**
     * Returns the kind with its like and comment defaults from the school's likeComment settings;
     * a missing level (no settings, no likeComment, or a null flag) gives true. Example: PORT with
     * portEmotable false and portCommentable null gives (PORT, false, true).
     */
    internal fun getInitSettings(
        blogOrPort: BlogPortSelectionDialog.BlogOrPort,
        settings: SchoolSettings?
    ): Triple<BlogPortSelectionDialog.BlogOrPort, Boolean, Boolean> {
        val likeComment = settings?.likeComment
        return Triple(
            blogOrPort,
            when (blogOrPort) {
                BlogPortSelectionDialog.BlogOrPort.BLOG -> likeComment?.blogEmotable ?: true
                BlogPortSelectionDialog.BlogOrPort.PORT -> likeComment?.portEmotable ?: true
            },
            when (blogOrPort) {
                BlogPortSelectionDialog.BlogOrPort.BLOG -> likeComment?.blogCommentable ?: true
                BlogPortSelectionDialog.BlogOrPort.PORT -> likeComment?.portCommentable ?: true
            }
        )
    }
}
