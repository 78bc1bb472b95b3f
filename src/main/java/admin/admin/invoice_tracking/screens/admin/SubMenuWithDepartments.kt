/*
 * Suspendable function that returns its submenu and department list unchanged as a pair, submenu
 * first.
 */
package admin.admin.invoice_tracking.screens.admin

import android.view.SubMenu
import model.Department

internal class SubMenuWithDepartments(
) : suspend (SubMenu, List<Department>) -> Pair<SubMenu, List<Department>> {

    override suspend fun invoke(
        subMenu: SubMenu, departments: List<Department>
    ): Pair<SubMenu, List<Department>> = Pair(subMenu, departments)

}
