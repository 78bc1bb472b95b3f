package util

import android.content.Context
import android.content.Intent
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app_controller.AppController
import com.parse.ParseUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.User
import timber.log.Timber

/**
 * Adjust the soft input mode for this Activity so that the soft keyboard
 * doesn't hide any views.
 */
fun Fragment.adjustPan() = activity?.window?.setSoftInputMode(SOFT_INPUT_ADJUST_PAN)

/**
 * Adjust the soft input mode for this Activity so that the soft keyboard
 * compresses your layout.
 */
fun Fragment.adjustResize() = activity?.window?.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE)

fun Fragment.startActivity(intent: Intent, stopRunningFor: Seconds) {
    // Requires a logged-in user whose object is a User; a null current user makes this cast throw.
    // Only multi-user accounts stop running here.
    if ((ParseUser.getCurrentUser() as User).isMultiUser()) {
        Timber.v("912200 FRAGMENT STOP RUNNING FOR TRIGGERED")
        AppController.stopRunning(stopRunningFor)
    }
    startActivity(intent)
}

fun Fragment.startActivityForResult(intent: Intent, requestCode: Int, stopRunningFor: Seconds) {
    // Unlike startActivity, this stops running for every user, not only multi-user ones.
    AppController.stopRunning(stopRunningFor)
    startActivityForResult(intent, requestCode)
}

/**
 *  Invoke the Callback of every known Fragment *T* when [all] is set, otherwise only
 *  of the last one.
 *
 *  @return true if a Callback of type T was invoked, false if it was not
 */
inline fun <reified T> Fragment.fragmentCallback(all: Boolean, block: T.() -> Unit) =
    parentFragmentManager.fragments.mapNotNull { it as? T }
        .run {
            // Returns false when no fragment is a T.
            if (isEmpty()) false
            else {
                if (all) forEach { it.run(block) }
                else last().run(block)
                true
            }
        }

/**
 *  Invoke the Callback of the last known Fragment *T*.
 *
 *  @return true if a Callback of type T was invoked, false if it was not
 */
inline fun <reified T> Fragment.fragmentCallback(block: T.() -> Unit) =
    parentFragmentManager.fragments.mapNotNull { it as? T }
        .lastOrNull()?.run(block) != null

fun Fragment.popFragment() {
    // Pops by back press; does nothing when the fragment is detached.
    activity?.onBackPressed()
}

/**
 *  Invoke the Callback of the last known Fragment *T* and then pop the current Fragment.
 *
 *  @return true if a Callback of type T was invoked, false if it was not
 */
inline fun <reified T> Fragment.popFragmentOnCallback(block: T.() -> Unit): Boolean {
    // The callback runs before the pop, and nothing is popped when no T exists.
    return (parentFragmentManager.fragments.mapNotNull { it as? T }
            .lastOrNull()?.run(block) != null)
        .also { invoked ->
            if (invoked) {
                // pop this fragment so that we can return to previous callback fragment
                popFragment()
            }
        }
}

inline fun <reified VM : ViewModel> Fragment.viewModelProvider(
    mode: LazyThreadSafetyMode = LazyThreadSafetyMode.SYNCHRONIZED,
    noinline provider: () -> VM
) = lazy(mode) {
    // Built on first access, so read it only once the fragment can supply its ViewModelStore.
    ViewModelProvider(this, object : ViewModelProvider.Factory {
        // The factory ignores aClass and casts unchecked. The provider runs only while the store
        // holds no VM, and later lookups return the cached instance.
        override fun <T : ViewModel> create(aClass: Class<T>): T = provider() as T
    }).get(VM::class.java)
}

/**
 * Returns null and opens nothing when the activity isn't an OpenFragmentFactory.
 */
fun Fragment.openFragment(
    title: String,
    tag: String? = null,
    createFragment: (Context) -> Fragment
) = (activity as? OpenFragmentFactory)?.run {
    openFragmentFactory(object : FragmentFactory {
        override val tag: String? = tag
        override fun getTitle(context: Context): String = title
        override fun createFragment(context: Context): Fragment = createFragment(context)
    })
}

fun Fragment.openFragment(
    title: Int,
    tag: String? = null,
    createFragment: (Context) -> Fragment
) = (activity as? OpenFragmentFactory)?.run {
    openFragmentFactory(object : FragmentFactory {
        override val tag: String? = tag
        // The title resource is resolved only when getTitle is called.
        override fun getTitle(context: Context): String = context.getString(title)
        override fun createFragment(context: Context): Fragment = createFragment(context)
    })
}

fun Fragment.openFragment(
    fragmentTitleTagFactory: FragmentTitleTagFactory,
    createFragment: (Context) -> Fragment
) = (activity as? OpenFragmentFactory)
    ?.run {

        openFragmentFactory(object : FragmentFactory {
            override val tag: String? = fragmentTitleTagFactory.tag
            override fun getTitle(context: Context): String = fragmentTitleTagFactory.getTitle(context)
            override fun createFragment(context: Context): Fragment = createFragment(context)
        })
    }

fun Fragment.openFragment(fragmentFactory: FragmentFactory) = (activity as? OpenFragmentFactory)
        ?.openFragmentFactory(fragmentFactory)

inline fun <reified T : Any> Fragment.returnToFragment(tag: String, noinline action: ((T) -> Unit)? = null) {
    val activity: FragmentActivity = activity ?: return
    (activity as? OpenFragmentFactory)?.run {
        // Launched in the activity's scope, so the work can outlive this fragment but not the
        // activity. With Main.immediate it starts at once when already on the main thread.
        activity.lifecycleScope.launch(Dispatchers.Main.immediate) {
            (returnToFragment(tag) as? T)?.run {
                action?.invoke(this)
            }
        }
    }
}

inline fun <reified T : Any> Fragment.returnToFragment(noinline action: ((T) -> Unit)? = null) {
    val activity: FragmentActivity = activity ?: return
    (activity as? OpenFragmentFactory)?.run {
        activity.lifecycleScope.launch(Dispatchers.Main.immediate) {
            (returnToFragment(T::class.java) as? T)?.run {
                action?.invoke(this)
            }
        }
    }
}
