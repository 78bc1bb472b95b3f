package login.screens.visibility

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.parse.ParseUser

import custom.viewbinding.ViewBindingDialogFragment

import enums.UserVisibility

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import model.User

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogUserVisibilityBinding

/**
 * Offers three visibility levels; a tap on a button or its text reports that level and closes the
 * dialog.
 */
class UserVisibilityDialog : ViewBindingDialogFragment<DialogUserVisibilityBinding>(), View.OnClickListener {

    companion object {

        const val TAG = "UserVisibilityDialog"

        private const val VISIBILITY_VALUE = "UserVisibility.visibility.value"

        private const val REGISTER_VALUE = "UserVisbility.register.value"

        /**
         * Creates a new instance of the [UserVisibilityDialog] whose choice is sent to the given
         * [UserVisibilityListener].
         *
         * [visibility] sets the visibility level checked when the dialog is opened, by default
         *              the one of the current user.
         * [listener] receives the callbacks when an option is clicked.
         * [register] when true, the dialog is shown during login/registration and the text of
         *            the hidden option is different.
         */
        @JvmStatic
        fun newInstance(visibility: UserVisibility = (ParseUser.getCurrentUser() as User).userVisibility,
                        listener: UserVisibilityListener,
                        register: Boolean): UserVisibilityDialog =
                UserVisibilityDialog().apply {
                    // The enum and flag go in the arguments so they survive recreation. The
                    // listener is held only in a field, so a dialog rebuilt by the system has
                    // none, and a tap then only dismisses.
                    arguments = bundleOf(VISIBILITY_VALUE to visibility,
                            REGISTER_VALUE to register)
                    updateListener = listener
                }

        /**
         * Static method to show the dialog, it creates a new instance using the provided
         * parameters in the same way as [newInstance] and, when the [origin] fragment has a
         * fragment manager without a dialog already shown with the same tag, calls [show] using that tag.
         */
        @JvmStatic
        fun show(origin: Fragment,
                 visibility: UserVisibility = (ParseUser.getCurrentUser() as User).userVisibility,
                 listener: UserVisibilityListener = origin as UserVisibilityListener,
                 register: Boolean): UserVisibilityDialog =
                newInstance(visibility, listener, register).also {
                    // When origin has no fragment manager, nothing is shown but the instance is
                    // still returned. The tag check keeps a second dialog from stacking over one
                    // already shown.
                    origin.fragmentManager?.let { fm ->
                        if (fm.findFragmentByTag(TAG) == null) {
                            it.show(fm.beginTransaction(), TAG)
                        }
                    }
                }
    }

    private var updateListener: UserVisibilityListener? = null

    /**
     * A missing or unexpected argument falls back to UNDEFINED, which leaves no option checked.
     */
    private val startingVisibility: UserVisibility by lazy {
        (arguments?.get(VISIBILITY_VALUE) as? UserVisibility) ?: UserVisibility.UNDEFINED
    }

    /**
     * Defaults to false, which selects the longer hidden-option text.
     */
    private val register: Boolean by lazy {
        (arguments?.get(REGISTER_VALUE) as? Boolean) ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because the style must be applied before the dialog is created.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.dialog_user_visibility, container, false)
        setSafeBinding(DialogUserVisibilityBinding.bind(v))
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setVisibilityValue()
        initListeners()
    }

    private fun initViews() {
        binding.hiddenText.text = getString(
                if (register) R.string.user_visibility_hidden_info
                else R.string.user_visibility_hidden_info_more)
    }

    /**
     * Runs in lifecycleScope, so the launch is cancelled if the view's owner is destroyed first.
     */
    private fun setVisibilityValue(): Job =
            lifecycleScope.launch {
                binding.visibilityGroup.let {
                    when (startingVisibility) {
                        UserVisibility.NORMAL -> {
                            it.check(R.id.normalButton)
                        }
                        UserVisibility.CONTACTHIDDEN -> {
                            it.check(R.id.contactHiddenButton)
                        }
                        UserVisibility.HIDDEN -> {
                            it.check(R.id.hiddenButton)
                        }
                        else -> it.clearCheck()
                    }
                }
            }

    private fun initListeners() {
        binding.run {
            // Labels are clickable too, so tapping the text picks the same option as its button.
            for (v in listOf(
                    normalButton, normalText,
                    contactHiddenButton, contactHiddenText,
                    hiddenButton, hiddenText)) {
                v.setOnClickListener(this@UserVisibilityDialog)
            }
        }
    }

    override fun onClick(v: View?) {
        // A null view returns without dismissing. Any other view dismisses, even with an id not
        // listed here.
        when (v?.id ?: return) {
            R.id.normalButton, R.id.normalText -> {
                updateListener?.userVisibilityChanged(UserVisibility.NORMAL)
            }
            R.id.contactHiddenButton, R.id.contactHiddenText -> {
                updateListener?.userVisibilityChanged(UserVisibility.CONTACTHIDDEN)
            }
            R.id.hiddenButton, R.id.hiddenText -> {
                updateListener?.userVisibilityChanged(UserVisibility.HIDDEN)
            }
        }
        dismiss()
    }

}
