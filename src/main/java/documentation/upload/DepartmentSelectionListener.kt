package documentation.upload

import kotlin.Pair
import model.DepartmentSubClass

/**
 * ignores a subclass (department) selection or deselection
 */
internal object DepartmentSelectionListener : (Pair<DepartmentSubClass, Boolean>) -> Unit {
    /**
     * Both selections and deselections are dropped, and as an object this one instance is shared
     * by every caller.
     */
    override fun invoke(selection: Pair<DepartmentSubClass, Boolean>) {
        // no op
    }
}
