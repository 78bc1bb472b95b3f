/*
 * Confirms placing a child into a selected department, showing the child's given name and
 * department name taken from the shared ChildProfileViewModel. The texts are read once when the
 * view is created, so later changes to tyraObject do not update them. Next starts the save and
 * closes the dialog, Cancel only closes it, and a progress bar follows isLoading.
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
import se.weltalor.android.tyra.databinding.Ss12kPlaceChildDialogBinding

class DialogPlaceChild : ViewBindingDialogFragment<Ss12kPlaceChildDialogBinding>() {
    companion object {
        const val TAG = "DialogPlaceChild.TAG"
        fun show(owner: Fragment): DialogPlaceChild {
            val dialog = DialogPlaceChild()
            dialog.show(owner.parentFragmentManager, TAG)
            return dialog
        }
    }

    /**
     * Activity scope gives this dialog the same instance the profile screen filled with the child
     * and department data.
     */
    private val viewModel: ChildProfileViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DeviceDialogTheme)
        // Back presses and outside taps cannot close the dialog, so only the Next and Cancel
        // buttons dismiss it.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        safeBinding = Ss12kPlaceChildDialogBinding.inflate(inflater, container, false)
        return safeBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both format arguments are nullable, because tyraObject, its person and its department
        // may each be missing.
        binding.topLabel.text = getString(R.string.ss12k_childname_will_be_placed_on, viewModel.tyraObject.value?.ss12kPerson?.givenName)
        binding.departmentLabel.text = viewModel.tyraObject.value?.tyraDepartmentSubClass?.depName
        binding.infoText.text = getString(R.string.ss12k_place_child_info_text, viewModel.tyraObject.value?.ss12kPerson?.givenName, viewModel.tyraObject.value?.tyraDepartmentSubClass?.depName)

        binding.nextButton.setOnClickListener {
            // Only an explicit true passes; false or null leaves the click doing nothing and keeps
            // the dialog open.
            if (viewModel.isDepartmentSelected.value == true) {
                viewModel.saveChildAsNewKid()
                // Dismisses right after starting the save without waiting for it, so its result
                // has to be shown by other code.
                dismiss()
            }
        }
        binding.cancelButton.setOnClickListener { dismiss() }
        initObservers()
    }

    fun initObservers() {
        // Uses viewLifecycleOwner, so the observer stops when this dialog's view is destroyed.
        viewModel.isLoading.observe(viewLifecycleOwner) {
            it?.let {
                binding.progressBar.visibility = when (it) {
                    true -> View.VISIBLE
                    false -> View.GONE
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
