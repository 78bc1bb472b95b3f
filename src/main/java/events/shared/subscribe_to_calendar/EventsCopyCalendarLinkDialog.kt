/*
 * Dialog that shows a calendar link, copies it to the clipboard on request, and on close returns
 * the link and whether a copy succeeded as a fragment result. show() builds it through
 * newInstance, which puts the link into the arguments, then displays it on the caller's
 * parentFragmentManager under TAG. The link is read lazily from those arguments when initViews
 * first needs it. copyText records its outcome in isCopied, and setDialogResultAndDismiss reads
 * that flag. Listeners receive the result under REQUEST_KEY.
 */
package events.shared.subscribe_to_calendar

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import custom.viewbinding.ViewBindingDialogFragment
import kotlinx.coroutines.launch
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsCopyCalendarLinkDialogBinding
import util.SnackColor
import util.createSnackData
import util.showSnackBar

class EventsCopyCalendarLinkDialog : ViewBindingDialogFragment<EventsCopyCalendarLinkDialogBinding>() {
    companion object {
        const val TAG = "EventsCopyCalendarLinkDialog.TAG"
        const val REQUEST_KEY = "EventsCopyCalendarLinkDialog.TAGrequestKey"
        const val LINK = "EventsCopyCalendarLinkDialog.TAGlink"
        const val IS_COPIED = "EventsCopyCalendarLinkDialog.TAGisCopied"

        fun newInstance(calendarLink: String): EventsCopyCalendarLinkDialog =
            EventsCopyCalendarLinkDialog().apply {
                arguments = bundleOf(
                    LINK to calendarLink
                )
            }

        fun show(fragment: Fragment, calendarLink: String): EventsCopyCalendarLinkDialog {
            val dialogFragment = newInstance(calendarLink)
            // Using the given fragment's parentFragmentManager means the REQUEST_KEY result is
            // delivered on that same manager.
            dialogFragment.show(fragment.parentFragmentManager, TAG)
            return dialogFragment
        }
    }

    /**
     * If the arguments are missing or LINK is not a String, the first read throws
     * IllegalArgumentException carrying the key name.
     */
    private val calendarLink by lazy { arguments?.get(LINK) as? String ?: throw IllegalArgumentException(LINK) }
    /**
     * Starts false, becomes true after a successful copy, and is set back to false when the
     * clipboard is unavailable.
     */
    private var isCopied = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding has to be set here because the next line reads binding.root.
        setSafeBinding(EventsCopyCalendarLinkDialogBinding.inflate(inflater, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    // region init methods

    private fun initViews() {
        binding.link.text = calendarLink

        binding.copyButton.setOnClickListener { copyText(calendarLink) }

        // In the code shown, the close button is the only place that publishes a result.
        binding.closeButton.setOnClickListener { setDialogResultAndDismiss(calendarLink) }
    }

    // endregion

    private fun copyText(text: String) {
        lifecycleScope.launch {
            val clip = ClipData.newPlainText(getString(R.string.note), text)
            // Becomes null when the fragment has no activity or the service is missing, which
            // leads to the red error snackbar below.
            val clipboard = activity?.let { ContextCompat.getSystemService(it, ClipboardManager::class.java) }

            if (clipboard == null) {
                val colorRed = SnackColor.Red
                showSnackBar(createSnackData(requireContext(), colorRed, getString(R.string.error_main_error_str)))

                isCopied = false
                return@launch
            }

            // A second tap copies the same link again and shows the toast again.
            clipboard.setPrimaryClip(clip)

            Toast.makeText(requireContext(), getString(R.string.clipboard_copied_text), Toast.LENGTH_SHORT).show()

            isCopied = true
        }
    }

    private fun setDialogResultAndDismiss(link: String) {
        // For example, after one successful copy the bundle holds LINK with the link and IS_COPIED
        // with true. If the user never copied, IS_COPIED is false.
        setFragmentResult(REQUEST_KEY, bundleOf(
            LINK to link,
            IS_COPIED to isCopied
        ))

        dismiss()
    }
}
