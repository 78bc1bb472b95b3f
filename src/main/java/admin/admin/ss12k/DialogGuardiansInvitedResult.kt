/*
 * Shows a modal result dialog after guardians are invited, reading progress and outcome from the
 * activity-scoped ChildProfileViewModel that the calling screen shares. After the view is
 * inflated, observers toggle a progress bar from isLoading and fill the title and message from
 * isInvitationSuccess, then the OK button closes it. Null values from either stream are ignored,
 * so the text stays as the layout defines it until an outcome arrives.
 */
package admin.admin.ss12k

import admin.admin.ss12k.screens.profile.ChildProfileViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import custom.viewbinding.ViewBindingDialogFragment
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.Ss12kGuardiansInvitedResultDialogBinding

class DialogGuardiansInvitedResult : ViewBindingDialogFragment<Ss12kGuardiansInvitedResultDialogBinding>() {
    companion object {
        const val TAG = "DialogGuardiansInvitedResult.TAG"
        /**
         * Uses the owner's parent fragment manager, so the dialog sits beside the owner rather
         * than inside its child fragments; the returned instance is already showing.
         */
        fun show(owner: Fragment) : DialogGuardiansInvitedResult {
            val dialog = DialogGuardiansInvitedResult()
            dialog.show(owner.parentFragmentManager, TAG)
            return dialog
        }
    }

    /**
     * Activity scope gives this dialog the same instance the inviting screen writes to, so no
     * arguments are passed in.
     */
    private val viewModel: ChildProfileViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DeviceDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        safeBinding = Ss12kGuardiansInvitedResultDialogBinding.inflate(inflater, container, false)
        return safeBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObservers()
    }

    fun initObservers() {
        // Observing with the fragment itself as lifecycle owner ties these observers to the
        // fragment rather than to the current view.
        viewModel.isLoading.observe(this) {
            it?.let {
                binding.progressBar.visibility = when (it) {
                    true -> View.VISIBLE
                    false -> View.GONE
                }
            }
        }
        viewModel.isInvitationSuccess.observe(this) {
            it?.let {
                initViews(it)
            }
        }
    }

    /**
     * Each non-null outcome rewrites both texts, so a later emission replaces an earlier one; true
     * picks the success strings, false the generic error text.
     */
    fun initViews(_isSuccess: Boolean) {
        when (_isSuccess) {
            true -> {
                binding.successLabel.text = getString(R.string.ss12k_success)
                binding.successText.text = getString(R.string.ss12k_success_guardians_invited)
            }
            false -> {
                binding.successLabel.text = getString(R.string.ss12k_failure)
                binding.successText.text = getString(R.string.error_main_error_str)
            }
        }
        // Re-registered on every outcome, which simply replaces the previous listener.
        binding.okButton.setOnClickListener { dismiss() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
