/*
 * Holds one event while it is being added or edited, and drives its saving and deletion. When
 * editing, the constructor first notes which optional fields the incoming event already had, then
 * swaps the event for a copy with adjusted timestamps. Saving can run through getDepsAndSave,
 * which refreshes departments before it calls saveItem. Each repository callback posts its outcome
 * through mDialogDismiss and mGoBack for the screen to observe, or shows a red snack bar on
 * failure.
 */
package event.screens.add

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import event.EventRepository
import event.models.Action

import live_data.SnackBarLiveData

import model.DestType
import model.Event

import se.weltalor.android.tyra.R

import galrotro.SingleLiveEventKotlin

import timber.log.Timber

import util.SnackColor

/**
 * The default for hasPDF is computed from the event as it is passed in, before init replaces it
 * with a copy.
 */
class AddEditEventViewModel(
    val snackBar: SnackBarLiveData,
    var event: Event?,
    val isAdd: Boolean = false,
    var hasPDF: Boolean = (event?.pdf != null),
    val destType: DestType?
) : ViewModel() {



    var imgBytes: ByteArray? = null
    var pdfBytes: ByteArray? = null

    var picDeleted = false
    var pdfDeleted = false

    var checkDeleted = false

    val mGoBack = MutableLiveData<Action>()
    val mDialogDismiss = SingleLiveEventKotlin<Boolean>()

    /**
     * These flags stay false when adding, and they are passed unchanged to detectLanguageAndSave
     * along with the byte arrays and deletion flags.
     */
    var hadImage = false
    var hadPDF = false
    var hadContent = false
    var hadLanguageCode = false



    init {

        if (!isAdd) {
            if (event?.image != null) {
                hadImage = true
            }
            if (event?.pdf != null) {
                hadPDF = true
            }
            if (event?.content != null) {
                hadContent = true
            }
            if (event?.languageCode != null) {
                hadLanguageCode = true
            }

        }

        // This runs after the flags are set, so they describe the event as it was passed in rather
        // than the copy.
        if (!isAdd) {
            setupCopy()
        }
    }

    fun setupCopy() {
        this.event = event?.copy(
            createdAt = event?.getCreatedAt(includePublishedDate = false),
            updatedAt = event?.getUpdatedAt(includeEditedDate = false),
        )
    }

    fun getDepsAndSave(context: Context) {

        // Departments are replaced and the save goes ahead only when there is no error and updated
        // is true; updated being false shows the same error snack as a real error.
        EventRepository.getDeps(context, event?.departments?.filterNotNull(), destType) { updated, deps, e ->
            if (e == null && updated) {
                event?.departments = deps
                saveItem(context)
            } else {
                snackBar.showSnack(SnackColor.Red, R.string.events_something_went_wrong_saving)
            }
        }
    }

    fun saveItem(context: Context) {


        if (event == null) {
            return
        }

        context.getSharedPreferences("1002", Context.MODE_PRIVATE)

        EventRepository.detectLanguageAndSave(context,isAdd,event!!, hadContent,hadImage,hadPDF,hadLanguageCode,imgBytes,pdfBytes,
            picDeleted,pdfDeleted,destType,
            ) { success, error ->
            mDialogDismiss.postValue(true)
            // mDialogDismiss has already been posted whatever the outcome; the action sent back
            // depends only on isAdd, so an edit reports UPDATED.
            if (error == null && success) {
                mGoBack.postValue(if (isAdd) Action.CREATED else Action.UPDATED)

            } else {
                snackBar.showSnack(SnackColor.Red, R.string.events_something_went_wrong_saving)
            }
        }

    }

    /**
     * The destType parameter shadows the property, so callers choose the destination here. A null
     * id returns with no feedback, and the dialog is dismissed only after a successful delete.
     */
    fun deleteEvent(context: Context, eventId: String?, destType: DestType?) {
        if (eventId == null) {
            return
        }

        EventRepository.deleteEvent(context = context, objId = eventId, destType = destType) { success, error ->


            if (error == null && success) {
                mDialogDismiss.postValue(true)
                mGoBack.postValue(Action.DELETED)
            } else {
                if (error != null) {
                    Timber.e(error)
                }
                snackBar.showSnack(SnackColor.Red, R.string.events_deleting_event_fail)
            }
        }
    }

}
