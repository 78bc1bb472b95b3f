/*
 * Holds the state for one child's profile view and writes a parent's edits back through Parse. The
 * child sits in a replaying shared flow; every derived value (section visibility, camera
 * permission, the info or contact list) is mapped from it. The child is either passed in or
 * fetched by id in init, and the relatives loader waits on that first value. Each write raises
 * isLoading, shows a green snack and sets infoUpdate on success, or shows an error. onCleared then
 * notifies the backend once if anything changed.
 */
package menu.dialog.kid_profile

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseQuery
import com.parse.ParseUser
import live_data.SnackBarLiveData
import model.KidSubClassKotlin
import model.KidsExtra
import model.Relative
import model.SchoolSettings
import model.SchoolSubClass
import model.User
import alvifen.ChildAction
import alvifen.Helper
import repositories.KidRepository
import se.weltalor.android.tyra.R
import timber.log.Timber
import user_role.RealmController
import util.ParseResponse
import util.SnackColor
import util.callCloudFunction
import util.fetchAsNeeded
import util.findAll
import util.getCurrentUserRole
import util.handleException
import util.isValid
import util.saveAndRevertOnFail
import base_data.BaseDataFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flattenMerge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import java.io.File

class ParentKidProfileViewModel(
    context: Context, val snackbar: SnackBarLiveData, _kid: KidSubClassKotlin?,
    _kidId: String?
) : ViewModel() {
    /**
     * Uses the passed child's first name, or an empty name when none was given; init rebuilds it
     * after fetching the child by id.
     */
    private var updateInfoString: String = _kid?.firstName.orEmpty().let {
        context.getString(
            R.string.menu_settings_kids_pass_been_saved,
            it,
            "\uD83D\uDC4D" // thumbs up emoji
        )
    }

    private val kidRepo = KidRepository()
    /**
     * Set after any successful save and read only in onCleared to decide whether to call the cloud
     * function.
     */
    private var infoUpdate = false

    /**
     * Replay of one lets late collectors and replayCache see the latest child; tryEmit cannot fail
     * here because no collector exists yet.
     */
    val kid = MutableSharedFlow<KidSubClassKotlin>(replay = 1).apply {
        _kid?.let { tryEmit(it) }
    }
    val isLoading = MutableStateFlow(false)
    val infoMode = MutableStateFlow(true)
    internal val contactList = MutableStateFlow(emptyList<Contact>())
    var imageBytes: ByteArray? = null

    // Pair of (allergies hidden, other info hidden) from the school settings
    val infoVisibility = kid.map {
        // Null when the child has no school or the school has no settings; list treats null as
        // nothing hidden.
        it.school?.fetchAsNeeded<SchoolSubClass>()?.settings
            ?.fetchAsNeeded<SchoolSettings>()?.let { settings ->
                val alerOn = settings.hiddenAllergies ?: false
                val otherOn = settings.hiddenOther ?: false
                alerOn to otherOn
            }
    }.shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    @OptIn(FlowPreview::class, ExperimentalCoroutinesApi::class)
    val list: Flow<List<ProfileInfoContact>> = combine(kid, infoMode, infoVisibility) { kid, isInfo, visibility ->
        val (hideAllergies, hideOther) = visibility ?: (false to false)
        // && binds tighter than ||, so contacts show in contact mode or when both sections are
        // hidden. Example: info mode, allergies hidden, other shown gives a list with only Other.
        if (!isInfo || hideAllergies && hideOther) {
            // Each combine emission yields an inner flow, and flatMapLatest switches to the
            // newest one, cancelling the previous.
            contactList
        } else {
            // May run a query and save a link on the child, see getKidExtra.
            val infoContacts = kid.getKidExtra()
            flowOf(
                listOfNotNull(
                    if (hideAllergies) null else Allergies(infoContacts?.allergies),
                    if (hideOther) null else Other(infoContacts?.otherInfo),
                )
            )
        }
    }.flatMapLatest { it }.handleException(snackbar)

    val showCameraMenu = kid.map {
        // A missing school or settings allows the camera menu; the initial false holds only until
        // the first child arrives.
        val schoolSubClass = it.school?.fetchAsNeeded<SchoolSubClass>() ?: return@map true
        val schoolSettings =
            schoolSubClass.settings?.fetchAsNeeded<SchoolSettings>() ?: return@map true
        !schoolSettings.blockParentImageChange
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Called by Helper.saveNewPicture for both upload and delete; on success the returned object
     * replaces the current child.
     */
    private val updateImageCallback =
        Helper.SavedCallback { saved, kidObject, rawData, kidObjectIds, contactObjectId, exception ->
            if (saved && exception == null && kidObject != null) {
                viewModelScope.launch { kid.emit(kidObject as KidSubClassKotlin) }
                snackbar.showDialogSnack(SnackColor.Green, updateInfoString)
                infoUpdate = true
            } else {
                snackbar.showDialogError(exception)
            }
            isLoading.value = false
        }

    init {
        // Runs only without a passed child, so _kidId must then name an existing object.
        if (_kid == null) viewModelScope.launch {
            isLoading.emit(true)
            val kid = ParseObject.createWithoutData(KidSubClassKotlin::class.java, _kidId)
                .fetchAsNeeded<KidSubClassKotlin>()
            isLoading.emit(false)
            updateInfoString =
                context.getString(
                    R.string.menu_settings_kids_pass_been_saved,
                    kid.firstName,
                    "\uD83D\uDC4D" // thumbs up emoji
                )
            this@ParentKidProfileViewModel.kid.emit(kid)
            // A child loaded by id starts in contact mode rather than info mode.
            infoMode.value = false
        }
        viewModelScope.launch {
            isLoading.emit(true)
            // kid.first() suspends until a child is emitted, so when loading by id this runs after
            // the fetch above. Failure and NoData both give an empty list.
            contactList.value = when (val response = BaseDataFactory.getBaseDataController(context).userRoleData
                .getRelatives(kid.first(), 0L)) {
                is ParseResponse.Success -> response.result.orEmpty()
                is ParseResponse.Failure -> emptyList()
                ParseResponse.NoData -> emptyList()
            }
                .filter { it.isValid() }
                .map {
                    val text = listOfNotNull(it.firstName, it.lastName).joinToString(" ")
                    // Uses the thumbnail when present, else the full image; the list is then
                    // sorted with isAltContact false first, then by text.
                    Contact(it.id, text, it.relation, it.thumbImage ?: it.image, it, it is Relative, null)

                }.sortedWith(compareBy(Contact::isAltContact, Contact::text))
            isLoading.emit(false)
        }
    }


    fun setInfoContactMode(isInfo: Boolean) {
        infoMode.value = isInfo
    }

    fun changeClassListVisibility(isVisible: Boolean) {
        val cl = kid.replayCache.firstOrNull()
        // Skips the save when the stored flag already matches; a missing child counts as not
        // hidden, so asking for visible does nothing.
        if ((cl?.hiddenInClassList == true) == !isVisible) return

        isLoading.value = true
        viewModelScope.launch {
            val kidCache = kid.replayCache.firstOrNull() ?: return@launch
            kidCache.hiddenInClassList = !isVisible

            // saveAndRevertOnFail yields the error or null; on error the same object is re-emitted
            // so collectors redraw from its current fields.
            kidCache.saveAndRevertOnFail()?.let {
                snackbar.showDialogError(it)
                kid.emit(kidCache)
            } ?: run {
                snackbar.showDialogSnack(SnackColor.Green, updateInfoString)
                infoUpdate = true
            }
            isLoading.value = false
        }
    }

    fun changeBlogVisibility(isVisible: Boolean) {
        val kidCache = kid.replayCache.firstOrNull()
        // Unlike the class list toggle, a missing child does not return early here; the coroutine
        // below returns instead.
        if (kidCache != null && kidCache.canBeTaggedInBlog == isVisible) return

        isLoading.value = true
        viewModelScope.launch {
            val kidCache = kid.replayCache.firstOrNull() ?: return@launch
            kidCache.canBeTaggedInBlog = isVisible

            kidCache.saveAndRevertOnFail()?.let {
                snackbar.showDialogError(it)
                kid.emit(kidCache)
            } ?: run {
                snackbar.showDialogSnack(SnackColor.Green, updateInfoString)
                infoUpdate = true
            }
            isLoading.value = false
        }
    }

    fun updateAllergies(context: Context, string: String?) {
        // Compares against the cached extra only, so an unchanged value skips the network call.
        if (string == kid.replayCache.firstOrNull()?.extra?.allergies) return
        isLoading.value = true
        viewModelScope.launch {
            // Sends new allergies with null other info; the repository returns the updated child,
            // which is emitted.
            kidRepo.updateKidAllergiesOrOtherInfo(
                RealmController.getCurrentUserRole(context),
                kid.first(),
                ChildAction.ALLERGIES,
                string,
                null
            ).onSuccess {
                kid.emit(it)
                snackbar.showDialogSnack(SnackColor.Green, updateInfoString)
                infoUpdate = true
            }.exceptionOrNull()?.let {
                // Exceptions that are not ParseException reach the dialog as null.
                snackbar.showDialogError(it as? ParseException)
            }
        }.invokeOnCompletion {
            // invokeOnCompletion lowers the flag even if the coroutine fails or is cancelled.
            isLoading.value = false
        }
    }

    fun updateOtherInfo(context: Context, string: String?) {
        if (string == kid.replayCache.firstOrNull()?.extra?.otherInfo) return
        isLoading.value = true
        viewModelScope.launch {
            kidRepo.updateKidAllergiesOrOtherInfo(
                RealmController.getCurrentUserRole(context),
                kid.first(),
                ChildAction.OTHER_INFO,
                null,
                string
            ).onSuccess {
                kid.emit(it)
                snackbar.showDialogSnack(SnackColor.Green, updateInfoString)
                infoUpdate = true
            }.exceptionOrNull()?.let {
                snackbar.showDialogError(it as? ParseException)
            }
        }.invokeOnCompletion {
            isLoading.value = false
        }
    }

    fun deleteImage(context: Context) {
        isLoading.value = true
        // Null bytes with true request removal; a child must already be in replayCache or the !!
        // throws.
        Helper.saveNewPicture(
            context,
            kid.replayCache.firstOrNull()!!.objectId,
            null,
            true,
            updateImageCallback
        )
    }

    fun changeImage(context: Context, imageFile: File) {
        isLoading.value = true
        // The file is read on the IO dispatcher, and its bytes are kept in imageBytes.
        viewModelScope.launch(Dispatchers.IO) {
            imageBytes = imageFile.readBytes()
            Helper.saveNewPicture(
                context, kid.replayCache.firstOrNull()!!.objectId,
                imageBytes, false, updateImageCallback
            )
        }
    }

    override fun onCleared() {
        super.onCleared()
        if (infoUpdate) {
            // viewModelScope is already cancelled when onCleared runs, so GlobalScope lets the
            // notification finish after the ViewModel is gone.
            GlobalScope.launch {
                val kid = kid.replayCache.firstOrNull() ?: return@launch
                val params = hashMapOf(
                    "schoolName" to kid.schoolName,
                    "kidObjId" to kid.objectId,
                    "meObjId" to (ParseUser.getCurrentUser() as User).objectId
                )
                // The second element of the result holds an error, which is only logged.
                callCloudFunction<Any>("setUpdKidBool", params).second?.let { Timber.e(it) }
            }
        }
    }


    /**
     * Returns the child's extra, fetching it if needed. Without a link it queries by
     * kid_object_id, stores the first match on the child, saves in the background and returns it.
     * Null when no match or the query fails.
     */
    private suspend fun KidSubClassKotlin.getKidExtra(): KidsExtra? {
        val cache = extra
        if (cache != null)
            return cache.fetchAsNeeded<KidsExtra>()
        else
            when (val response = ParseQuery(KidsExtra::class.java).whereEqualTo("kid_object_id", objectId).findAll()) {
                is ParseResponse.Success -> response.result
                is ParseResponse.Failure -> emptyList()
                ParseResponse.NoData -> emptyList()
            }
                .firstOrNull()?.let { kidsExtra ->
                    put("kid_extra", kidsExtra)
                    saveInBackground()
                    return kidsExtra
                }
        return null

    }

    fun deleteContact(context: Context, contactShown: Contact?) {
        contactShown ?: return
        isLoading.value = true
        // Only an id-bearing pointer of class alternative_contacts is needed for removal.
        val emptyContact = ParseObject.createWithoutData("alternative_contacts", contactShown.id)
        // A missing set reads as empty.
        val set = context.getSharedPreferences("1002", Context.MODE_PRIVATE)
            .getStringSet("kids_id", HashSet<String>()).orEmpty()
        contact.Helper.performRemove(
            context,
            emptyContact,
            contactShown.id,
            false,
            set
        ) { _, _, e ->
            if (e == null)
                // Minus builds a new list, so the StateFlow emits; removal matches by equality
                // with the shown contact.
                contactList.value -= contactShown
            else snackbar.showDialogError(e)
            isLoading.value = false
        }
    }
}
