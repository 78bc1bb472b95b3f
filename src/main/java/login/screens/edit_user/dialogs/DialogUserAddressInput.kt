/*
 * A dialog fragment lets the user edit street, zip code and city, and it reports them back through
 * the Fragment Result API. The companion show() puts the starting values into the arguments and
 * shows the dialog on the owner's parent fragment manager. It then registers a REQUEST_KEY
 * listener through the dialog that passes the three strings to the callback. Saving sends the
 * edited field texts. Any other dismissal sends the originally loaded values, so the callback
 * receives a result either way.
 */
package login.screens.edit_user.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import custom.viewbinding.ViewBindingDialogFragment
import model.User
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogUserAddressInputBinding

class DialogUserAddressInput : ViewBindingDialogFragment<DialogUserAddressInputBinding>() {
    companion object {
        private const val STREET = "DialogUserAddressInput.STREET"
        private const val ZIP_CODE = "DialogUserAddressInput.ZIPCODE"
        private const val CITY = "DialogUserAddressInput.CITY"

        private const val REQUEST_KEY = "DialogUserAddressInput.REQUEST_KEY"
        const val TAG = "DialogUserAddressInput.TAG"

        fun show(
                owner: Fragment,
                user: User,
                callback: (
                        street: String?,
                        zipcode: String?,
                        city: String?
                ) -> Unit
        ): DialogUserAddressInput {
            // Delegates with the user's stored address, zip code and city as the initial values.
            return show(owner, user.address, user.zipCode, user.city, callback)
        }

        fun show(
                owner: Fragment,
                street: String?,
                zipcode: String?,
                city: String?,
                callback: (
                        street: String?,
                        zipcode: String?,
                        city: String?
                ) -> Unit
        ): DialogUserAddressInput {

            return DialogUserAddressInput().apply {
                arguments = bundleOf(
                        STREET to street,
                        ZIP_CODE to zipcode,
                        CITY to city
                )
                show(owner.parentFragmentManager, TAG)
                // Receives either the saved field texts or, after any other dismissal, the values
                // the dialog was opened with.
                setFragmentResultListener(REQUEST_KEY) { _, args ->
                    callback(
                            args.getString(STREET),
                            args.getString(ZIP_CODE),
                            args.getString(CITY),
                    )
                }
            }
        }
    }

    /**
     * These are read lazily from the arguments, and a missing or non-string entry yields null.
     * Each value serves both for prefilling the fields and for the fallback result in onDismiss.
     */
    private val loadedStreet: String? by lazy {
        arguments?.get(STREET) as? String
    }

    private val loadedZipcode: String? by lazy {
        arguments?.get(ZIP_CODE) as? String
    }

    private val loadedCity: String? by lazy {
        arguments?.get(CITY) as? String
    }

    /**
     * saveAction sets this before dismiss(), so onDismiss can tell that a result was already sent.
     */
    private var resultHandled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(
                STYLE_NORMAL,
                R.style.DeviceDialogTheme
        )
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View? {
        safeBinding = DialogUserAddressInputBinding.inflate(inflater, container, false)
        return safeBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If editText is null, the field simply stays unfilled.
        binding.street.editText?.setText(loadedStreet)
        binding.zipCode.editText?.setText(loadedZipcode)
        binding.city.editText?.setText(loadedCity)

        binding.cancelButton.setOnClickListener {
            dismiss()
        }

        binding.saveButton.setOnClickListener(::saveAction)
    }

    private fun saveAction(view: View) {
        // Texts are sent as typed and untrimmed, so an emptied field gives an empty string rather
        // than null.
        val street = binding.street.editText?.text?.toString()
        val zipcode = binding.zipCode.editText?.text?.toString()
        val city = binding.city.editText?.text?.toString()

        setFragmentResult(
                REQUEST_KEY,
                bundleOf(
                        STREET to street,
                        ZIP_CODE to zipcode,
                        CITY to city,
                )
        )

        // This must be set before dismiss(), because the resulting onDismiss would otherwise also
        // send the loaded values.
        resultHandled = true

        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // The cancel button also reaches the fallback below, since it dismisses without setting
        // resultHandled.
        if (resultHandled) return

        // If the result was not handled, that means that the dismiss happened for some other reason.
        // We must make sure we don't lose the old value
        setFragmentResult(
                REQUEST_KEY,
                bundleOf(
                        STREET to loadedStreet,
                        ZIP_CODE to loadedZipcode,
                        CITY to loadedCity,
                )
        )
    }
}
