/*
 * Orders role pairs by each role's short name, ignoring the second value. The names are looked up
 * through the view model's application on every comparison, not cached.
 */
package documentation.upload

import android.app.Application
import model.UserRole

class UserRoleShortNameComparator(
    private val viewModel: UploadViewModel
) : Comparator<Pair<UserRole, Any>> {
    override fun compare(o1: Pair<UserRole, Any>, o2: Pair<UserRole, Any>): Int {
        val lhs = o1.first.getShortName(viewModel.getApplication<Application>())
        val rhs = o2.first.getShortName(viewModel.getApplication<Application>())
        return compareValues(lhs, rhs)
    }
}
