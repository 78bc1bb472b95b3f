package object_version

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import se.weltalor.android.tyra.R
import timber.log.Timber
import util.popFragment

class InvalidObjectVersionDialog : DialogFragment() {

    companion object {
        const val TAG = "InvalidObjectVersionDialog_TAG"
        const val HIDE_GO_BACK = "$TAG.hide_cancel"

        const val PLAY_STORE_LINK = "https://play.google.com/store/apps/details?id="
        const val PACKAGE_VENDING = "com.android.vending"

        /**
         * Create a new Invalid Object dialog with the option to hide the Go back button.
         *
         * @param hideGoBack hide back button
         * @return dialog fragment instance
         */
        fun newInstance(hideGoBack: Boolean = false) =
            InvalidObjectVersionDialog().apply {
                arguments = bundleOf(
                    HIDE_GO_BACK to hideGoBack
                )
            }

        /**
         * Create and show an instance of this dialog
         *
         * @param fragment caller
         * @param skipBackstep don't dismiss or pop the caller on go back
         * @return an instance of this [InvalidObjectVersionDialog]
         */
        fun show(fragment: Fragment, skipBackstep: Boolean = false): InvalidObjectVersionDialog {
            return InvalidObjectVersionDialog().apply {
                // The caller is kept only in a field, not in arguments. If the dialog is
                // recreated, it is lost and goBack only dismisses this dialog.
                callingFragment = when (skipBackstep) {
                    true -> null
                    else -> fragment
                }
                // Uses the caller's parentFragmentManager, so the dialog shares the manager that
                // holds the caller.
                show(fragment.parentFragmentManager, TAG)
            }
        }
    }

    private var callingFragment: Fragment? = null

    private val hideGoBack: Boolean by lazy {
        // A missing arguments bundle or key counts as false, which keeps the back button.
        arguments?.get(HIDE_GO_BACK) as? Boolean ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_TITLE,
            android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth
        )
        // Back press and outside touches won't close the dialog, so the user has to pick one of
        // its buttons.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.dialog_invalid_object_version, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.updateButton).setOnClickListener {
            goToUpdate()
        }
        val backButton: Button = view.findViewById(R.id.backButton)
        when (hideGoBack) {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            true -> backButton.visibility = View.INVISIBLE
            else -> backButton.setOnClickListener {
                goBack()
            }
        }
    }

    /**
     * Open the store page of the app for updates and go back
     *
     */
    private fun goToUpdate() {
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("$PLAY_STORE_LINK${requireContext().packageName}")
                // Restricted to the store app. If it isn't installed, the
                // ActivityNotFoundException is caught and logged below.
                setPackage(PACKAGE_VENDING)
            }
            startActivity(intent)
        } catch (anfe: ActivityNotFoundException) {
            Timber.e(anfe)
        }
        // Runs whether or not the store opened.
        goBack()
    }

    private fun goBack() {
        dismiss()
        // Closes the caller after this dialog. The field is cleared so a second call can't pop or
        // dismiss the caller twice.
        callingFragment?.let {
            // Pop the same fragment or a dialog it self
            if (it is DialogFragment) {
                it.dismiss()
            } else {
                it.popFragment()
            }
            callingFragment = null
        }
    }

}
