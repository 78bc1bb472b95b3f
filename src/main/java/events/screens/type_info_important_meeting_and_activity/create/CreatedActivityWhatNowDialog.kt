/*
 * Shows a dialog after an activity is created that offers two buttons and reports the choice back
 * through the fragment result API, as a boolean under IS_DONE keyed by REQUEST_KEY. The companion
 * show() adds the dialog to the given fragment's parent fragment manager. A caller must therefore
 * register its result listener on that same manager to receive the choice.
 */
package events.screens.type_info_important_meeting_and_activity.create

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import custom.viewbinding.ViewBindingDialogFragment
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsCreatedActivityWhatNowDialogBinding

class CreatedActivityWhatNowDialog :
    ViewBindingDialogFragment<EventsCreatedActivityWhatNowDialogBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only if called before the dialog is created, which is why it runs
        // in onCreate.
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setSafeBinding(EventsCreatedActivityWhatNowDialogBinding.inflate(inflater, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        // The again button reports false and the done button reports true.
        binding.againButton.setOnClickListener { setDialogResultAndDismiss(false) }
        binding.doneButton.setOnClickListener { setDialogResultAndDismiss(true) }
    }

    /**
     * The result is set before dismiss() so that each click delivers exactly one answer.
     */
    private fun setDialogResultAndDismiss(isDone: Boolean) {
        setFragmentResult(
            REQUEST_KEY,
            bundleOf(IS_DONE to isDone)
        )
        dismiss()
    }

    companion object {
        const val TAG = "CreatedActivityWhatNowDialog.TAG"
        const val REQUEST_KEY = "CreatedActivityWhatNowDialog.TAGrequestKey"
        const val IS_DONE = "CreatedActivityWhatNowDialog.TAGisDone"

        fun newInstance(): CreatedActivityWhatNowDialog =
            CreatedActivityWhatNowDialog()

        fun show(fragment: Fragment): CreatedActivityWhatNowDialog {
            val dialog = newInstance()
            // Uses parentFragmentManager, not childFragmentManager, so that the result goes to
            // listeners on the caller's own manager.
            dialog.show(fragment.parentFragmentManager, TAG)
            return dialog
        }
    }
}
