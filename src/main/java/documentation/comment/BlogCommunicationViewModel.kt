/*
 * Holds the comments or reflections of one blog document, with the current user's role, and
 * exposes them to a screen as flows. loadData must run first: it sets the type, emits the
 * document, resolves the role and fetches the list. Until it has, the replay-1 flows hold no
 * value, so the first() calls in addComment, deleteComment and getNbrOfCommunications suspend.
 * addComment and deleteComment change the list before calling the repository and then settle it
 * from the result. A success on either sends the document on updateBlogDoc, and failures are shown
 * through snackbar.
 */
package documentation.comment

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.parse.ParseException

import custom.BlogHeaderView

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import live_data.SnackBarLiveData

import model.BlogCommunication
import model.BlogDoc
import model.DestType
import model.IsReadOnly
import model.UserRole

import repositories.BlogInteractionRepository

import user_role.RealmController

import base_data.BaseDataFactory

import util.ParseResponse
import util.map
import util.getCurrentUserRole
import util.handleParseExceptionsOrEmpty

import se.weltalor.android.tyra.R

class BlogCommunicationViewModel(
    application: Application,
) : AndroidViewModel(application) {

    private val context:Application
        get() = getApplication()

    private val repo = BlogInteractionRepository()

    val snackbar = SnackBarLiveData(context)

    /**
     * Replay 1 lets first() and late collectors get the latest role; nothing is emitted until the
     * role lookup started by loadData finishes.
     */
    private val userRole = MutableSharedFlow<UserRole>(
        replay =  1
    )

    /**
     * The initial true means the user counts as staff until a role arrives.
     */
    val isStaff = userRole.map {
        it.isStaff
    }.stateIn(viewModelScope, SharingStarted.Eagerly, true)

    /**
     * Also starts as true, so the comment field stays hidden until the role is known.
     */
    val hideCommentField = userRole.map {
        it.isStaff && it.isReadOnly(IsReadOnly.UPLOAD)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, true)

    /**
     * Each role emission becomes a staff-user lookup for that role's school, with a null result
     * turned into an empty list. Errors pass through handleParseExceptionsOrEmpty with the
     * snackbar. Until a list arrives it is empty, so no author counts as staff.
     */
    private val allStaffUsers =
        userRole.map {
            it.schoolPointer.objectId
        }.map {
            with(BaseDataFactory.getBaseDataController(context)) {
                this.userRoleData.getStaffUsers(it).map { users -> users.orEmpty() }
            }
        }.handleParseExceptionsOrEmpty(
            snackBarLiveData = snackbar
        ).stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val _type = MutableStateFlow(BlogCommunicationType.Comment)
    val type = _type.asStateFlow()

    private val _document = MutableSharedFlow<BlogDoc>(replay = 1)

    val header = _document.map {
        BlogHeaderView.BlogHeaderData.from(context, it)
    }.shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)

    // A null entry stands for a comment that is still being added
    private val _communications = MutableSharedFlow<List<BlogCommunication?>>(replay = 1)
    /**
     * With three entries this gives the comments string followed by " (3)"; a pending null entry
     * is counted too, so it reads (4) while a comment is being added.
     */
    val title = _communications.combine(type) {communications, type ->
        when (type) {
            BlogCommunicationType.Comment -> context.getString(R.string.blog_comments)
            BlogCommunicationType.Reflection -> context.getString(R.string.blog_reflections)
        } + " (${communications.size})"
    }
    /**
     * Each read of this getter builds a new combined flow and shares it separately. Each list is
     * paired with a predicate: for comments it is true for super users, or for staff when the
     * author is not in the staff list; for reflections it is true only for super users.
     */
    val communications
        get() = combine(_communications, userRole, type, allStaffUsers) {communications, role, type, staffUsers  ->

            communications to when (type) {
                BlogCommunicationType.Comment -> {com: BlogCommunication ->
                    role.isSuperUser || role.run {
                        isStaff && !staffUsers.contains(com.author)
                    }
                }
                BlogCommunicationType.Reflection -> {_: BlogCommunication ->
                    role.isSuperUser
                }
            }
        }.shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    /**
     * Capacity 1: a second send suspends until the first document is received.
     */
    private val _updateBlogDoc = Channel<BlogDoc>(1)
    val updateBlogDoc = _updateBlogDoc.receiveAsFlow()

    fun loadData(document: BlogDoc, type: BlogCommunicationType, kidID: String?, destType: DestType?) = viewModelScope.launch {

        _type.value = type
        _document.emit(document)

        // Runs as a child of the returned job, while the list fetch below runs directly in
        // viewModelScope, so cancelling the returned job does not stop that fetch.
        launch {
            val role = RealmController.getCurrentUserRole(
                context = context,
                destType = destType,
                kidId = kidID
            )

            userRole.emit(role)
        }

        viewModelScope.launch {
            val result = repo.getCommunication(document, type)

            when (result) {
                is ParseResponse.Failure -> this@BlogCommunicationViewModel.snackbar.showError(result.exception)
                is ParseResponse.Success -> _communications.emit(result.result)
                // Any other response leaves the list untouched.
                ParseResponse.NoData -> _communications.emit(listOf())
                else -> { }
            }
        }
    }

    fun addComment(message: String) = viewModelScope.launch {

        // Appends a null placeholder for the pending comment.
        _communications.emit(_communications.first() + null)

        val role = userRole.first()
        val document = _document.first()
        val type = type.value

        val result = repo.addCommunication(
            role = role,
            document = document,
            type = type,
            msg = message
        )

        when (result) {
            is ParseResponse.Failure -> {
                this@BlogCommunicationViewModel.snackbar.showError(result.exception)
                // filterNotNull drops every placeholder, so with two adds in flight the first to
                // finish also removes the other's placeholder.
                _communications.emit(_communications.first().filterNotNull())
            }
            ParseResponse.NoData -> _communications.emit(_communications.first().filterNotNull())
            is ParseResponse.Success -> {

                // The placeholder is replaced by the saved communication at the end of the list.
                _communications.emit(_communications.first().filterNotNull() + result.result)

                _updateBlogDoc.send(_document.first())
            }
            else -> { }
        }
    }

    fun editComment(
        communication: BlogCommunication,
        newMessage: String
    ) = viewModelScope.launch {

        val result = repo.editCommunication(
            communication, newMessage
        )

        when (result) {
            is ParseResponse.Failure -> this@BlogCommunicationViewModel.snackbar.showError(result.exception)
            ParseResponse.NoData -> return@launch
            is ParseResponse.Success -> _communications.emit(_communications.first())
            else -> return@launch
        }
    }

    fun deleteComment(
        communication: BlogCommunication
    ) = viewModelScope.launch {

        val currentList = _communications.first()

        // Removes the first equal entry at once; it is not put back if the server call then fails.
        _communications.emit(currentList.toMutableList().apply {
            remove(communication)
        })

        // Short pause before the server call
        delay(2.toDuration(DurationUnit.SECONDS))

        val role = userRole.first()
        val document = _document.first()
        val type = type.value

        val result = repo.deleteCommunication(
            role = role,
            document = document,
            type = type,
            communication = communication
        )

        when (result) {
            is ParseResponse.Failure -> this@BlogCommunicationViewModel.snackbar.showError(result.exception)
            ParseResponse.NoData -> return@launch
            is ParseResponse.Success -> _updateBlogDoc.send(_document.first())
            else -> return@launch
        }

    }

    suspend fun getNbrOfCommunications(): Int {

        val document = _document.first()
        val type = type.value

        val nbr = document.getInt(type.blogCounterLocation)

        // A negative counter is reported as zero, e.g. -1 gives 0.
        return if (nbr >= 0) {
            nbr
        } else {
            0
        }
    }

    /**
     * A null exception or message gives false.
     */
    private fun isMissingFieldError(e: ParseException?): Boolean {
        return e?.message?.contains("FIELD_MISSING") == true
    }

}
