/*
 * Shows one guardian's contact details taken from the activity-scoped ChildProfileViewModel. The
 * selectedGuardian observer stores the guardian, copies the first phone, email and address of its
 * person into fields, then calls initViews to fill the labels and attach the card click listeners.
 * Those listeners read the fields when tapped, not when attached. Taps open a bottom sheet for the
 * phone, an email chooser, or a map view. A missing value shows a placeholder label and, when
 * tapped, a red snackbar. onDestroyView asks the shared view model to reset its guardian values.
 */
package admin.admin.ss12k.screens.contact_a_contact

import admin.admin.ss12k.screens.profile.ChildProfileViewModel
import admin.admin.ss12k.ss12k_models.Guardian
import admin.admin.ss12k.ss12k_models.Ss12kPerson

import android.content.Context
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

import custom.viewbinding.ViewBindingFragment

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.InSchoolContactFragmentBbBinding

import util.FragmentFactory
import util.Seconds
import util.startActivity

class ContactAGuardianFragment : ViewBindingFragment<InSchoolContactFragmentBbBinding>() {

    /**
     * activityViewModels shares this instance with the hosting activity. A guardian selected
     * elsewhere therefore reaches this fragment, and the reset in onDestroyView acts on that same
     * shared state.
     */
    private val viewModel: ChildProfileViewModel by activityViewModels()

    /**
     * Assigned only in the selectedGuardian observer, before initVariablesAndViews reads
     * relationType from it. Reading it before the first non-null emission throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var guardian: Guardian
    /**
     * These fields cache the displayed values. Click listeners read them at tap time, so a later
     * guardian emission also changes what an earlier-attached listener acts on.
     */
    private var name: String? = null
    private var phoneNr: String? = null
    private var email: String? = null
    private var address: String? = null
    private var areaCode: String? = null
    private var nin: String? = null
    private var city: String? = null
    private var picUrl: String? = null
    private var isMobileNr: Boolean = false
    private var firstName: String? = null
    private var lastName: String? = null
    private var relation: String? = null

    companion object {
        private const val TAG = "ContactAGuardianFragment.TAG"
        private const val TYRA_OBJECT_ITEM = "tyraObjectItem"
        private const val SELECTED_GUARDIAN = "selectedGuardian"

        @JvmStatic
        fun getFragmentFactory(): FragmentFactory {
            return object : FragmentFactory {
                override val tag: String get() {
                    return TAG
                }

                override fun createFragment(context: Context): Fragment {
                    return ContactAGuardianFragment()
                }

                override fun getTitle(context: Context): String {
                    return context.getString(R.string.tyra_contact_module)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        // Registering them here ensures the binding exists before any callback touches it.
        initObservers()
    }

    fun initObservers() {
        // A null emission is ignored and leaves the progress bar as it was.
        viewModel.isLoading.observe(viewLifecycleOwner, Observer {
            it?.let {
                binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
            }
        })
        // LiveData delivers its current value to each new observer, so a recreated view fills
        // itself again. A null value is skipped. A guardian without an ss12kPerson is stored, but
        // the views are not updated.
        viewModel.selectedGuardian.observe(
            viewLifecycleOwner, Observer {
                if (it != null) {
                    guardian = it
                    guardian.ss12kPerson?.let { person -> initVariablesAndViews(person) }
                }
            })
    }

    /**
     * Only the first entry of each list is used. For example, a person with two phone numbers
     * shows just the first one. Street, postal code and city all come from the same first address.
     * Empty lists leave the fields null, and initViews turns null into placeholders.
     */
    private fun initVariablesAndViews(_guardianPerson: Ss12kPerson) {
        _guardianPerson.let { person ->
            firstName = person.givenName
            lastName = person.familyName
            name = getString(R.string.ss12k_first_name_spacer_last_name, firstName, lastName)
            phoneNr =
                if (person.phoneNumbers.isNotEmpty()) person.phoneNumbers.first().value else null
            isMobileNr = person.phoneNumbers.isNotEmpty() && person.phoneNumbers.first().mobile
            email = if (person.emails.isNotEmpty()) person.emails.first().value else null
            address =
                if (person.addresses.isNotEmpty()) person.addresses.first().streetAddress else null
            areaCode =
                if (person.addresses.isNotEmpty()) person.addresses.first().postalCode else null
            city = if (person.addresses.isNotEmpty()) person.addresses.first().locality else null
            // The relation is read from the guardian, not the person, which is why guardian must
            // already be assigned when this runs.
            relation = guardian.relationType
            nin = person.civicNo
        }
        this.initViews()
    }

    /**
     * Runs after each guardian emission and replaces any listeners set by the previous call.
     */
    fun initViews() {
        binding.otherPhoneCard.visibility = View.GONE
        binding.addressImageButton.visibility = View.VISIBLE
        binding.phoneImageButton.visibility = View.VISIBLE
        binding.emailImageButton.visibility = View.VISIBLE
        binding.inSchoolContactsHeaderLabel.text = name
        // A null or blank civic number shows the missing-civic-number string instead.
        binding.ninLabel.text =
            (if (!nin.isNullOrBlank()) nin
            else getString(R.string.ss12k_missing_civic_no))
        binding.inSchoolContactsHeaderWorktitleLabel.text = relation
        binding.inSchoolContactsPhoneNumberHeaderLabel.text = getString(R.string.ss12k_phone)
        phoneNr.let { phone ->
            binding.inSchoolContactsPhoneNumberLabel.text = phone?.takeIf { it.isNotBlank() }
                ?: getString(R.string.ss12k_missing_phone_number)
        }
        email.let { email ->
            binding.inSchoolContactsEmailNumberLabel.text = email?.takeIf { it.isNotBlank() }
                ?: getString(R.string.ss12k_missing_email)
        }
        address.let { address ->
            if (address.isNullOrBlank()) {
                binding.inSchoolContactsAdressLabel.text =
                    getString(R.string.ss12k_missing_address)
                binding.inSchoolContactsAdressLabelTwo.text = "-" + ", " + "-"
                binding.inSchoolContactsAdressLabelTwo.visibility = View.GONE
            } else {
                binding.inSchoolContactsAdressLabel.text = address
                binding.inSchoolContactsAdressLabelTwo.text = "$areaCode, $city"
                binding.inSchoolContactsAdressLabelTwo.visibility = View.VISIBLE
            }
        }
        binding.mobileCard.setOnClickListener {
            // A null or blank number gives a red snackbar. Otherwise the number goes to a
            // ContactBottomSheetDialog shown on the parent fragment manager.
            this@ContactAGuardianFragment.phoneNr.let { nr ->
                if (nr == null || nr.isBlank()) {
                    val msg = getString(R.string.ss12k_missing_phone_number)
                    val color = ContextCompat.getColor(requireContext(), R.color.red)
                    showSnack(msg, color)
                } else {
                    ContactBottomSheetDialog.newInstance(nr).show(parentFragmentManager, null)
                }
            }
        }
        binding.emailCard.setOnClickListener {
            this@ContactAGuardianFragment.email.let { em ->
                if (em == null || em.isBlank()) {
                    val msg = getString(R.string.ss12k_missing_email)
                    val color = ContextCompat.getColor(requireContext(), R.color.red)
                    showSnack(msg, color)
                } else {
                    // openEmail relies on this check having found a non-blank email.
                    openEmail()
                }
            }
        }
        binding.addressCard.setOnClickListener { openGoogleMaps() }
    }

    /**
     * Builds a mailto SENDTO intent and checks that at least one activity can handle it. If none
     * can, the method returns with no feedback. The address is passed as the EXTRA_EMAIL array
     * inside a chooser.
     */
    private fun openEmail() {
        val mailIntent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
        }
        val addresses = requireContext().packageManager.queryIntentActivities(mailIntent, 0)

        if (addresses.isNotEmpty()) {
            mailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email.toString()))
            val chooserIntent = Intent.createChooser(mailIntent, getString(R.string.contact_share_send_text))
            startActivity(chooserIntent, Seconds.TenSeconds)
        }
    }

    private fun openGoogleMaps() {
        val url = address

        // Uses isNullOrEmpty, so an address made only of whitespace passes this check and reaches
        // the query building below.
        if (address.isNullOrEmpty()) {
            val msg = getString(R.string.contact_without_address)
            val color = ContextCompat.getColor(requireContext(), R.color.red)
            showSnack(msg, color)
            return
        }

        // Joins only the non-blank parts, then percent-encodes the result. For example, street
        // "Storgatan 1", a null postal code and city "Lund" give the query "Storgatan 1, Lund".
        val fullAddress = "geo:55.6,13.0?q=" + Uri.encode(listOf(url, areaCode, city).filterNot { it.isNullOrBlank() }.joinToString(", "))

        try {
            val mapIntent = Intent(Intent.ACTION_VIEW, Uri.parse(fullAddress))
            // Restricting the intent to the Maps package makes resolveActivity return null when
            // that app is absent, which selects the any-app path below.
            mapIntent.setPackage("com.google.android.apps.maps")
            if (mapIntent.resolveActivity(requireContext().packageManager) != null) {
                startActivity(mapIntent)
            } else {
                // Clearing the package lets any app that handles geo URIs take the intent. If no
                // app does, startActivity throws and the catch below shows a snackbar.
                mapIntent.setPackage(null)
                startActivity(mapIntent)
            }
        } catch (e: Exception) {
            val msg = getString(R.string.contact_without_address)
            val color = ContextCompat.getColor(requireContext(), R.color.red)
            showSnack(msg, color)
        }
    }

    /**
     * MULTI_LINE lets long messages wrap. The text is white on the caller-supplied background
     * color.
     */
    private fun showSnack(msg: String, bgColor: Int) {
        SnackbarManager.show(
            Snackbar.with(requireContext()).text(msg).textColor(Color.WHITE).color(bgColor)
                .type(SnackbarType.MULTI_LINE)
        )
    }

    /**
     * attachToParent is false because the fragment framework adds the returned view to its
     * container itself.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): InSchoolContactFragmentBbBinding =
        InSchoolContactFragmentBbBinding.inflate(inflater, container, false)

    override fun onDestroyView() {
        // Runs on every view teardown, including configuration changes, and acts on state shared
        // with the activity.
        viewModel.resetViewModelGuardianValues()
        super.onDestroyView()
    }
}
