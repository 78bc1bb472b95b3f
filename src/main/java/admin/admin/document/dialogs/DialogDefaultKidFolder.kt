/*
 * Shows a dialog that creates or edits a default kid folder from a name and a share-with-parents
 * switch, and returns the outcome through the fragment result API under REQUEST_KEY. newInstance
 * stores the optional existing folder and explanation text in the arguments, which are read lazily
 * and used to prefill the views in onViewCreated. Saving checks the name, builds the folder, posts
 * it under FOLDER and marks the dismissal as handled. Any other dismissal posts an empty bundle,
 * so the listener gets a result each time the dialog closes.
 */
package admin.admin.document.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import custom.viewbinding.ViewBindingDialogFragment
import document.models.DocumentDefaultKidFolder
import java.util.UUID
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogDefaultKidFolderBinding

class DialogDefaultKidFolder : ViewBindingDialogFragment<DialogDefaultKidFolderBinding>() {

    companion object {
        const val REQUEST_KEY = "DialogDefaultKidFolder.REQUEST_KEY"
        const val FOLDER = "DialogDefaultKidFolder.LINK"
        const val EXTRA_TEXT = "DialogDefaultKidFolder.EXTRA_TEXT"

        const val TAG = "DialogDefaultKidFolder.TAG"

        fun newInstance(
            folder: DocumentDefaultKidFolder?,
            extraText: String? = null
        ): DialogDefaultKidFolder {
            val fragment = DialogDefaultKidFolder()
            fragment.arguments = bundleOf(FOLDER to folder, EXTRA_TEXT to extraText)
            return fragment
        }
    }

    private val folder by lazy {
        // Yields null when the argument is missing or not a DocumentDefaultKidFolder; the dialog
        // then acts as a create dialog with empty fields.
        arguments?.get(FOLDER) as? DocumentDefaultKidFolder
    }

    private val extraText by lazy {
        arguments?.get(EXTRA_TEXT) as? String
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog window is built, for the theme to
        // apply.
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setSafeBinding(DialogDefaultKidFolderBinding.inflate(inflater, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = binding
        // Copied to a local because a lazy-delegated property cannot be smart-cast after the null
        // check.
        val folder = folder

        if (folder != null) {
            // The switch is the inverse of onlyStaff: a staff-only folder shows as unchecked.
            binding.shareWithParents.isChecked = !folder.onlyStaff
            binding.name.editText?.setText(folder.name)
        }

        if (extraText != null) {
            binding.explanationText.setText(extraText)
        }

        binding.saveButton.setOnClickListener { save() }

        binding.name.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Clears the missing-name error from save as soon as the user edits the field.
                this@DialogDefaultKidFolder.binding.name.error = null
            }
        })
    }

    private fun save() {
        // A missing EditText gives an empty string, which the blank check rejects in the same way
        // as an empty field.
        val name = binding.name.editText?.text?.toString() ?: ""
        if (name.isBlank()) {
            binding.name.error = getString(R.string.tyra_text_missing)
            return
        }

        val documentFolder = DocumentDefaultKidFolder(
                id = folder?.id ?: UUID.randomUUID().toString(),
                name = name,
                onlyStaff = !binding.shareWithParents.isChecked
        )

        setFragmentResult(REQUEST_KEY, bundleOf(FOLDER to documentFolder))
        // Set before dismiss(), because dismiss() runs onDismiss, which would otherwise also post
        // the empty cancel bundle.
        dismissHandled = true
        dismiss()
    }

    private var dismissHandled = false

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        if (!dismissHandled) {
            // An empty bundle, with no FOLDER entry, tells the listener that the dialog closed
            // without a save.
            setFragmentResult(REQUEST_KEY, Bundle.EMPTY)
        }
    }

}
