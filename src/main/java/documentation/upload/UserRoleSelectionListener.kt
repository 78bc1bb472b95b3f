package documentation.upload

import kotlin.Pair
import model.UserRole

/**
 * ignores user role selections
 */
internal object UserRoleSelectionListener : (Pair<UserRole, Boolean>) -> Unit {
    /**
     * Every role selection is dropped, and as an object this one instance is shared.
     */
    override fun invoke(selection: Pair<UserRole, Boolean>) {
        // no op
    }
}
