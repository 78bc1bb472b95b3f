/*
 * LiveData of screen commits. load builds each commit and first reports the fragment's toString as
 * its tag.
 */
package se.weltalor.android.tyra

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData

class LoginFragmentCommitLiveData: MutableLiveData<LoginFragmentCommit>() {
    fun load(fragment: Fragment, title: String, fromState: Boolean = false, visibleActionBar: Boolean = true, setTag :( tag: String) -> Unit = {}) {
        val tag = fragment.toString()
        setTag(tag)
        // Setting value notifies active observers.
        value = LoginFragmentCommit(fragment, title, visibleActionBar, fromState)
    }
}
