package util

import android.app.AlertDialog

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope

import app_controller.AppController

import com.parse.ParseUser

import custom.bankid.BankId
import custom.bankid.DialogAskConvertToBankID
import custom.biometrics.Biometric
import custom.biometrics.DialogAskForBiometrics
import custom.biometrics.DialogDeniedAllNewLogin
import custom.civic_no.CivicNoUtil
import custom.civic_no.DialogAskForUserSECivicNo
import custom.civic_no.UserCivicNoCallback

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

import model.User
import model.UserNin

import repositories.TyraFeedRepository

import se.weltalor.android.tyra.FirstPageActivity

import settings.screens.convert.ConvertToBankIDFragment
import settings.screens.translation.TranslationSettingFragment

import timber.log.Timber

import translation.DialogAskAboutTranslation
import translation.Translation

import user_role.RealmController

/**
 * This class is in charge of the important messages we need to show to user.
 */
class ImportantMessagesController : DefaultLifecycleObserver
{
    // Holds all the dialogs that should be shown to the user.
    var dialogs: ArrayList<AlertDialog> = ArrayList()

    private var otherMessagesJob: Job? = null

    // Exceptions in the flow are logged here instead of crashing the app.
    private val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Timber.e(exception)
        }
    }

    override fun onStop(owner: LifecycleOwner)
    {
        super.onStop(owner)
        // Cancel the running messages job when the activity stops
        otherMessagesJob?.cancel()
    }
    // region public functions

    /**
     * Started by the AppCompatActivity, adds itself as lifecycle observer.
     * Shows the user's TyraFeed messages, preceded by the deprecated API message if the API is deprecated.
     * Without TyraFeed only the deprecated API message is shown, if needed.
     * Otherwise the other messages flow is started, unless it is already running.
     *
     * Dismisses any message still showing before showing the new ones.
     */
    fun AppCompatActivity.getImportantMessages()
    {
        // Adding an observer that is already registered is ignored by the lifecycle, so repeated
        // calls register it only once.
        lifecycle.addObserver(this@ImportantMessagesController)
        // This requires a logged-in current user of type User. The cast throws otherwise.
        val user = ParseUser.getCurrentUser() as User
        if (user.hasTyraFeed(this))
        {
            // The old chain is stopped before the list is replaced. Otherwise a pending dismiss
            // listener would index into the new list.
            clearAll()
            TyraFeedRepository(this).loadTyraFeedMessages { tyraFeed ->
                dialogs = tyraFeed.map { feed -> this.feedAlert(feed) } as ArrayList<AlertDialog>

                if (AppController.apiIsDeprecated())
                    // Inserted at index 0 so the deprecation notice comes before every feed
                    // message.
                    dialogs.add(0, this.deprecatedAlert(
                        AppController.mApiVersion))
                nextMessage()
            }
        }
        else if (AppController.apiIsDeprecated())
        {
            clearAll()
            dialogs.add(this.deprecatedAlert(
                AppController.mApiVersion))
            nextMessage()
        }
        else
        {
            // This avoids launching a second flow while one is still waiting on a dialog. onStop
            // cancels the job, so the flow can start again after that.
            if (otherMessagesJob?.isActive != true)
                otherMessagesJob = otherMessages(this)
        }
    }

    // endregion

    // region private functions

    /**
     * Help function to show Dialog alerts in a good order.
     */
    private fun nextMessage(index: Int = 0)
    {
        // Each dismiss listener shows the next dialog, so only one is on screen at a time.
        // Dismissing the last one empties the list.
        dialogs[index].setOnDismissListener {
            if (index != dialogs.lastIndex)
                nextMessage(index + 1)
            else
                dialogs.clear()
        }
        dialogs[index].show()
    }
    //endregion

    /**
     * Dismisses the message showing now and clears all messages.
     */
    private fun clearAll()
    {
        // Only one dialog in the chain can be showing at a time, so finding the first showing one
        // is enough.
        val dialog = dialogs.firstOrNull { it.isShowing }
        // The listener is removed first so that dismissing this dialog does not start the next one
        // in the old chain.
        dialog?.setOnDismissListener(null)
        dialog?.dismiss()

        dialogs.clear()
    }

    /**
     * Coroutine that asks the user for the Swedish civic number when needed, otherwise
     * checks whether the user's NIN is verified, then runs the new login flow and the translation flow.
     */
    private fun otherMessages(activity: AppCompatActivity) = activity.lifecycle.coroutineScope.launch(exceptionHandler){
        val verifiedBankId =
            if (CivicNoUtil.shouldAskForSECivicNo(activity))
            {
                askForUserSECivicNo(activity)
            }
            else
            {
                val nin = (ParseUser.getCurrentUser() as User).ninObject
                nin?.run {
                    // Any fetch error is ignored. A null result or a missing NIN counts as not
                    // verified.
                    suspendCoroutine<UserNin?> { continuation -> fetchIfNeededInBackground<UserNin> { fetched, _ -> continuation.resume(fetched) } }
                }?.verified ?: false
            }
        newLoginMessageFlow(activity, verifiedBankId)
        translationFlow(activity)
    }

    /**
     * Deal with new login techniques,
     * should we ask for biometrics
     *
     * Should we ask for BankID conversion
     */
    internal suspend fun newLoginMessageFlow(activity: AppCompatActivity, verifiedBankId: Boolean)
    {
        // askedUser records whether any prompt was shown, so the denial dialog appears only after
        // a real question.
        var askedUser = Biometric.shouldAskForBiometrics(activity)
        val hasBiometricLogin =
            if (askedUser) askForBiometrics(activity)
            else Biometric.hasBiometricLoginData(activity)

        var convertedToBankId = false
        // Conversion is offered only to users without biometric login whose NIN is verified.
        if (!hasBiometricLogin && verifiedBankId && BankId.shouldAskForBankIDConversion(activity.baseContext))
        {
            askedUser = true
            convertedToBankId = askForUserConvertToBankIDUser(activity)
        }
        if (convertedToBankId)
            (activity as? FirstPageActivity)?.openFragmentFactory(ConvertToBankIDFragment)

        // The user was asked and declined every new login option
        if (askedUser && !hasBiometricLogin && !convertedToBankId)
            DialogDeniedAllNewLogin.show(activity.supportFragmentManager)
    }

    /**
     * Run the dialog asking user if they want to enable Biometric auth
     */
    private suspend fun askForBiometrics(activity: AppCompatActivity): Boolean = suspendCoroutine {
        // The dialog must call back exactly once. With no call the coroutine stays suspended until
        // cancelled, and a second call throws IllegalStateException.
        DialogAskForBiometrics.show(activity.supportFragmentManager) { agreed ->
            it.resume(agreed)
        }
    }

    /**
     * Run the dialog asking user to verify their Swedish social number
     */
    internal suspend fun askForUserSECivicNo(activity: AppCompatActivity): Boolean = suspendCoroutine { continuation ->
        DialogAskForUserSECivicNo.show(activity.supportFragmentManager,
            onComplete = object : UserCivicNoCallback {
                override fun onCompletion(success: Boolean, civicNo: String?, biometricCreated: Boolean) {
                    // Only biometricCreated is passed on; success and civicNo are not used.
                    continuation.resume(biometricCreated)
                }
            })
    }

    /**
     * Run the dialog asking user if they want to convert to a BankID user.
     */
    private suspend fun askForUserConvertToBankIDUser(activity: AppCompatActivity): Boolean = suspendCoroutine { continuation ->
        DialogAskConvertToBankID.show(activity.supportFragmentManager) { agreed ->
            continuation.resume(agreed)
        }
    }

    /**
     * Asks the user about translation settings when the territory of the current user role calls for it.
     */
    internal suspend fun translationFlow(activity: AppCompatActivity)
    {
        val territory = try
        {
            // first() waits for the first role whose sub-class has a territory. If the flow ends
            // without one, the exception lands in the catch below.
            RealmController.currentUserRoleFlow
                .mapNotNull { it.schoolSubClass?.territoryEnum }
                .first()
        }
        catch (e: Exception)
        {
            yield() // Lets a cancelled coroutine stop here
            Timber.e(e)
            return
        }
        if (Translation.shouldShowTranslationPopUp(territory))
        {
            yield() // Lets a cancelled coroutine stop here
            val callSettings = askForUserTranslationsSettings(activity)
            // Only FirstPageActivity can open the settings fragment. Other activities just close
            // the dialog.
            if (activity is FirstPageActivity && callSettings)
                activity.openFragmentFactory(TranslationSettingFragment.Factory)
        }
    }

    /**
     * Run the dialog asking user if they want to open the translation settings.
     */
    private suspend fun askForUserTranslationsSettings(activity: AppCompatActivity): Boolean = suspendCoroutine { continuation ->
        DialogAskAboutTranslation.show(activity.supportFragmentManager) { agreed ->
            continuation.resume(agreed)
        }
    }
}
