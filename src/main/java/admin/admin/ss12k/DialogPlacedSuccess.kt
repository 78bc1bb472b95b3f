/*
 * Shows a confirmation dialog after a child has been placed. It fills its message from the child's
 * first name and department in the activity-scoped ChildProfileViewModel. The progress bar follows
 * that ViewModel's loading flag, and OK records the dismissal there before closing.
 */
package admin.admin.ss12k

import admin.admin.ss12k.screens.profile.ChildProfileViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import custom.viewbinding.ViewBindingDialogFragment
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.Ss12kPlacedSuccessDialogBinding

class DialogPlacedSuccess : ViewBindingDialogFragment<Ss12kPlacedSuccessDialogBinding>(),
View.OnClickListener {

    /**
     * Scoped to the hosting activity, so this dialog shares one ChildProfileViewModel instance
     * with the fragment that opened it.
     */
    private val viewModel: ChildProfileViewModel by activityViewModels()

    companion object {
        const val TAG = "DialogPlacedSuccess.TAG"

        // Shows a new dialog on the owner's parent fragment manager under TAG and returns it so
        // the caller can hold a reference.
        fun show(owner: Fragment): DialogPlacedSuccess {
            val dialog = DialogPlacedSuccess().also {
                it.show(owner.parentFragmentManager, TAG)
            }

            return dialog
        }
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

        setSafeBinding(Ss12kPlacedSuccessDialogBinding.inflate(inflater, container, false))

        return safeBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initObservers()
        initViews()
    }

    fun initViews() {
        binding.apply {
            successText.text = getString(
                R.string.ss12k_success_everything_went_fine_aa_is_added_to_dd,
                viewModel.tyraObject.value?.tyraKid?.firstName,
                viewModel.tyraObject.value?.tyraKid?.department
            )
            okButton.setOnClickListener {
                // The flag is set before dismissing, so observers of the shared ViewModel learn
                // the dialog was closed through OK.
                viewModel.setIsDialogPlacedSuccessDismissed(true)
                this@DialogPlacedSuccess.dismiss()
            }
        }
    }

    fun initObservers() {
        viewModel.isLoading.observe(this, Observer {
            // A null loading value leaves the progress bar unchanged.
            if(it!=null) {
               binding.progressBar.visibility = if(it)View.VISIBLE else View.GONE
            }
        })
    }

    override fun onClick(p0: View?) {
        TODO("Not yet implemented")
    }

}
