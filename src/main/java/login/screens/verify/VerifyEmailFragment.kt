/*
 * Shows the signed-in Parse user's email and lets them check whether it is verified, resend the
 * verification email or move on to changing it, with an info dialog beside each action. The host
 * activity is taken as GoToModule in onAttach and released in onDetach, and navigation and logout
 * go through it. Check and resend requests go to VerifyEmailViewModel. Its mLoading state drives
 * the spinners and the info-button visibility, and once doneGoBack is set it asks the host to run
 * its validator. Its mSnackBar messages appear as snackbars.
 */
package login.screens.verify

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import com.nispok.snackbar.Snackbar
import com.nispok.snackbar.SnackbarManager
import com.nispok.snackbar.enums.SnackbarType
import com.parse.ParseUser
import custom.viewbinding.ViewBindingFragment
import model.User
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.UserVerifyEmailFragmentBinding
import galrotro.SnackBarMessage

class VerifyEmailFragment : ViewBindingFragment<UserVerifyEmailFragmentBinding>() {


    /**
     *      - - - - - -        INIT - - - - - -
     */

    private val mViewModel: VerifyEmailViewModel by viewModels()
    /**
     * Set in onCreate, which runs before onViewCreated calls initTypeface, so the lateinit field
     * is ready when it is read.
     */
    private lateinit var mTf: Typeface
    /**
     * Non-null only between onAttach and onDetach, so every use checks it or calls it with a safe
     * call.
     */
    private var mGoToModule: GoToModule? = null


    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): UserVerifyEmailFragmentBinding {
        return UserVerifyEmailFragmentBinding.inflate(inflater, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement GoToModule fails here at attach time, and the
            // exception is rethrown with a message naming the host.
            mGoToModule = context as GoToModule?
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement GoToModule")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Once the fragment is detached it no longer holds the activity, and any later callback
        // becomes a no-op.
        mGoToModule = null
    }


    /**
     *      - - - - - -        LIFECYCLE - - - - - -
     */


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loaded once per fragment instance rather than each time the view is recreated.
        mTf = Typeface.createFromAsset(requireContext().assets, "fonts/pone.ttf")
    }


    /**
     * The home button is shown with a clear icon; pressing it is handled in onOptionsItemSelected
     * as a logout.
     */
    override fun onSetupView(binding: UserVerifyEmailFragmentBinding, savedInstanceState: Bundle?) {
        (activity as AppCompatActivity?)!!.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity?)!!.supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_clear_cancel)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this, onOptionsItemSelected would not receive the home button presses.
        setHasOptionsMenu(true)

        initUi()
        initTypeface()
        setObservers()
        setListeners()
    }


    private fun initTypeface() {
        binding.userVerifyEmailTyraImageLabel.typeface = mTf
    }


    fun initUi() {
        // The cast assumes the current Parse user is a model.User. Both branches show the email,
        // or an empty string when it is null.
        val user = ParseUser.getCurrentUser() as User
        binding.userVerifyCurrentEmail.text =
            if (user.isMobileUser)
                if (user.email != null) user.email else ""
            else
                if (user.email != null) user.email else ""
    }



    /**
     *      - - - - - -        VIEWMODEL - - - - - -
     */


// Spinners are here done by updating the mLoading Dataholder
// each time we change state of updating something from the backend.

// SnackBar messages still use GalroTro

    private fun setObservers() {

        // Each emission resets all four views. For example, loading=true with updating=false shows
        // the first spinner, hides the first info button and leaves the second button's info icon
        // visible.
        mViewModel.mLoading.observe(viewLifecycleOwner) {
            if (it != null) {
                binding.userVerifyEmailFirstButtonProgWheel.visibility =
                    if (it.loading) View.VISIBLE else View.GONE
                binding.userVerifyEmailFirstButtonInfoButton.visibility =
                    if (it.loading) View.GONE else View.VISIBLE
                binding.userVerifyEmailSecButtonProgWheel.visibility =
                    if (it.updating) View.VISIBLE else View.GONE
                binding.userVerifyEmailSecButtonInfoButton.visibility =
                    if (it.updating) View.GONE else View.VISIBLE

                // Only a state with doneGoBack set hands control back to the host through
                // runValidatorNoFetch. Any other state just updates the spinners.
                if (!it.doneGoBack) {
                } else {
                    if (mGoToModule != null) {
                        mGoToModule!!.runValidatorNoFetch()
                    }
                }
            }
        }

        mViewModel.mSnackBar.observe(viewLifecycleOwner, object : SnackBarMessage.SnackbarObserver {
            // Despite its name, the first argument is the message text itself and is passed
            // straight to the snackbar.
            override fun onNewMessage(snackbarMessageResourceId: String, color: Int) {
                SnackbarManager.show(
                    Snackbar.with(activity)
                        .text(snackbarMessageResourceId)
                        .textColor(Color.WHITE)
                        .color(color)
                        .type(SnackbarType.MULTI_LINE)
                )
            }
        })
    }


    /**
     *      - - - - - -        CLICKLISTENERS - - - - - -
     */


    private fun setListeners() {
// Check if the email has been verified
        binding.userVerifyEmailFirstButton.setOnClickListener {
            // Taps are ignored while mLoading reports an action in progress, which stops duplicate
            // backend requests.
            if (!mViewModel.mLoading.isInAction()) {
                mViewModel.checkIfVerified()
            }
        }


        binding.userVerifyEmailSecButton.setOnClickListener {

            if (!mViewModel.mLoading.isInAction()
            ) {
                mViewModel.sendEmailAgain()
            }
        }


        binding.userVerifyEmailThirdButton.setOnClickListener {
            // Users who are not email users get a snackbar and are never sent to the change-email
            // screen, whatever the loading state.
            if (!(ParseUser.getCurrentUser() as User).isEmailUser) {
                mViewModel.mSnackBar.sendSnack(
                    false,
                    getString(R.string.tyra_mobile_users_not_permitted)
                )
            } else if (!mViewModel.mLoading.isInAction()) {
                mGoToModule?.goToChangeEmailFromVerify()
            }
        }


        // The three info buttons differ only in which string resource they show in the dialog.
        binding.userVerifyEmailFirstButtonInfoButton.setOnClickListener {
            val infoMessageView =
                getString(R.string.login_verify_info_text)
            setUpAlert(infoMessageView)
        }

        binding.userVerifyEmailSecButtonInfoButton.setOnClickListener {
            val infoMessageView =
                getString(R.string.login_send_again_info_text)
            setUpAlert(infoMessageView)
        }

        binding.userVerifyEmailThirdButtonInfoButton.setOnClickListener {
            val infoMessageView =
                getString(R.string.login_change_mail_info_text)
            setUpAlert(infoMessageView)
        }

    }


    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home/up button logs the user out, asking the host to show its dialog, and the event
        // is still passed to super.
        if (item.itemId == android.R.id.home) {
            if (mGoToModule != null) {
                mGoToModule!!.logout(true)
            }
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Callbacks the host activity must provide. The fragment only triggers them and leaves the
     * navigation to the host.
     */
    interface GoToModule {
        fun logout(showDialog: Boolean)
        fun goToChangeEmailFromVerify()
        fun runValidatorNoFetch()

    }


    private fun setUpAlert(msg: String, title: String = "") {

        // The dialog has a single OK button whose handler does nothing, so the button only
        // dismisses the dialog. The title defaults to empty.
        val alert = AlertDialog.Builder(context, R.style.MyDialogTheme).create()
        alert.setTitle(title)
        alert.setMessage(msg)
        alert.setButton(
            AlertDialog.BUTTON_POSITIVE, getString(R.string.tyra_ok)
        ) { dialog, which -> }
        alert.show()
    }
}
