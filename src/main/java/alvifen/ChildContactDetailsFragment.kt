/*
 * Shows the contact card for one adult linked to a child, built from a Parent or Relative passed
 * in the fragment arguments. onViewCreated hands that object to the view model, reads the
 * territory, then subscribes to three view-model streams: the user data fills the name, relation,
 * phone, email and address cards, the nin pair fills the civic-number card, and a boolean shows or
 * hides that card. Tapping a filled card opens a contact sheet, an email chooser, a map app or a
 * full-size image, while tapping an empty one shows a red snackbar. Callers create it through
 * newInstance so the arguments exist before onViewCreated reads them.
 */
package alvifen

import admin.admin.ss12k.screens.contact_a_contact.ContactBottomSheetDialog
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import check_in_out.UserInterface
import com.nispok.snackbar.Snackbar
import com.nispok.snackbar.SnackbarManager
import com.nispok.snackbar.enums.SnackbarType
import custom.TerritoryValidator
import custom.viewbinding.ViewBindingFragment
import dialogs.DisplayImageDialog
import enums.Territory
import model.Parent
import model.Realm
import model.Relative
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ContactDetailsLayoutBinding
import user_role.RealmController
import util.Seconds
import util.collectOnLifeCycle
import util.setProfileImage
import util.startActivity
import util.translateRelation

class ChildContactDetailsFragment : ViewBindingFragment<ContactDetailsLayoutBinding>() {

    private val vm by viewModels<ChildContactDetailsViewModel>()
    /**
     * Screen width in pixels, set in initViews and handed to the image dialog; it stays 0 until
     * the first user interface value is rendered.
     */
    private var mWidth = 0

    /**
     * Filled once per view creation from TerritoryValidator using the current context.
     */
    private var territory: Territory? = null

    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): ContactDetailsLayoutBinding = ContactDetailsLayoutBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val parent = arguments?.get(PARENT) as? Parent
        val relative = arguments?.get(RELATIVE) as? Relative
        // Parent wins when both arguments are present; when neither is, the fragment throws during
        // view creation, so newInstance must get at least one non-null value.
        vm.updateWithArguments(parent ?: relative ?: throw IllegalArgumentException("Both Parent and Relative are null"))
        initTerritory()
        initObservers()
    }

    private fun initTerritory() {
        territory = TerritoryValidator().getTerritory(requireContext())

    }

    private fun initObservers() {
        // All three collectors are tied to viewLifecycleOwner rather than the fragment itself,
        // each with RESUMED passed as the lifecycle state.
        vm.ninState.collectOnLifeCycle(
            viewLifecycleOwner,
            Lifecycle.State.RESUMED
        ) { updateNinView(it) }

        vm.userInterface.collectOnLifeCycle(
            viewLifecycleOwner, Lifecycle.State.RESUMED
        ) { initViews(it) }

        vm.showNin.collectOnLifeCycle(viewLifecycleOwner, Lifecycle.State.RESUMED
        ) { showNin -> binding.ninCard.isVisible = showNin }
    }

    private fun initViews(ui: UserInterface) {
        // Reads the full display size, but only its width is kept.
        val display = requireActivity().windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        mWidth = size.x
        // A Parent's relation goes through translateRelation, with the missing-relation text used
        // when that gives null; any other user shows its raw relation text or the same fallback.
        val work =
            if (ui is Parent) translateRelation(ui.relation, requireContext()) ?: getString(R.string.ss12k_missing_relation_info)
            else ui.relation ?: getString(R.string.ss12k_missing_relation_info)


        // setup profile image click
        binding.imageIv.setProfileImage(ui.thumbImage)
        // The click does nothing while thumbImage is null, since let runs only for a non-null URL.
        binding.imageCard.setOnClickListener { ui.thumbImage?.let { picUrl -> openProfileImage(picUrl) } }


        // name
        binding.nameTv.text = getString(R.string.ss12k_first_name_spacer_last_name, ui.firstName, ui.lastName)

        //work title/relative
        binding.workTitleTv.text = work
        // Relatives get yellow relation text, every other user the medium text color.
        binding.workTitleTv.setTextColor(
            ContextCompat.getColor(
                requireContext(), if (ui is Relative) R.color.text_yellow else R.color.text_medium
            )
        )

        // if logged user is a staff, show the alternative contact explanation for relatives
        val currentRealm: Realm? = if (ui is Relative) RealmController.mCurrentRealm else null
        // Shown only when the contact is a Relative and the current realm is a staff realm; a
        // Parent or a null realm hides it.
        binding.alternativeContactExplanationLabel.isVisible = currentRealm?.isStaff ?: false

        // setup phone number
        if (!ui.phoneNumber.isNullOrBlank()) {
            binding.phoneTv.text = ui.phoneNumber
            binding.phoneIcon.setImageResource(R.drawable.phone_blue_solid)
        } else {
            binding.phoneTv.text = getString(R.string.ss12k_missing_phone_number)
            binding.phoneIcon.setImageResource(R.drawable.phone_grey_solid)
        }
        // The listener copies ui.phoneNumber into a local val so the null check smart-casts it to
        // String for newInstance.
        binding.phoneCard.setOnClickListener {
            val phoneNumber = ui.phoneNumber
            if (!phoneNumber.isNullOrBlank()) {
                val contactFragment = ContactBottomSheetDialog.newInstance(phoneNumber)
                contactFragment.show(parentFragmentManager, null)
            } else {
                showSnack(
                    getString(R.string.ss12k_missing_phone_number),
                    ContextCompat.getColor(requireContext(), R.color.red)
                )
            }
        }

        // setup other phone number
        if (!ui.otherPhoneNumber.isNullOrBlank()) {
            binding.otherPhoneTv.text = ui.otherPhoneNumber
            binding.otherPhoneIcon.setImageResource(R.drawable.phone_blue_solid)
        } else {
            binding.otherPhoneTv.text = getString(R.string.ss12k_missing_phone_number)
            binding.otherPhoneIcon.setImageResource(R.drawable.phone_grey_solid)
        }
        // Same rules as the main phone card, applied to the second number.
        binding.otherPhoneCard.setOnClickListener {
            val otherPhoneNumber = ui.otherPhoneNumber
            if (!otherPhoneNumber.isNullOrBlank()) {
                val contactFragment = ContactBottomSheetDialog.newInstance(otherPhoneNumber)
                contactFragment.show(parentFragmentManager, null)
            } else {
                showSnack(
                    getString(R.string.ss12k_missing_phone_number),
                    ContextCompat.getColor(requireContext(), R.color.red)
                )
            }
        }

        // setup email
        if (!ui.email.isNullOrBlank()) {
            binding.emailTv.text = ui.email
            binding.emailIcon.setImageResource(R.drawable.envelope_blue_solid)
        } else {
            binding.emailTv.text = getString(R.string.ss12k_missing_email)
            binding.emailIcon.setImageResource(R.drawable.envelope_grey_solid)
        }
        binding.emailCard.setOnClickListener {
            // ui.email is passed on after the check without a cast because openEmail accepts
            // String?.
            if (!ui.email.isNullOrBlank()) {
                // if there's an email
                openEmail(ui.email)
            } else {
                showSnack(
                    getString(R.string.ss12k_missing_email),
                    ContextCompat.getColor(requireContext(), R.color.red)
                )
            }
        }


        // setup address
        if (!ui.address.isNullOrBlank()) {
            // Zip and city are made visible again here because the else branch hides them, and
            // initViews can run again when a later value is collected.
            binding.apply {
                zipCodeTv.isVisible = true
                cityTv.isVisible = true
                addressTv.text = ui.address
                zipCodeTv.text = ui.zipCode
                cityTv.text = ui.city
                addressIcon.setImageResource(R.drawable.map_marker_blue_solid)
                addressCard.setOnClickListener { openGoogleMaps(ui.address, ui.zipCode, ui.city) }
            }
        } else {
            binding.apply {
                addressTv.text = getString(R.string.ss12k_missing_address)
                zipCodeTv.isVisible = false
                cityTv.isVisible = false
                addressIcon.setImageResource(R.drawable.map_marker_grey_solid)
                addressCard.setOnClickListener {
                    showSnack(getString(R.string.ss12k_missing_address), ContextCompat.getColor(requireContext(), R.color.red))
                }
            }
        }
    }

    /**
     * The pair holds the civic number and whether the user may see it. Example: (null, true) shows
     * the missing-civic-number text with a grey icon, while ("abc", false) shows the permission
     * error plus emoji whatever the number is.
     */
    private fun updateNinView(ninState: Pair<String?, Boolean>) {
        val (nin, permission) = ninState
        if (permission) {
            if (!nin.isNullOrBlank()) {
                binding.ninTv.text = nin
                binding.ninIcon.setImageResource(R.drawable.user_blue_solid)
            } else {
                binding.ninTv.text = requireContext().getString(R.string.ss12k_missing_civic_no)
                binding.ninIcon.setImageResource(R.drawable.user_grey_solid)
            }
        } else {
            binding.ninTv.text = "${requireContext().getString(R.string.error_missing_permission)} ${
                requireContext().getString(R.string.emoji_missing_permission)
            }"
            binding.ninIcon.setImageResource(R.drawable.user_grey_solid)
        }
        // Only the text view is forced visible here; the whole card follows the showNin stream.
        binding.ninTv.isVisible = true
    }

    private fun openEmail(email: String?) {
        val intent = Intent(Intent.ACTION_SENDTO)
        // ACTION_SENDTO with a bare mailto URI makes queryIntentActivities match only apps that
        // handle mailto; the recipient goes into EXTRA_EMAIL instead of the URI. When no app
        // matches, nothing happens and no snackbar is shown.
        intent.data = Uri.parse("mailto:")

        // only email apps should handle this
        val availableAppsList: MutableList<ResolveInfo> =
            requireContext().packageManager.queryIntentActivities(intent, 0)
        if (availableAppsList.isNotEmpty()) {
            // EXTRA_EMAIL takes an array of addresses, so the single recipient is wrapped in a
            // one-element array.
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("$email"))
            val emailIntent = Intent.createChooser(intent, getString(R.string.contact_share_send_text))
            startActivity(emailIntent, Seconds.TenSeconds)
        }
    }

    private fun openGoogleMaps(address: String?, contactZip: String?, contactCity: String?) {
        // Only a null or empty address reaches the snackbar here; initViews sets this listener
        // only when the address is not blank.
        if (address.isNullOrEmpty().not()) {

            // uri format -> (with google maps app)
            // latlng + (query)
            val locationUri = "geo:55.6,13.0?q=${Uri.encode("$address, $contactZip, $contactCity")}"

            // open Google Maps app or any other app that handles the geo URI
            try {
                // open with google maps
                val location = Uri.parse(locationUri)
                // The query joins address, zip and city with commas and encodes them, e.g. "Main
                // St 1", "12345", "Town" becomes Main%20St%201%2C%2012345%2C%20Town.
                val mapIntent = Intent(Intent.ACTION_VIEW, location).apply {
                    `package` = "com.google.android.apps.maps"
                }
                // resolveActivity returns null when the Maps package is not installed. In that
                // case any app that handles the same geo URI opens it instead.
                if (mapIntent.resolveActivity(requireContext().packageManager) != null) {
                    startActivity(mapIntent)
                } else {
                    // any app that handles the geo URI
                    mapIntent.`package` = null
                    // With the package cleared the system picks any handler of the geo URI; if
                    // there is none, startActivity throws and the catch below shows the no-address
                    // snackbar.
                    startActivity(mapIntent)
                }
            } catch (e: Exception) {
                showSnack(getString(R.string.contact_without_address), ContextCompat.getColor(requireContext(), R.color.red))
            }
        } else {
            showSnack(getString(R.string.contact_without_address), ContextCompat.getColor(requireContext(), R.color.red))
        }
    }

    private fun openProfileImage(picUrd: String) {
        // Passes the stored width and the image URL; show with a fresh transaction commits it
        // under the DISPLAY_PARENT_IMAGE_DIALOG tag.
        DisplayImageDialog.newInstance(mWidth, picUrd)
            .show(parentFragmentManager.beginTransaction(), DISPLAY_PARENT_IMAGE_DIALOG)
    }

    private fun showSnack(msg: String, bgColor: Int) {
        // White text on the given background; MULTI_LINE lets longer messages wrap instead of
        // being cut to one line.
        SnackbarManager.show(
            Snackbar.with(requireContext())
                .text(msg)
                .textColor(Color.WHITE)
                .color(bgColor)
                .type(SnackbarType.MULTI_LINE)
        )
    }

    companion object {
        /**
         * Public tag that other code can use when adding or finding this fragment.
         */
        const val TAG = "ChildContactDetailsFragment.TAG"

        private const val DISPLAY_PARENT_IMAGE_DIALOG = "display_parent_image_dialog"
        private const val PARENT = "parent"
        private const val RELATIVE = "relative"

        @JvmStatic
        fun newInstance(parent: Parent?, relative: Relative?): ChildContactDetailsFragment {
            val fragment = ChildContactDetailsFragment()
            val args = Bundle()
            // Both keys are always written, null ones included; onViewCreated reads them back with
            // safe casts.
            args.putParcelable(PARENT, parent)
            args.putParcelable(RELATIVE, relative)
            fragment.arguments = args
            return fragment
        }
    }
}
