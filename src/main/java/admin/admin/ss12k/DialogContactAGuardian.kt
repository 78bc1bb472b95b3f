/*
 * Shows one guardian's contact details from the activity-scoped ChildProfileViewModel and offers
 * buttons to text, call, email or map that guardian. Once the view exists, observers on the
 * model's loading flag and selected guardian drive everything. Each non-null guardian is copied
 * into private fields by initVariablesAndViews, which then calls initViews to fill labels, set
 * button visibility and attach click listeners. The click handlers read those same fields at click
 * time, so they act on the guardian delivered last. Missing data and launch failures are reported
 * through showSnack instead of being thrown.
 */
package admin.admin.ss12k

import admin.admin.ss12k.screens.profile.ChildProfileViewModel
import admin.admin.ss12k.ss12k_models.Guardian
import admin.admin.ss12k.ss12k_models.Ss12kPerson

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer

import com.nispok.snackbar.Snackbar
import com.nispok.snackbar.SnackbarManager
import com.nispok.snackbar.enums.SnackbarType

import custom.viewbinding.ViewBindingDialogFragment

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.Ss12kContactAGuardianDialogBinding

import timber.log.Timber

import util.Seconds
import util.startActivity

/**
 * The layout is inflated into safeBinding in onCreateView, and binding is read only from callbacks
 * set up in onViewCreated, which runs after that assignment.
 */
class DialogContactAGuardian : ViewBindingDialogFragment<Ss12kContactAGuardianDialogBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run in onCreate, before the dialog is built, for the theme to apply.
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
        // Back press and outside touches can dismiss the dialog, which also reaches onDestroyView
        // and its model reset.
        isCancelable = true
    }

    /**
     * activityViewModels shares one instance across the activity's fragments, which is how the
     * guardian chosen elsewhere reaches this dialog.
     */
    private val viewModel by activityViewModels<ChildProfileViewModel>()
    /**
     * Assigned in the selectedGuardian observer before initVariablesAndViews reads its
     * relationType.
     */
    private lateinit var guardian: Guardian
    private lateinit var guardianPerson: Ss12kPerson
    /**
     * These fields cache values from the first phone number, email and address so that initViews
     * and the click handlers can read them after binding.
     */
    private var firstName: String? = null
    private var lastName: String? = null
    private var name: String? = null
    private var picUrl: String? = null
    private var nin: String? = null
    private var phoneNr: String? = null
    private var email: String? = null
    private var address: String? = null
    private var areaCode: String? = null
    private var city: String? = null
    private var relation: String? = null
    private var isMobileNr: Boolean = false
    /**
     * Zero in either coordinate makes openGoogleMaps treat the location as absent.
     */
    private var latitude: Double = 0.00
    private var longitude: Double = 0.00

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        safeBinding = Ss12kContactAGuardianDialogBinding.inflate(inflater, container, false)
        return safeBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObservers()
    }

    fun initObservers() {
        // A null value leaves the progress bar as it is; true shows it and false removes it from
        // the layout.
        viewModel.isLoading.observe(this, Observer {
            if (it != null) {
                binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
            }
        })

        // Each non-null emission rebinds the whole dialog, so a later guardian replaces every
        // cached field and the values the listeners use.
        viewModel.selectedGuardian.observe(this, Observer {
            if (it != null) {
                it?.let {
                    guardian = it
                }
                // Only a non-null person replaces guardianPerson, and the call below uses
                // whichever person was assigned last.
                it.ss12kPerson?.let {
                    guardianPerson = it
                }

                initVariablesAndViews(guardianPerson)
            }

        })
    }

    private fun initVariablesAndViews(person: Ss12kPerson) {
        this.firstName = person.givenName
        this.lastName = person.familyName
        // Both name parts go into a two-placeholder string resource, so the order and separator
        // come from the resource.
        this.name = getString(R.string.ss12k_first_name_spacer_last_name, firstName, lastName)

        // Only the first entry of each list is used; an empty list gives null, which initViews
        // shows as the matching "missing" text.
        this.phoneNr = (if (person.phoneNumbers.isNotEmpty())
            person.phoneNumbers.first().value
        else
            null)

        // False with no numbers; otherwise the first number's mobile flag, so it describes the
        // same number stored in phoneNr.
        this.isMobileNr = when {
            guardianPerson.phoneNumbers.isEmpty() -> false
            else -> guardianPerson.phoneNumbers.first().mobile
        }

        this.email = (if (person.emails.isNotEmpty())
            person.emails.first().value
        else
            null)

        // Street, postal code and city all come from the same first address, so the second address
        // line never mixes records.
        this.address = (if (person.addresses.isNotEmpty())
            person.addresses.first().streetAddress
        else
            null)

        this.areaCode = (if (person.addresses.isNotEmpty())
            person.addresses.first().postalCode
        else
            null)

        this.city = (if (person.addresses.isNotEmpty())
            person.addresses.first().locality
        else
            null)

        this.relation = guardian.relationType

        this.nin = person.civicNo

        initViews()
    }

    fun initViews() {

        // INVISIBLE hides the button but keeps its space in the layout, unlike GONE.
        binding.addressImageButton.visibility = View.INVISIBLE
        // Texting is offered only for a mobile number.
        binding.messageImageButton.visibility = if (isMobileNr) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // isNullOrBlank counts null, "" and whitespace-only values as missing, here and in the
        // checks below.
        binding.phoneImageButton.visibility = if (phoneNr.isNullOrBlank()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        binding.emailImageButton.visibility = if (email.isNullOrBlank()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        binding.inSchoolContactsHeaderLabel.text = name

        // A blank civic number shows the missing-number text instead of an empty label.
        binding.ninLabel.text = if (nin.isNullOrBlank()) {
            getString(R.string.ss12k_missing_civic_no)
        } else {
            nin
        }

        binding.inSchoolContactsHeaderWorktitleLabel.text = relation
        binding.inSchoolContactsPhoneNumberHeaderLabel.text = if (isMobileNr) {
            getString(R.string.ss12k_mobile)
        } else {
            getString(R.string.ss12k_phone)
        }
        binding.inSchoolContactsPhoneNumberLabel.text = if (phoneNr.isNullOrBlank()) {
            getString(R.string.ss12k_missing_phone_number)
        } else {
            phoneNr
        }

        binding.inSchoolContactsEmailNumberLabel.text = if (email.isNullOrBlank()) {
            getString(R.string.ss12k_missing_email)
        } else {
            email
        }

        // Whether the second address line shows depends only on the street; for example postal
        // code "111 22" and city "Town" become "111 22, Town".
        if (address.isNullOrBlank()) {
            binding.inSchoolContactsAdressLabel.text = getString(R.string.ss12k_missing_address)
            binding.inSchoolContactsAdressLabelTwo.text = "-, -"
            binding.inSchoolContactsAdressLabelTwo.visibility = View.GONE
        } else {
            binding.inSchoolContactsAdressLabel.text = address
            binding.inSchoolContactsAdressLabelTwo.text = "$areaCode, $city"
            binding.inSchoolContactsAdressLabelTwo.visibility = View.VISIBLE
        }

        // The handler checks phoneNr again at click time because the fields can change after the
        // listener is attached.
        binding.messageImageButton.setOnClickListener {
            if (!phoneNr.isNullOrBlank()) {
                openSMS(isMobileNr)
            } else {
                showSnack(
                    getString(R.string.ss12k_missing_phone_number),
                    ContextCompat.getColor(requireContext(), R.color.red_check_out_picker_color)
                )
            }
        }

        binding.phoneImageButton.setOnClickListener {
            if (!phoneNr.isNullOrBlank()) {
                openPhone()
            } else {
                showSnack(
                    getString(R.string.ss12k_missing_phone_number),
                    ContextCompat.getColor(requireContext(), R.color.red_check_out_picker_color)
                )
            }
        }

        binding.emailImageButton.setOnClickListener {
            if (!email.isNullOrBlank()) {
                openEmail()
            } else {
                showSnack(
                    getString(R.string.ss12k_missing_email),
                    ContextCompat.getColor(requireContext(), R.color.red_check_out_picker_color)
                )
            }
        }

        binding.addressImageButton.setOnClickListener {
            openGoogleMaps()
        }

        binding.cancelButton.setOnClickListener {
            dismiss()
        }
    }

    /**
     * A non-mobile number gets the invalid-number message instead of an SMS attempt.
     */
    fun openSMS(isMobile: Boolean) {
        if (isMobile) {
            val mblNr: String = phoneNr.toString()

            try {
                // Uri.encode escapes characters such as '+' and spaces so the whole number stays
                // in the smsto: path; with no SMS app the launch throws ActivityNotFoundException.
                val smsIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:${Uri.encode(mblNr)}"))
                startActivity(smsIntent)
            } catch (x: ActivityNotFoundException) {
                x.printStackTrace()
                showSnack(
                    getString(R.string.tyra_couldnt_find_app_to_sms_with),
                    ContextCompat.getColor(requireContext(), R.color.red_check_out_picker_color)
                )
            }
        } else {
            showSnack(
                getString(R.string.ss12k_invalid_number),
                ContextCompat.getColor(requireContext(), R.color.red_check_out_picker_color)
            )
        }
    }

    private fun openPhone() {
        val mblNr: String = phoneNr.toString()

        try {
            // ACTION_DIAL only opens the dialer with the number filled in and places no call.
            val callIntent = Intent(Intent.ACTION_DIAL)
            callIntent.data = Uri.parse("tel:$mblNr")
            startActivity(callIntent)

        } catch (x: ActivityNotFoundException) {
            showSnack(
                getString(R.string.tyra_couldnt_find_app_to_call_with),
                ContextCompat.getColor(requireContext(), R.color.red_check_out_picker_color)
            )
        } catch (e: SecurityException) {
            // A SecurityException is logged and reported with the general error text, so a failed
            // launch does not crash the dialog.
            Timber.e(e)
            showSnack(
                getString(R.string.error_main_error_str),
                ContextCompat.getColor(requireContext(), R.color.red_check_out_picker_color)
            )
        }
    }

    private fun openEmail() {
        // ACTION_SENDTO with a mailto: URI matches only apps that handle email.
        val multImysIntent = Intent(Intent.ACTION_SENDTO)
        multImysIntent.data = Uri.parse("mailto:")

        // Querying first lets the method skip the launch when no app matches; in that case nothing
        // is shown to the user.
        val activities = requireContext().packageManager.queryIntentActivities(multImysIntent, 0)
        val isIntentSafe = activities.isNotEmpty()

        if (isIntentSafe) {
            // EXTRA_EMAIL expects an array of addresses, so the single address is wrapped.
            multImysIntent.putExtra(
                Intent.EXTRA_EMAIL,
                arrayOf(email.toString())
            )

            // The chooser asks for an app on every send instead of using a stored default.
            val chooser = Intent.createChooser(multImysIntent, getString(R.string.contact_share_send_text))
            startActivity(chooser, Seconds.TenSeconds)
        }
    }


    private fun openGoogleMaps() {
        var u: String
        // Both coordinates must be non-zero; for example (59.3, 0.0) falls to the no-address
        // message.
        if (latitude != 0.00 && longitude != 0.00) {
            val strUri = "http://maps.google.com/maps?q=loc:$latitude,$longitude"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(strUri))
            // setPackage limits the intent to the Maps app; resolveActivity returns null when that
            // app is absent, and the web URL below is opened by any app that handles it.
            intent.setPackage("com.google.android.apps.maps")
            if (intent.resolveActivity(requireContext().packageManager) != null) {
                startActivity(intent)
            } else {
                u = "https://www.google.com/maps?q=$latitude,$longitude"
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(u)))
            }
        } else {
            showSnack(
                getString(R.string.contact_without_address),
                ContextCompat.getColor(requireContext(), R.color.red_check_out_picker_color)
            )
        }
    }

    /**
     * Multi-line type lets long messages wrap, with white text on the background colour the caller
     * passes in.
     */
    private fun showSnack(msg: String, bgColor: Int) {
        val snack = Snackbar.with(requireContext())
            .text(msg)
            .textColor(Color.WHITE)
            .color(bgColor)
            .type(SnackbarType.MULTI_LINE)
        SnackbarManager.show(snack)
    }

    /**
     * The activity-scoped model outlives this dialog, so its guardian values are reset before the
     * view goes away, except during a configuration change, when the recreated dialog still needs them.
     */
    override fun onDestroyView() {
        if (activity?.isChangingConfigurations != true) {
            viewModel.resetViewModelGuardianValues()
        }
        super.onDestroyView()
    }

    companion object {
        const val TAG = "DialogContactAGuardian.TAG"

        /**
         * The dialog is shown with the owner's parentFragmentManager, so it sits beside the owner
         * rather than inside it, and TAG lets it be looked up later with findFragmentByTag.
         */
        fun show(owner: Fragment): DialogContactAGuardian {
            val fragment = DialogContactAGuardian()
            fragment.show(owner.parentFragmentManager, TAG)
            return fragment
        }
    }
}
