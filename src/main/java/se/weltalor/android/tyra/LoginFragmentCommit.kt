/*
 * Holds one screen commit: fragment, title, action-bar visibility and fromState flag.
 */
package se.weltalor.android.tyra

import androidx.fragment.app.Fragment

data class LoginFragmentCommit(val fragment: Fragment, val title: String, val visibleActionbar: Boolean, val fromState: Boolean = false)
