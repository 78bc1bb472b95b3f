/*
 * Turns the application state reported by AppController into UI events for the login flow.
 * callAppStateDispatch passes AppController a callback that maps each AppState either to a
 * one-shot flag or to a screen commit through mCommit. The flags cover the home page, the internet
 * dialog, the banned dialog, other errors and the logout state. FetchError goes on to
 * checkUnVerified, which branches on user type. Separately, setStackData keeps three parallel
 * stacks of fragment names, titles and action-bar flags in step.
 */
package se.weltalor.android.tyra

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import app_controller.AppController
import com.parse.ParseUser
import connection.ConnectionLiveData
import enums.AppState
import enums.UserType
import java.util.Stack
import login.screens.agreement.AgreementFragment
import login.screens.login.LoginFragment
import login.screens.myUserRoles.MyUserRolesFragmentKotlin
import login.screens.register.RegisterUserFragmentKotlin
import login.screens.verify.VerifyEmailFragment
import menu.drawer.screens.ChoseMulti.ChoseMultiFragment
import model.User
import settings.screens.convert.ConvertToMobileFragment
import galrotro.SingleLiveEventKotlin

class LoginActivityViewModel(application: Application): AndroidViewModel(application)  {

    var MANUAL_DETAIL_TAG = ""
    var REGISTER_USER_TAG = ""
    var mFetchUser = true
    val mHomePage = SingleLiveEventKotlin<Boolean>()
    val internetLiveData = ConnectionLiveData(getApplication())
    val mCommit = LoginFragmentCommitLiveData()
    val mShowOtherError = SingleLiveEventKotlin<Boolean>()
    val mAbandonedDialog = SingleLiveEventKotlin<Boolean>()
    val mInternetDialog = SingleLiveEventKotlin<Boolean>()
    val mStateLogout = SingleLiveEventKotlin<AppState>()
    val mLogout = SingleLiveEventKotlin<Boolean>()
    /**
     * Entries at the same depth of mFragmentStack, mFragmentTitles and mActionBarStack describe
     * one screen, and setStackData keeps their sizes equal.
     */
    val  mFragmentStack: Stack<String?> = Stack()
    val  mFragmentTitles: Stack<String?> = Stack()
    val mActionBarStack: Stack<Boolean?> = Stack()
    /**
     * Application context, used here to resolve string resources for screen titles.
     */
    val context : Context get() {
        return getApplication()
    }

    /**
     * Pushes one entry onto each stack when add is true, otherwise pops one from each, then runs
     * func. Stack.pop throws EmptyStackException on an empty stack, so a removal must follow an
     * earlier add. For example, adding "A" and then removing leaves all three stacks empty.
     */
    fun setStackData(fragment : String? = null, title: String? = null, actionBar: Boolean? = null, add : Boolean = false, func : () -> Unit = {}) {

        if (add) mFragmentStack.add(fragment) else mFragmentStack.pop()
        if (add) mFragmentTitles.add(title) else mFragmentTitles.pop()
        if (add) mActionBarStack.add(actionBar) else mActionBarStack.pop()
        func()
    }



    /**
     * Handles FetchError by user type. EMAIL users get the verify-email screen marked fromState,
     * the other listed types publish the state to mStateLogout, and a null userType does nothing.
     */
    private fun checkUnVerified(appState: AppState) = when ((ParseUser.getCurrentUser() as User).userType) {

        UserType.EMAIL -> mCommit.load(
                fragment = VerifyEmailFragment(),
                title = context.getString(R.string.firstpage_verify_user),
                fromState = true
        )
        UserType.BANKID, UserType.PHONE, UserType.MULTI, UserType.UNDEFINED -> mStateLogout.setValue(appState)
        null -> Unit
    }



    /**
     * showPin defaults to the current user's isMultiUser, and to false when there is no current
     * user or it is not a User.
     */
    fun callAppStateDispatch(fetch: Boolean, showPin : Boolean = (ParseUser.getCurrentUser() as? User)?.isMultiUser ?: false) {
        AppController.appStateDispatch(getApplication<Application>(), fetch, showPin = showPin, invokeAppState = { appState ->
            when (appState) {
                AppState.InternetNeeded -> mInternetDialog.setValue(true)
                AppState.Banned -> mAbandonedDialog.setValue(true)
                AppState.Start, AppState.Active, AppState.ActivePin -> mHomePage.setValue(true)
                // Positional arguments: fromState is true and the action bar is hidden on the
                // login screen.
                AppState.LoggedOut -> mCommit.load(LoginFragment(), context.getString(R.string.tyra_login),true, false)
                AppState.InvalidSession -> mStateLogout.setValue(appState)
                AppState.UserIssue -> mStateLogout.setValue(appState)
                AppState.LackBaseData -> mShowOtherError.setValue(true)
                AppState.UnVerified -> mCommit.load(ConvertToMobileFragment.newInstance(true), context.getString(R.string.convert_to_mobile_title), true)
                AppState.FetchError -> checkUnVerified(appState)
                // The commit's tag, which is the fragment's toString, is saved in
                // REGISTER_USER_TAG.
                AppState.AgreementLess -> mCommit.load(RegisterUserFragmentKotlin.newInstance(true), context.getString(R.string.action_create_user), true, setTag = { REGISTER_USER_TAG = it} )
                AppState.NoActiveRealms -> mCommit.load(MyUserRolesFragmentKotlin.newInstance(true), context.getString(R.string.settings_my_user_roles),true)
                AppState.SubUserNotChosen -> mCommit.load(ChoseMultiFragment.newInstance(false), context.getString(R.string.tyra_choose_user), true)
                AppState.ShouldConvertEmail -> mCommit.load(AgreementFragment.newInstance(true), context.getString(R.string.tyra_user_agreement_header), true)
                else -> Unit
            }
        })
    }

}
