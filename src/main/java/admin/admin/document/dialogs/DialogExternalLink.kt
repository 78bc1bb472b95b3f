/*
 * Shows a dialog that creates or edits an external link from a title, a URL and a
 * share-with-parents switch, and returns the link through the fragment result API under
 * REQUEST_KEY. An optional existing link passed to newInstance fills the fields in onViewCreated.
 * save validates the URL first, then the title, and stops at the first error it shows. On success
 * it posts the link under LINK and marks the dismissal handled. Any other dismissal posts an empty
 * bundle instead.
 */
package admin.admin.document.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import custom.viewbinding.ViewBindingDialogFragment
import document.models.DocumentExternalLink
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogExternalLinkBinding

class DialogExternalLink : ViewBindingDialogFragment<DialogExternalLinkBinding>() {

    companion object {
        const val REQUEST_KEY = "DialogExternalLink.REQUEST_KEY"
        const val LINK = "DialogExternalLink.LINK"

        const val TAG = "DialogExternalLink.TAG"

        fun newInstance(link: DocumentExternalLink?): DialogExternalLink {
            val fragment = DialogExternalLink()
            fragment.arguments = bundleOf(LINK to link)
            return fragment
        }
    }

    private val externalLink by lazy {
        // Null when no link was passed or the stored value has another type, which leaves the
        // fields empty.
        arguments?.get(LINK) as? DocumentExternalLink
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setSafeBinding(DialogExternalLinkBinding.inflate(inflater, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val externalLink = externalLink

        if (externalLink != null) {
            val binding = binding
            // Any visibility below 400 checks the switch. A stored 200 therefore loads as shared
            // and is saved back as 0.
            binding.shareWithParents.isChecked = externalLink.visibility < 400
            binding.linkName.editText?.setText(externalLink.name)
            binding.link.editText?.setText(externalLink.link)
        }

        binding.saveButton.setOnClickListener { save() }

        binding.link.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Only the link field has a watcher, and it clears that field's error as the user
                // types.
                binding.link.error = null
            }
        })
    }

    private fun save() {
        var linkString = binding.link.editText?.text?.toString() ?: ""
        if (linkString.isBlank()) {
            binding.link.error = getString(R.string.tyra_missing_link)
            return
        } else if (!Patterns.WEB_URL.matcher(linkString).matches()) {
            binding.link.error = getString(R.string.tyra_invalid_link)
            return
        }

        if (!URLUtil.isHttpUrl(linkString) && !URLUtil.isHttpsUrl(linkString)) {
            linkString = "https://$linkString"
        }

        val title = binding.linkName.editText?.text?.toString() ?: ""
        // The title is checked only after the link passes, so both errors never show at once.
        if (title.isBlank()) {
            binding.linkName.error = getString(R.string.error_missing_title)
            return
        }

        // 0 when shared with parents, 400 when visible to staff only
        val setLink = DocumentExternalLink(
            name = title,
            link = linkString,
            visibility = if (binding.shareWithParents.isChecked) 0 else 400
        )

        setFragmentResult(REQUEST_KEY, bundleOf(LINK to setLink))
        // Must come before dismiss(), whose onDismiss callback would otherwise also post the empty
        // cancel result.
        dismissHandled = true
        dismiss()
    }

    private var dismissHandled = false

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        if (!dismissHandled) {
            // The empty bundle marks a cancel: it carries no LINK entry for the listener to read.
            setFragmentResult(REQUEST_KEY, Bundle.EMPTY)
        }
    }

}
