/*
 * Loads the school's kids once, groups them into department sections and publishes them as
 * LiveData filtered by a search query. The flow turns the repository's callback into a suspend
 * call, builds the sections and emits them. shareIn with Eagerly starts the load as soon as the
 * view model exists and replays the last list to later collectors. mLoading starts true and is
 * cleared on both success and failure.
 */
package admin.admin.manage_users.screens.inviteRelativesList

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.parse.ParseException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import live_data.SnackBarLiveData
import model.KidSubClassKotlin
import model.SectionItemsWrapper
import repositories.KidRepository
import util.handleException

class InviteRelativesListViewModel(application: Application) : AndroidViewModel(application) {

    private val mRepository = KidRepository()
    val snackbar = SnackBarLiveData(getApplication())
    val mLoading = MutableLiveData(true)
    /**
     * Sections follow the order in which departments first appear: kids in departments A, B, A
     * give [A: first, third] and [B: second].
     */
    private val mKids: SharedFlow<List<SectionItemsWrapper<KidSubClassKotlin>>> = flow {
        val (mListKids, e) = suspendCoroutine<Pair<List<KidSubClassKotlin>?, ParseException?>> { continuation ->
            mRepository.loadKidsForSchool(getApplication<Application>()) { mListKids: List<KidSubClassKotlin>?, e: ParseException? ->
                continuation.resume(Pair(mListKids, e))
            }
        }
        // Throwing skips emit and onEach, so mLoading is cleared here before a failure is thrown.
        e?.let {
            mLoading.value = false
            throw it
        }
        val list = ArrayList<SectionItemsWrapper<KidSubClassKotlin>>()
        val listDepartments = ArrayList<String?>()
        (mListKids ?: listOf()).forEach { kid ->
            if (!listDepartments.contains(kid.department)) {
                listDepartments.add(kid.department!!)
                list.add(SectionItemsWrapper(ArrayList(), kid.department!!))
            }
            // Department names are deduplicated above, so this adds the kid to exactly one
            // section.
            list.filter { wrapper -> wrapper.name == kid.department }.forEach { sectionItemsWrapper ->
                run {
                    sectionItemsWrapper.list!!.add(kid)
                }
            }
        }
        emit(list)
    }
            .onEach { mLoading.value = false }
            .handleException(snackbar)
            .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    /**
     * A null or blank value means no filtering.
     */
    val query = MutableStateFlow<String?>(null)

    /**
     * combine emits only once both sources have a value, so even the first list waits for the
     * debounced initial query, about 300 ms.
     */
    val kids: LiveData<List<SectionItemsWrapper<KidSubClassKotlin>>> = mKids.combine(query.debounce(300)) { lists, querySequence ->
        if (!querySequence.isNullOrBlank()) {
            // Matching is case-insensitive on the full name or the id number, so "ann" matches
            // "Anna Berg". Sections left empty are dropped, and copy keeps each section's name.
            lists.map { sectionItemsWrapper ->
                sectionItemsWrapper.copy(list = ArrayList((sectionItemsWrapper.list ?: listOf()).filter { kid ->
                    "${kid.firstName ?: ""} ${kid.lastName ?: ""}".contains(querySequence, true) ||
                            kid.persIdNum?.contains(querySequence, true) == true
                }))
            }.filter { sectionItemsWrapper -> !sectionItemsWrapper.list.isNullOrEmpty() }
        } else {
            lists
        }
    }.asLiveData()
}
