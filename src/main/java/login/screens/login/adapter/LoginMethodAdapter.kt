/*
 * Supplies the login pages for a ViewPager2: mobile first, then BankID in Sweden or email
 * elsewhere, with a third email page only in Sweden. Page count and the second page's fragment are
 * read from the current state. A lifecycle-bound collector calls notifyItemChanged on the second
 * page whenever the territory changes to a known value, so that page is rebuilt for the new
 * country.
 */
package login.screens.login.adapter

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import enums.Territory

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.map

import login.screens.login.LoginViewModel
import login.screens.login.bankid.LoginBankidFragment
import login.screens.login.email.LoginEmailFragment
import login.screens.login.mobile.LoginMobileFragment

import util.collectOnLifeCycle

class LoginMethodAdapter(
    fragment: Fragment,
    val state: StateFlow<LoginViewModel.LoginState>
) : FragmentStateAdapter(fragment) {

    /**
     * Sweden adds the BankID page, which moves email to index 2.
     */
    override fun getItemCount(): Int = if (state.value.territory == Territory.SWEDEN) 3 else 2

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            INDEX_MOBILE -> LoginMobileFragment()
            INDEX_BANKID -> {
                if (state.value.territory == Territory.SWEDEN) {
                    LoginBankidFragment()
                } else {
                    LoginEmailFragment()
                }
            }
            INDEX_EMAIL -> LoginEmailFragment()
            else -> throw IllegalArgumentException("No other login method")
        }
    }

    /**
     * NONE is skipped and repeated territories are dropped, so only real changes rebuild the page.
     */
    init {
        // Refresh the second page whenever a known territory changes
        state.map { it.territory }
            .filterNot { it == Territory.NONE }
            .distinctUntilChanged()
            .collectOnLifeCycle(fragment, Lifecycle.State.RESUMED) {
                notifyItemChanged(INDEX_BANKID)
            }
    }

    companion object {
        private const val INDEX_MOBILE = 0
        private const val INDEX_BANKID = 1
        private const val INDEX_EMAIL = 2
    }
}
