/*
 * Suspendable function that returns the flag and the menu item as a pair, flag first, and does
 * nothing else.
 */
package admin.admin.invoice_tracking.screens.admin

import android.view.MenuItem

internal class MenuItemWithFlagPair(
) : suspend (MenuItem, Boolean) -> Pair<Boolean, MenuItem> {

    override suspend fun invoke(menuItem: MenuItem,
                                flag: Boolean) =  Pair(flag, menuItem)

}
