/*
 * A bottom sheet lists the login choices passed in its arguments and hands one back through the
 * fragment result API under REQUEST. The list is read lazily from arguments, sorted, and submitted
 * to the adapter once the view exists. A tap stores the choice under USER_CHOICE, sets
 * resultHandled and dismisses. Any other dismissal sends Bundle.EMPTY instead, so the listener
 * gets either a choice or an empty bundle.
 */
package login.util.dialogs.login_choice

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import custom.viewbinding.ViewBindingBottomSheetDialogFragment
import login.util.LoginChoice
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogLoginChoiceBinding
import util.setBottomSheetBehaviourState
import util.setMaxWidth

class LoginChoiceDialog : ViewBindingBottomSheetDialogFragment<DialogLoginChoiceBinding>() {

    // region fields
    private val choices by lazy {
        // Missing arguments, or a value that is not a List, give an empty list, so the sheet opens
        // with no rows instead of throwing.
        arguments?.get(CHOICES) as? List<LoginChoice> ?: emptyList()
    }
    private val adapter by lazy { LoginChoiceAdapter { selectChoice(it) } }
    /**
     * This is set before dismiss() in selectChoice so that onDismiss does not follow the chosen
     * result with an empty one.
     */
    private var resultHandled = false
    // endregion

    // region lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Style 0 is DialogFragment.STYLE_NORMAL, so only the theme changes.
        setStyle(0, R.style.BaseBottomSheetDialog)
    }

    override fun onStart() {
        super.onStart()
        setMaxWidth()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        safeBinding = DialogLoginChoiceBinding.inflate(inflater, container, false)
        return safeBinding!!.root
    }


    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        initAdapter()
    }

    private fun initAdapter() {
        binding.list.adapter = adapter
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        // sorted() returns a new list in LoginChoice's natural order and leaves the arguments list
        // unchanged.
        adapter.submitList(choices.sorted())
        setBottomSheetBehaviourState()
    }
    // endregion

    // region utils
    private fun selectChoice(loginChoice: LoginChoice) {
        setFragmentResult(
                REQUEST,
                bundleOf(USER_CHOICE to loginChoice)
        )
        resultHandled = true
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Back press, tapping outside and swiping the sheet away all reach this point without a
        // selection, so each of them reports an empty result.
        if (!resultHandled) {
            setFragmentResult(REQUEST, Bundle.EMPTY)
        }
    }
    // endregion

    companion object {
        const val REQUEST = "LoginChoiceDialog.REQUEST"
        const val USER_CHOICE = "LoginChoiceDialog.USER_CHOICE"
        const val CHOICES = "LoginChoiceDialog.CHOICES"
        const val TAG = "LoginChoiceDialog.TAG"

        /**
         * bundleOf throws IllegalArgumentException for element types a Bundle cannot hold, so
         * LoginChoice must be storable there.
         */
        fun newInstance(choices: List<LoginChoice>) = LoginChoiceDialog().apply {
            arguments = bundleOf(CHOICES to choices)
        }

        /**
         * The sheet is shown on owner's parentFragmentManager, so a result listener for REQUEST
         * must be registered on that same manager to receive the choice.
         */
        fun show(
                owner: Fragment,
                choices: List<LoginChoice>
        ) = newInstance(choices).also { it.show(owner.parentFragmentManager, TAG) }
    }
}
