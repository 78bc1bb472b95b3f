package util

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import androidx.fragment.app.Fragment

import app_controller.AppController

import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.LoginFragmentCommit
import se.weltalor.android.tyra.R

/** Can be used to move between fragments in an activity, used for the fragments in the login
 *
 * @receiver - the current activity [AppCompatActivity]
 * @param loginFragmentCommit - a class holding information "commit", the fragment
 * to start [Fragment], the title for the actionbar [String], if the actionbar
 * should be shown [Boolean], if the fragment is beginning of the navstate
 * [Boolean]
 * @param frameId - id for where the fragment should find itself,
 * usually the view hosting the fragment
 * @param tag - a tag given to the fragment to identify it, default tag assigned is the
 * fragment string
 * @return nothing, goes to the fragment*/

fun AppCompatActivity.loginLoadFragment(loginFragmentCommit: LoginFragmentCommit,
                                        frameId: Int, @Suppress("LocalVariableName")
                                        tag: String = loginFragmentCommit.fragment.toString()) {

    // The action bar changes at once, while the commit below only queues the fragment change.
    setFragmentActionBar(loginFragmentCommit.visibleActionbar, loginFragmentCommit.title)

    val manager = supportFragmentManager.beginTransaction()

    // A fromState fragment replaces what is in the frame and adds no back stack entry. Any other
    // fragment is stacked on top and can be popped with back.
    if (loginFragmentCommit.fromState) {
        manager.replace(frameId, loginFragmentCommit.fragment, tag)
    } else {
        // The previous fragment is hidden rather than removed, so it keeps its state. Popping the
        // back stack entry shows it again.
        supportFragmentManager.fragments.lastOrNull()?.let { manager.hide(it) }
        manager.add(frameId, loginFragmentCommit.fragment, tag).addToBackStack(tag)
    }
    manager.commit()
}

/** can be used to set different fragments in an activity to have a distinct view of
 * the actionbar
 *
 * @receiver current activity calling this function
 * @param visibleActionBar whether to show or hide the actionbar
 * @param title title of the actionbar*/
fun AppCompatActivity.setFragmentActionBar(visibleActionBar: Boolean, title: String) {
    supportActionBar?.setDisplayHomeAsUpEnabled(false)
    // A leftover custom view would cover the title, so it is cleared and home plus title display
    // are restored before the title is set.
    supportActionBar?.let { bar ->
        if (supportActionBar!!.customView != null) {
            supportActionBar!!.customView = null
            supportActionBar!!.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME or ActionBar.DISPLAY_SHOW_TITLE)
        }
        if (visibleActionBar) {
            bar.show()
        } else if (!visibleActionBar) {
            bar.hide()
        }
        bar.title = title
    }
}

fun AppCompatActivity.openWebPage(url: String) {
    val webpage: Uri = url.toUri()
    val intent = Intent(Intent.ACTION_VIEW, webpage)
    // If no app can handle the URI, nothing happens instead of an ActivityNotFoundException.
    if (intent.resolveActivity(packageManager) != null) {
        startActivity(intent)
    }
}

fun AppCompatActivity.openGooglePLay() {
    // This tries the store app's market URI first, then the web URL. A toast is shown only when
    // neither can be opened.
    try {
        startActivity(Intent(Intent.ACTION_VIEW,
            "market://details?id=se.weltalor.android.tyra".toUri()))
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
        try {
            startActivity(
                Intent(Intent.ACTION_VIEW,
                    "https://play.google.com/store/apps/details?id=se.weltalor.android.tyra".toUri()))
        } catch (anfe: ActivityNotFoundException) {
            anfe.printStackTrace()
            Toast.makeText(this, getString(R.string.tyra_could_not_find_google_play),
                Toast.LENGTH_LONG).show()
        }
    }
}

/** Used to validate if the current activity is the root, if its not then check if launched
 * like the activity starter
 * @receiver current activity
 * @return true if not root*/

fun AppCompatActivity.taskNotRoot(): Boolean {
    // True only for a non-root activity started by a launcher intent (MAIN action, LAUNCHER
    // category), i.e. launched on top of an existing task.
    return (!isTaskRoot
            && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
            && intent.action != null
            && intent.action == Intent.ACTION_MAIN)
}

/**
 * AppController.stopRunning is called before the activity starts.
 */
fun AppCompatActivity.startActivity(intent: Intent, stopRunningFor: Seconds){
    AppController.stopRunning(stopRunningFor)
    startActivity(intent)
}

fun AppCompatActivity.startActivityForResult(intent: Intent, requestCode: Int, stopRunningFor: Seconds){
    AppController.stopRunning(stopRunningFor)
    startActivityForResult(intent, requestCode)
}

/* UI */
fun Fragment.refreshUserDrawer() = (this.activity as? FirstPageActivity)?.updateUserDrawer()
