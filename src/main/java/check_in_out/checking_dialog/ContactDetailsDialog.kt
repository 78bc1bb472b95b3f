/*
 * Shows a dialog with the contact details of a Parent or a Relative: name, relation, picture,
 * phone numbers, email, address and an nin field. The caller passes the person through the
 * arguments bundle built in the companion object. onViewCreated hands that person to the view
 * model and then collects two view-model flows: userInterface fills the views and wires the tap
 * actions, and ninState fills the nin row on its own. Taps start a contact bottom sheet, a mail
 * chooser, a map app or a full-size image dialog, and a missing value shows a red snackbar
 * instead.
 */
package check_in_out.checking_dialog

import admin.admin.ss12k.screens.contact_a_contact.ContactBottomSheetDialog
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import check_in_out.UserInterface
import custom.TerritoryValidator
import custom.viewbinding.ViewBindingDialogFragment
import dialogs.DisplayImageDialog
import enums.Territory
import kotlinx.coroutines.flow.first
import model.Parent
import model.Relative
import model.UserRole
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ContactDetailsLayoutBinding
import user_role.RealmController
import util.Seconds
import util.SnackColor
import util.collectOnLifeCycle
import util.setProfileImage
import util.setUpSnackBar
import util.startActivity
import util.translateRelation

class ContactDetailsDialog : ViewBindingDialogFragment<ContactDetailsLayoutBinding>() {
    /**
     * Scoped to this fragment, so it is created on first access and survives configuration changes
     * together with the arguments it was given.
     */
    val viewModel: ContactDetailsDialogViewModel by viewModels()
    /**
     * Screen width in pixels, set in initViews before the image click listener exists, so
     * openProfileImage never reads the initial 0.
     */
    private var mWidth = 0
    private var territory: Territory? = null
    private var currentUserRole: UserRole? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        safeBinding = ContactDetailsLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The order matters: the view model must receive the person before the observers start
     * collecting, so the first emission already reflects the arguments.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        currentUserRole = RealmController.mCurrentUserRole
        initTerritory()
        initArguments()
        initObservers()
    }


    /**
     * A Relative wins when both keys are filled, a Parent is the fallback, and an exception is
     * thrown when both are absent. If the fragment has no arguments bundle at all, nothing is sent
     * to the view model.
     */
    private fun initArguments() = arguments?.let { bundle ->
        val parent = bundle[PARENT] as? Parent
        var userInterface: UserInterface? = bundle[RELATIVE] as? Relative
        if (userInterface == null) {
            userInterface = parent ?: throw IllegalArgumentException(
                "All arguments are null"
            )
        }
        viewModel.updateWithArguments(userInterface)
    }


    private fun initTerritory() {
        territory = TerritoryValidator().getTerritory(requireContext())
    }


    private fun initObservers() {
        setUpSnackBar(viewModel.snackBar)

        // Both flows are collected through the shared helper with the RESUMED state, and the nin
        // row is updated separately from the rest of the card.
        viewModel.ninState.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { ninState -> updateNinView(ninState) }

        viewModel.userInterface.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { userInterface -> initViews(userInterface) }
    }


    /**
     * Runs again on every emission of userInterface; setOnClickListener replaces the earlier
     * listeners, so taps always act on the latest person captured here.
     */
    private suspend fun initViews(ui: UserInterface) {
        // first() suspends until showNin emits, so the card waits for that value before it is
        // drawn.
        val showNin = viewModel.showNin.first()

        binding.editContactFunctionsLayout.visibility = View.GONE

        when (ui) {
            is Parent -> {
                binding.ninCard.visibility = if (showNin) View.VISIBLE else View.GONE

                binding.workTitleTv.text = translateRelation(ui.relation, requireContext())
                    ?: getString(R.string.ss12k_missing_relation_info)
                binding.workTitleTv.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.text_medium
                    )
                )

                binding.nameTv.text =
                    getString(R.string.ss12k_first_name_spacer_last_name, ui.firstName, ui.lastName)

                binding.alternativeContactExplanationLabel.visibility = View.GONE

            }

            is Relative -> {
                binding.ninCard.visibility = if (showNin) View.VISIBLE else View.GONE

                binding.workTitleTv.text = translateRelation(ui.relation, requireContext())
                    ?: getString(R.string.ss12k_missing_relation_info)

                binding.workTitleTv.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.text_yellow
                    )
                )

                binding.nameTv.text =
                    getString(R.string.ss12k_first_name_spacer_last_name, ui.firstName, ui.lastName)

                // Only a Relative gets the explanation label, and only when the current realm is
                // marked as staff; a null realm hides it.
                binding.alternativeContactExplanationLabel.visibility =
                    if (RealmController.mCurrentRealm?.isStaff == true) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            }
        }

        // Profile image
        val display = requireActivity().windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        mWidth = size.x

        binding.imageIv.setProfileImage(
            image = ui.thumbImage,
        )

        // A tap does nothing when the person has no thumbnail.
        binding.imageCard.setOnClickListener {
            ui.thumbImage?.let { image -> openProfileImage(image) }
        }

        // Phone number
        if (!ui.phoneNumber.isNullOrBlank()) {
            binding.phoneTv.text = ui.phoneNumber
            binding.phoneIcon.setImageResource(
                R.drawable.phone_blue_solid
            )
        } else {
            binding.phoneTv.text = getString(R.string.ss12k_missing_phone_number)
            binding.phoneIcon.setImageResource(R.drawable.phone_grey_solid)
        }

        // Other phone number
        if (!ui.otherPhoneNumber.isNullOrBlank()) {
            binding.otherPhoneTv.text = ui.otherPhoneNumber
            binding.otherPhoneIcon.setImageResource(
                R.drawable.phone_blue_solid
            )
        } else {
            binding.otherPhoneTv.text = getString(R.string.ss12k_missing_phone_number)
            binding.otherPhoneIcon.setImageResource(R.drawable.phone_grey_solid)
        }

        // Email
        if (!ui.email.isNullOrBlank()) {
            binding.emailTv.text = ui.email
            binding.emailIcon.setImageResource(R.drawable.envelope_blue_solid)
        } else {
            binding.emailTv.text = getString(R.string.ss12k_missing_email)
            binding.emailIcon.setImageResource(R.drawable.envelope_grey_solid)
        }

        /**
         *   Contact options
         */
        binding.phoneCard.setOnClickListener {
            val phone = ui.phoneNumber
            // Blank or null numbers end in the snackbar, matching the grey icon set above.
            if (phone?.isNotBlank() == true) {
                ContactBottomSheetDialog.newInstance(phone).show(parentFragmentManager, null)
            } else {
                viewModel.snackBar.showSnack(SnackColor.Red, getString(R.string.ss12k_missing_phone_number))
            }
        }

        binding.otherPhoneCard.setOnClickListener {
            val otherPhone = ui.otherPhoneNumber
            if (otherPhone?.isNotBlank() == true) {
                ContactBottomSheetDialog.newInstance(otherPhone).show(parentFragmentManager, null)
            } else {
                viewModel.snackBar.showSnack(SnackColor.Red, getString(R.string.ss12k_missing_phone_number))
            }
        }

        binding.emailCard.setOnClickListener {
            val email = ui.email
            if (email?.isNotBlank() == true) {
                openEmail(ui.email)
            } else {
                viewModel.snackBar.showSnack(SnackColor.Red, getString(R.string.ss12k_missing_email))
            }
        }

        // Address
        if (!ui.address.isNullOrBlank()) {
            binding.zipCodeTv.visibility = View.VISIBLE
            binding.cityTv.visibility = View.VISIBLE

            binding.addressTv.text = ui.address
            binding.zipCodeTv.text = ui.zipCode
            binding.cityTv.text = ui.city

            binding.addressIcon.setImageResource(R.drawable.map_marker_blue_solid)

            binding.addressCard.setOnClickListener {
                // The lambda reads ui when it runs, so the map query uses the values of the person
                // bound by this emission.
                openGoogleMaps(ui.address, ui.zipCode, ui.city)
            }

        } else {
            binding.addressTv.text = getString(R.string.ss12k_missing_address)

            binding.zipCodeTv.visibility = View.GONE
            binding.cityTv.visibility = View.GONE

            binding.addressIcon.setImageResource(R.drawable.map_marker_grey_solid)

            binding.addressCard.setOnClickListener {
                viewModel.snackBar.showSnack(SnackColor.Red, getString(R.string.ss12k_missing_address))
            }
        }
    }

    /**
     * The Pair holds the nin text and whether permission was granted. A null permission is handled
     * like false: for example ("x", null) shows the permission message, while (null, true) shows
     * the missing-value text with a grey icon.
     */
    private fun updateNinView(ninState: Pair<String?, Boolean?>) {
        val (ninResult, gotPermission) = ninState

        when (gotPermission) {
            true -> {
                if (!ninResult.isNullOrBlank()) {
                    binding.ninTv.text = ninResult
                    binding.ninIcon.setImageResource(R.drawable.user_blue_solid)
                } else {
                    binding.ninTv.text = requireContext().getString(R.string.ss12k_missing_civic_no)
                    binding.ninIcon.setImageResource(R.drawable.user_grey_solid)
                }
            }

            else -> {
                binding.ninTv.text =
                    requireContext().getString(R.string.error_missing_permission) + " " + requireContext().getString(
                        R.string.emoji_missing_permission
                    )
                binding.ninIcon.setImageResource(R.drawable.user_grey_solid)
            }
        }

        // The text view is made visible whatever branch ran; whether the whole card shows is
        // decided in initViews by showNin.
        binding.ninTv.visibility = View.VISIBLE
    }


    /**
     * A mailto intent is first resolved against the package manager; when no app handles it, the
     * tap does nothing and no message appears.
     */
    private fun openEmail(email: String?) {
        val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
        }

        val emailActivities =
            requireContext().packageManager.queryIntentActivities(emailIntent, 0)
        if (emailActivities.isNotEmpty()) {
            emailIntent.apply {
                putExtra(Intent.EXTRA_EMAIL, arrayOf("$email"))
            }

            // A chooser is used so the user picks the mail app each time instead of a stored
            // default.
            val chooserIntent = Intent.createChooser(
                emailIntent,
                getString(R.string.contact_share_send_text)
            )

            startActivity(chooserIntent, Seconds.TenSeconds)
        }

    }


    /**
     * Blank parts are dropped before joining, so ("Main St 1", "12345", null) gives the query
     * "Main St 1, 12345", URL-encoded after the fixed coordinates of the geo URI.
     */
    private fun openGoogleMaps(address: String?, contactZip: String?, contactCity: String?) {
        val googleMapsUri =
            "geo:55.6,13.0?q=" + Uri.encode(listOf(address, contactZip, contactCity).filterNot { it.isNullOrBlank() }.joinToString(", "))

        try {
            val mapIntent = Intent(Intent.ACTION_VIEW, Uri.parse(googleMapsUri)).apply {
                // Pinning the package makes resolveActivity fail when that app is absent, which
                // routes the tap to the any-app branch.
                setPackage("com.google.android.apps.maps")
            }

            if (mapIntent.resolveActivity(requireContext().packageManager) != null) {
                startActivity(mapIntent)
            } else {
                // Google Maps is not available, so let any app that handles geo URIs open it
                mapIntent.setPackage(null)
                startActivity(mapIntent)
            }

        } catch (e: Exception) {
            viewModel.snackBar.showSnack(SnackColor.Red, getString(R.string.contact_without_address))
        }
    }


    /**
     * The stored screen width is passed along, so the image dialog can size the picture to the
     * display.
     */
    private fun openProfileImage(image: String) {
        val displayImageDialog = DisplayImageDialog.newInstance(mWidth, image)

        displayImageDialog.show(parentFragmentManager.beginTransaction(), "display_image_dialog")
    }


    companion object {
        private const val RELATIVE = "relative"
        private const val PARENT = "parent"
        const val TAG = "ContactDetailsDialog.TAG"

        fun newInstance(
            relative: Relative?,
            parent: Parent?,
        ): ContactDetailsDialog {
            val fragment = ContactDetailsDialog()

            // bundleOf accepts only bundle-compatible values, so Relative and Parent must be types
            // it can store, or it throws an IllegalArgumentException. Null values are stored as
            // null and are handled by initArguments.
            val args = bundleOf(
                RELATIVE to relative,
                PARENT to parent
            )
            fragment.arguments = args
            return fragment
        }

        /**
         * Applies the dialog theme before showing, because a style set after the dialog is created
         * would not take effect. The TAG lets callers find the shown dialog through the
         * FragmentManager.
         */
        fun show(
            fragmentManager: FragmentManager,
            relative: Relative?,
            parent: Parent?,
        ): ContactDetailsDialog {
            val dialog = newInstance(relative, parent).apply {
                setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
            }
            dialog.show(
                fragmentManager,
                TAG
            )
            return dialog
        }
    }
}
