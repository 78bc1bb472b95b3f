package admin.admin.manage_users.screens.manageStaffUserRole

import admin.admin.manage_users.model.ManageUsersModel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope

import custom.viewbinding.ViewBindingBottomSheetDialogFragment

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import model.UserRoleConfiguration
import model.callbackOnChange
import model.setAvailableConfiguration
import model.setUserRoleConfig

import se.weltalor.android.tyra.databinding.ListManageReadOnlyDetailedBinding

import util.getDp

/**
 * Detailed read-only settings of a staff role, one switch per feature (a checked switch means the
 * staff member may edit). It works on the configuration held by the manage-staff screen it was
 * opened from: save hands the edited configuration back to that screen, which stores it on the
 * role; cancel drops the changes.
 */
class ManageReadOnlyForUserRoleBottomSheet :
    ViewBindingBottomSheetDialogFragment<ListManageReadOnlyDetailedBinding>() {

    private val userModel: ManageUsersModel by lazy {
        requireArguments().get(USERS_MODEL) as ManageUsersModel
    }

    /**
     * The working copy while the sheet is open.
     */
    private val currentConfig = MutableStateFlow<UserRoleConfiguration?>(null)

    /**
     * The manage-staff screen shares this sheet's fragment manager.
     */
    private val staffFragment: ManageStaffUserRoleFragment?
        get() = parentFragmentManager.fragments
            .lastOrNull { it is ManageStaffUserRoleFragment } as? ManageStaffUserRoleFragment

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        safeBinding = ListManageReadOnlyDetailedBinding.inflate(inflater, container, false)
        return safeBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val config = staffFragment?.staffViewModel?.configuration?.value
            ?: userModel.userRole.configuration
        currentConfig.value = config
        binding.root.setPadding(16.getDp(), 16.getDp(), 16.getDp(), 16.getDp())
        // The stored state is set before the listeners are added, so loading is not taken as an
        // edit.
        binding.setUserRoleConfig(config)
        binding.callbackOnChange(config = currentConfig) {
            currentConfig.value = it
        }
        viewLifecycleOwner.lifecycleScope.launch {
            val school = userModel.getSchool()
            safeBinding?.setAvailableConfiguration(school)
        }

        binding.saveReadOnlyButton.setOnClickListener {
            val newConfig = currentConfig.value ?: UserRoleConfiguration()
            staffFragment?.let { fragment ->
                fragment.staffViewModel.configuration.value = newConfig
                fragment.saveChoices(userModel.userRole, newConfig)
            }
            dismiss()
        }
        binding.cancelReadOnlyButton.setOnClickListener { dismiss() }
    }

    companion object {
        const val TAG = "ManageReadOnlyForUserRoleBottomSheet.TAG"
        private const val USERS_MODEL = "ManageReadOnlyForUserRoleBottomSheet.USERS_MODEL"

        fun newInstance(userModel: ManageUsersModel): ManageReadOnlyForUserRoleBottomSheet {
            return ManageReadOnlyForUserRoleBottomSheet().apply {
                arguments = bundleOf(USERS_MODEL to userModel)
            }
        }
    }
}
