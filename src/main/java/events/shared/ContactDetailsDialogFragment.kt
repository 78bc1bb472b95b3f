/*
 * Shows one contact's details in a bottom sheet: photo, name, phone numbers, email, address and
 * civic number, all loaded by ContactDetailsDialogViewModel for the userRoleId passed in the
 * arguments. show or newInstance stores that id, and onViewCreated reads it, asks the view model
 * to load, sets up static views and then subscribes to the view model's flows. Each userInterface
 * emission rebinds every field and click listener, while ninState and showNin drive the
 * civic-number card on their own. Taps open the phone sheet, an email chooser, a maps intent or
 * the image dialog, or show a red snackbar when the field is empty; mWidth is set in updateViews
 * and read later by openProfileImage.
 */
package events.shared

import admin.admin.ss12k.screens.contact_a_contact.ContactBottomSheetDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import check_in_out.UserInterface
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.nispok.snackbar.Snackbar
import com.nispok.snackbar.SnackbarManager
import com.nispok.snackbar.enums.SnackbarType
import custom.TerritoryValidator
import custom.viewbinding.ViewBindingBottomSheetDialogFragment
import dialogs.DisplayImageDialog
import enums.Territory
import model.Parent
import model.Relative
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ContactDetailsDialogLayoutBinding
import user_role.RealmController
import util.Seconds
import util.collectOnLifeCycle
import util.setHeightPercent
import util.setProfileImage
import util.setUpSnackBar
import util.setUpSnackBarAndErrorDialog
import util.startActivity
import util.translateRelation

class ContactDetailsDialogFragment : ViewBindingBottomSheetDialogFragment<ContactDetailsDialogLayoutBinding>() {

    companion object {
        const val TAG = "ContactDetailsDialogFragment.TAG"
        private const val USER_ROLE_ID = "${TAG}userRoleId"
        private const val USER_ID = "${TAG}userId"
        private const val SCHOOL_ID = "${TAG}schoolId"
        const val REQUEST_KEY = "${TAG}requestKey"
        private const val DISPLAY_PARENT_IMAGE_DIALOG = "${TAG}display_parent_image_dialog"

        /**
         * The id goes into the arguments bundle, so a recreated fragment can read it again in
         * onViewCreated; a null id is stored as is and makes onViewCreated throw.
         */
        fun newInstance(userRoleId: String?): ContactDetailsDialogFragment {
            return ContactDetailsDialogFragment().apply {
                arguments = bundleOf(USER_ROLE_ID to userRoleId)
            }
        }

        /**
         * Uses TAG as the fragment tag and returns the instance so callers can keep a reference to
         * the shown dialog.
         */
        fun show(manager: FragmentManager, userRoleId: String?): ContactDetailsDialogFragment {
            return newInstance(userRoleId).apply {
                show(manager, TAG)
            }
        }
    }

    /**
     * The factory ignores the requested class and always builds ContactDetailsDialogViewModel from
     * requireContext(), so the first access must happen while the fragment is attached.
     * ViewModelProvider scoped to this fragment returns the same instance on later lookups instead
     * of calling the factory again.
     */
    private val vm by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                return ContactDetailsDialogViewModel(requireContext()) as T
            }
        })[ContactDetailsDialogViewModel::class.java]
    }

    /**
     * Screen width in pixels, written on every updateViews call and passed to DisplayImageDialog;
     * it stays 0 until the first userInterface emission.
     */
    private var mWidth = 0
    /**
     * The sheet container is the parent of the binding root, which exists only once the view sits
     * inside the dialog, so this must not be read before onViewCreated.
     */
    private val behavior: BottomSheetBehavior<View> by lazy { BottomSheetBehavior.from(binding.root.parent as View) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialogSketchStyle)
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.contact_details_dialog_layout, container, false)
        safeBinding = ContactDetailsDialogLayoutBinding.bind(rootView)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.setHeightPercent(0.96)
        // Turning off dragging and forcing STATE_EXPANDED makes the sheet open at full height and
        // stay there; dismissal still works because isCancelable is true.
        behavior.isDraggable = false
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        // Throws when the argument is missing, null or not a String, so loading never starts with
        // an empty id.
        val userRoleId = arguments?.get(USER_ROLE_ID) as? String ?: throw IllegalStateException()
        vm.getThisUserInterface(requireContext(), userRoleId)

        // Views are prepared before observers are attached, so the first emission finds
        // workTitleTv hidden and padding already set.
        initViews()
        initObservers()
    }

    private fun initViews() = binding.apply {
        workTitleTv.isGone = true
        // setPadding takes pixels, so tablets get 48 px of left and right padding and phones get
        // none; top and bottom stay 0.
        scrollView.setPadding(
            if (requireContext().resources.getBoolean(R.bool.isTablet)) 48 else 0, 0,
            if (requireContext().resources.getBoolean(R.bool.isTablet)) 48 else 0, 0
        )
    }

    private fun initObservers() = with(vm) {
        // Each collector below is tied to Lifecycle.State.RESUMED through the util helper, so
        // updates are linked to the fragment being resumed.
        this@ContactDetailsDialogFragment.setUpSnackBarAndErrorDialog(snackBar)

        isLoading.collectOnLifeCycle(this@ContactDetailsDialogFragment, Lifecycle.State.RESUMED) {
            binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
        }

        ninState.collectOnLifeCycle(this@ContactDetailsDialogFragment, Lifecycle.State.RESUMED) {
            updateNinView(it)
        }

        userInterface.collectOnLifeCycle(this@ContactDetailsDialogFragment, Lifecycle.State.RESUMED) {
            updateViews(it)
        }

        showNin.collectOnLifeCycle(this@ContactDetailsDialogFragment, Lifecycle.State.RESUMED) {
            binding.ninCard.isVisible = it
        }
    }


    /**
     * Rebinds the whole card from one UserInterface. Click listeners capture this ui, so a tap
     * always acts on the most recently bound contact.
     */
    private fun updateViews(ui: UserInterface) {
        val mDisplay = requireActivity().windowManager.defaultDisplay
        val mPointSize = Point()
        mDisplay.getSize(mPointSize)
        mWidth = mPointSize.x

        val relation = when (ui) {
            is Parent -> translateRelation(ui.relation, requireContext()) ?: getString(R.string.ss12k_missing_relation_info)
            else -> ui.relation ?: getString(R.string.ss12k_missing_relation_info)
        }

        binding.apply {
            // UserInterface Preview
            imageIv.setProfileImage(ui.thumbImage)
            imageCard.setOnClickListener {
                // A null thumbImage makes the tap do nothing instead of opening an empty image
                // dialog.
                val bigPicUrl = ui.thumbImage ?: return@setOnClickListener
                openProfileImage(bigPicUrl)
            }
            nameTv.text = getString(R.string.ss12k_first_name_spacer_last_name, ui.firstName, ui.lastName)
            // Needs both conditions: the contact must be a Relative and the current realm must
            // report isStaff true; a null realm hides the label.
            alternativeContactExplanationLabel.isVisible = ui is Relative && RealmController.mCurrentRealm?.isStaff == true

            // PhoneNumber
            if (ui.phoneNumber.isNullOrBlank().not()) {
                phoneTv.text = ui.phoneNumber
                phoneIcon.setImageResource(R.drawable.phone_blue_tyra_solid)
            } else {
                phoneTv.text = getString(R.string.ss12k_missing_phone_number)
                phoneIcon.setImageResource(R.drawable.phone_grey_186_solid)
            }

            // The click repeats the blank check made during binding. When it passes, the !! cannot
            // fail because ui is fixed for this listener.
            phoneCard.setOnClickListener {
                if (ui.phoneNumber.isNullOrBlank().not()) {
                    ContactBottomSheetDialog.newInstance(ui.phoneNumber!!)
                        .show(parentFragmentManager, null)
                } else {
                    showSnack(
                        msg = getString(R.string.ss12k_missing_phone_number),
                        bgColor = ContextCompat.getColor(requireContext(), R.color.red)
                    )
                }
            }

            // Other PhoneNumber
            if (ui.otherPhoneNumber.isNullOrBlank().not()) {
                otherPhoneTv.text = ui.otherPhoneNumber
                otherPhoneIcon.setImageResource(R.drawable.phone_blue_tyra_solid)
            } else {
                otherPhoneTv.text = getString(R.string.ss12k_missing_phone_number)
                otherPhoneIcon.setImageResource(R.drawable.phone_grey_186_solid)
            }

            // Same pattern as the main phone card, but for otherPhoneNumber, with the same
            // missing-number snackbar.
            otherPhoneCard.setOnClickListener {
                if (ui.otherPhoneNumber.isNullOrBlank().not()) {
                    ContactBottomSheetDialog.newInstance(ui.otherPhoneNumber!!)
                        .show(parentFragmentManager, null)
                } else {
                    showSnack(
                        msg = getString(R.string.ss12k_missing_phone_number),
                        bgColor = ContextCompat.getColor(requireContext(), R.color.red)
                    )
                }
            }

            // Email
            when {
                ui.email.isNullOrBlank().not() -> {
                    emailTv.text = ui.email
                    emailIcon.setImageResource(R.drawable.envelope_blue_tyra_solid)
                }
                else -> {
                    emailTv.text = getString(R.string.ss12k_missing_email)
                    emailIcon.setImageResource(R.drawable.envelope_grey_186_solid)
                }
            }

            // openEmail may do nothing when no app handles mailto, and then the tap gives no
            // feedback.
            emailCard.setOnClickListener {
                if (ui.email.isNullOrBlank().not()) {
                    openEmail(ui.email)
                } else {
                    showSnack(
                        msg = getString(R.string.ss12k_missing_email),
                        bgColor = ContextCompat.getColor(requireContext(), R.color.red)
                    )
                }
            }

            // Address
            when {
                // Only the address decides this branch; a present address with a null zipCode or
                // city still shows both views, with empty text.
                ui.address.isNullOrBlank().not() -> {
                    addressTv.text = ui.address
                    zipCodeTv.text = ui.zipCode
                    zipCodeTv.isVisible = true
                    cityTv.text = ui.city
                    cityTv.isVisible = true
                    addressIcon.setImageResource(R.drawable.map_marker_blue_tyra_solid)

                    // Both branches replace the address listener, so a contact that loses its
                    // address on a later emission switches to the snackbar listener.
                    addressCard.setOnClickListener {
                        openGoogleMaps(
                            ui.address,
                            ui.zipCode,
                            ui.city
                        )
                    }
                }
                else -> {
                    addressTv.text = getString(R.string.ss12k_missing_address)
                    zipCodeTv.isVisible = false
                    cityTv.isVisible = false
                    addressIcon.setImageResource(R.drawable.map_marker_grey_186_solid)

                    addressCard.setOnClickListener {
                        showSnack(
                            msg = getString(R.string.ss12k_missing_address),
                            bgColor = ContextCompat.getColor(requireContext(), R.color.red)
                        )
                    }
                }
            }
        }
    }

    /**
     * first is the civic number and second is whether the user may see it. Three outcomes:
     * authorized with a number shows it in blue, authorized with a blank number shows the missing
     * text in grey, and unauthorized shows the permission message plus emoji in grey.
     */
    private fun updateNinView(ninState: Pair<String?, Boolean>) {
        val nin = ninState.first
        val isAuthorized = ninState.second

        if (isAuthorized) {
            when {
                nin.isNullOrBlank().not() -> {
                    binding.ninTv.text = nin
                    binding.ninIcon.setImageResource(R.drawable.user_blue_tyra_solid)
                }
                else -> {
                    binding.ninTv.text = requireContext().getString(R.string.ss12k_missing_civic_no)
                    binding.ninIcon.setImageResource(R.drawable.user_grey_186_solid)
                }
            }
        } else {
            binding.ninTv.text =
                requireContext().getString(R.string.error_missing_permission) + " " + requireContext().getString(R.string.emoji_missing_permission)
            binding.ninIcon.setImageResource(R.drawable.user_grey_186_solid)
        }
        // Only ninTv is forced visible here; the card around it is shown or hidden by the showNin
        // collector.
        binding.ninTv.isVisible = true
    }

    private fun openEmail(email: String?) {
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.data = Uri.parse("mailto:")

        // Checks for at least one mailto handler before building the chooser; with none the method
        // returns silently.
        val emailList = requireContext().packageManager.queryIntentActivities(emailIntent, 0)
        if (emailList.isNotEmpty()) {
            // EXTRA_EMAIL expects a String array, hence the one-element array around the address.
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email.toString()))
            // Uses the util startActivity overload with Seconds.SixtySeconds rather than the plain
            // Fragment.startActivity used for maps.
            startActivity(
                Intent.createChooser(emailIntent, getString(R.string.contact_share_send_text)),
                Seconds.SixtySeconds
            )
        }
    }

    private fun openGoogleMaps(address: String?, contactZip: String?, contactCity: String?) {
        // Only the territory changes the fixed coordinates in the geo URI; the query part is the
        // same for all of them.
        val currentTerritory = TerritoryValidator().getTerritory(requireContext())
        if (address.isNullOrEmpty().not()) {
            // Uri.encode escapes spaces and commas, so "Main St 1", "12345" and "Town" become
            // "Main%20St%201%2C%2012345%2C%20Town". A null zip or city is written as the text null
            // by the string template.
            val query = Uri.encode("$address, $contactZip, $contactCity")
            // As an expression, this when must cover every Territory value, so adding an enum
            // value forces a new branch here.
            val locationFound = when (currentTerritory) {
                Territory.SWEDEN, Territory.NONE -> "geo:59.334591,18.063240?q=$query"
                Territory.NORWAY -> "geo:59.911491,10.757933?q=$query"
                Territory.SPAIN -> "geo:40.416775,-3.703790?q=$query"
            }
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(locationFound))
                // Google Maps is preferred. If it isn't installed, the same geo URI goes to any
                // app that can handle it instead.
                intent.setPackage("com.google.android.apps.maps")
                if (intent.resolveActivity(requireContext().packageManager) != null) {
                    startActivity(intent)
                } else {
                    // Clearing the package lets any geo-capable app resolve the same intent.
                    intent.setPackage(null)
                    startActivity(intent)
                }
            } catch (anfe: Exception) {
                // Any exception during the launch gets the same message as a missing address.
                showSnack(
                    getString(R.string.contact_without_address),
                    ContextCompat.getColor(requireContext(), R.color.red_light)
                )
            }

        } else {
            showSnack(
                getString(R.string.contact_without_address),
                ContextCompat.getColor(requireContext(), R.color.red_light)
            )
        }
    }

    /**
     * Passes the stored screen width so DisplayImageDialog can size the picture; the fixed tag
     * lets the image dialog be found in the parent manager.
     */
    private fun openProfileImage(picUrd: String) {
        DisplayImageDialog.newInstance(mWidth, picUrd)
            .show(parentFragmentManager.beginTransaction(), DISPLAY_PARENT_IMAGE_DIALOG)
    }

    /**
     * The snackbar always uses white multi-line text on the given background; callers pass red or
     * red_light to mark missing data.
     */
    private fun showSnack(msg: String, bgColor: Int) {
        val snackBarManager = Snackbar.with(requireContext())
            .text(msg)
            .textColor(Color.WHITE)
            .color(bgColor)
            .type(SnackbarType.MULTI_LINE)

        SnackbarManager.show(snackBarManager)
    }
}
