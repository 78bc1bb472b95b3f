/*
 * Drives the child profile screen. The caller seeds the kid flow, and combining it with the shared
 * current user role resolves the child record. Together with the module preference flags, that
 * record builds the ChildUIState. The state, the contact list and the showInfo toggle then feed
 * dataList, which yields either the allergy and other-info sections or the sorted contacts. The
 * update and image functions write through KidRepository, re-emit the mutated kid so every derived
 * flow recomputes, and notify listeners through channels. Until setKidFromArguments runs, state
 * stays EmptyState and the child, contact and data flows emit nothing.
 */
package alvifen

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import check_in_out.UserInterface
import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseQuery
import interfaces.Thumbnail
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import menu.dialog.kid_profile.Allergies
import menu.dialog.kid_profile.Other
import menu.dialog.kid_profile.ProfileInfoContact
import model.IsReadOnly
import model.KidSubClassKotlin
import model.KidsExtra
import model.Relative
import model.UserRole
import repositories.KidRepository
import timber.log.Timber
import user_role.RealmController
import util.ParseResponse
import util.fetchAsNeeded
import util.findAll
import util.findOne
import util.getUserInterfaces
import util.handleException
import util.handleParseExceptionsAndEmpty
import util.toFlow

/**
 * Preference keys behind the module flags; the parent variants apply when the current role is not
 * staff.
 */
private const val BOX_SCHOOL_BOOL = "box_school_bool"
private const val PORT_SCHOOL_BOOL = "port_school_bool"
private const val NOTES_SCHOOL_BOOL = "notes_school_bool"
private const val NOTES_SCHOOL_PARENT_BOOL = "notes_school_parent_bool"
private const val SCHED_SCHOOL_BOOL = "sched_school_bool"
private const val SCHED_SCHOOL_PARENT_BOOL = "sched_school_parent_bool"


/**
 * A preference change under any key outside this list does not rebuild the module flags.
 */
private val listOfListeningKeys = listOf(
    BOX_SCHOOL_BOOL,
    PORT_SCHOOL_BOOL,
    NOTES_SCHOOL_BOOL,
    NOTES_SCHOOL_PARENT_BOOL,
    SCHED_SCHOOL_BOOL,
    SCHED_SCHOOL_PARENT_BOOL
)

class ChildViewModel(application: Application) : AndroidViewModel(application) {
    val snackbar = SnackBarLiveData(application)

    // Module visibility flags are read from this private preferences file.
    private val pref = application.getSharedPreferences("1002", Context.MODE_PRIVATE)
    private val kidRepo = KidRepository()

    var imageBytes: ByteArray? = null

    // Each update function sets this true and clears it on completion; every state emission also
    // clears it.
    val isLoading = MutableStateFlow(false)
    // A null value means undecided; dataList emits nothing until it is true or false.
    val showInfo = MutableStateFlow<Boolean?>(null)

    // Replay 1 lets every combine and first() call get the latest role immediately from one shared
    // upstream subscription.
    private val userRole =
        RealmController.currentUserRoleFlow.shareIn(
            viewModelScope,
            SharingStarted.Eagerly,
            replay = 1
        )

    // Starts as true, so child info is treated as read-only until a role arrives.
    val childInfoReadOnly: StateFlow<Boolean> = userRole.map { it.isReadOnly(IsReadOnly.CHILD_INFO) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)

    // Only react to changes of the module preference keys (or a full reload without a key)
    private val moduleShowing = pref.toFlow().transform {
        // Each item pairs the preferences with the changed key; a null or blank key is treated as
        // a full reload and passes too.
        val pref = it.first
        val key = it.second

        if (key.isNullOrBlank() || listOfListeningKeys.contains(key)) {
            emit(pref)
        }

    }.combine(userRole) { pref, role ->
        val staff = role.isStaff
        // Positions are fixed: 0 portfolio, 1 box, 2 notes, 3 schedule, and state reads them by
        // index. Missing keys default to true. For example, with notes_school_bool false, staff
        // get showNotes false while parents still follow notes_school_parent_bool.
        listOf(
            pref.getBoolean("port_school_bool", true),
            pref.getBoolean("box_school_bool", true),
            pref.getBoolean(if (staff) "notes_school_bool" else "notes_school_parent_bool", true),
            pref.getBoolean(if (staff) "sched_school_bool" else "sched_school_parent_bool", true)
        )
    }

    // Replay 1 keeps the latest kid for first() and late collectors; the update functions mutate
    // that same object and re-emit it.
    val kid = MutableSharedFlow<Kid>(replay = 1)
    // Each kid or role emission reruns solveChild, so re-emitting the kid after an update
    // refetches the child.
    val child =
        combine(kid, userRole, this::solveChild).handleParseExceptionsAndEmpty(snackbar).shareIn(
            viewModelScope,
            SharingStarted.Eagerly,
            replay = 1
        )

    // The first state needs all four sources to have emitted; afterwards any single emission
    // rebuilds it.
    val state: StateFlow<ChildUIState> = combine(
        userRole,
        kid,
        child,
        moduleShowing
    ) { role, kid, child, modules ->
        return@combine ChildUIState.ChildState(
            child,
            role,
            kid,
            showPortfolio = modules[0],
            showBox = modules[1],
            showNotes = modules[2],
            showSchedule = modules[3],
        )
    }.onEach {
        //Set the kid info if it hasn't been set yet
        if (showInfo.value == null) {
            // For example, a parent at a school that hides allergies but not other info gets true,
            // while a non-staff user who is not a relative always gets false. The value is only
            // set here while null, so later emissions leave any value set afterwards untouched.
            showInfo.update { _ -> (it.isMyChild || it.isStaff) && (!it.hideAllergies || !it.hideOther) }
        }
    }.onEach {
        isLoading.value = false
    }.stateIn(viewModelScope, SharingStarted.Eagerly, ChildUIState.EmptyState)

    // Non-staff roles missing from the child's kidRelatives get only public parents; everyone else
    // gets all user roles linked to the child.
    private val contactList =
        combine(child, kid, userRole) { child, kid, role ->
            if (role.isStaff.not() && (child.kidRelatives ?: emptyList()).contains(role).not()) {
                //fetch public contacts
                kid.getOnlyPublicParents(false)
            } else {
                //fetch everyone
                fetchStaffAndParentContacts(application, child)
            }
        }.handleException(snackbar).shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)

    // Each emission is a pair: profile sections first, contacts second. Only one side is filled,
    // depending on showInfo.
    val dataList = combine(
        userRole,
        child,
        contactList,
        showInfo,
        state.filterIsInstance<ChildUIState.ChildState>()
    ) { role, kid, list, showInfo, state ->
        when (showInfo) {
            true -> {
                // Sensitive text is unblocked for roles with sensitive rights or for a parent of
                // this child.
                val hasSenRights = role.hasSensitiveRights() || state.isMyChild

                // This runs on every emission while showInfo is true, so it may query the server
                // each time.
                val extra = fetchKidExtra(kid)

                val a = if (state.hideAllergies) null else Allergies(
                    text = extra?.allergies,
                    blockedSensitiveInfo = hasSenRights.not()
                )

                val other = if (state.hideOther) null else Other(
                    text = extra?.otherInfo,
                    blockedSensitiveInfo = hasSenRights.not()
                )

                // Hidden sections are dropped by listOfNotNull; with hideAllergies true, only
                // Other remains.
                listOfNotNull(a, other) to emptyList()
            }

            // Comparing booleans puts false first, so non-Relative contacts come before relatives;
            // the sort is stable within each group.
            false -> emptyList<ProfileInfoContact>() to list.sortedWith(
                compareBy {
                    it is Relative
                })

            null -> null
        }
    }.filterNotNull().shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)

    // A default Channel has no buffer, so each send waits until a collector takes it, and each
    // event reaches only one collector.
    private val updateKidObjectInMenu = Channel<Triple<KidSubClassKotlin, Kid, ChildAction>>()
    val updateKidInMenu: Flow<Triple<KidSubClassKotlin, Kid, ChildAction>>
        get() = updateKidObjectInMenu.receiveAsFlow()

    private val _updateImage = Channel<Thumbnail>()
    val updateImage: Flow<Thumbnail>
        get() = _updateImage.receiveAsFlow()

    // region public functions

    fun setKidFromArguments(_kid: Kid) {
        // emit can suspend once collectors exist, so it runs in a coroutine.
        viewModelScope.launch { kid.emit(_kid) }
    }

    fun updateAllergyOrOtherInfo(action: ChildAction, newText: String) {
        viewModelScope.launch {
            isLoading.value = true

            // This snapshot is the replayed instance, mutated in place below and then re-emitted.
            val kid = kid.first()
            val repository = kidRepo

            val result = repository.updateKidAllergiesOrOtherInfo(
                userRole.first(),
                child.first(),
                action,
                newText,
                newText
            )

            // Cancellation is rethrown so the coroutine stops; other exceptions go to the
            // snackbar, and non-Exception throwables are rethrown. Non-Parse exceptions reach
            // showError as null.
            result.onFailure {
                if (it is CancellationException) throw it
                if (it is Exception) {
                    snackbar.showError(it as? ParseException)
                } else throw it
            }

            // Only the field matching the action is copied onto the kid.
            result.onSuccess { kidExtra ->
                when (action) {
                    ChildAction.ALLERGIES -> kid.allergies = kidExtra.extra?.allergies
                    ChildAction.OTHER_INFO -> kid.otherInfo = kidExtra.extra?.otherInfo
                    else -> {}
                }

                // Re-emitting recomputes child, state, contacts and dataList.
                this@ChildViewModel.kid.emit(kid)

                // Suspends until the menu side collects the event.
                updateKidObjectInMenu.send(Triple(kidExtra, kid, action))
            }
        }.invokeOnCompletion {
            // Runs after success, failure or cancellation, so the loading flag is always cleared.
            isLoading.value = false
        }
    }

    // Uploads the taken bitmap, then mirrors the returned image and thumbnail onto the kid.
    fun updateWithPic(context: Context, takenPic: Bitmap) {
        viewModelScope.launch {
            isLoading.value = true
            val repository = kidRepo
            val result = repository.updateKidImages(context, child.first(), imageBitmap = takenPic)

            result.onFailure {
                if (it is CancellationException) throw it
                if (it is Exception) snackbar.showError(it as? ParseException)
                else throw it
            }

            result.onSuccess { kidSchoolSummary ->
                val kid = kid.first()

                kid.image = kidSchoolSummary.image
                kid.thumbImage = kidSchoolSummary.thumbImage

                this@ChildViewModel.kid.emit(kid)

                // The sends run in sequence, so the menu update waits until updateImage has been
                // collected.
                _updateImage.send(kidSchoolSummary)
                updateKidObjectInMenu.send(Triple(kidSchoolSummary, kid, ChildAction.PIC))
            }

        }.invokeOnCompletion {
            isLoading.value = false
        }
    }

    // Passes true as the third argument of updateKidImages instead of a bitmap, then handles the
    // result like updateWithPic.
    fun deleteImage(context: Context) {
        viewModelScope.launch {
            isLoading.value = true
            val repository = kidRepo
            val result = repository.updateKidImages(context, child.first(), true)

            result.onFailure {
                if (it is CancellationException) throw it
                if (it is Exception) snackbar.showError(it as? ParseException)
                else throw it
            }

            result.onSuccess { kidSchoolSummary ->
                val kid = kid.first()

                kid.image = kidSchoolSummary.image
                kid.thumbImage = kidSchoolSummary.thumbImage

                this@ChildViewModel.kid.emit(kid)

                _updateImage.send(kidSchoolSummary)
                updateKidObjectInMenu.send(Triple(kidSchoolSummary, kid, ChildAction.PIC))
            }
        }.invokeOnCompletion {
            isLoading.value = false
        }
    }

    // endregion


    // region private functions

    // Users that are neither staff nor linked to the kid only get an empty pointer to the kid
    suspend fun solveChild(kid: Kid, role: UserRole): ParseResponse<KidSubClassKotlin> {
        // Staff, and users whose object id is among the kid's parentsAndRelatives ids, get a full
        // fetch; a null list counts as empty. This is the same test ChildState uses for isMyChild.
        if (role.isStaff.not() && (kid.parentsAndRelatives ?: emptyList()).mapNotNull { it.id }.contains(
                role.user.objectId
            ).not()
        ) {
            // Builds an object carrying only the kid id, with no query.
            return ParseResponse.Success(
                ParseObject.createWithoutData(KidSubClassKotlin::class.java, kid.id)
            )
        } else {
            return fetchKid(kid)
        }
    }

    private suspend fun fetchKid(kid: Kid): ParseResponse<KidSubClassKotlin> {
        // The include calls ask for the kid_extra and school settings pointers to come back
        // populated in the same query.
        val query = ParseQuery.getQuery(KidSubClassKotlin::class.java).whereEqualTo(
            "objectId",
            kid.id
        ).include("kid_extra").include("school_pointer.school_setting")

        return query.findOne()
    }

    private suspend fun fetchStaffAndParentContacts(
        application: Application,
        kid: KidSubClassKotlin,
    ): List<UserInterface> {

        try {
            val response = with(KidRepository()) {
                this.fetchKidsUserRoles(kid)
            }

            // A Failure is rethrown so the catch below logs and shows it; NoData yields an empty
            // list.
            when (response) {
                is ParseResponse.Success -> {
                    return response.result.getUserInterfaces(
                        application
                    )
                }
                is ParseResponse.Failure -> throw response.exception
                is ParseResponse.NoData -> {
                    return emptyList()
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
            snackbar.showError(e as? ParseException)
        }

        // Reached only after a caught exception, so failures leave the contact list empty.
        return emptyList()
    }

    /** * Fetches Allergies and Other Info from [KidsExtra] for the kid
     *
     * If the kid already points to its [KidsExtra], that object is fetched as needed and returned.
     *
     * Otherwise the [KidsExtra] is looked up by the kid's object id and stored on the kid.
     *
     */
    private suspend fun fetchKidExtra(kid: KidSubClassKotlin): KidsExtra? {
        val extra = kid.extra

        // An existing pointer skips the lookup, and the return exits fetchKidExtra.
        extra?.also { return it.fetchAsNeeded() }

        val result = ParseQuery(KidsExtra::class.java)
            .whereEqualTo("kid_object_id", kid.objectId)
            .findAll()

        // Failure and NoData both count as no extra, so the function returns null.
        val kidExtra = when (result) {
            is ParseResponse.Success -> result.result
            is ParseResponse.Failure -> emptyList()
            ParseResponse.NoData -> emptyList()
        }.firstOrNull()

        // Storing the pointer lets later calls take the pointer path; the save is not awaited.
        kidExtra?.also { kid.put("kid_extra", it); kid.saveInBackground() }
        return kidExtra
    }


    // endregion
}
