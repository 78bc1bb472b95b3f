/*
 * Shows the signed-in user's current email and takes a new address typed twice, passing both
 * inputs to ChangeEmailViewModel.saveNewEmail. The fragment observes the view model's loading
 * state to show or dismiss a non-cancelable saving dialog. Once doneGoBack is set, it returns
 * control to the host activity through GoToModule, passing the fromVerify flag it was created
 * with. View model messages appear as multi-line snackbars. The host must implement GoToModule,
 * and the fragment should be built with newInstance so the flag is present.
 */
package settings.screens.changeEmail

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.nispok.snackbar.Snackbar
import com.nispok.snackbar.SnackbarManager
import com.nispok.snackbar.enums.SnackbarType
import com.parse.ParseUser
import custom.viewbinding.ViewBindingFragment
import dialogs.UpdateDialog
import java.util.Locale
import model.User
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.UserChangeEmailFragmentBinding
import galrotro.SnackBarMessage
import util.setHideKeyboardOnTouchAndClearFocus

class ChangeEmailFragment : ViewBindingFragment<UserChangeEmailFragmentBinding>() {

    private val mViewModel: ChangeEmailViewModel by viewModels()
    private var mGoToModule: GoToModule? = null
    private lateinit var mLoadingDialog: UpdateDialog
    private lateinit var mTf: Typeface
    private var mFromVerify = false

    interface GoToModule {
        fun doneWithChangeEmail(fromVerify: Boolean)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The cast throws ClassCastException when the host does not implement GoToModule, and
            // it is rethrown with a message naming the context.
            mGoToModule = context as GoToModule
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement GoToModule")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Once this is cleared, the safe call in the loading observer does nothing rather than
        // reaching a detached host.
        mGoToModule = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the fragment is created without arguments, mFromVerify stays false.
        if (arguments != null) {
            mFromVerify = requireArguments().getBoolean("fromVerify")
        }

        // load typeface
        mTf = Typeface.createFromAsset(requireContext().assets, "fonts/pone.ttf")
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): UserChangeEmailFragmentBinding {
        return UserChangeEmailFragmentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // loading dialog
        mLoadingDialog =
            UpdateDialog.newInstance(getString(R.string.tyra_saving), "")
        mLoadingDialog.isCancelable = false

        // Hide keyboard
        setHideKeyboardOnTouchAndClearFocus(binding.root)

        // setObservers runs after mLoadingDialog is assigned because the loading observer reads
        // that lateinit field.
        initTypeFace()
        initUi()
        setListeners()
        setObservers()
    }

    private fun initTypeFace() {
        binding.userChangeEmailTyraImageLabel.typeface = mTf
    }

    private fun initUi() {
        // User information
        val currentUser: User = ParseUser.getCurrentUser() as User
        var email = ""
        if (currentUser.isMobileUser()) {
            if (currentUser.email != null) {
                email = currentUser.email!!
            }
        } else {
            if (currentUser.email != null) {
                email = currentUser.email!!
            } else if (currentUser.username != null) {
                email = currentUser.username!!
            }
        }
        // Set current email
        binding.userChangeEmailCurrEmailLabel.text = email
    }

    private fun setListeners() {
        binding.userChangeEmailNextButton.setOnClickListener {
            // Clicks are ignored while mLoading reports isInAction, so a save already in progress
            // is not started again.
            if (!mViewModel.mLoading.isInAction()) {
                val input1: String = binding.userChangeEmailNewEmailEditText.editText?.text.toString().trim().lowercase(Locale.getDefault())
                val input2: String = binding.userChangeEmailConfNewEmailEditText.editText?.text.toString().trim().lowercase(Locale.getDefault())
                mViewModel.saveNewEmail(requireContext(), input1, input2)
            }
        }
    }

    private fun setObservers() {
        // Loading
        mViewModel.mLoading.observe(viewLifecycleOwner) {
            if (it != null) {
                if (it.saving) {
                    // The isVisible checks keep the dialog from being shown twice under the same
                    // tag, or dismissed when it is not showing.
                    if (!mLoadingDialog.isVisible) {
                        mLoadingDialog.show(parentFragmentManager, "user.loading.dialog")
                    }
                } else {
                    if (mLoadingDialog.isVisible) {
                        mLoadingDialog.dismiss()
                    }
                }

                // doneGoBack is checked separately from saving, so navigation happens whenever it
                // is set, whether or not the dialog was just dismissed.
                if (it.doneGoBack) {
                    mGoToModule?.doneWithChangeEmail(mFromVerify)
                }
            }
        }

        // Messages
        mViewModel.mSnackBar.observe(this, object : SnackBarMessage.SnackbarObserver {
            // The value arrives as text and is passed straight to the snackbar, despite its
            // parameter name.
            override fun onNewMessage(snackbarMessageResourceId: String, color: Int) {
                // Show Message
                SnackbarManager.show(
                    Snackbar.with(activity)
                        .text(snackbarMessageResourceId)
                        .textColor(Color.WHITE) // text color
                        .color(color)
                        .type(SnackbarType.MULTI_LINE)
                )
            }
        })
    }

    companion object {

        fun newInstance(fromVerify: Boolean): ChangeEmailFragment {
            val bundle = Bundle()
            // The flag is stored under "fromVerify", the key onCreate reads back.
            bundle.putBoolean("fromVerify", fromVerify)

            val fragment = ChangeEmailFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
