/*
 * Drives the sign-in screen from LoginViewModel's state flow and one-shot event flows. Country
 * taps and pager swipes go to the view model, and the state comes back to rebuild or move the tab
 * pager. Each territory builds the pager once, and methodAt and positionOf map between tab
 * positions and login methods. The event flows open navigation, the login choice dialog, web
 * pages, the update dialog and biometrics. onViewCreated wires the listeners and then the
 * observers, and onDestroyView resets the pager fields so the next view builds its pager again.
 */
package login.screens.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import custom.viewbinding.ViewBindingFragment
import enums.Territory
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import login.model.LoginMethod
import login.screens.login.adapter.LoginMethodAdapter
import login.util.LoginChoice
import login.util.dialogs.login_choice.LoginChoiceDialog
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentLoginMotionBinding
import util.collectOnLifeCycle
import util.openGooglePLay
import util.openWebPage
import util.setUpSnackBar

/**
 * The sign-in screen: pick a country, then a login method tab (mobile, BankID in Sweden, email).
 * The tabs share [LoginViewModel] with this fragment through the activity.
 */
class LoginFragment : ViewBindingFragment<FragmentLoginMotionBinding>() {

    /**
     * Navigation the host activity performs for the login screen and its tabs.
     */
    interface GoToModule {
        fun userLoggedIn()
        fun appBanned()
        fun onGoToChangePwEmail(fromLogin: Boolean)
        fun onGoToChangePwMobile(phoneNumber: String, fromLogin: Boolean)
        fun onGoToChangeNumber(fromLogin: Boolean, phoneNumber: String?)
    }

    /**
     * Scoped to the activity, so the login method tabs built by LoginMethodAdapter see the same
     * state instance.
     */
    private val vm: LoginViewModel by activityViewModels()
    private var tabMediator: TabLayoutMediator? = null
    private var pageCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * The territory the pager was last built for; null makes the next setUpPager call rebuild it.
     */
    private var pagerTerritory: Territory? = null
    /**
     * Kept so showOutDatedDialog can skip a second copy and onDestroyView can dismiss it with the
     * view.
     */
    private var outDatedDialog: AlertDialog? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentLoginMotionBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpSnackBar(vm.snackbar)
        initCountries()
        initObservers()
        // The choice dialog returns its result through the fragment result API under
        // LoginChoiceDialog.REQUEST.
        setFragmentResultListener(LoginChoiceDialog.REQUEST) { _, bundle ->
            // A dismissal without a choice returns to the username step.
            val choice = bundle.getParcelable<LoginChoice>(LoginChoiceDialog.USER_CHOICE)
            if (choice != null) vm.giveUserChoice(choice) else vm.backState()
        }
    }

    override fun onDestroyView() {
        tabMediator?.detach()
        tabMediator = null
        pageCallback = null
        pagerTerritory = null
        outDatedDialog?.dismiss()
        outDatedDialog = null
        super.onDestroyView()
    }

    /**
     * Called by the activity on back; true when a login step was open and has been closed.
     */
    fun moveBackState(): Boolean {
        // The country picker over an already chosen country is closed back to the tabs. With
        // Territory.NONE nothing lies behind it, so the view model handles back. A null
        // safeBinding makes the check false.
        if (safeBinding?.selectCountry?.isVisible == true && vm.state.value.territory != Territory.NONE) {
            showCountrySelection(false)
            return true
        }
        return vm.backState()
    }

    private fun initCountries() {
        binding.countrySweden.setOnClickListener { selectCountry(Territory.SWEDEN) }
        binding.countryNorway.setOnClickListener { selectCountry(Territory.NORWAY) }
        binding.countrySpain.setOnClickListener { selectCountry(Territory.SPAIN) }
        binding.flagSweden.setOnClickListener { selectCountry(Territory.SWEDEN) }
        binding.flagNorway.setOnClickListener { selectCountry(Territory.NORWAY) }
        binding.flagSpain.setOnClickListener { selectCountry(Territory.SPAIN) }
        binding.countrySelectFlag.setOnClickListener { showCountrySelection(true) }
    }

    private fun selectCountry(territory: Territory) {
        vm.selectCountry(territory)
        showCountrySelection(false)
    }

    private fun showCountrySelection(show: Boolean) {
        binding.selectCountry.isVisible = show
        binding.loginMethodTablayout.isVisible = !show
        binding.loginViewPager.isVisible = !show
        binding.headerSubTitle.setText(if (show) R.string.login_select_country else R.string.login_select_method)
    }

    /**
     * The number of tabs depends on the country, so the pager is built anew for each chosen
     * country.
     */
    private fun setUpPager(territory: Territory) {
        // A repeat call for the same territory returns early, so the adapter and the selected tab
        // are kept.
        if (pagerTerritory == territory) return
        pagerTerritory = territory
        // The old mediator is detached before the adapter is replaced, so the tabs are generated
        // again for the new adapter.
        tabMediator?.detach()
        binding.loginViewPager.adapter = LoginMethodAdapter(this, vm.state)
        // Registered once per view. methodAt reads the territory when each page is selected, so
        // the same callback works after a country change.
        if (pageCallback == null) {
            pageCallback = object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    vm.selectLoginMethod(methodAt(position))
                }
            }.also { binding.loginViewPager.registerOnPageChangeCallback(it) }
        }
        val state = vm.state.value
        // Set without animation before the mediator attaches, so the restored method's page is
        // shown, not the first one. Example: Norway with EMAIL gives position 1.
        binding.loginViewPager.setCurrentItem(positionOf(state.method, state.territory), false)
        tabMediator = TabLayoutMediator(binding.loginMethodTablayout, binding.loginViewPager) { tab, position ->
            tab.setText(
                when (methodAt(position)) {
                    LoginMethod.PHONE -> R.string.login_tab_mobile
                    LoginMethod.BANKID -> R.string.tyra_bankid
                    LoginMethod.EMAIL -> R.string.tyra_email
                }
            )
        }.also { it.attach() }
    }

    /**
     * Tab order follows [LoginMethodAdapter]: mobile first, then BankID in Sweden (email
     * elsewhere), then email.
     */
    private fun methodAt(position: Int): LoginMethod = when (position) {
        // Example: position 1 gives BANKID in Sweden and EMAIL in Norway or Spain.
        0 -> LoginMethod.PHONE
        1 -> if (vm.state.value.territory == Territory.SWEDEN) LoginMethod.BANKID else LoginMethod.EMAIL
        else -> LoginMethod.EMAIL
    }

    private fun positionOf(method: LoginMethod, territory: Territory): Int = when (method) {
        LoginMethod.PHONE -> 0
        // Outside Sweden there is no BankID tab, so BANKID falls back to the mobile tab at 0.
        LoginMethod.BANKID -> if (territory == Territory.SWEDEN) 1 else 0
        LoginMethod.EMAIL -> if (territory == Territory.SWEDEN) 2 else 1
    }

    private fun initObservers() {
        // distinctUntilChanged lets through only territory changes, so other state updates do not
        // touch the header or the pager.
        vm.state.map { it.territory }.distinctUntilChanged().collectOnLifeCycle(this, Lifecycle.State.RESUMED) { territory ->
            binding.headerTitle.setText(R.string.tyra_login)
            binding.countrySelectFlag.isVisible = territory != Territory.NONE
            binding.countrySelectFlag.contentDescription = when (territory) {
                Territory.SWEDEN -> getString(R.string.sweden)
                Territory.NORWAY -> getString(R.string.norway)
                Territory.SPAIN -> getString(R.string.spain)
                Territory.NONE -> null
            }
            // With no country chosen, the picker is shown in place of the tabs.
            if (territory == Territory.NONE) showCountrySelection(true)
            else {
                setUpPager(territory)
                // A territory arriving while the picker is open closes it, for example a restored
                // selection.
                if (binding.selectCountry.isVisible) showCountrySelection(false)
            }
        }

        // Move to the tab of the saved (or restored) method when the state asks for it.
        vm.state.filter { it.jumpToState && it.territory != Territory.NONE }.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { state ->
            val position = positionOf(state.method, state.territory)
            // Skipped when the pager already shows the position, so onPageSelected is not
            // triggered for nothing.
            if (binding.loginViewPager.currentItem != position) binding.loginViewPager.setCurrentItem(position, false)
        }

        // Each event is a function applied to the activity's GoToModule. If the activity does not
        // implement it, the event is dropped.
        vm.goToModuleFlow.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { cast ->
            (activity as? GoToModule)?.let(cast)
        }

        vm.showUserChoice.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { choices ->
            LoginChoiceDialog.show(this, choices)
        }

        // A URL is opened only when the event asks for it and the URL is not blank.
        vm.startIdpPolling.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { (url, open) ->
            if (open && url.isNotBlank()) (activity as? AppCompatActivity)?.openWebPage(url)
        }

        vm.clientIsOutDated.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { outDated ->
            if (outDated) showOutDatedDialog()
        }

        // Biometric login is not started while another login is loading.
        vm.showBiometricsLogin.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { show ->
            if (show && !vm.state.value.loading) vm.loginWithBiometrics(this)
        }

        // The beta label is always hidden, and the version label shows the second part of the
        // version pair.
        binding.betaLabel.isVisible = false
        vm.version.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { (_, version) ->
            binding.versionLabel.text = version
        }
    }

    private fun showOutDatedDialog() {
        // Repeated outdated events while the dialog is up do not stack dialogs.
        if (outDatedDialog?.isShowing == true) return
        // Not cancelable, so the update button is the only way to act on it. The button opens the
        // store page through openGooglePLay.
        outDatedDialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.please_update)
            .setMessage(R.string.too_low_version)
            .setCancelable(false)
            .setPositiveButton(R.string.update_app) { _, _ ->
                (activity as? AppCompatActivity)?.openGooglePLay()
            }
            .show()
    }
}
