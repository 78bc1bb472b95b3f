/*
 * Holds the comment list for one document and routes loading, adding, soft-deleting and editing of
 * comments through CommentRepository. loadData must run first, because it sets the lateinit
 * currentDocument that addComment reads. Each action runs in viewModelScope and posts a new list
 * to mComments, which is exposed as comments. Errors go to the snackbar, except that a save error
 * whose message contains FIELD_MISSING sets goBackOnMissingBlog instead.
 */
package documentation.comment

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.parse.ParseException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import live_data.LoadingItem
import live_data.LoadingLiveData
import live_data.SnackBarLiveData

import model.BlogComment
import model.BlogCommunication
import model.DestType
import model.DocumentItem

import repositories.CommentRepository

import user_role.RealmController

class BlogCommentsViewModel(application: Application) : AndroidViewModel(application) {

    private val context: Context
        get() = getApplication<Application>()

    private val repo = CommentRepository()

    val snackbar = SnackBarLiveData(application)

    val mLoading = LoadingLiveData(LoadingItem(true))

    private val mComments = MutableLiveData<List<BlogCommunication>>()

    val allowedToAddComment = MutableLiveData<Boolean>()

    lateinit var currentDocument: DocumentItem
    private var mKidID: String? = null

    private val mGoBackTrigger = MutableLiveData<Boolean>()

    val comments: LiveData<List<BlogCommunication>>
        get() = mComments

    val goBackOnMissingBlog: LiveData<Boolean>
        get() = mGoBackTrigger

    fun loadData(document: DocumentItem, kidID: String?) {

        currentDocument = document
        mKidID = kidID

        viewModelScope.launch {

            val (res, err) = repo.getComments(document)

            if (err == null && res != null) {
                mComments.postValue(res)
            } else {
                // On failure observers still receive a list, here an empty one, and the error is
                // shown.
                mComments.postValue(listOf())
                snackbar.showError(err)
            }

        }

    }

    fun addComment(msg: String, kidId: String?, destType: DestType?) = viewModelScope.launch {

        val (res, err) = repo.saveNewMessage(context, currentDocument, msg, kidId, destType)

        if (err == null && res != null) {
            // The saved comment is appended to the current list, and a null current value counts
            // as empty; for example, two comments plus the new one gives three.
            mComments.postValue((comments.value ?: listOf()) + res)
        } else {

            // Reposting the unchanged list notifies observers again even though nothing was added.
            mComments.postValue(comments.value)

            if (isMissingFieldError(err)) {
                mGoBackTrigger.postValue(true)
            } else {
                snackbar.showError(err)
            }

        }

    }

    fun deleteComment(blogCommunication: BlogCommunication) = viewModelScope.launch {

        // The loading flag is set on the main dispatcher and is cleared on both the early-return
        // path and the normal path.
        withContext(Dispatchers.Main) {
            mLoading.deleting(true)
        }

        val mCurrentUserRole = RealmController.mCurrentUserRole
        if (mCurrentUserRole == null) {
            snackbar.showError(null)
            withContext(Dispatchers.Main) {
                mLoading.clear()
            }
            return@launch
        } else {

            // Only BlogComment items can be deleted, since any other BlogCommunication fails this
            // cast.
            val e = repo.softDeleteComment(blogCommunication as BlogComment, mCurrentUserRole)

            if (e == null) {
                // List minus an element drops the first entry equal to blogCommunication and keeps
                // the rest in order.
                mComments.postValue((comments.value ?: listOf()) - blogCommunication)
            } else {
                snackbar.showError(e)
            }

        }

        withContext(Dispatchers.Main) {
            mLoading.clear()
        }

    }

    fun editComment(blogCommunication: BlogCommunication, newMessage: String) = viewModelScope.launch {

        val e = repo.editComment(blogCommunication as BlogComment, newMessage)

        if (e != null) {
            snackbar.showError(e)
        }

        // The same list is reposted whether or not the edit failed, so observers refresh either
        // way.
        mComments.postValue(mComments.value)

    }

    private fun isMissingFieldError(e: ParseException?): Boolean {
        // A null error or a null message yields false.
        return e?.message?.contains("FIELD_MISSING") ?: false
    }

}
