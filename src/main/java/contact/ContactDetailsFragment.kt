/*
 * Shows the details of one contact and lets the user call, email, map, edit or delete it.
 * onViewCreated hands the first non-null bundle argument to ContactDetailsViewModel, then collects
 * its userInterface and ninState flows while the view is resumed. initViews fills the shared
 * layout differently for each contact type and rebinds every click listener to the record just
 * emitted. Edits and deletions are handed to the host activity through GoToModule. Substitute
 * deletions instead go to the last ContactsSubsFragment in the parent fragment manager.
 */
package contact

import admin.admin.ss12k.screens.contact_a_contact.ContactBottomSheetDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import check_in_out.UserInterface
import com.nispok.snackbar.Snackbar
import com.nispok.snackbar.SnackbarManager
import com.nispok.snackbar.enums.SnackbarType
import custom.TerritoryValidator
import custom.viewbinding.ViewBindingFragment
import dialogs.AreYouSureDelContactDialog
import dialogs.AreYouSureDelDialog
import dialogs.DisplayImageDialog
import dialogs.UpdateDialog
import enums.AreYouSureEnum
import enums.Territory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import kotlinx.coroutines.flow.first
import model.Parent
import model.Relative
import model.SchoolContact
import model.Substitute
import model.Teacher
import model.UserRole
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ContactDetailsLayoutBinding
import timber.log.Timber
import user_role.RealmController
import util.Seconds
import util.popFragment
import util.setProfileImage
import util.setUpSnackBar
import util.startActivity
import util.translateRelation

class ContactDetailsFragment : ViewBindingFragment<ContactDetailsLayoutBinding>() {

    /**
     * Callbacks the host activity must provide. onAttach casts the context to this type, so
     * hosting this fragment in any other activity fails at attach time.
     */
    interface GoToModule {
        fun goBackToContactsAfDeletingAlternativeContact(relative: Relative)
        fun goBackToSubsAfterDeletingSubstitute(sub: Substitute, action: Action)
        fun onGoToEditAlternativeContact(action: Action, contact: Relative, nin: String?, isFromProfile: Boolean)
        fun goToAddEditContactFragment(action: Action, schoolContact: SchoolContact?, substitute: Substitute?)
    }

    /**
     * Set in onAttach and cleared in onDetach. Most callers use ?.let and do nothing while
     * detached, but onDeleteAContact dereferences it with !!.
     */
    private var mGoToModule: GoToModule? = null

    val viewModel: ContactDetailsViewModel by viewModels()
    private var territory: Territory? = null

    private var currentUserRole: UserRole? = null
    /**
     * Screen width in pixels, refreshed on each initViews run and passed to DisplayImageDialog
     * when the profile image is opened.
     */
    private var mWidth: Int = 0
    /**
     * Progress dialog kept so dismissUpdateDialog and onDetach can close it.
     */
    private var updateDialog: UpdateDialog? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ContactDetailsLayoutBinding {
        return ContactDetailsLayoutBinding.inflate(inflater, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A failed cast is rethrown with a message naming the interface the host must
            // implement.
            mGoToModule = context as GoToModule
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement ContactDetailsFragment.GoToModule")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        currentUserRole = RealmController.mCurrentUserRole
        // Arguments go to the view model before the collectors start, so the first collected state
        // already reflects the contact passed in.
        initTerritory()
        initArguments()
        initObservers()
    }

    private fun initArguments() {
        if (arguments != null) {
            // The keys match the companion constants that newInstance writes. The first non-null
            // value wins, in the order teacher, relative, schoolContact, parent, substitute. If
            // all five are null, an IllegalArgumentException is thrown.
            val teacher = arguments?.get("teacher") as? Teacher
            val relative = arguments?.get("relative") as? Relative
            val schoolContact = arguments?.get("schoolContact") as? SchoolContact
            val parent = arguments?.get("parent") as? Parent
            val substitute = arguments?.get("substitute") as? Substitute
            viewModel.updateWithArguments(teacher ?: relative ?: schoolContact ?: parent ?: substitute ?: throw IllegalArgumentException("All arguments are null"))
        }
    }

    private fun initTerritory() {
        territory = TerritoryValidator().getTerritory(requireContext())
    }

    private fun initObservers() {
        setUpSnackBar(viewModel.snackBar)
        // repeatOnLifecycle cancels collection when the view drops below RESUMED and restarts it
        // on each resume. Each restart can run updateNinView or initViews again with the latest
        // values.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.ninState.collect { updateNinView(it) }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.userInterface.collect { initViews(it) }
            }
        }
    }

    /**
     * first() suspends until showNin emits, so the layout is not filled before that flag is known.
     * All listeners set below capture this userInterface, and a later emission replaces them.
     */
    private suspend fun initViews(userInterface: UserInterface) {
        val shouldShowNin = viewModel.showNin.first()
        when (userInterface) {
            is SchoolContact -> {
                binding.ninCard.visibility = View.GONE

                binding.workTitleTv.text = userInterface.relation ?: getString(R.string.ss12k_missing_relation_info)
                binding.workTitleTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_medium))
                binding.alternativeContactExplanationLabel.visibility = View.GONE

                // A department shows only its first name. A person shows first and last name
                // through the shared spacer format string.
                binding.nameTv.text = if (userInterface.isDepartment) {
                    userInterface.firstName
                } else {
                    getString(R.string.ss12k_first_name_spacer_last_name, userInterface.firstName, userInterface.lastName)
                }

            }
            is Parent -> {
                binding.ninCard.visibility = if (shouldShowNin) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                binding.workTitleTv.text = translateRelation(userInterface.relation, requireContext()) ?: getString(R.string.ss12k_missing_relation_info)
                binding.workTitleTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_medium))
                binding.alternativeContactExplanationLabel.visibility = View.GONE

                binding.nameTv.text = getString(R.string.ss12k_first_name_spacer_last_name, userInterface.firstName, userInterface.lastName)
            }
            is Relative -> {
                binding.ninCard.visibility = if (shouldShowNin) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                binding.editContactFunctionsLayout.visibility = View.VISIBLE
                binding.workTitleTv.text = translateRelation(userInterface.relation, requireContext()) ?: getString(R.string.ss12k_missing_relation_info)
                binding.workTitleTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_yellow))
                // The explanation label is shown only when the current realm is staff, read
                // straight from RealmController rather than from the view model.
                binding.alternativeContactExplanationLabel.visibility = if (RealmController.mCurrentRealm?.isStaff == true) View.VISIBLE else View.GONE

                binding.nameTv.text = getString(R.string.ss12k_first_name_spacer_last_name, userInterface.firstName, userInterface.lastName)
            }
            is Teacher -> {
                binding.ninCard.visibility = if (shouldShowNin) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                // With a primary department, the title uses the staff-at format with that
                // department. Otherwise it falls back to the generic teacher label.
                binding.workTitleTv.text = userInterface.primaryDepartment?.let {
                    getString(R.string.my_user_roles_staff_at, it)
                } ?: getString(R.string.tyra_teacher)
                binding.workTitleTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.contact_teachers_color))
                binding.alternativeContactExplanationLabel.visibility = View.GONE

                binding.nameTv.text = getString(R.string.ss12k_first_name_spacer_last_name, userInterface.firstName, userInterface.lastName)
            }
            is Substitute -> {
                // Substitutes never show the NIN or second phone card, whatever showNin holds.
                binding.ninCard.visibility = View.GONE
                binding.otherPhoneCard.visibility = View.GONE

                binding.editContactFunctionsLayout.visibility = View.VISIBLE
                binding.workTitleTv.text = getString(R.string.tyra_sub)
                binding.workTitleTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.contact_subs_color))
                binding.alternativeContactExplanationLabel.visibility = View.GONE

                binding.nameTv.text = getString(R.string.ss12k_first_name_spacer_last_name, userInterface.firstName, userInterface.lastName)
            }
        }

        // Reads the full display size on every emission; only the width is kept, in mWidth.
        val display = requireActivity().windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        mWidth = size.x
        binding.imageIv.setProfileImage(userInterface.thumbImage)

        // Tapping the image does nothing when the contact has no thumbnail.
        binding.imageCard.setOnClickListener {
            userInterface.thumbImage?.let { thumb ->
                openProfileImage(thumb)
            }
        }

        // Each field below follows the same pattern. A non-blank value is shown with a blue icon.
        // A null or blank value shows a "missing" text with a grey icon, and its card shows a red
        // snackbar when tapped.
        if (!userInterface.phoneNumber.isNullOrBlank()) {
            binding.phoneTv.text = userInterface.phoneNumber
            binding.phoneIcon.setImageResource(R.drawable.phone_blue_solid)
        } else {
            binding.phoneTv.text = getString(R.string.ss12k_missing_phone_number)
            binding.phoneIcon.setImageResource(R.drawable.phone_grey_solid)
        }

        if (!userInterface.otherPhoneNumber.isNullOrBlank()) {
            binding.otherPhoneTv.text = userInterface.otherPhoneNumber
            binding.otherPhoneIcon.setImageResource(R.drawable.phone_blue_solid)
        } else {
            binding.otherPhoneTv.text = getString(R.string.ss12k_missing_phone_number)
            binding.otherPhoneIcon.setImageResource(R.drawable.phone_grey_solid)
        }

        if (!userInterface.email.isNullOrBlank()) {
            binding.emailTv.text = userInterface.email
            binding.emailIcon.setImageResource(R.drawable.envelope_blue_solid)
        } else {
            binding.emailTv.text = getString(R.string.ss12k_missing_email)
            binding.emailIcon.setImageResource(R.drawable.envelope_grey_solid)
        }

        binding.phoneCard.setOnClickListener {
            if (!userInterface.phoneNumber.isNullOrBlank()) {
                ContactBottomSheetDialog.newInstance(userInterface.phoneNumber ?: "").show(parentFragmentManager, null)
            } else {
                showSnack(getString(R.string.ss12k_missing_phone_number), ContextCompat.getColor(requireContext(), R.color.red))
            }
        }

        binding.otherPhoneCard.setOnClickListener {
            if (!userInterface.otherPhoneNumber.isNullOrBlank()) {
                // The !! relies on the blank check on the line above, and the listener reads the
                // same captured object.
                ContactBottomSheetDialog.newInstance(userInterface.otherPhoneNumber!!).show(parentFragmentManager, null)
            } else {
                showSnack(getString(R.string.ss12k_missing_phone_number), ContextCompat.getColor(requireContext(), R.color.red))
            }
        }

        binding.emailCard.setOnClickListener {
            if (!userInterface.email.isNullOrBlank()) {
                openEmail(userInterface.email)
            } else {
                showSnack(getString(R.string.ss12k_missing_email), ContextCompat.getColor(requireContext(), R.color.red))
            }
        }

        // Zip code and city are shown only alongside a non-blank address; without one, both views
        // are hidden. The address card listener is set in both branches, so a later emission
        // without an address replaces any earlier map listener.
        if (!userInterface.address.isNullOrBlank()) {
            binding.zipCodeTv.visibility = View.VISIBLE
            binding.cityTv.visibility = View.VISIBLE
            binding.addressTv.text = userInterface.address
            binding.zipCodeTv.text = userInterface.zipCode
            binding.cityTv.text = userInterface.city
            binding.addressIcon.setImageResource(R.drawable.map_marker_blue_solid)

            binding.addressCard.setOnClickListener {
                openGoogleMaps(userInterface.address, userInterface.zipCode, userInterface.city)
            }
        } else {
            binding.addressTv.text = getString(R.string.ss12k_missing_address)
            binding.zipCodeTv.visibility = View.GONE
            binding.cityTv.visibility = View.GONE
            binding.addressIcon.setImageResource(R.drawable.map_marker_grey_solid)
            binding.addressCard.setOnClickListener { showSnack(getString(R.string.ss12k_missing_address), ContextCompat.getColor(requireContext(), R.color.red)) }
        }

        // goToEdit acts only for SchoolContact, Substitute and Relative; for other types the
        // button does nothing.
        binding.editButton.setOnClickListener {
            goToEdit(userInterface)
        }

        binding.deleteButton.setOnClickListener {
            openDelDialog(getString(R.string.ss12k_first_name_spacer_last_name, userInterface.firstName, userInterface.lastName))
        }
    }

    /**
     * first is the NIN and second is whether it may be shown. Allowed and non-blank shows the
     * number with a blue icon. Allowed but null or blank shows the missing text. Not allowed shows
     * the permission error with an emoji suffix. Both of the last two use a grey icon.
     */
    private fun updateNinView(nin: Pair<String?, Boolean>) {
        val nonNullNin = nin.first
        if (nin.second) {
            if (!nonNullNin.isNullOrBlank()) {
                binding.ninTv.text = nonNullNin
                binding.ninIcon.setImageResource(R.drawable.user_blue_solid)
            } else {
                binding.ninTv.text = requireContext().getString(R.string.ss12k_missing_civic_no)
                binding.ninIcon.setImageResource(R.drawable.user_grey_solid)
            }
        } else {
            binding.ninTv.text = requireContext().getString(R.string.error_missing_permission) + " " + requireContext().getString(R.string.emoji_missing_permission)
            binding.ninIcon.setImageResource(R.drawable.user_grey_solid)
        }

        binding.ninTv.visibility = View.VISIBLE
    }

    /**
     * A SENDTO intent with a bare mailto: URI is checked against installed apps first. When none
     * can handle it, the method returns without any message.
     */
    private fun openEmail(email: String?) {
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.data = Uri.parse("mailto:")
        val activities = requireContext().packageManager.queryIntentActivities(emailIntent, 0)
        if (activities.isNotEmpty()) {
            // The address goes in EXTRA_EMAIL as a one-element array. Callers pass only non-blank
            // values.
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("$email"))
            val chooser = Intent.createChooser(emailIntent, getString(R.string.contact_share_send_text))
            startActivity(chooser, Seconds.TenSeconds)
        }
    }

    private fun openGoogleMaps(address: String?, zip: String?, city: String?) {
        // The query joins the non-blank parts with ", " and URI-encodes the result. For example,
        // address "Storgatan 1", zip null and city "Lund" become "Storgatan 1, Lund".
        val uri = "geo:55.6,13.0?q=" + Uri.encode(listOf(address, zip, city).filterNot { it.isNullOrBlank() }.joinToString(", "))
        try {
            val addressIntent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            // Tries the app with this package first. Without it, any app that handles the same URI
            // is used.
            addressIntent.setPackage("com.google.android.apps.maps")
            if (addressIntent.resolveActivity(requireContext().packageManager) != null) {
                startActivity(addressIntent)
            } else {
                // Clearing the package lets the system pick any app that handles the geo URI.
                addressIntent.setPackage(null)
                startActivity(addressIntent)
            }
        } catch (e: Exception) {
            showSnack(getString(R.string.contact_without_address), ContextCompat.getColor(requireContext(), R.color.red))
        }
    }

    private fun goToEdit(userInterface: UserInterface) {
        mGoToModule?.let {
            when (userInterface) {
                is SchoolContact -> {
                    it.goToAddEditContactFragment(Action.EDIT, userInterface, null)
                }
                is Substitute -> {
                    it.goToAddEditContactFragment(Action.EDIT, null, userInterface)
                }
                is Relative -> {
                    // For an alternative contact, the NIN comes from the most recent cached
                    // ninState value, or null if nothing has been emitted yet. isFromProfile is
                    // always false from this screen.
                    it.onGoToEditAlternativeContact(Action.EDIT, userInterface, viewModel.ninState.replayCache.firstOrNull()?.first, false)
                }
            }
        }
    }

    private fun openProfileImage(image: String) {
        // The stored screen width lets the dialog size the image to the display.
        DisplayImageDialog.newInstance(mWidth, image).show(parentFragmentManager.beginTransaction(), "display_image_dialog")
    }

    private fun showUpdateDialog(delete: Boolean) {
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            updateDialog = UpdateDialog.newInstance(getString(if (delete) R.string.tyra_dialog_removing else R.string.tyra_decoupling), "")
            updateDialog?.setTargetFragment(null, UPDATE_DIALOG_CONTACT)
            updateDialog?.isCancelable = false
            yield()
            try {
                updateDialog?.show(parentFragmentManager.beginTransaction(), if (delete) DELETE_DIALOG_PROGRESS_FRAGMENT else DECOUPLE_DIALOG_PROGRESS_FRAGMENT)
            } catch (e: IllegalStateException) {
                Timber.e(e)
            }
        }
    }

    private fun openDelDialog(fullName: String) {
        val areYouSureDelDialog = AreYouSureDelDialog.newInstance(fullName)
        // The request code and target fragment let the dialog report its result back to this
        // fragment.
        areYouSureDelDialog.setTargetFragment(this, ARE_YOU_SURE_DEL_DIALOG_FRAGMENT)
        areYouSureDelDialog.show(parentFragmentManager.beginTransaction(), CONTACT_ARE_YOU_SURE_DEL_DIALOG)
    }

    private fun showContactConnectedToOtherChildrenDialog() {
        val areYouSureDelContactDialog = AreYouSureDelContactDialog.newInstance(getString(R.string.contact_other_children_connected_to_alternative_contact_info_msg), AreYouSureEnum.CONTACT_DEL)
        areYouSureDelContactDialog.setTargetFragment(this, ARE_YOU_SURE_DEL_CONTACT_DIALOG_FRAGMENT)
        areYouSureDelContactDialog.show(parentFragmentManager.beginTransaction(), CONTACT_ARE_YOU_SURE_DEL_CONTACT_DIALOG)
    }

    fun dismissUpdateDialog() {
        // Dismisses only a dialog that exists and is visible, so calling it with no dialog showing
        // does nothing.
        if (updateDialog != null && updateDialog!!.isVisible) updateDialog!!.dismiss()
    }

    /**
     * Acts on the latest contact in the view model's replay cache and does nothing if that cache
     * is empty. A Relative goes to the host; it throws if the fragment is detached. A Substitute
     * is deleted through the last ContactsSubsFragment in the parent manager, and only then is
     * this fragment popped. If no such fragment exists, nothing is deleted and nothing is popped.
     * Other contact types are ignored.
     */
    fun onDeleteAContact() {
        viewModel.userInterface.replayCache.firstOrNull()?.let { userInterface ->
            when (userInterface) {
                is Relative -> {
                    mGoToModule!!.goBackToContactsAfDeletingAlternativeContact(userInterface)
                }
                is Substitute -> {
                    parentFragmentManager.fragments.filterIsInstance<ContactsSubsFragment>().lastOrNull()?.let {
                        it.doEitherAddEditDeleteSub(userInterface, Action.DELETE)
                        popFragment()
                    }
                }
            }
        }
    }

    /**
     * Show a snack bar in SnackBar view
     */
    private fun showSnack(msg: String, backgroundColor: Int) {
        // The snackbar is built on the hosting activity, with white text over the given background
        // colour, and allows several lines of text.
        val snack = Snackbar.with(activity) // context
                .text(msg)
                .textColor(Color.WHITE)
                .color(backgroundColor)
                .type(SnackbarType.MULTI_LINE)
        SnackbarManager.show(snack)
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the host reference stops later callbacks from reaching a detached activity.
        // Dismissing the dialog keeps a progress dialog from outliving the fragment.
        mGoToModule = null
        dismissUpdateDialog()
    }

    companion object {

        /**
         * Public tag, available to callers when they add or find this fragment.
         */
        const val TAG = "ContactDetailsFragment.TAG"

        private const val UPDATE_DIALOG_CONTACT = 451245
        private const val DECOUPLE_DIALOG_PROGRESS_FRAGMENT = "decouple_dialog_progress_fragment"
        private const val DELETE_DIALOG_PROGRESS_FRAGMENT = "delete_dialog_progress_fragment"

        /**
         * These keys must match the string literals read in initArguments, or the contact is not
         * found and the fragment throws.
         */
        private const val SCHOOL_CONTACT = "schoolContact"
        private const val TEACHER = "teacher"
        private const val RELATIVE = "relative"
        private const val PARENT = "parent"
        private const val SUBSTITUTE = "substitute"

        private const val THUMB = "\uD83D\uDC4D"
        /**
         * Request code and tag for the delete confirmation dialog opened by openDelDialog.
         */
        private const val ARE_YOU_SURE_DEL_DIALOG_FRAGMENT = 93543
        private const val CONTACT_ARE_YOU_SURE_DEL_DIALOG = "contact_are_you_sure_del_dialog"

        private const val CONTACT_ARE_YOU_SURE_DEL_CONTACT_DIALOG = "contact_are_you_sure_del_contact_dialog"
        private const val ARE_YOU_SURE_DEL_CONTACT_DIALOG_FRAGMENT = 935444

        /**
         * All five contacts are stored, including nulls. Callers are expected to pass exactly one
         * non-null value. If several are set, initArguments keeps the first in its own precedence
         * order, not in this parameter order.
         */
        @JvmStatic
        fun newInstance(
                schoolContact: SchoolContact?,
                teacher: Teacher?,
                relative: Relative?,
                parent: Parent?,
                substitute: Substitute?,
        ): ContactDetailsFragment {
            return ContactDetailsFragment().apply {
                val args = Bundle()
                args.putParcelable(SCHOOL_CONTACT, schoolContact)
                args.putParcelable(TEACHER, teacher)
                args.putParcelable(RELATIVE, relative)
                args.putParcelable(PARENT, parent)
                args.putParcelable(SUBSTITUTE, substitute)
                arguments = args
            }
        }
    }
}
