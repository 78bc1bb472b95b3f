package events.shared.media

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import documentation.RecordAudioDialog
import documentation.edit_media.EditMedia
import documentation.models.MediaFormat
import java.time.Duration
import model.FileInterface
import se.weltalor.android.tyra.R

/**
 * The event screens' record-audio sheet: [RecordAudioDialog] in the sketch style, playing or
 * deleting an event's [EditFile]. A new recording is returned under [RecordAudioDialog.REQUEST_KEY].
 */
class EventsRecordAudioDialog : RecordAudioDialog() {

    private val editFile: EditFile? by lazy { arguments?.get(EDIT_FILE) as? EditFile }

    override val orgMedia: EditMedia? by lazy {
        editFile?.let { EditMedia(origin = it.origin ?: it, uri = it.uri ?: Uri.EMPTY, mediaType = MediaFormat.Audio) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialogSketchStyle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Duration is known only from the file's metadata.
        if (editFile != null) {
            audioDuration.value = (editFile?.origin as? FileInterface)?.metadata?.durationInMs
                ?.let { Duration.ofMillis(it.toLong()) }
        }
    }

    override fun handleDeleteAction() {
        val file = editFile ?: return super.handleDeleteAction()
        fragmentResultSet = true
        // Existing media is not deleted here; a copy flagged delete, with original set to the
        // edited file, is sent under the edit key.
        setFragmentResult(REQUEST_KEY_EDIT, bundleOf(EDIT_FILE to file.copy(original = file, delete = true)))
        dismiss()
    }

    companion object {
        const val TAG = "EventsRecordAudioDialog.TAG"

        const val REQUEST_KEY_EDIT = "EventsRecordAudioDialog.TAGrequestKeyEdit"
        const val EDIT_FILE = "EventsRecordAudioDialog.TAGeditFile"

        fun show(
            owner: Fragment,
            editFile: EditFile? = null
        ): EventsRecordAudioDialog {
            val dialog = EventsRecordAudioDialog()
            if (editFile != null) {
                dialog.arguments = bundleOf(EDIT_FILE to editFile)
            }
            dialog.show(owner.parentFragmentManager, TAG)
            return dialog
        }
    }
}
