/*
 * Backs a screen where the current user enters, checks and saves a national identity number after
 * giving consent. The current user role is loaded once into a state flow. savedUserNin and
 * validation both derive from that role: the first reports the stored number and whether one
 * exists, and the second picks a country-specific checker and hint from the highest school
 * territory. Each check writes isNinValid, which is combined with the consent flag to drive
 * isSaveEnabled. saveNin and cancel act on the loaded role and set fragmentFinished when they are
 * done.
 */
package settings.screens.nin

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.parse.ParseException
import custom.civic_no.CivicNoUtil
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.UserRole
import object_version.ObjectVersionLiveData
import se.weltalor.android.tyra.R
import user_role.RealmController
import util.SnackColor
import util.getCurrentUserRole
import util.getNin
import util.setNin

class UserNinViewModel(context: Context, val snackBarLiveData: SnackBarLiveData) : ViewModel() {

    internal val isNinValid = MutableStateFlow(false)
    private val isConsentGiven = MutableStateFlow(false)
    /**
     * Emits true only when the latest check passed and consent is given; both sources start false,
     * so saving starts disabled.
     */
    val isSaveEnabled = combine(isNinValid, isConsentGiven, Boolean::and).asLiveData()
    val objectVersioning = ObjectVersionLiveData()

    /**
     * Keyed by school territory number; getValue with a territory missing from this map throws
     * NoSuchElementException inside the validation flow.
     */
    internal val validationFunc: Map<Int, (String) -> Boolean> = mapOf(
        Pair(578, ::validateNorway),   // NO
        Pair(724, ::validateSpain),  // ES
        Pair(752, CivicNoUtil::isValidSECivicNo)        // SE
    )

    internal val ninFormatResMap =
        mapOf(
            Pair(578, R.string.nin_error_norway_hint),  // NO
            Pair(724, R.string.nin_error_spain_hint), // ES
            Pair(752, R.string.nin_error_sweden_hint)    // SE
        )

    /**
     * Holds null until the role lookup finishes, so saveNin and cancel see no role if they are
     * called before then.
     */
    private val currentUserRole = flow {
        RealmController.getCurrentUserRole(context = context).also {
            emit(it)
        }
    }
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)


    /**
     * Emits the saved nin of the current user, updating the NIN presence and the consent on the way.
     */
    val savedUserNin = currentUserRole
            .filterNotNull()
            .map { it.user }
            .onEach { user ->
                user.hasNinData().apply {
                    // Without NIN data only the absence is published; with it, consent is set from
                    // whether a readable NIN can be got from the record, and the record's object
                    // versioning is checked.
                    if (!this) {
                        hasDbNin.emit(false)
                    } else {
                        hasDbNin.emit(true)
                        val isValid = user.getNin(true) != null
                        consentChanged(isValid)
                        objectVersioning.hasValidVersioning(listOf(user.ninObject))
                    }
                }
            }
            // no ninData means no nin
            .map {
                // Repeats the presence check, so users without NIN data emit null instead of
                // calling getNin.
                if (it.hasNinData()) {
                    it.getNin()
                } else null
            }
            .flowOn(Dispatchers.IO)

    /* Map the current role to corresponding function and nin format resource */
    val validation = currentUserRole
            .filterNotNull()
            .map { getSchoolTerritory(it) }
            .map { it -> Pair(validateNin(validationFunc.getValue(it)), ninFormatResMap.getValue(it)) }


    /**
     * Take the highest territory among the schools of the user's active roles, falling back to the
     * given role's school, to get the correct ninLabel and ninFormat for the user
     */
    internal fun getSchoolTerritory(userRole: UserRole) =
            (RealmController.mActiveRealms ?: emptyList()).flatMap { it.activeUserRoles }
                    .map { it.schoolSubClass.territory }
                    .maxOrNull() ?: userRole.schoolSubClass.territory

    val savingNin = MutableStateFlow(false)
    /**
     * Replays the last presence value to collectors that subscribe after savedUserNin has emitted.
     */
    val hasDbNin = MutableSharedFlow<Boolean>(replay = 1)
    val fragmentFinished = MutableStateFlow(false)

    /**
     * Blank or null input is passed to saveCivicNo as null. On a failed save, savingNin is cleared
     * and an error snack is shown; the argument is null when the failure is not a ParseException,
     * and the screen stays open. On success, the user is refetched and any fetch error is dropped;
     * then a green saved snack is shown and fragmentFinished is set.
     */
    fun saveNin(context: Context, nin: String?): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            savingNin.value = true
            currentUserRole.value?.let {
                val saveResult =
                        CivicNoUtil.saveCivicNo(
                                it,
                                nin.takeIf { !nin.isNullOrBlank() }
                        )
                saveResult.exceptionOrNull()?.let { exc ->
                    savingNin.value = false
                    return@launch snackBarLiveData.showError(exc as? ParseException)
                }
                if (saveResult.isSuccess) runCatching { it.user.fetch() }
            }

            with(context.getString(R.string.tyra_saved) + " \uD83D\uDC4D") {
                snackBarLiveData.showSnack(SnackColor.Green, this)
            }

            fragmentFinished.value = true
        }
    }

    fun cancel() {
        currentUserRole.value?.user.let {
            // The stored NIN is cleared in the background only when there is no user or the user
            // has no NIN data; the screen finishes right away without waiting for that to
            // complete.
            if (it == null || !it.hasNinData()) {
                GlobalScope.launch(Dispatchers.IO) {
                    currentUserRole.value?.let {
                        it.user.setNin(it, null)
                    }
                }
            }
        }
        fragmentFinished.value = true
    }


    fun consentChanged(checked: Boolean) {
        isConsentGiven.value = checked
    }


    /* Validation functions */

    // compiled once, on the first validation
    private var validationPatterns: List<Pattern> = emptyList()

    // no validation when nin is blank
    internal fun validateNin(validateFunc: (String) -> Boolean): (String) -> Boolean {
        // Blank input counts as valid, so an empty field never blocks saving; every call also
        // pushes its result into isNinValid.
        return {
            val valid = if (it.isBlank()) true else validateFunc(it)
            isNinValid.value = valid
            valid
        }
    }

    internal fun validateNorway(nin: String): Boolean {
        return when {
            // Length is checked before any pattern is compiled; for example, "123456-789-01" has
            // 13 characters and matches the single pattern.
            nin.length != 13 -> false
            else -> {
                if (validationPatterns.isEmpty()) {
                    validationPatterns = listOf(
                            Pattern.compile("^[0-9]{6}-[0-9]{3}-[0-9]{2}$")
                    )
                }
                validationPatterns.map { it.matcher(nin) }.all { it.matches() }
            }
        }

    }

    // ES
    internal fun validateSpain(nin: String): Boolean {
        return when {
            // Accepts 9 or 10 characters that match any one pattern: "12345678Z" fits the first,
            // "X1234567Z" the second and "X12345678Z" the third.
            nin.length != 9 && nin.length != 10 -> false
            else -> {
                if (validationPatterns.isEmpty()) {
                    validationPatterns = listOf(
                            Pattern.compile("^[0-9]{8}[A-Z]$"),
                            Pattern.compile("^[MXYZ][0-9]{7}[A-Z]$"),
                            Pattern.compile("^[MXYZ][0-9]{8}[A-Z]$")
                    )
                }
                validationPatterns.map { it.matcher(nin) }.any { it.matches() }
            }
        }

    }
}
