/*
 * Wraps one fragment as a function that returns that same fragment on every call.
 */
package admin.admin.manage_users.screens.manageStaffUserRole

import androidx.fragment.app.Fragment

internal class FragmentOwnerProducer(
    fragment: Fragment
) : () -> Fragment {

    private val producedFragment = fragment

    override fun invoke(): Fragment {
        return producedFragment
    }
}
