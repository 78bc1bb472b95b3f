/*
 * Shows an existing user's pending relative invitation as a dialog, built from a
 * ManageUsersModelLight passed in the fragment arguments. onCreate hands that model to the view
 * model. onViewCreated then wires the buttons, subscribes to the view model's loading, model and
 * invited-role flows, and attaches the kid list adapter. Each collected model redraws the header,
 * the potential kid row styled by its role status, the staff role row and the list of the user's
 * other kids. When the view model emits an invited role, the dialog publishes it under two
 * fragment-result keys and dismisses itself.
 */
package admin.admin.manage_users.screens.inviteRelativesExistingDetailsDialog

import admin.admin.manage_users.model.ManageUsersModelLight
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import custom.viewbinding.ViewBindingDialogFragment
import login.model.UserRoleStatus
import model.KidSubClassKotlin
import model.UserRole
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.InviteRelativesExistingDetailsDialogBinding
import util.collectOnLifeCycle
import util.getColor
import util.loadImage
import util.setTint
import util.setUpSnackBar
import util.translatedRelation

class InviteRelativesExistingDetailsDialog: ViewBindingDialogFragment<InviteRelativesExistingDetailsDialogBinding>() {

    /**
     * Scoped to this fragment through viewModels, so it outlives configuration changes while the
     * dialog stays on the back stack.
     */
    private val viewModel by viewModels<InviteRelativesExistingDetailsViewModel>()
    /**
     * Created with the fragment rather than the view, and attached to the RecyclerView in
     * initRecyclerView; its contents come only from updateRecyclerView.
     */
    private val adapterOfKids = InviteRelativesExistingDetailsAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is built, which is why it sits in onCreate and not
        // in onCreateView.
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)

        // The model is mandatory: if the key is absent or holds another type, the fragment throws
        // and the dialog never opens, so callers must go through newInstance or show.
        val userModiel = arguments?.get(USERS_MODEL_LIGHT) as? ManageUsersModelLight ?: throw IllegalStateException()
        // Runs again after recreation with the same argument, so the view model receives the model
        // on every onCreate.
        viewModel.updateUserModel(userModiel)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = InviteRelativesExistingDetailsDialogBinding.inflate(inflater, container, false)
        // Stores the binding so the binding property used throughout this class refers to these
        // inflated views.
        setSafeBinding(binding)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are set before observers so the buttons work as soon as the first model is
        // drawn; the adapter is already constructed, so a list submitted before the layout manager
        // is set is kept.
        initViews()
        setupObservers()
        initRecyclerView()
    }

    private fun setupObservers() {
        setUpSnackBar(viewModel.snackBar)
        // Collection is requested with RESUMED, so UI updates are tied to the dialog being in the
        // foreground.
        viewModel.isLoading.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { isLoading ->
            binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
        viewModel.userModel.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { manageUserModeli ->
            updateViews(manageUserModeli)
        }
        // Any emitted role ends the dialog through setDialogResult, so the invite flow finishes
        // here and not in the click listener.
        viewModel.invitedUserRole.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { newUserRole ->
            setDialogResult(newUserRole)
        }
    }

    private fun updateViews(manageUserModelLight: ManageUsersModelLight) {
        binding.apply {
            with(manageUserModelLight) {
                inviteUserImageView.loadImage(user)
                inviteHeaderUserItem.userName.text = user.fullName
                inviteHeaderUserItem.userDetail.text = user.loginName
                // The header reuses the user item layout but never shows a status icon.
                inviteHeaderUserItem.userStateImageView.visibility = View.INVISIBLE

                // A missing potential kid falls back to the not_specified text, and the branches
                // below still run for its status.
                potentialKidItem.userName.text = potentialKidToConnect?.fullName ?: getString(R.string.not_specified)

                // Only None offers the upload switch, its explanation and the invite button with a
                // Cancel label; Active shows a green check, while Pending, New and Paused all show
                // the same clock icon and invitation-sent text, with a Close label.
                when (userRoleStatus) {
                    UserRoleStatus.None ->  {
                        potentialKidItem.userName.setTextColor(getColor(R.color.ab_blue))
                        // With no kid or no department, the missing-department text is shown
                        // instead.
                        potentialKidItem.userDetail.text = potentialKidToConnect?.department ?: getString(R.string.personel_missing_dep)
                        potentialKidItem.userStateImageView.visibility = View.INVISIBLE
                        inviteDocumentUploadExplanation.visibility = View.VISIBLE
                        inviteDocumentUploadSwitch.visibility = View.VISIBLE
                        inviteExistingUserInviteButton.visibility = View.VISIBLE
                        inviteExistingUserCancelButton.setText(R.string.tyra_cancel)
                    }
                    UserRoleStatus.Active -> {
                        potentialKidItem.userDetail.setTextColor(getColor(R.color.green_check_in_merre_color))
                        potentialKidItem.userDetail.text = getString(R.string.invite_relatives_active)
                        potentialKidItem.userStateImageView.setTint(R.color.green_check_in_merre_color)
                        potentialKidItem.userStateImageView.setImageResource(R.drawable.ic_user_check_solid)
                        potentialKidItem.userStateImageView.visibility = View.VISIBLE
                        inviteDocumentUploadExplanation.visibility = View.GONE
                        inviteDocumentUploadSwitch.visibility = View.GONE
                        inviteExistingUserInviteButton.visibility = View.GONE
                        inviteExistingUserCancelButton.setText(R.string.tyra_close)
                    }
                    UserRoleStatus.Pending -> {
                        potentialKidItem.userDetail.setTextColor(getColor(R.color.department_icon))
                        potentialKidItem.userDetail.text = getString(R.string.Invite_relatives_invitation_sent)
                        potentialKidItem.userStateImageView.setTint(R.color.department_icon)
                        potentialKidItem.userStateImageView.setImageResource(R.drawable.ic_user_clock_solid)
                        potentialKidItem.userStateImageView.visibility = View.VISIBLE
                        inviteDocumentUploadExplanation.visibility = View.GONE
                        inviteDocumentUploadSwitch.visibility = View.GONE
                        inviteExistingUserInviteButton.visibility = View.GONE
                        inviteExistingUserCancelButton.setText(R.string.tyra_close)
                    }
                    UserRoleStatus.New -> {
                        potentialKidItem.userDetail.setTextColor(getColor(R.color.department_icon))
                        potentialKidItem.userDetail.text = getString(R.string.Invite_relatives_invitation_sent)
                        potentialKidItem.userStateImageView.setTint(R.color.department_icon)
                        potentialKidItem.userStateImageView.setImageResource(R.drawable.ic_user_clock_solid)
                        potentialKidItem.userStateImageView.visibility = View.VISIBLE
                        inviteDocumentUploadExplanation.visibility = View.GONE
                        inviteDocumentUploadSwitch.visibility = View.GONE
                        inviteExistingUserInviteButton.visibility = View.GONE
                        inviteExistingUserCancelButton.setText(R.string.tyra_close)
                    }
                    UserRoleStatus.Paused -> {
                        potentialKidItem.userDetail.setTextColor(getColor(R.color.department_icon))
                        potentialKidItem.userDetail.text = getString(R.string.Invite_relatives_invitation_sent)
                        potentialKidItem.userStateImageView.setTint(R.color.department_icon)
                        potentialKidItem.userStateImageView.setImageResource(R.drawable.ic_user_clock_solid)
                        potentialKidItem.userStateImageView.visibility = View.VISIBLE
                        inviteDocumentUploadExplanation.visibility = View.GONE
                        inviteDocumentUploadSwitch.visibility = View.GONE
                        inviteExistingUserInviteButton.visibility = View.GONE
                        inviteExistingUserCancelButton.setText(R.string.tyra_close)
                    }
                }

                // The staff role row is hidden when there is no staff role, yet its texts below
                // are still filled with fallbacks.
                userItem.root.visibility = if (manageUserModelLight.staffUserRole != null) View.VISIBLE else View.GONE
                userItem.userName.text = manageUserModelLight.staffUserRole?.translatedRelation(requireContext()) ?: getString(R.string.not_specified)
                userItem.userDetail.apply {
                    // Falls back to the missing-department text when either the role or its
                    // primary department is null.
                    text = manageUserModelLight.staffUserRole?.primaryDepartment?.depName
                        ?: getString(R.string.personel_missing_dep)
                }

                // Lists every other kid of this user: for pairs (roleA, kid1) and (roleB, kid2)
                // with potential kid kid1, the list becomes [kid2]; with no potential kid, the
                // comparison is against null, so kids with a non-null objectId all stay.
                listOfUserRoleKidPairs.filter { it.second.objectId != potentialKidToConnect?.objectId }.map { it.second }.updateRecyclerView()
            }
        }
    }

    fun initViews() {
        binding.apply {
            // The switch state is only pushed to the view model; nothing here reads it back or
            // restores it.
            inviteDocumentUploadSwitch.setOnCheckedChangeListener { buttonView, isChecked -> viewModel.updateIsUploadDocParent(isChecked) }
            // No result is handled here; a successful invite arrives through the invitedUserRole
            // observer.
            inviteExistingUserInviteButton.setOnClickListener { viewModel.inviteUser() }
            // Cancel and Close share this button, so both just dismiss without setting a result.
            inviteExistingUserCancelButton.setOnClickListener { dismiss() }
        }
    }

    private fun initRecyclerView() {
        binding.kidsRecyclerView.adapter = adapterOfKids
        binding.kidsRecyclerView.layoutManager =
            if (requireContext().resources.getBoolean(R.bool.isTablet)) {
                GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false)
            } else LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    private fun List<KidSubClassKotlin>.updateRecyclerView() {
        adapterOfKids.submitList(this)
    }

    /**
     * The same role bundle goes out under both keys so a listener on either key gets it; dismiss
     * comes after, once both results are set.
     */
    private fun setDialogResult(newUserRole: UserRole) {
        setFragmentResult(RESULT_KEY, bundleOf(NEW_USER_ROLE to newUserRole))
        setFragmentResult(RESULT_KEY_TWO, bundleOf(NEW_USER_ROLE to newUserRole))
        dismiss()
    }

    companion object {
        /**
         * Used as the fragment tag in show, so the manager can find this dialog by it.
         */
        const val TAG = "InviteRelativesExistingDetailsDialog.TAG"
        const val USERS_MODEL_LIGHT = "usersModelLight"
        /**
         * Callers register fragment-result listeners under RESULT_KEY or RESULT_KEY_TWO and read
         * the role from NEW_USER_ROLE.
         */
        const val RESULT_KEY = "InviteRelativesExistingDetailsDialog.TAGresultKey"
        const val RESULT_KEY_TWO = "InviteRelativesExistingDetailsDialog.TAGresultKeyTwo"
        const val NEW_USER_ROLE = "newUserRole"

        /**
         * The only place the argument required by onCreate is set; bundleOf throws if the model is
         * neither Parcelable nor Serializable.
         */
        fun newInstance(manageUsersModel: ManageUsersModelLight): InviteRelativesExistingDetailsDialog {
            return InviteRelativesExistingDetailsDialog().apply {
                arguments = bundleOf(USERS_MODEL_LIGHT to manageUsersModel)
            }
        }

        /**
         * Builds and shows the dialog with TAG in one step and returns the instance;
         * DialogFragment.show commits a transaction, so the dialog appears after it runs, not
         * during the call.
         */
        fun show(fragmentManager: FragmentManager, manageUsersModelLight: ManageUsersModelLight): InviteRelativesExistingDetailsDialog {
            return newInstance(manageUsersModelLight).apply {
                this.show(fragmentManager, TAG)
            }
        }
    }
}
