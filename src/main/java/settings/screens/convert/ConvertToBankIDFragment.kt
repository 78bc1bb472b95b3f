/*
 * Lets the user switch their account to BankID sign-in. Button taps go to the view model, which
 * emits a polling request. The fragment then shows a polling dialog and listens for that dialog's
 * result, keyed by the session id. A returned token goes back to the view model, and its finished
 * event refreshes the latest edit-user screen and pops this fragment.
 */
package settings.screens.convert

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.parse.ParseException
import custom.bankid.BankId
import custom.bankid.pollingdialogs.ConvertToBankIdPollingDialog
import custom.viewbinding.ViewBindingFragment
import login.screens.edit_user.EditUserFragment
import model.User
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentConvertToBankidBinding
import timber.log.Timber
import util.FragmentFactory
import util.collectOnLifeCycle
import util.popFragment
import util.setUpSnackBar

@Suppress("unused")
class ConvertToBankIDFragment : ViewBindingFragment<FragmentConvertToBankidBinding>() {

    /**
     * The view model is scoped to this fragment, so its flows and snackbar state survive
     * configuration changes while the fragment stays in the back stack.
     */
    val vm: ConvertToBankIDViewModel by viewModels()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentConvertToBankidBinding {
        return FragmentConvertToBankidBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initObservers()
        initListeners()
    }

    private fun initObservers() {
        setUpSnackBar(vm.snackbar)

        // Every collector runs only while the view is at least RESUMED, so binding is always
        // attached when these blocks touch it.
        vm.nin.collectOnLifeCycle(viewLifecycleOwner, Lifecycle.State.RESUMED) { nin ->
            binding.verifyNin.setText(nin)
        }
        // The emitted triple is destructured in order, and its first element is passed to the
        // dialog as nin.
        vm.startConvertPolling.collectOnLifeCycle(viewLifecycleOwner, Lifecycle.State.RESUMED) { (title, session, isAppInstalled) ->
            ConvertToBankIdPollingDialog.show(
                owner = this,
                nin = title,
                session = session,
                thisDevice = isAppInstalled)
            // The listener is registered under the session id, so only a result posted with that
            // same key reaches getPollingResults.
            setFragmentResultListener(session.sessionId, ::getPollingResults)
        }
        vm.finished.collectOnLifeCycle(viewLifecycleOwner, Lifecycle.State.RESUMED) { user ->
            // Refresh the most recent user edit screen before leaving
            parentFragmentManager.fragments.filterIsInstance<EditUserFragment>().lastOrNull()?.refresh()
            popFragment()
        }
    }

    private fun initListeners() {
        // Below API 23 the BankID button is shown but disabled
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            binding.verifyThisButton.visibility = View.VISIBLE
            binding.verifyThisButton.isEnabled = false
        }
        binding.verifyThisButton.setOnClickListener {
            vm.startConvertToBankID(true)
        }
        binding.verifyOtherButton.setOnClickListener {
            vm.startConvertToBankID(false)
        }
        binding.backButton.setOnClickListener {
            popFragment()
        }
    }

    private fun getPollingResults(requestKey: String, args: Bundle) {
        // A session object means success, and the string "polling_exception" means failure; any
        // other value is ignored.
        when (val result = args.get("polling_result_key")) {
            is BankId.TyraLoginSession -> {
                vm.onPollingResultSuccess(result.token)
            }

            "polling_exception" -> {
                // Both casts give null rather than throwing, so showError gets null when the
                // stored value is not a ParseException.
                val exception = args.get("polling_exception") as? Exception
                Timber.e(exception)

                vm.snackbar.showError(exception as? ParseException)
            }
        }
    }

    companion object : FragmentFactory {
        override fun createFragment(context: Context): Fragment = ConvertToBankIDFragment()
        override fun getTitle(context: Context): String = context.getString(R.string.user_settings_convert_bankid_label)
        override val tag: String = "ConvertToBankIDFragment.TAG"
    }

}
