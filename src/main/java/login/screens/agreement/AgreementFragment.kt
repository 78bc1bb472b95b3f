/*
 * Shows the user agreement text for the user's territory and only offers the "next" menu action
 * while the agree switch is on. When the view is created, loadData works on an IO coroutine: it
 * takes the territory from the stored role, otherwise from the user's Parse user_roles, and treats
 * mobile users with a "+34" username as Spain when none is found. It then switches to the main
 * thread to set the HTML text, decide whether the switch shows and request the options menu. The
 * host activity must implement both callback interfaces, which are read in onAttach and cleared in
 * onDetach.
 */
package login.screens.agreement

import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope

import custom.viewbinding.ViewBindingFragment

import com.parse.ParseQuery
import com.parse.ParseUser

import enums.Territory

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import model.User
import model.UserRole

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.AgreementFragmentBinding

import timber.log.Timber

import user_role.RealmController

import util.ErrorUtils
import util.ParseResponse
import util.SnackColor
import util.createSnackData
import util.findAll
import util.getCurrentUserRoleOrNull
import util.showSnackBar

class AgreementFragment  : ViewBindingFragment<AgreementFragmentBinding>() {
    /**
     * Defaults to true when arguments are missing or the stored value is not a Boolean.
     */
    private val isRegister: Boolean by lazy { arguments?.get(IS_REGISTER) as? Boolean ?: true }

    private var onGoToFTLAgreement: OnGoToFTLAgreement? = null
    private var onLogOut: GoToModule? = null
    interface OnGoToFTLAgreement {
        fun onGoToFTLAgreement()
    }

    interface GoToModule {
        fun logout(showDialog: Boolean)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If this cast fails, the next one is skipped and both callbacks stay null, so the
            // menu actions later do nothing. If only the second cast fails, onLogOut alone stays
            // null.
            onGoToFTLAgreement = context as AgreementFragment.OnGoToFTLAgreement
            onLogOut = context as GoToModule
        } catch(e: ClassCastException) {
            e.printStackTrace()
        }
    }

    /**
     * Cleared so the fragment holds no reference to the activity after it detaches.
     */
    override fun onDetach() {
        super.onDetach()
        onGoToFTLAgreement = null
        onLogOut = null
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): AgreementFragmentBinding {
        return AgreementFragmentBinding.inflate(inflater, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadData(lifecycleScope, view)
    }

    /**
     * Tied to the fragment lifecycle, so the coroutine is cancelled when that scope ends.
     */
    private fun loadData(lifecycleScope: CoroutineScope, view: View) = lifecycleScope.launch(Dispatchers.IO) {
            Timber.d("HERE I AM")
            val currentRole = RealmController.getCurrentUserRoleOrNull(requireContext())

            // Null when there is no stored role or the role has no schoolSubClass.
            var territory: Territory? = currentRole?.schoolSubClass?.territoryEnum
            if (territory == null) {
                // No territory on the stored role, look it up from the user's roles
                val userRoles = ParseQuery<UserRole>("user_roles")
                    .whereEqualTo("user", ParseUser.getCurrentUser() as User)
                    .include("school_pointer").findAll()
                when (userRoles) {
                    is ParseResponse.Success -> {
                        // Active roles come first because true sorts above false, and roles
                        // without a schoolSubClass are skipped. For example, [inactive Norway,
                        // active Sweden] gives SWEDEN, and an empty list gives NONE.
                        territory = userRoles.result
                            .asSequence()
                            .sortedByDescending { it.isActive }
                            .mapNotNull { it.schoolSubClass }
                            .map { it.territoryEnum }
                            .firstOrNull() ?: Territory.NONE
                    }
                    is ParseResponse.Failure -> {
                        Timber.e(userRoles.exception)
                        showSnackBar(
                            createSnackData(
                                requireContext(),
                                SnackColor.Red,
                                ErrorUtils.getErrorMsg(
                                    requireContext(),
                                    userRoles.exception,
                                    null
                                )
                            )
                        )
                        // After the error is shown, NONE continues to the mobile check and then to
                        // the Swedish text.
                        territory = Territory.NONE
                    }
                    ParseResponse.NoData -> {
                        Timber.e(NoSuchElementException("Missing UserRoles ${ParseUser.getCurrentUser()?.objectId})"))
                        showSnackBar(
                            createSnackData(
                                requireContext(),
                                SnackColor.Red,
                                ErrorUtils.getErrorMsg(requireContext(), null, null)
                            )
                        )
                        territory = Territory.NONE
                    }
                }
            }

            // HANDLE MOBILE USER CASE
            if (territory == Territory.NONE) {
                val user = ParseUser.getCurrentUser() as User

                // Only runs when no territory was found. For example, a mobile user named
                // "+34600…" gets SPAIN, while a non-mobile user with that name stays NONE.
                if(user.isMobileUser && user.username.startsWith("+34", ignoreCase = true)){
                    territory = Territory.SPAIN
                }
            }

            // Covers every Territory value, so adding one requires a branch here. NONE falls back
            // to the Swedish text.
            val ual = when (territory) {
                Territory.SWEDEN -> R.string.swedish_UAL
                Territory.NORWAY -> R.string.swedish_UAL //Swedish UAL is the same as Norway
                Territory.SPAIN -> R.string.spanish_UAL
                Territory.NONE -> R.string.swedish_UAL
            }

            // Formatting the ual text
            val ualString = HtmlCompat.fromHtml(resources.getString(ual), HtmlCompat.FROM_HTML_MODE_LEGACY)
            // View updates must run on the main thread.
            withContext(Dispatchers.Main) {
                view.findViewById<TextView>(R.id.agree_form_text).apply {
                    // Makes links in the HTML text clickable.
                    movementMethod = LinkMovementMethod()
                    text = ualString
                }

                // Set up SwitchGroup Logic
                // hide switch group when not registering and the user is a remote user (ual > 3)
                val hideUALAlreadyAgreeSwitch = !isRegister && ((ParseUser.getCurrentUser() as User).ual  >= 4)
                val switchGroup = views.switchGroup

                // When the group is hidden, no listener is attached, so nothing on the switch
                // shows the next item.
                if(hideUALAlreadyAgreeSwitch) {
                    switchGroup.visibility = View.GONE
                } else {
                    // Keeps the next item's visibility matched to the switch. nextMenuItem is null
                    // until onCreateOptionsMenu has run.
                    views.agreeAnimSwitch.setOnCheckedChangeListener {
                            isChecked ->
                        if (isChecked) {
                            nextMenuItem?.run {
                                if (!isVisible) isVisible = true
                            }
                        } else {
                            nextMenuItem?.run {
                                if (isVisible) isVisible = false
                            }
                        }
                    }

                    switchGroup.visibility = View.VISIBLE
                }

                // Multi users outside registration don't get the switch
                if (!isRegister && (ParseUser.getCurrentUser() as User).isMultiUser) {
                    switchGroup.visibility = View.GONE
                }


                // Requested only after the views are set up. This makes onCreateOptionsMenu run
                // afterwards, hiding next and resetting the switch.
                setHasOptionsMenu(true)
                views.loadingBar.visibility = View.GONE
            }
        }


    /**
     * Written by onCreateOptionsMenu and read by the switch listener.
     */
    private var nextMenuItem: MenuItem? = null

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes items already in the menu before agree_form is inflated.
        menu.clear()
        inflater.inflate(R.menu.agree_form, menu)

        val item = menu.findItem(R.id.action_agree_next)
        item.isVisible = false
        nextMenuItem = item

        // If the switch is on when the menu is rebuilt, toggling it off fires the listener. This
        // keeps the switch off and the next item hidden together.
        if (safeBinding?.agreeAnimSwitch?.isChecked == true) {
            safeBinding?.agreeAnimSwitch?.toggle()
        }

        // During registration, the up button shows a clear icon, and pressing it leads to
        // logout(true) in onOptionsItemSelected.
        if(isRegister) {
            (activity as AppCompatActivity?)!!.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            (activity as AppCompatActivity?)!!.supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_clear_cancel)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Both handled and unhandled ids still return the result of super.
        when (item.itemId) {
            R.id.action_agree_next -> {
                onGoToFTLAgreement?.onGoToFTLAgreement()
            }
            android.R.id.home -> {
                onLogOut?.logout(true)
            }
        }

        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val IS_REGISTER = "isRegister"

        @JvmStatic
        fun newInstance(isRegister: Boolean): AgreementFragment {
            return AgreementFragment().apply {
                arguments = bundleOf(IS_REGISTER to isRegister)
            }
        }
    }
}
