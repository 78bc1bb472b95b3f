/*
 * Shows a bottom sheet for one phone number, from which the user can dial it, open an SMS composer
 * to it, copy it to the clipboard or close the sheet. newInstance stores the number in the
 * fragment arguments. onViewCreated reads it back into phoneNumber and only then calls initViews,
 * which shows the number and wires each button. Each action sends an implicit Intent or uses the
 * clipboard, and any failure is reported through a red multi-line snackbar built by showSnack.
 */
package admin.admin.ss12k.screens.contact_a_contact

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.nispok.snackbar.Snackbar
import com.nispok.snackbar.SnackbarManager
import com.nispok.snackbar.enums.SnackbarType
import kotlinx.coroutines.launch
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.Ss12kContactBottomSheetDialogBinding
import timber.log.Timber
import util.getColor

class ContactBottomSheetDialog : BottomSheetDialogFragment() {

    private lateinit var binding: Ss12kContactBottomSheetDialogBinding
    /**
     * Assigned in onViewCreated from the arguments. Because it is lateinit, reading it before that
     * assignment throws.
     */
    private lateinit var phoneNumber: String

    companion object {
        private const val TAG = "ContactBottomSheetDialog" + ".TAG"

        /**
         * The number goes into the arguments bundle, not a constructor parameter, so the fragment
         * still has it when the system recreates the fragment.
         */
        fun newInstance(_phoneNumber: String): ContactBottomSheetDialog {
            val dialog = ContactBottomSheetDialog()
            val bundle = Bundle()
            bundle.putString(PHONE_NUMBER, _phoneNumber)
            dialog.arguments = bundle
            return dialog
        }

        /**
         * This key is shared by newInstance, which writes the number, and onViewCreated, which
         * reads it.
         */
        const val PHONE_NUMBER = "phoneNumber"
    }

    override fun onCreateView(
        _inflater: LayoutInflater,
        _container: ViewGroup?,
        _savedInstanceState: Bundle?
    ): View? {
        val view =
            _inflater.inflate(R.layout.ss12k_contact_bottom_sheet_dialog, _container, false)
        // The binding is set here, before onViewCreated runs, so initViews can use it.
        binding = Ss12kContactBottomSheetDialogBinding.bind(view)
        return view
    }

    override fun onViewCreated(_view: View, _savedInstanceState: Bundle?) {
        super.onViewCreated(_view, _savedInstanceState)
        // phoneNumber must be assigned before initViews, because initViews shows it and every
        // click handler reads it.
        arguments?.let { args ->
            phoneNumber = args.getString(PHONE_NUMBER).toString()
        }
        initViews()
    }

    fun initViews() {
        binding.numberTv.text = phoneNumber

        binding.callTv.setOnClickListener {
            openPhone()
        }

        binding.smsTv.setOnClickListener {
            openSMS()
        }

        binding.copyTv.setOnClickListener {
            copyText(phoneNumber)
        }

        binding.cancelTv.setOnClickListener {
            dismiss()
        }
    }

    fun openSMS() {
        try {
            // ACTION_SENDTO with an smsto: URI targets apps that can message that recipient. The
            // number is URI-encoded so characters such as + and space survive parsing; for example
            // "+1 2" becomes "%2B1%202".
            val smsIntent = Intent(Intent.ACTION_SENDTO)
            val message = Uri.encode(phoneNumber)
            val smsUri = "smsto:$message"
            smsIntent.data = Uri.parse(smsUri)
            startActivity(smsIntent)
        } catch (e: ActivityNotFoundException) {
            // This is reached when no installed app can handle the SMS intent.
            e.printStackTrace()

            val message = getString(R.string.tyra_couldnt_find_app_to_sms_with)
            val bgColor = ContextCompat.getColor(
                requireContext(),
                R.color.red
            )
            showSnack(message, bgColor)
        }
    }

    private fun openPhone() {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in and places no call.
            // Unlike the SMS path, the number is inserted into the tel: URI without encoding.
            val callIntent = Intent(Intent.ACTION_DIAL)
            val phoneUri = "tel:$phoneNumber"
            callIntent.data = Uri.parse(phoneUri)
            startActivity(callIntent)
        } catch (e: ActivityNotFoundException) {
            val message = getString(R.string.tyra_couldnt_find_app_to_call_with)
            val bgColor = ContextCompat.getColor(
                requireContext(),
                R.color.red
            )
            showSnack(message, bgColor)
        } catch (e: SecurityException) {
            Timber.e(e)
            val message = getString(R.string.error_main_error_str)
            val bgColor = ContextCompat.getColor(
                requireContext(),
                R.color.red
            )
            showSnack(message, bgColor)
        }
    }

    private fun copyText(_text: String) {
        // The work runs in lifecycleScope, so it is cancelled once the fragment's lifecycle is
        // destroyed.
        lifecycleScope.launch {
            val clip = ClipData.newPlainText(getString(R.string.note), _text)
            // The clipboard service is looked up through the host activity. It is null when the
            // fragment has no activity, which leads to the error snackbar below.
            val clipboard = activity?.let { activity ->
                ContextCompat.getSystemService(
                    activity,
                    ClipboardManager::class.java
                )
            }
            if (clipboard == null) {
                val message = getString(R.string.error_main_error_str)
                val bgColor = getColor(R.color.red)
                showSnack(message, bgColor)
                return@launch
            }
            clipboard.setPrimaryClip(clip)
            Toast.makeText(
                requireContext(),
                getString(R.string.clipboard_copied_text),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Gives the sheet its dialog style instead of the default bottom-sheet theme.
     */
    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    /**
     * Builds a snackbar with white multi-line text on the given background colour and shows it
     * through SnackbarManager.
     */
    private fun showSnack(_msg: String, _bgColor: Int) {
        val snack: Snackbar = Snackbar.with(requireContext())
            .text(_msg)
            .type(SnackbarType.MULTI_LINE)
            .textColor(Color.WHITE)
            .color(_bgColor)
        SnackbarManager.show(snack)
    }
}
